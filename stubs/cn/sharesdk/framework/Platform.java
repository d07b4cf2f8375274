package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stands in for a ShareSDK platform (QQ, QZone, WeChat, Weibo...), which is not available here.
 * No platform's app is installed on this host, and a share sends nothing: it reports the share
 * complete to the listener at once, with the content as the result.
 */
public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    /** The platform of that ShareSDK name. */
    public Platform(String name) {
    }

    /** Whether the platform's own app is installed. */
    public boolean isClientValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params.values));
        }
    }

    /** The content of a share, by ShareSDK's key names (title, text, imagePath, shareType...). */
    public static class ShareParams {
        private final HashMap<String, Object> values;

        public ShareParams(HashMap<String, Object> values) {
            this.values = values;
        }
    }
}
