/*
 * Shows a number as a run of images, one per character. Both constructors inflate
 * number_image_view into this container. setNumber then clears it and adds one ImageView per
 * character, taking each drawable from RankNumberTool.getColorRankDrawable.
 */
package com.evvenix.ow.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvenix.ow.R;
import com.evvenix.ow.Tool.RankNumberTool;

public class NumberImageViewContainer extends LinearLayout {

    private LinearLayout view;
    public NumberImageViewContainer(Context context, String data) {
        super(context);
        init();
    }

    public NumberImageViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // With a non-null root, inflate attaches the layout and returns that root, so view is this
        // container itself and the cast holds.
        view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.number_image_view,this);
    }

    /**
     * Each character becomes one image: digits 0–9 map to their index, '%' to 10, '.' to 11; any
     * other character throws NumberFormatException. The images replace those of the last number.
     */
    public void setNumber(String number) {
        // Since view is this container, this also removes anything the inflated layout added.
        view.removeAllViews();
        for (int index = 0; index < number.length(); index++) {
            ImageView img = new ImageView(getContext());

            if ('.' == number.charAt(index)) {
                img.setImageResource(RankNumberTool.getColorRankDrawable(11));
            } else if ('%' == number.charAt(index)) {
                img.setImageResource(RankNumberTool.getColorRankDrawable(10));
            } else {
                img.setImageResource(RankNumberTool.getColorRankDrawable(Integer.parseInt(String.valueOf(number.charAt(index)))));
            }


            if (null != view) {
                view.addView(img);
            }
        }
    }

}
