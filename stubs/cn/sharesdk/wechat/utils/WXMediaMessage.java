package cn.sharesdk.wechat.utils;

import java.io.Serializable;

/** Stand-in for ShareSDK's WeChat media message: what WeChat hands the app, and its object. */
public class WXMediaMessage implements Serializable {
    public IMediaObject mediaObject;

    /** The object a message carries (an app-extend object, ...). */
    public interface IMediaObject extends Serializable {
    }
}
