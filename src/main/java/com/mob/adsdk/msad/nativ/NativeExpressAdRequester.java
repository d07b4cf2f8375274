/*
 * Builds an own native express advert's view in code: a vertical layout sized from the width and
 * height asked for, a 160 dp media row, and the title under it. A video starts muted and the
 * advert is reported loaded at once. Pictures are fetched on AdLogUploader's executor and set on
 * the main thread through HandlerBridge, and then the binder is told the advert loaded or failed.
 */
package com.mob.adsdk.msad.nativ;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.adsdk.action.AdContext;
import com.mob.adsdk.bridge.HandlerBridge;
import com.mob.adsdk.nativ.express.ExpressAdPadding;
import com.mob.adsdk.nativ.express.MobADSize;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the view of an own native express advert: its pictures (one to three, side by side) or
 * its video, with its title below, in the size and padding asked for.
 */
public final class NativeExpressAdRequester {
    private final Activity activity;
    public NativeAdBinder binder;

    public NativeExpressAdRequester(Activity activity) {
        this.activity = activity;
    }

    public void load(final AdContext adSlot, MobADSize size, ExpressAdPadding padding, final NativeAdBinder binder) {
        this.binder = binder;
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        // A missing or negative padding means none; otherwise the dp value is converted and used
        // on all four sides.
        int pad = padding == null || padding.padding < 0 ? 0 : ResHelper.dipToPx(activity, padding.padding);
        view.setPadding(pad, pad, pad, pad);
        // A negative width fills the parent and a negative height wraps the content; other values
        // are taken as dp.
        int width = size.getWidth() < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : ResHelper.dipToPx(activity, size.getWidth());
        int height = size.getHeight() < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : ResHelper.dipToPx(activity, size.getHeight());
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // The inner class is created through the binder so that it can reach the binder's
        // listener.
        binder.adHolder = binder.new ExpressAd(adSlot, view);

        LinearLayout media = new LinearLayout(activity);
        view.addView(media, new LinearLayout.LayoutParams(-1, ResHelper.dipToPx(activity, 160)));
        TextView title = new TextView(activity);
        title.setText(adSlot.adData.title);
        title.setTextColor(Color.DKGRAY);
        view.addView(title);

        // A video URL takes the place of pictures, and loaded is reported without waiting for the
        // video to be prepared.
        if (adSlot.videoUrl != null) {
            MediaViewAD video = new MediaViewAD(activity);
            video.turnOff();
            video.setVideoPath(adSlot.videoUrl);
            media.addView(video, new LinearLayout.LayoutParams(-1, -1));
            video.start();
            binder.onLoaded();
            return;
        }
        // The picture count follows the style: three for THREE_IMAGE, two for TWO_IMAGE, and one
        // otherwise, including MEDIA without a video URL. Each picture gets an equal share of the
        // row's width.
        int count = adSlot.nativeType == NativeAdType.THREE_IMAGE ? 3 : adSlot.nativeType == NativeAdType.TWO_IMAGE ? 2 : 1;
        final List<String> urls = adSlot.response.assetUrls.subList(0, count);
        final List<ImageView> images = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            media.addView(image, new LinearLayout.LayoutParams(0, -1, 1));
            images.add(image);
        }
        AdLogUploader.executor.execute(() -> {
            final List<Bitmap> bitmaps = new ArrayList<>();
            try {
                for (String url : urls) {
                    bitmaps.add(BitmapHelper.getBitmap(activity, url));
                }
            } catch (Throwable t) {
                // Any failure empties the list, and the check below turns that into error 211.
                bitmaps.clear();
            }
            HandlerBridge.getInstance().post(() -> {
                // Also catches a fetch that returned null for one of the pictures.
                if (bitmaps.size() < urls.size() || bitmaps.contains(null)) {
                    binder.onError(211, "内容加载出错");
                    return;
                }
                for (int i = 0; i < images.size(); i++) {
                    images.get(i).setImageBitmap(bitmaps.get(i));
                }
                binder.onLoaded();
            });
        });
    }
}
