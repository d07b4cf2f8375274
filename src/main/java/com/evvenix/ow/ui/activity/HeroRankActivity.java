/*
 * Shows a ranked list of heroes fetched from the server, and lets the user re-sort it or switch
 * the server area through one shared drop-down grid. onCreate seeds the selection map, makes this
 * activity the HeroStrategyDao's listener, builds the views and calls fetchData. The reply comes
 * back to onSuccess or onError under action code 100. The grid adapter serves both drop-downs,
 * told apart by type 100 (sort field) or 101 (server area). onItemClick either re-sorts mBean in
 * place, or changes serverNumber and fetches again. sortType and serverNumber persist across
 * fetches, so a new list keeps the chosen order and a hero tap passes the current area on.
 */
package com.evvenix.ow.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.Params;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.HeroRankListBean;
import com.evvenix.ow.ui.adapter.ChooseRecylerAdapter;
import com.evvenix.ow.ui.adapter.HeroRankListAdapter;
import com.evvenix.ow.ui.dao.HeroStrategyDao;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.dialogs.ISimpleDialogListener;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.ui.BaseActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeroRankActivity extends BaseActivity implements
        View.OnClickListener, ChooseRecylerAdapter.ItemClickListener,
        HeroRankListAdapter.ListItemClickListener, IRequestStatusListener,ISimpleDialogListener {

    private HeroStrategyDao mStrategyDao;
    private RecyclerView choose_recylayout;
    private RecyclerView hero_recycler;
    private TextView data_item_text;
    private TextView server_item_text;
    private RelativeLayout choose_layout_grid;
    private RelativeLayout data_type_layout;
    private RelativeLayout server_type_layout;
    private ChooseRecylerAdapter mChooseAdapter;
    private HeroRankListAdapter mListAdapter;
    private List<String> dataTypeList;
    private List<String> serverTypeList;
    private List<HeroRankListBean.HeroRankBean> mBean;
    private ImageView data_event_img;
    private ImageView server_item_img;
    private View mLoadingView;
    private View mRetryView;
    /**
     * Selected grid index for each drop-down, keyed by grid type (100 for sort, 101 for server).
     * Both keys start at 0 in onCreate, and the map is handed to ChooseRecylerAdapter.
     */
    private Map<Integer, Integer> selections = new HashMap<Integer, Integer>();
    /**
     * Index of the chosen sort item: 0 is hot rate, 1 is win rate and 2 is kd, matching the cases
     * in sortList. It is kept so that each fetched list is re-sorted the same way.
     */
    private int sortType=0;
    /**
     * Sent as areaId and passed on to HeroInfoActivity. It starts at 4, the same value
     * castServerNum gives for grid item 0.
     */
    private int serverNumber=4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hero_rank);
        hiddenAcitonBar();
        getSupportActionBar().setTitle("英雄榜");
        // Both keys must exist before initView builds the choose adapter with this map.
        selections.put(100,0);
        selections.put(101,0);
        mStrategyDao = new HeroStrategyDao();
        // The listener is set before fetchData so that the reply reaches onSuccess or onError.
        mStrategyDao.setListener(this);
        // initView must run first, because fetchData touches mLoadingView and mRetryView.
        initView();
        fetchData();
    }

    private void fetchData() {
        // Loading stays visible until a reply arrives. The retry path also comes through here,
        // which hides the retry view again.
        mLoadingView.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
        // The option lists are loaded here, so the null checks in onItemClick can only fail before
        // the first fetch.
        dataTypeList = Arrays.asList(getResources().getStringArray(
                R.array.hero_rank_data_choose_grid));
        serverTypeList = Arrays.asList(getResources().getStringArray(
                R.array.hero_rank_server_choose_grid));
        HashMap<String, String> params = new HashMap<String, String>();
        // For example, after the user picks server grid item 1, castServerNum sets serverNumber to
        // 1 and this sends "1".
        params.put("params[areaId]", String.valueOf(serverNumber));
        params.put("params[version]", "0");
        // Action code 100 is the only one onSuccess handles.
        mStrategyDao.getHeroRankList(params, 100, true);
    }

    private void initView() {
        mLoadingView = findViewById(R.id.loading_view);
        mRetryView = findViewById(R.id.retry_view);
        // Every view registered here is dispatched by id in onClick.
        mRetryView.setOnClickListener(this);
        findViewById(R.id.data_type_layout).setOnClickListener(this);
        findViewById(R.id.server_type_layout).setOnClickListener(this);
        findViewById(R.id.empty_layout).setOnClickListener(this);
        findViewById(R.id.banner_title).setOnClickListener(this);
        findViewById(R.id.empty).setOnClickListener(this);
        findViewById(R.id.banner_title_explain).setOnClickListener(this);
        choose_layout_grid=(RelativeLayout) findViewById(R.id.choose_layout_grid);
        data_item_text=(TextView) findViewById(R.id.data_item_text);
        server_item_text=(TextView) findViewById(R.id.server_item_text);
        data_event_img=(ImageView) findViewById(R.id.data_event_img);
        server_item_img=(ImageView) findViewById(R.id.server_item_img);
        hero_recycler=(RecyclerView) findViewById(R.id.hero_recycler);
        mListAdapter=new HeroRankListAdapter(this,this);
        hero_recycler.setAdapter(mListAdapter);
        hero_recycler.setLayoutManager(new LinearLayoutManager(this));
        // mBean is still null at this point; the list is filled in onSuccess.
        mListAdapter.setDataList(mBean);
        choose_recylayout=(RecyclerView) findViewById(R.id.choose_recylayout);
        mChooseAdapter=new ChooseRecylerAdapter(this,this,selections);
        choose_recylayout.setAdapter(mChooseAdapter);
        // The option grid has four columns.
        choose_recylayout.setLayoutManager(new GridLayoutManager(this,4));
    }

    /**
     * Closes the grid and resets both headers to the dimmed colour and the drop_up arrow,
     * whichever header opened it.
     */
    public void hideChooseWindow(){
        choose_layout_grid.setVisibility(View.GONE);
        data_item_text.setTextColor(getResources().getColor(R.color.t_3));
        data_event_img.setBackgroundResource(R.drawable.drop_up);
        server_item_text.setTextColor(getResources().getColor(R.color.t_3));
        server_item_img.setBackgroundResource(R.drawable.drop_up);
    }

    private void showUpdateDialog(){
        SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setTitle("说明").setMessage("英雄排行榜每日0点更新")
                .setPositiveButtonText("确定").setRequestCode(1001).show();
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Params params) {

    }

    @Override
    public void onNegativeButtonClicked(int requestCode, Params params) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode, Params params) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banner_title:
                ActivityUtils.goBack(this);
                break;
            case R.id.banner_title_explain:
                showUpdateDialog();
                break;
            // Highlights the sort header and dims the server one, then fills the shared grid with
            // sort options under type 100, so onItemClick knows which list the clicked index
            // refers to.
            case R.id.data_type_layout:
                data_item_text.setTextColor(getResources().getColor(R.color.t_7));
                data_event_img.setBackgroundResource(R.drawable.drop_down);
                server_item_text.setTextColor(getResources().getColor(R.color.t_3));
                server_item_img.setBackgroundResource(R.drawable.drop_up);
                choose_layout_grid.setVisibility(View.VISIBLE);
                mChooseAdapter.setType(100);
                mChooseAdapter.setDataList(dataTypeList);
                break;
            // Same as the sort header, but for the server header, with type 101 and the server
            // list.
            case R.id.server_type_layout:
                data_item_text.setTextColor(getResources().getColor(R.color.t_3));
                data_event_img.setBackgroundResource(R.drawable.drop_up);
                server_item_text.setTextColor(getResources().getColor(R.color.t_7));
                server_item_img.setBackgroundResource(R.drawable.drop_down);
                choose_layout_grid.setVisibility(View.VISIBLE);
                mChooseAdapter.setType(101);
                mChooseAdapter.setDataList(serverTypeList);
                break;
            // Both this id and the next one dismiss the grid without changing any selection.
            case R.id.empty_layout:
                hideChooseWindow();
                break;
            case R.id.empty:
                hideChooseWindow();
                break;
            // Retry re-sends the request with the current serverNumber.
            case R.id.retry_view:
                fetchData();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(int item,int type) {
        // A sort pick works on the list already loaded, without a new request.
        if(100==type&&dataTypeList!=null){
            data_item_text.setText(dataTypeList.get(item));
            choose_layout_grid.setVisibility(View.GONE);
            data_item_text.setTextColor(getResources().getColor(R.color.t_3));
            data_event_img.setBackgroundResource(R.drawable.drop_up);
            // Stored so that a later fetch keeps this order. For example, item 1 sorts by win
            // rate, highest first, and the adapter receives the same index through setType.
            sortType=item;
            sortList(sortType);
            mListAdapter.setType(item);
            mListAdapter.setDataList(mBean);
            mListAdapter.notifyDataSetChanged();
            hero_recycler.smoothScrollToPosition(0);
        }
        else if(101==type&&serverTypeList!=null){
            server_item_text.setText(serverTypeList.get(item));
            choose_layout_grid.setVisibility(View.GONE);
            server_item_text.setTextColor(getResources().getColor(R.color.t_3));
            server_item_img.setBackgroundResource(R.drawable.drop_up);
            castServerNum(item);
            fetchData();
        }
    }

    /**
     * Maps a grid index to the areaId value: 0 gives 4, 1 gives 1, 2 gives 2 and 3 gives 3. Any
     * other index leaves serverNumber unchanged.
     */
    private void castServerNum(int item) {
        switch(item){
            case 0:
                serverNumber=4;
                break;
            case 1:
                serverNumber=1;
                break;
            case 2:
                serverNumber=2;
                break;
            case 3:
                serverNumber=3;
                break;
        }
    }

    /**
     * Sorts mBean in place. It does nothing before data arrives, or for an index outside 0 to 2.
     */
    private void sortList(int sortType) {
        if(mBean!=null){
            switch (sortType){
                case 0:
                    Collections.sort(mBean,new hotComparator());
                    break;
                case 1:
                    Collections.sort(mBean,new winComparator());
                    break;
                case 2:
                    Collections.sort(mBean,new kadComparator());
                    break;
            }
        }
    }

    /**
     * Orders by hot rate, highest first, because rhs is compared before lhs. For example, rates
     * 0.3 and 0.5 put the 0.5 entry first.
     */
    public static class hotComparator implements Comparator<HeroRankListBean.HeroRankBean> {

        @Override
        public int compare(HeroRankListBean.HeroRankBean lhs,
                           HeroRankListBean.HeroRankBean rhs) {
            return Double.compare(Double.valueOf(rhs.getHot_rate()), Double.valueOf(lhs.getHot_rate()));
        }

    }
    /**
     * Orders by win rate, highest first, using the same reversed comparison.
     */
    public static class winComparator implements Comparator<HeroRankListBean.HeroRankBean> {

        @Override
        public int compare(HeroRankListBean.HeroRankBean lhs,
                           HeroRankListBean.HeroRankBean rhs) {
            return Double.compare(Double.valueOf(rhs.getWin_rate()), Double.valueOf(lhs.getWin_rate()));
        }

    }
    /**
     * Orders by kd, highest first, the same way.
     */
    public static class kadComparator implements Comparator<HeroRankListBean.HeroRankBean> {

        @Override
        public int compare(HeroRankListBean.HeroRankBean lhs,
                           HeroRankListBean.HeroRankBean rhs) {
            return Double.compare(Double.valueOf(rhs.getKd()), Double.valueOf(lhs.getKd()));
        }

    }

    @Override
    public void onSuccess(int action, BaseBean responseData) {
        // A null reply is treated like a failed request: loading is hidden and retry is offered.
        if (responseData == null) {
            mLoadingView.setVisibility(View.GONE);
            mRetryView.setVisibility(View.VISIBLE);
            return;
        }
        switch (action) {
            case 100:
                try {
                    // A reply of another type throws ClassCastException, which is caught below and
                    // ends in the retry view.
                    HeroRankListBean mbean = (HeroRankListBean) responseData;
                    if (mbean != null) {
                        if (mbean.getData() != null) {
                            mBean=mbean.getData();
                            // The new list is sorted by the current sortType before it reaches the
                            // adapter, so switching servers keeps the chosen order.
                            sortList(sortType);
                            mListAdapter.setDataList(mBean);
                            hero_recycler.smoothScrollToPosition(0);
                            mLoadingView.setVisibility(View.GONE);
                        } else {
                            // When the reply carries no data, the loading view is swapped for the
                            // retry view.
                            mLoadingView.setVisibility(View.GONE);
                            mRetryView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mLoadingView.setVisibility(View.GONE);
                    mRetryView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onStart(int action) {
    }

    @Override
    public void onError(VolleyError error, int action) {
        // Any network error ends in the retry view, and tapping it calls fetchData again.
        mLoadingView.setVisibility(View.GONE);
        mRetryView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onListViewItemClick(int position) {
        Intent intent = new Intent(this, HeroInfoActivity.class);
        // position indexes mBean, which was sorted in place before it was handed to the adapter,
        // so it lines up with the order shown on screen.
        intent.putExtra("VIEWTEMPLET_PARAM_ID", mBean.get(position).getHero_id());
        intent.putExtra("server",String.valueOf(serverNumber));
        intent.putExtra("data",true);
        ActivityUtils.next(this, intent);
    }
}
