package com.evvenix.share.interfaces;

/**
 * Told each step of a share started from the share panel.
 */
public interface PlatformCallBack {
    void onPlatformAction(ShareEnum.ActionType actionType, ShareEnum.PlatformType platformType);
}
