/*
 * A dialog that stores its message and two button labels at construction and applies them in
 * onCreate, because the views exist only after setContentView. Each button click goes through the
 * one onClick, which tells left from right by view id.
 */
package com.evvenix.ow.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvenix.ow.R;

/**
 * A question with two answers: tapping either button closes the dialog and tells the listener
 * which one was chosen.
 */
public class HsTwoButtonDialog extends Dialog implements View.OnClickListener {
    private final String mMessage;
    private final String mLeftText;
    private final String mRightText;
    private final EventListener mListener;

    public interface EventListener {
        void onClickLeft();

        void onClickRight();
    }

    public HsTwoButtonDialog(Context context, String message, String leftText, String rightText, EventListener listener) {
        super(context);
        mMessage = message;
        mLeftText = leftText;
        mRightText = rightText;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which would otherwise find nothing.
        setContentView(R.layout.hs_two_button_dialog);
        ((TextView) findViewById(R.id.dialog_message)).setText(mMessage);
        TextView left = findViewById(R.id.dialog_left);
        TextView right = findViewById(R.id.dialog_right);
        left.setText(mLeftText);
        right.setText(mRightText);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on either button, even when no listener was given.
        dismiss();
        if (mListener == null) {
            return;
        }
        // Only the two buttons get this listener, so any id other than the left one is the right
        // button.
        if (v.getId() == R.id.dialog_left) {
            mListener.onClickLeft();
        } else {
            mListener.onClickRight();
        }
    }
}
