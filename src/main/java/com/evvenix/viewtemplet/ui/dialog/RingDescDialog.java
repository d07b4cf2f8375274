/*
 * Shows a ring's name and description in a focusable popup that is full width and as tall as its
 * content; a tap anywhere on the content dismisses it.
 */
package com.evvenix.viewtemplet.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.viewtemplet.bean.RingListBean.RingMasterModel;

/**
 * A popup with a ring's name and description; a tap closes it.
 */
public class RingDescDialog extends PopupWindow {

    public RingDescDialog(Context context, RingMasterModel ring) {
        // Inflated with no parent, so the sizes given here set the popup's size rather than the
        // layout root's attributes; the last argument makes the popup focusable.
        super(LayoutInflater.from(context).inflate(R.layout.dialog_ring_desc, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.ring_desc_name)).setText(ring.getName());
        ((TextView) view.findViewById(R.id.ring_desc_text)).setText(ring.getDescription());
        // Colour 0 is fully transparent, so the inflated layout's own look shows through.
        setBackgroundDrawable(new ColorDrawable(0));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
