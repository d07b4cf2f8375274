package com.evvenix.anzoplayer.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evvenix.anzoplayer.R;
import com.evvenix.anzoplayer.utils.StringUtils;

/**
 * The position shown over the video while the user seeks by dragging across it. A live stream
 * has no position to seek to, so it shows nothing.
 */
public class PopupProgressController extends APopupController {
    private boolean mIsLive;
    private TextView mProgressText;

    public PopupProgressController(Context context) {
        super(context);
    }

    @Override
    public void initController() {
        mLayoutName = "mediacontroller_float_progress";
    }

    @Override
    public void initControllerView(View view) {
        mProgressText = (TextView) view.findViewById(R.id.float_progress_text);
    }

    public void setLive(boolean isLive) {
        mIsLive = isLive;
    }

    /** Shows the position the drag has reached, over the anchor. */
    void showProgress(View anchor, long position, long duration) {
        if (mIsLive) {
            return;
        }
        if (mProgressText == null) {
            setAnchorView(anchor, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        mProgressText.setText(StringUtils.generateTime(position) + "/" + StringUtils.generateTime(duration));
        if (!isPopupShowing()) {
            show(Gravity.CENTER, 0, 0, anchor);
        }
    }
}
