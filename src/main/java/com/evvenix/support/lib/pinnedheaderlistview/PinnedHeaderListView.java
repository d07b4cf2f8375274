package com.evvenix.support.lib.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A list of sections (SectionedBaseAdapter). With pinning on, the header of the section at the
 * top stays drawn over the top of the list while its rows scroll under it; off, headers scroll
 * with their rows.
 */
public class PinnedHeaderListView extends ListView {
    private boolean mShouldPin = true;
    private View mPinnedHeader;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinHeaders(boolean shouldPin) {
        mShouldPin = shouldPin;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mShouldPin || !(getAdapter() instanceof SectionedBaseAdapter) || getChildCount() == 0) {
            return;
        }
        SectionedBaseAdapter adapter = (SectionedBaseAdapter) getAdapter();
        int first = getFirstVisiblePosition();
        if (first >= adapter.getCount() || (adapter.isSectionHeader(first) && getChildAt(0).getTop() >= 0)) {
            return;
        }
        mPinnedHeader = adapter.getSectionHeaderView(adapter.getSectionForPosition(first), mPinnedHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinnedHeader.layout(0, 0, width, mPinnedHeader.getMeasuredHeight());
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        mPinnedHeader.draw(canvas);
        canvas.restore();
    }
}
