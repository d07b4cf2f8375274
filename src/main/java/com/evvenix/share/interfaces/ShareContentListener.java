package com.evvenix.share.interfaces;

import com.evvenix.model.ShareContentModel;

/**
 * Gives the share panel the content to share on the platform chosen.
 */
public interface ShareContentListener {
    ShareContentModel getShareContent(ShareEnum.PlatformType platformType);
}
