package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Stands in for the Baidu ad SDK's banner view (Baidu's ad service is not available here): no
 * network work. Placed in a window, it shows one plain placeholder advert, a solid block carrying
 * the ad place id as its text, and tells its listener it is ready and shown; a tap is a click. An
 * empty id answers Baidu's no-fill error instead. A destroyed view tells its listener nothing more.
 */
public class AdView extends TextView {
    public static final String P_VERSION = "standin-1.0";
    /** Baidu's no-fill answer. */
    public static final String NO_FILL = "no ad fill";
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String appSid;
    private final String adPlaceId;
    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
        placeholder(this, adPlaceId);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(new JSONObject());
            }
        });
    }

    /** The app's id at Baidu, which a real load sends. */
    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed(NO_FILL);
            } else {
                listener.onAdReady(this);
                listener.onAdShow(new JSONObject());
            }
        });
    }

    /** The placeholder advert: a solid block with the ad place id as its text. */
    public static TextView placeholder(TextView view, String adPlaceId) {
        view.setText(adPlaceId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(41, 98, 255));
        view.setMinHeight(150);
        return view;
    }
}
