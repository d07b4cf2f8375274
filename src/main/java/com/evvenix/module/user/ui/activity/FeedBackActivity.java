/*
 * Shows the list of feedback question types and opens the detail screen for the one tapped.
 * onCreate builds the views, then asks FeedBackDao for the types. The activity is registered as
 * the dao's listener, so onStart, onSuccess and onError drive a status container that shows a
 * loading view, hides itself, or shows a retry view whose tap re-sends the request. The action bar
 * menu leads to the user's own feedback list.
 */
package com.evvenix.module.user.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.FeedBackContentBean;
import com.evvenix.module.user.dao.FeedBackDao;
import com.evvenix.module.user.ui.adapter.FeedBackTypeAdapter;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 意见反馈界面
 */
public class FeedBackActivity extends BaseActivity implements IRequestStatusListener {

    private ListView typeListView;
    private List<FeedBackContentBean.FeedBackContent> typeList;
    private FeedBackTypeAdapter typeAdapter;
    private static final String TAG = "FeedBackActivity";
    /**
     * Passed as requestCode and checked in onSuccess to pick out the type-list reply.
     */
    private static final int REQUEST_FEEDBACK_TYPE = 1000;
    private FeedBackDao feedBackDao;
    private RelativeLayout statusContainer;
    private View loadingView;
    private View retryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle(getResources().getString(R.string.select_feedback_title));
        // Must come before initViews, since the findViewById calls there return null without the
        // layout.
        setContentView(R.layout.activity_feed_back);
        initViews();
        // Runs after initViews because the callbacks touch statusContainer, typeList and
        // typeAdapter, which initViews creates.
        loadFeedBackTypes();
    }

    //初始化toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_menu_myfeedback, menu);
        return true;
    }

    //设置toolbar点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so the home and menu_myfeedback branches report the item as handled; other
        // items defer to the superclass.
        boolean back = true;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            ActivityUtils.finishActivity(FeedBackActivity.this);
        } else if (itemId == R.id.menu_myfeedback) {
            ActivityUtils.startActivity(FeedBackActivity.this, FeedBackListActivity.class);
        } else {
            back = super.onOptionsItemSelected(item);
        }
        return back;
    }

    /**
     * 初始化界面
     */
    public void initViews() {
        typeListView = (ListView) findViewById(R.id.feedback_type_listview);
        // This list is handed to the adapter and later filled in place by onSuccess, which then
        // calls notifyDataSetChanged.
        typeList = new ArrayList<>();
        typeAdapter = new FeedBackTypeAdapter(this, typeList);
        typeListView.setAdapter(typeAdapter);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a tap whose position lies past the list, e.g. position 3 when
                // only 3 types are loaded.
                if (typeList == null || position >= typeList.size()) {
                    return;
                }

                FeedBackContentBean.FeedBackContent content = typeList.get(position);
                if (content != null) {
                    //跳转至详情界面，并传递相关参数
                    Bundle bundle = new Bundle();
                    // The keys parent_id, parent_type and parent_prompt carry the type's id, name
                    // and prompt to FeedBackContentActivity.
                    bundle.putString("parent_id", content.getId());
                    bundle.putString("parent_type", content.getName());
                    bundle.putString("parent_prompt", content.getPrompt());
                    ActivityUtils.startActivityWithBundle(BaseActivity.getCurrentActivity(), FeedBackContentActivity.class, bundle);
                }

            }
        });
        statusContainer = (RelativeLayout) findViewById(R.id.loading_status);
        loadingView = LayoutInflater.from(this).inflate(R.layout.global_empty_loading, null);
        retryView = LayoutInflater.from(this).inflate(R.layout.global_retry_loading, null);
        retryView.findViewById(R.id.global_retry_loading).setVisibility(View.VISIBLE);
        // 重试按钮监听事件
        retryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 按钮点击后进入loading布局，并执行网络请求操作
                loadFeedBackTypes();
            }
        });
    }

    /**
     * 加载各类问题信息
     */
    public void loadFeedBackTypes() {
        // A new dao is created on each call, including every retry, and this activity is set as
        // its listener before the request is sent.
        feedBackDao = new FeedBackDao(this);
        feedBackDao.setListener(this);
        HashMap params = new HashMap();
        // The type request always sends parent_id "0", and useCache false asks GameApiClient for a
        // fresh reply.
        params.put("params[parent_id]", "0");//增加参数

        feedBackDao.getFeedBackType(params, "FeedBackActivity", REQUEST_FEEDBACK_TYPE, false);
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        if (REQUEST_FEEDBACK_TYPE == requestCode) {
            statusContainer.removeAllViews();
            statusContainer.setVisibility(View.GONE);
            if (bean != null) {
                // addAll appends without clearing, so the list grows with each successful reply; a
                // null bean from an empty body only hides the status container.
                typeList.addAll(((FeedBackContentBean) bean).getData());
                typeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // requestCode is ignored, so any failed request reported to this listener shows the retry
        // view, centered horizontally.
        statusContainer.removeAllViews();
        statusContainer.addView(retryView);
        statusContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        statusContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart(int requestCode) {
        // Each start replaces whatever status view was shown with the loading view, centered both
        // ways.
        statusContainer.removeAllViews();
        statusContainer.addView(loadingView);
        statusContainer.setGravity(Gravity.CENTER);
        statusContainer.setVisibility(View.VISIBLE);
    }
}
