package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's WeChat app-extend object: the app's own data in a WeChat message. */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
