/*
 * An activity that pages through a sub-tag's wallpapers. load sends a request whose result comes
 * back through the IRequestStatusListener callbacks. These toggle mLoading, build the list and
 * adapter from the first page or append later pages, and set the empty view's text to loading,
 * empty or retry. Scrolling to the end asks for the next page with the last item's id as the
 * cursor.
 */
package com.evvenix.viewtemplet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.ow.ui.activity.NewMImagePagerActivity;
import com.evvenix.ow.ui.adapter.NewImageWallListAdapter;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.evvenix.viewtemplet.bean.RingListBean;
import com.evvenix.viewtemplet.ui.ViewTempletDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The wallpapers of a sub-tag in a grid (extras VIEWTEMPLET with the list's api,
 * VIEWTEMPLET_PARAM_TITLE, KEY_WALL_PAPER_TAG_ID): the next page loads when the grid reaches its
 * end, and a tap opens the wallpaper full screen, in a pager that pages on through the same list.
 */
public class AGameWallPaperGridView extends BaseActivity implements IRequestStatusListener {
    private ViewTempletListBean.ViewTemplet mViewTemplet;
    private String mTagId;
    private TextView mEmptyView;
    private ViewTempletDao mDao;
    private RingListBean mList;
    private NewImageWallListAdapter mAdapter;
    /**
     * True from onStart until onSuccess or onError. It keeps the scroll listener and the empty
     * view from sending a second request while one is pending.
     */
    private boolean mLoading;
    /** Cleared when a page comes back shorter than the page size: the list has no more. */
    private boolean mHasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agame_wallpaper_grid);
        setActionBar();
        setTitle(getIntent().getStringExtra("VIEWTEMPLET_PARAM_TITLE"));
        mViewTemplet = getIntent().getParcelableExtra("VIEWTEMPLET");
        mTagId = getIntent().getStringExtra("KEY_WALL_PAPER_TAG_ID");
        GridView grid = (GridView) findViewById(R.id.wall_grid);
        mEmptyView = (TextView) findViewById(R.id.wall_grid_empty);
        grid.setEmptyView(mEmptyView);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the first page only while nothing has loaded and no request is pending;
                // once a page has arrived, the tap does nothing.
                if (mList == null && !mLoading) {
                    load("0");
                }
            }
        });
        grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount > 0 means the adapter, and so mList, exists. Example: with 30
                // cells, the first visible at 21 and 9 visible, 21 + 9 = 30 ≥ 30, so the page
                // after the 30th item's id is requested.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && mHasMore && !mLoading) {
                    load(mList.getItem(mList.getSize() - 1).getId());
                }
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPager(position);
            }
        });
        mDao = new ViewTempletDao(this);
        mDao.setListener(this);
        load("0");
    }

    /**
     * lastId "0" asks for the first page, and params[type] "1" selects wallpapers. Request code
     * 100 is passed, but the callbacks here do not read it.
     */
    private void load(String lastId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", mViewTemplet.getApi());
        params.put("params[tagId]", mTagId);
        params.put("params[type]", "1");
        params.put("params[lastId]", lastId);
        mDao.getRingOrImageWallList(params, 100, false);
    }

    /** The pager gets the loaded wallpapers, the page size and the cursor, and the sub-tag as the id to page by. */
    private void openPager(int position) {
        ArrayList<Map<String, Object>> gridItems = new ArrayList<>();
        for (RingListBean.RingMasterModel wallpaper : mList.getData()) {
            Map<String, Object> item = new HashMap<>();
            item.put("pic_url", wallpaper.getResource_path());
            gridItems.add(item);
        }
        Intent intent = new Intent(this, NewMImagePagerActivity.class);
        intent.putExtra("gridItems", gridItems);
        intent.putExtra("index", position);
        intent.putExtra("list_size", mList.getList_size());
        // A tap needs a cell, so mList has at least one item here.
        intent.putExtra("mLastId", mList.getItem(mList.getSize() - 1).getId());
        intent.putExtra("mRoleId", mTagId);
        ActivityUtils.next(this, intent);
    }

    @Override
    public void onStart(int requestCode) {
        mLoading = true;
        // The loading text is shown only before the first page; loading a later page leaves the
        // grid as it is.
        if (mList == null) {
            mEmptyView.setText(R.string.wallpaper_loading);
        }
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        mLoading = false;
        RingListBean page = (RingListBean) bean;
        // A short page ends paging. With list_size 20, a page of 20 keeps mHasMore true, while a
        // page of 12 or 0 clears it, and the scroll listener then stops requesting.
        mHasMore = page.getSize() > 0 && page.getSize() >= page.getList_size();
        if (mList == null) {
            // The first page's bean becomes the list the adapter reads, so pages that addOldData
            // appends into its data reach the adapter.
            mList = page;
            mAdapter = new NewImageWallListAdapter(this, mList.getData());
            ((GridView) findViewById(R.id.wall_grid)).setAdapter(mAdapter);
            // Set now, so an empty first page shows the empty message instead of the loading text.
            mEmptyView.setText(R.string.role_paper_empty);
        } else {
            mList.addOldData(page);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        mLoading = false;
        // An error after the first page leaves the grid as it is; clearing mLoading lets a later
        // scroll request that page again.
        if (mList == null) {
            mEmptyView.setText(R.string.retry_loading);
        }
    }
}
