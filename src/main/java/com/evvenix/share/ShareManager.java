/*
 * Runs one share from a list dialog. The tapped row picks a PlatformType, and the activity is
 * asked for the content. That content is then checked, and it goes to the clipboard, the system
 * chooser or a ShareSDK platform. Every outcome goes back to the activity as PlatformCallBack
 * steps: START first, then one error, COMPLETE, or nothing after a ShareSDK cancel. The ShareSDK
 * answer comes later, through the PlatformActionListener set just before the share call.
 */
package com.evvenix.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.evvenix.model.ShareContentModel;
import com.evvenix.ow.R;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareEnum;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * A screen's share panel. The activity given is a ShareContentListener, asked for the content on
 * the platform chosen, and a PlatformCallBack, told each step. QQ, QZone, WeChat and Weibo share
 * through ShareSDK; "copy link" puts the link on the clipboard; "more" offers the text to the
 * phone's other apps.
 */
public class ShareManager {
    /** ShareSDK's platform names, by PlatformType ordinal. */
    private static final String[] SDK_NAMES = {"QQ", "QZone", "Wechat", "WechatMoments", "SinaWeibo"};

    /**
     * Must implement both PlatformCallBack and ShareContentListener. share() casts it to each, so
     * any other activity throws ClassCastException on the first tap.
     */
    private final Activity mActivity;

    public ShareManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * The row index is used directly as the PlatformType ordinal. The rows of
     * R.array.share_platforms must therefore match the enum order, and there can be no more rows
     * than enum values.
     */
    public void show() {
        new AlertDialog.Builder(mActivity).setTitle(R.string.share_title)
                .setItems(R.array.share_platforms, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(ShareEnum.PlatformType.values()[which]);
                    }
                }).show();
    }

    private void share(final ShareEnum.PlatformType type) {
        // START goes out before the content is fetched or checked, so every later outcome follows
        // a START.
        final PlatformCallBack callBack = (PlatformCallBack) mActivity;
        callBack.onPlatformAction(ShareEnum.ActionType.START, type);
        ShareContentModel content = ((ShareContentListener) mActivity).getShareContent(type);
        // The link is url when it is non-empty, else titleUrl. For example, url "" and titleUrl
        // "a" give "a".
        String link = content == null ? null : TextUtils.isEmpty(content.getUrl()) ? content.getTitleUrl() : content.getUrl();
        // Any one of a bitmap, an image path or an image URL counts as an image. This also decides
        // the ShareSDK share type below.
        boolean hasImage = content != null && (content.getShareBitmap() != null || !TextUtils.isEmpty(content.getImagePath())
                || !TextUtils.isEmpty(content.getImageUrl()));
        // Copy link needs a link. Every other platform needs at least an image, text or a link.
        // Null content fails either way.
        if (content == null || (type == ShareEnum.PlatformType.COPY_LINK ? TextUtils.isEmpty(link)
                : !hasImage && TextUtils.isEmpty(content.getText()) && TextUtils.isEmpty(link))) {
            callBack.onPlatformAction(ShareEnum.ActionType.ERROR_EMPTY_SHARE_DATA, type);
            return;
        }
        if (type == ShareEnum.PlatformType.COPY_LINK) {
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The title is only the clip's label; the link is the copied text.
            clipboard.setPrimaryClip(ClipData.newPlainText(content.getTitle(), link));
            callBack.onPlatformAction(ShareEnum.ActionType.COMPLETE, type);
            return;
        }
        if (type == ShareEnum.PlatformType.MORE) {
            String text = TextUtils.isEmpty(content.getText()) ? "" : content.getText();
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, content.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(link) ? text : (text + " " + link).trim());
            mActivity.startActivity(Intent.createChooser(send, mActivity.getString(R.string.share_title)));
            // COMPLETE is sent as soon as the chooser opens, not after the user picks an app.
            callBack.onPlatformAction(ShareEnum.ActionType.COMPLETE, type);
            return;
        }
        // COPY_LINK and MORE have already returned, so only ordinals 0 to 4 reach here, and they
        // line up with SDK_NAMES.
        Platform platform = ShareSDK.getPlatform(SDK_NAMES[type.ordinal()]);
        if (platform == null) {
            callBack.onPlatformAction(ShareEnum.ActionType.ERROR_EMPYT_PLATFORM, type);
            return;
        }
        boolean weChat = type == ShareEnum.PlatformType.WX_FRIEND || type == ShareEnum.PlatformType.WX_MOMENTS;
        // Only the two WeChat types check that the client app is installed. The other platforms go
        // straight to sharing.
        if (weChat && !platform.isClientValid()) {
            callBack.onPlatformAction(ShareEnum.ActionType.ERROR_NO_WX_CLIENT, type);
            return;
        }
        HashMap<String, Object> values = new HashMap<>();
        values.put("title", content.getTitle());
        values.put("titleUrl", content.getTitleUrl());
        values.put("text", content.getText());
        values.put("site", content.getSite());
        values.put("siteUrl", content.getSiteUrl());
        values.put("url", content.getUrl());
        values.put("imageUrl", content.getImageUrl());
        values.put("imagePath", content.getImagePath());
        values.put("imageData", content.getShareBitmap());
        // Any image source makes this an image share; otherwise it is shared as a web page.
        values.put("shareType", hasImage ? Platform.SHARE_IMAGE : Platform.SHARE_WEBPAGE);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                callBack.onPlatformAction(ShareEnum.ActionType.COMPLETE, type);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                callBack.onPlatformAction(ShareEnum.ActionType.ERROR, type);
            }

            // A cancel reports no step, so the last step the activity saw stays START.
            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        // Returns at once. The result comes later through the listener set above.
        platform.share(new Platform.ShareParams(values));
    }
}
