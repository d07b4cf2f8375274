package com.evvenix.anzoplayer.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.anzoplayer.R;

/**
 * The player's error report: a list of what can be wrong with the video; the one the user taps
 * goes to the listener with its code (101 for the first reason, then on) and its text.
 */
public class ErrorReportController extends APopupController {
    private static final int FIRST_CODE = 101;
    private IErrorSelectedListener mErrorSelectedListener;

    public ErrorReportController(Context context) {
        super(context);
    }

    @Override
    public void initController() {
        mLayoutName = "mediacontroller_error_report";
    }

    @Override
    public void initControllerView(View view) {
        ViewGroup list = (ViewGroup) view.findViewById(R.id.error_list);
        String[] reasons = mContext.getResources().getStringArray(R.array.video_error_reasons);
        for (int i = 0; i < reasons.length; i++) {
            final int code = FIRST_CODE + i;
            final String reason = reasons[i];
            TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.mediacontroller_error_item, list, false);
            item.setText(reason);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    if (mErrorSelectedListener != null) {
                        mErrorSelectedListener.onErrorSelected(code, reason);
                    }
                }
            });
            list.addView(item);
        }
    }

    /** Shows the list over the view the player gave as the anchor. */
    public void show() {
        if (mAnchor != null) {
            show(Gravity.CENTER, 0, 0, mAnchor);
        }
    }

    public void setErrorSelectedListener(IErrorSelectedListener listener) {
        mErrorSelectedListener = listener;
    }

    public interface IErrorSelectedListener {
        void onErrorSelected(Integer code, String reason);
    }
}
