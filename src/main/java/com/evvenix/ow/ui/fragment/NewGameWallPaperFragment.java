/*
 * Shows a paged grid of wallpaper images for one related id and opens a full-screen image pager
 * when an item is tapped. onCreateView builds the views, wires a ViewTempletDao with this fragment
 * as its listener and requests the first page with cursor "0". Responses come back to onSuccess or
 * onError under request code 100. onSuccess either builds a new adapter over the fetched list or
 * appends to the list it already holds, and onScrollStateChanged asks for the next page when the
 * user stops at the last item. The isLoading flag is set in onStart and cleared in both result
 * callbacks, so scrolling cannot start a second request while one is pending.
 */
package com.evvenix.ow.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.custom.widget.GridViewWithHeaderAndFooter;
import com.evvenix.ow.R;
import com.evvenix.ow.ui.activity.NewMImagePagerActivity;
import com.evvenix.ow.ui.adapter.NewImageWallListAdapter;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.ui.BaseFragment;
import com.evvenix.viewtemplet.bean.RingListBean;
import com.evvenix.viewtemplet.ui.ViewTempletDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewGameWallPaperFragment extends BaseFragment implements AbsListView.OnScrollListener, IRequestStatusListener, IPullToRefreshRetryListener {

    private NewImageWallListAdapter mImageWallListAdapter;
    private GridViewWithHeaderAndFooter mGridView;
    private View mFooterView;
    /**
     * Paging cursor sent as params[lastId]. "0" asks for the first page; any other value is the id
     * of the last item already shown. onSuccess treats "0" as a reload that replaces the list
     * instead of appending to it.
     */
    private String mLastId = "0";
    /**
     * Cleared once a page comes back empty or shorter than list_size. From then on, scrolling to
     * the end no longer requests pages.
     */
    private boolean bLoadMore = true;
    private ViewTempletDao mViewTempletDao;
    /**
     * Holds every item loaded so far. Its data list is the one the adapter was built over, so
     * appending to it and notifying the adapter grows the grid.
     */
    private RingListBean mRingListBean;
    private String tagId;
    private String mRelatedId;
    private ViewTempletListBean.ViewTemplet mViewTemplet;
    private boolean isLoading;
    public static final String KEY_WALL_PAPER_TAG_ID = "KEY_WALL_PAPER_TAG_ID";
    protected View mLoadingView;
    protected View mRetryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mViewTemplet = bundle.getParcelable("VIEWTEMPLET");
            tagId = bundle.getString(KEY_WALL_PAPER_TAG_ID);
            // Sent as params[relatedId] on every page request and passed to the pager as mRoleId.
            mRelatedId = bundle.getString("VIEWTEMPLET_PARAM_ID");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_hero_image_wallpager, container, false);
        mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.wall_pager);
        // The loading and retry views are inflated without a parent. onError swaps the retry view
        // into the grid's parent.
        mLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.global_empty_loading, null);
        mRetryView = LayoutInflater.from(getActivity()).inflate(R.layout.global_retry_loading, null);
        mRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry puts the grid back in place of the retry view and starts again from the first page.
                ViewGroup parent = (ViewGroup) mRetryView.getParent();
                if (parent != null) {
                    parent.removeView(mRetryView);
                    parent.addView(mGridView);
                }
                initImageWallPagerList("0", false);
            }
        });
        // The DAO reports back through IRequestStatusListener, so onStart, onSuccess and onError
        // here receive every page response.
        mViewTempletDao = new ViewTempletDao(getActivity());
        mViewTempletDao.setListener(this);
        mGridView.setOnScrollListener(this);
        initImageWallPagerList("0", false);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Builds one map keyed "pic_url" per loaded item, in list order, so the tapped
                // grid position points at the same image in the pager.
                ArrayList<Map<String, Object>> gridItems = null;
                if (mRingListBean != null) {
                    gridItems = new ArrayList<>();

                    for (int i = 0; i < mRingListBean.getData().size(); i++) {
                        RingListBean.RingMasterModel ringMasterModel = mRingListBean.getData().get(i);

                        Map<String, Object> item = new HashMap<>();
                        item.put("pic_url", ringMasterModel.getResource_path());
                        gridItems.add(item);
                    }
                }
                Intent intent = new Intent(getActivity(), NewMImagePagerActivity.class);
                // to the view image
                Bundle args = new Bundle();
                args.putSerializable("gridItems", gridItems);
                intent.putExtras(args);
                intent.putExtra("index", position);
                intent.putExtra("list_size", mRingListBean.getList_size());
                // The pager pages on by this id (params[generalId]).
                intent.putExtra("mRoleId", mRelatedId);
                // Id of the last loaded item, so the pager can go on from where the grid stopped.
                intent.putExtra("mLastId", mRingListBean.getData().get(mRingListBean.getData().size() - 1).getId());

                ActivityUtils.next(getActivity(), intent);

            }
        });
        return view;
    }

    /**
     * Builds the request for the page after lastId and sends it under request code 100, the only
     * code onSuccess handles.
     */
    public void initImageWallPagerList(String lastId, boolean showLoading) {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[lastId]", lastId);
        params.put("params[type]", "1");
        params.put("params[relatedType]", "10");
        params.put("params[relatedId]", this.mRelatedId);
        params.put("api", "aroundthegame.getaroundbyrelated");
        mViewTempletDao.getRingOrImageWallList(params, 100, showLoading);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestRetry() {
        // A full retry resets the cursor so that onSuccess replaces the list instead of appending
        // to it.
        mLastId = "0";
        initImageWallPagerList("0", false);

    }

    @Override
    public void onRequestLoadMoreRetry() {
        // Retries the failed page, reusing the cursor that was set when it was first requested.
        initImageWallPagerList(mLastId, false);
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {

        // Drops responses that arrive once the fragment is no longer added, since building the
        // adapter needs its activity.
        if (!isAdded()) {
            return;
        }

        switch (requestCode) {
            case 100:
                // First response: keep it and build the adapter. buildListAdapter also covers an
                // empty list.
                if (mRingListBean == null) {
                    mRingListBean = (RingListBean) bean;
                    if (null == mRingListBean) {
                        return;
                    }
                    buildListAdapter();
                } else {
                    if (bean != null) {
                        if ("0".equals(mLastId)) {
                            mRingListBean = (RingListBean) bean;
                            buildListAdapter();
                        } else {
                            // Example: list_size is 20 and this page holds 12 items, so 12 < 20
                            // clears bLoadMore. A page of exactly 20 items keeps paging on.
                            if (((RingListBean) bean).getData().isEmpty() || ((RingListBean) bean).getData().size() < bean.getList_size()) {
                                bLoadMore = false;
                            }
                            mRingListBean.getData().addAll(((RingListBean) bean).getData());
                            mImageWallListAdapter.notifyDataSetChanged();
                        }
                    }
                }
                isLoading = false;
                break;
        }
    }

    private void buildListAdapter() {
        // With no data, the adapter gets its own empty list and the grid shows the
        // role_paper_empty text as its empty view.
        if (mRingListBean == null || mRingListBean.getData() == null || mRingListBean.getData().size() == 0) {
            ArrayList<RingListBean.RingMasterModel> pagerModels = new ArrayList<RingListBean.RingMasterModel>();
            mImageWallListAdapter = new NewImageWallListAdapter(getActivity(), pagerModels);
            mGridView.setAdapter(mImageWallListAdapter);
            mGridView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), getString(R.string.role_paper_empty)));
        } else {
            // The adapter gets mRingListBean's own list, which later pages append to.
            mImageWallListAdapter = new NewImageWallListAdapter(getActivity(), mRingListBean.getData());
            mGridView.setAdapter(mImageWallListAdapter);

        }
    }

    @Override
    public void onStart(int requestCode) {
        isLoading = true;
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        isLoading = false;
        // The grid is replaced only when nothing has loaded yet; a failed later page leaves the
        // items already shown in place. The retry view's click handler reverses this swap.
        if (mRingListBean == null && mRetryView != null) {
            ViewGroup parent = (ViewGroup) mGridView.getParent();
            if (null != parent) {
                parent.removeAllViews();
                parent.addView(mRetryView);
                mGridView.setEmptyView(mRetryView);
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // mLastId holds only the id cursor, which onScrollStateChanged sets.
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // Requests a page only when scrolling is idle, the last position is visible, more
            // pages may exist, some data is loaded and no request is pending. Example: with 30
            // items, a last visible position of 29 equals 30 minus 1, so the next request uses
            // item 29's id as its cursor.
            if ((view.getLastVisiblePosition() == view.getCount() - 1) && bLoadMore && mRingListBean != null && mRingListBean.getData() != null && mRingListBean.getData().size() > 0 && !isLoading) {
                mLastId = mRingListBean.getData().get(mRingListBean.getData().size() - 1).getId();
                initImageWallPagerList(mLastId, false);
            }
        }
    }
}
