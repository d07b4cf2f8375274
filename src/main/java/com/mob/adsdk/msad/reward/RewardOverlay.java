/*
 * Builds a reward video's bottom bar in code as one horizontal row: a 48 dp icon, a column holding
 * the title and description, and a blue button, on a mostly opaque white background. The caller
 * picks a style, which adds the bar to a RelativeLayout parent, and fills it through the setters.
 * Simple style hides the icon and the text column so the button alone fills the row.
 */
package com.mob.adsdk.msad.reward;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.tools.utils.ResHelper;

/**
 * The bar over a playing reward video: its button alone (simple style), or the advertised app's
 * icon, title and description beside it (app style).
 */
public class RewardOverlay extends LinearLayout {
    private final RewardImageView icon;
    private final TextView title;
    private final TextView description;
    private final TextView button;

    public RewardOverlay(Activity activity) {
        super(activity);
        setGravity(Gravity.CENTER_VERTICAL);
        // An alpha of 200 out of 255 lets the video show faintly through the bar.
        setBackgroundColor(Color.argb(200, 255, 255, 255));
        int pad = ResHelper.dipToPx(activity, 10);
        setPadding(pad, pad, pad, pad);
        icon = new RewardImageView(activity);
        addView(icon, new LayoutParams(ResHelper.dipToPx(activity, 48), ResHelper.dipToPx(activity, 48)));
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        title = new TextView(activity);
        title.setTextColor(Color.BLACK);
        description = new TextView(activity);
        description.setTextColor(Color.DKGRAY);
        texts.addView(title);
        texts.addView(description);
        // A width of 0 with weight 1 gives the text column all the space the icon and button
        // leave.
        addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        button = new TextView(activity);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.rgb(0x2b, 0x7b, 0xe5));
        button.setPadding(pad, pad / 2, pad, pad / 2);
        addView(button);
    }

    public void showSimpleStyle(ViewGroup parent, boolean landscape) {
        icon.setVisibility(GONE);
        ((View) title.getParent()).setVisibility(GONE);
        show(parent, landscape);
    }

    public void showAppStyle(ViewGroup parent, boolean landscape) {
        show(parent, landscape);
    }

    private void show(ViewGroup parent, boolean landscape) {
        // In landscape the bar is 360 dp wide and centred; otherwise it spans the parent. It is
        // always as tall as its content and sits 24 dp above the bottom. These rules take effect
        // only when the parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(landscape ? ResHelper.dipToPx(getContext(), 360) : -1, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = ResHelper.dipToPx(getContext(), 24);
        parent.addView(this, params);
    }

    public RewardImageView getIconView() {
        return icon;
    }

    /** The title; on one line above the description when there is one. */
    public void setTitle(String text, boolean hasDescription) {
        title.setText(text);
        // The title is kept to one line only when a description follows; on its own it may wrap.
        title.setSingleLine(hasDescription);
    }

    public void setDescription(String text) {
        description.setText(text);
        // An empty or null description is hidden so that it takes no space.
        description.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** The button's text ("查看详情" when the advert gives none); simple style makes it wide. */
    public void setButtonText(String text, boolean simple) {
        button.setText(TextUtils.isEmpty(text) ? "查看详情" : text);
        if (simple) {
            // The wide button takes the space left by the hidden column and centres its text.
            button.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            button.setGravity(Gravity.CENTER);
        }
    }
}
