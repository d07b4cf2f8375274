package com.mob.adsdk.msad.reward;

import android.content.Context;
import android.widget.ImageView;

/** The icon of the app that a reward video advertises. */
public class RewardImageView extends ImageView {
    public RewardImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
