/*
 * Turns each share step reported by the share panel into a toast on the application context, so
 * the message can outlive the activity that started the share. The step and platform choose the
 * text, and the step alone chooses the toast length.
 */
package com.evvenix.share;

import android.app.Activity;

import com.evvenix.ow.R;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.ToastUtil;

/**
 * Tells the user how a share goes: a toast for each step (none when "more" hands the text on).
 * Errors stay up longer, except the missing WeChat app.
 */
public class ShareHelper {

    /**
     * Picks a string resource for the step, then shows it as a short or long toast. For example,
     * COMPLETE on COPY_LINK shows copy_success, and COMPLETE on QQ shows share_success, both
     * short.
     */
    public void onPlatformAction(Activity activity, ShareEnum.ActionType actionType, ShareEnum.PlatformType platformType) {
        int message;
        switch (actionType) {
            case START:
                message = R.string.share_start;
                break;
            case COMPLETE:
                if (platformType == ShareEnum.PlatformType.MORE) {
                    // "more" has already handed the text to another app through the chooser, so no
                    // success toast is shown.
                    return;
                }
                message = platformType == ShareEnum.PlatformType.COPY_LINK ? R.string.copy_success : R.string.share_success;
                break;
            case ERROR_EMPTY_SHARE_DATA:
                message = R.string.share_empty_data;
                break;
            case ERROR_EMPYT_PLATFORM:
                message = R.string.share_empty_platform;
                break;
            case ERROR_NO_WX_CLIENT:
                message = R.string.share_error_no_wx_client;
                break;
            // ERROR, the failure reported by ShareSDK, and any other step not listed above fall
            // here.
            default:
                message = R.string.share_error;
                break;
        }
        String text = activity.getString(message);
        // Only these three steps use the short toast. ERROR, ERROR_EMPTY_SHARE_DATA and
        // ERROR_EMPYT_PLATFORM use the long one.
        if (actionType == ShareEnum.ActionType.START || actionType == ShareEnum.ActionType.COMPLETE
                || actionType == ShareEnum.ActionType.ERROR_NO_WX_CLIENT) {
            ToastUtil.showToast(activity.getApplicationContext(), text);
        } else {
            ToastUtil.showToastLong(activity.getApplicationContext(), text);
        }
    }
}
