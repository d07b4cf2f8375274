package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * Stands in for ShareSDK's QQ platform, which is not available here (see Platform).
 */
public class QQ extends Platform {
    public QQ() {
        super("QQ");
    }
}
