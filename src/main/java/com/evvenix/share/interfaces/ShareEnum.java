package com.evvenix.share.interfaces;

/**
 * The steps of a share and the places one can share to.
 */
public interface ShareEnum {

    enum ActionType {
        START, COMPLETE, ERROR, ERROR_EMPTY_SHARE_DATA, ERROR_EMPYT_PLATFORM, ERROR_NO_WX_CLIENT
    }

    /** In the order of the share panel (R.array.share_platforms). */
    enum PlatformType {
        QQ, Q_ZONE, WX_FRIEND, WX_MOMENTS, SINA_WEIBO, COPY_LINK, MORE
    }
}
