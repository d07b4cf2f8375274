package com.evvenix.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.ow.R;

/**
 * A dialog with a title, a text (scrolling when long) and one close button, set before it is
 * shown.
 */
public class AnzoUiDialog7Fragment extends DialogFragment {
    private String title;
    private String content;
    private String closeText;
    private View.OnClickListener closeListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCloseText(String closeText) {
        this.closeText = closeText;
    }

    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // What was set on the dialog is not kept when the system re-creates it (after a rotation,
        // say), and its activity shows a new one; the re-created one closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    protected int getLayoutId() {
        return R.layout.anzo_ui_dialog7;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ((TextView) view.findViewById(R.id.anzo_dialog_title)).setText(title);
        TextView contentView = (TextView) view.findViewById(R.id.anzo_dialog_content);
        contentView.setText(content);
        contentView.setMovementMethod(new ScrollingMovementMethod());
        TextView close = (TextView) view.findViewById(R.id.anzo_dialog_close);
        close.setText(closeText);
        close.setOnClickListener(closeListener);
        return view;
    }

    public void showStyleDialog(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }
}
