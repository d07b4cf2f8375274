/*
 * Clips the image to an oval by giving the view an outline provider and turning on outline
 * clipping, both set in the constructor, so a square view shows a circle.
 */
package com.evvenix.custom.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An ImageView clipped to the circle inside its bounds, for avatars.
 */
public class CircleImageView extends ImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The oval uses the view's current width and height, so a view that is not square
                // is clipped to an ellipse.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Without this flag the outline would only shape the shadow and would not clip the
        // drawing.
        setClipToOutline(true);
    }
}
