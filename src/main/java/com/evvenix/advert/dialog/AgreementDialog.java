/*
 * Sets up the agreement dialog on top of the base dialog fragment. The title, text and right
 * button go straight to the base setters. The left button's text and click listener are held in
 * fields and put on the agreement_left view when the view is created.
 */
package com.evvenix.advert.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.advert.R;
import com.evvenix.dialogs.AnzoUiDialog7Fragment;

/**
 * The user agreement and privacy policy: a heading, the policy text, and two buttons (the right
 * one is the close button of the base dialog).
 */
public class AgreementDialog extends AnzoUiDialog7Fragment {
    private String leftText;
    private View.OnClickListener leftListener;

    public void setContentMessage(String message) {
        setTitle(message);
    }

    public void setDescribtionMessage(String message) {
        setContent(message);
    }

    public void setLeftButtonMessage(String message) {
        this.leftText = message;
    }

    public void setRightButtonMessage(String message) {
        setCloseText(message);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        this.leftListener = listener;
    }

    public void setRightClickListener(View.OnClickListener listener) {
        setCloseListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agreement_dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The view from the base class must contain agreement_left; without it, findViewById
        // returns null and setText throws.
        TextView left = (TextView) view.findViewById(R.id.agreement_left);
        // The left button is set only here, so its setters take effect only when called before the
        // view is created.
        left.setText(leftText);
        left.setOnClickListener(leftListener);
        return view;
    }
}
