package com.evvenix.ow.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.ow.R;
import com.evvenix.ow.bean.AchievementListBean;
import com.evvenix.ow.ui.adapter.AchievementRecyclerListAdapter;

import java.util.List;

/**
 * One achievement type of the record's achievement page: a header with the type's name and the
 * count done of all, and below it the type's achievements in a grid. Tapping the header closes the
 * other types (through the listener) and opens or closes this one; tapping an achievement asks the
 * listener to show it.
 */
public class AchieveContainer extends LinearLayout implements View.OnClickListener,
        AchievementRecyclerListAdapter.ItemClickListener {
    private static final int COLUMNS = 4;

    private final SendClickViewListener mListener;
    private final TextView mTitle;
    private final TextView mCount;
    private final RecyclerView mGrid;
    private final AchievementRecyclerListAdapter mAdapter;
    private String mTag;

    public interface SendClickViewListener {
        void sendClick();

        void showDetail(int position, String type);
    }

    public AchieveContainer(Context context, SendClickViewListener listener) {
        super(context);
        mListener = listener;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.achieve_container, this, true);
        mTitle = findViewById(R.id.achieve_title);
        mCount = findViewById(R.id.achieve_count);
        mGrid = findViewById(R.id.achieve_grid);
        mGrid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        mGrid.setNestedScrollingEnabled(false);
        mAdapter = new AchievementRecyclerListAdapter(context, this);
        mGrid.setAdapter(mAdapter);
        findViewById(R.id.achieve_header).setOnClickListener(this);
        showView(false);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setmTag(String tag) {
        mTag = tag;
    }

    /** count is the number done, or -1 when the record holds none of this type. */
    public void setDataList(List<AchievementListBean.AchievementBean> list, Integer count) {
        mAdapter.setDataList(list);
        int done = count == null || count < 0 ? 0 : count;
        mCount.setText(done + "/" + (list == null ? 0 : list.size()));
    }

    public void showView(boolean expand) {
        mGrid.setVisibility(expand ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        boolean open = mGrid.getVisibility() == VISIBLE;
        mListener.sendClick();
        showView(!open);
    }

    @Override
    public void onItemClick(int position) {
        mListener.showDetail(position, mTag);
    }
}
