package com.evvenix.module.sns.topic.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * A floating button over a list that shows once the list is scrolled past its first screen; a
 * tap asks the host to refresh.
 */
public class RefreshButton extends TextView {

    public interface OnButtonClickListener {
        void onButtonClick(View v);
    }

    public RefreshButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity, final OnButtonClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onButtonClick(v);
            }
        });
    }

    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        setVisibility(visibleItemCount > 0 && firstVisibleItem >= visibleItemCount ? VISIBLE : GONE);
    }
}
