/*
 * GridLayoutManager that sizes the RecyclerView to its content. onMeasure measures every item
 * through the recycler and groups items into lines of getSpanCount items. Within a line, sizes add
 * along the span direction and take the maximum across it. Lines are then combined the opposite
 * way, and the result is clamped by the parent's MeasureSpec. measureScrapChild does the per-item
 * measurement, adds margins and decoration insets, and returns the view to the recycler.
 */
package com.evvenix.ow.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

public class WrappableGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch output for measureScrapChild: [0] is the item width and [1] the height, both
     * including margins and decoration insets. It is reused for every item.
     */
    private int[] measuredSize = new int[2];

    public WrappableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        //MeasureSpec.AT_MOST：类似于wrap_content,子布局想要多大就多大，但是要小于父控件
        //MeasureSpec.EXACTLY：类似于match_parent或者精确数值，子布局已经确定精确的尺寸了
        //MeasureSpec.UNSPECIFIED：父容器不对子布局做任何限制，这种情况一般用于系统内部，表示一种测量的状态

        final int widthMode = MeasureSpec.getMode(widthSpec);
        final int heightMode = MeasureSpec.getMode(heightSpec);
        final int widthSize = MeasureSpec.getSize(widthSpec);
        final int heightSize = MeasureSpec.getSize(heightSpec);


        // Calculate the width and height for each of the spans

        int columns = getSpanCount();

        int unitWidth = 0;

        int unitheight = 0;
        int layoutWidth = 0;
        int layoutHeight = 0;
        // Example: vertical, 3 columns, 5 items of 100 x 50. Items 0 to 2 form a line of 300 x 50,
        // and items 3 and 4 form a line of 200 x 50. The max width is 300 and the summed height is
        // 100, so the result is 300 x 100 before clamping.
        for (int i = 0; i < getItemCount(); i++) {
            measureScrapChild(recycler, i,
                    MeasureSpec.makeMeasureSpec(i, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(i, MeasureSpec.UNSPECIFIED),
                    measuredSize);
            // The first item of each line resets the running line size rather than adding to the
            // previous line.
            if (i % columns == 0) {
                unitWidth = measuredSize[0];
                unitheight = measuredSize[1];

            } else {
                if (getOrientation() == LinearLayoutManager.VERTICAL) {
                    //竖向布局
                    unitWidth += measuredSize[0];
                    unitheight = Math.max(unitheight, measuredSize[1]);
                } else {
                    unitWidth = Math.max(unitWidth, measuredSize[0]);
                    unitheight += measuredSize[1];
                }
            }
            // A line closes at its last column or at the final item, so a short last line still
            // counts.
            if (i % columns == columns - 1 || i == getItemCount() - 1) {
                if (getOrientation() == LinearLayoutManager.VERTICAL) {
                    //竖向布局
                    layoutWidth = Math.max(layoutWidth, unitWidth);
                    layoutHeight += unitheight;
                } else {
                    layoutWidth += unitWidth;
                    layoutHeight = Math.max(layoutHeight, unitheight);
                }

            }
        }
        // Check against minimums and maximums
        switch (widthMode) {
            // EXACTLY takes the parent's size regardless of content, AT_MOST caps the content size
            // at the parent's limit, and UNSPECIFIED keeps the content size.
            case MeasureSpec.EXACTLY:
                layoutWidth = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                layoutWidth = Math.min(widthSize, layoutWidth);
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
            default:
                layoutWidth = widthSize;
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                layoutHeight = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                layoutHeight = Math.min(heightSize, layoutHeight);
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
            default:
                layoutHeight = heightSize;
        }

        // With no items, both sizes stay 0 unless the parent's mode is EXACTLY.
        setMeasuredDimension(layoutWidth, layoutHeight);
    }

    private void measureScrapChild(RecyclerView.Recycler recycler,
                                   int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        // Fetching the view may create and bind it for this position. It is recycled at the end so
        // the later layout pass can reuse it.
        View view = recycler.getViewForPosition(position);

        if (view != null) {
            RecyclerView.LayoutParams p =
                    (RecyclerView.LayoutParams) view.getLayoutParams();

            // The item's own LayoutParams and this manager's padding shape the child spec, the
            // same way a ViewGroup measures a child.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), p.width);

            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);

            view.measure(childWidthSpec, childHeightSpec);
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            // Item decorations add space around each item, so their insets are included to keep
            // the wrapped size from clipping them.
            Rect decorInsets = new Rect();
            calculateItemDecorationsForChild(view, decorInsets);
            //get decor insets
            measuredDimension[0] += decorInsets.left;
            measuredDimension[0] += decorInsets.right;
            measuredDimension[1] += decorInsets.top;
            measuredDimension[1] += decorInsets.bottom;
            recycler.recycleView(view);
        }
    }
}
