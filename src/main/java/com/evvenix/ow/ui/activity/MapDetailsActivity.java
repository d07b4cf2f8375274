/*
 * Shows one map's detail screen. onCreate reads the id, name, description, mechanism and header
 * image URL from the launching intent. initData then loads a local JSON file keyed by that id into
 * a MapTypeDetailsBean, and initView feeds the text, the bean and a width to MapDetailsAdapter
 * inside a RecyclerView under a collapsing toolbar. The activity is also the adapter's callback
 * target: itemClickListener opens GameMapActivity and SetImgListener opens ImagePagerActivity on
 * the tapped image. The app-bar offset listener is attached in onResume and detached in onPause.
 */
package com.evvenix.ow.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.bean.UrlsBean;
import com.evvenix.module.sns.topic.activity.ImagePagerActivity;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.MapTypeDetailsBean;
import com.evvenix.ow.ui.adapter.MapDetailsAdapter;
import com.evvenix.ow.ui.listener.ItemListener;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MapDetailsActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, MapDetailsAdapter.ImgSeeListener, ItemListener {
    private Toolbar mToolbar;
    private RecyclerView MapDetailsRecycler;
    private MapDetailsAdapter adapter;
    private CollapsingToolbarLayout collapsing_toolbar;
    private String id;
    public static String MAPDETAILS_ID = "id";
    public static String MAPDETAILS_NAME = "name";
    public static String MAPDETAILS_DESC = "background_desc";
    public static String MAPDETAILS_MECH = "mechanism";
    public static String MAPDETAILS_HEADER = "header_url";
    private String nameTitle, background_desc, mechanism, header_url;
    private AppBarLayout mAppBar;
    private RelativeLayout maplayoutTile;
    private TextView mapTextTile;
    private MapTypeDetailsBean bean;
    private TextView toolbarTitle;
    private ImageView headerImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_details);
        // Any missing extra leaves its field null; of these, only nameTitle is replaced with ""
        // later, in initView.
        id = getIntent().getStringExtra(MAPDETAILS_ID);
        nameTitle = getIntent().getStringExtra(MAPDETAILS_NAME);
        background_desc = getIntent().getStringExtra(MAPDETAILS_DESC);
        mechanism = getIntent().getStringExtra(MAPDETAILS_MECH);
        header_url = getIntent().getStringExtra(MAPDETAILS_HEADER);
        // initData must run before initView because initView hands bean to the adapter; if loading
        // fails, the adapter receives null.
        initData();
        initView();
    }

    private void initView() {
        //返回按钮
        mToolbar = (Toolbar) findViewById(R.id.map_toolbar);
        setSupportActionBar(mToolbar);
        // Clears the action-bar title; the visible name is the one set on collapsing_toolbar
        // further down.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.global_back_d);
        mToolbar.setTitleTextAppearance(this, R.style.ToolBarTitleTextApperance);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapDetailsActivity.this.finish();
            }
        });

        MapDetailsRecycler = (RecyclerView) findViewById(R.id.MapDetailsRecycler);
        MapDetailsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The width passed to setData is getWidth(24), which is screen width minus 24 dp in
        // pixels. For example, a 1080 px wide screen at density 3 gives 1080 - 72 = 1008.
        adapter = new MapDetailsAdapter();
        //传递数据
        adapter.setData(background_desc, mechanism, bean, getWidth(24));
        //设置监听
        adapter.setListener(this);
        adapter.SetImgListener(this);
        MapDetailsRecycler.setAdapter(adapter);
        //CollapsingToolbarLayout
        collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        Typeface.createFromAsset(getAssets(), "fonts/fonts.otf");
        // A null or empty name becomes "" before it is shown as the collapsing title.
        if (TextUtils.isEmpty(nameTitle)) {
            nameTitle = "";
        }
        collapsing_toolbar.setTitle(nameTitle);
        //设置头image
        headerImg = (ImageView) findViewById(R.id.headerImg);
        ImageLoader.getInstance().displayImage(header_url, headerImg,
                GlobalDefine.gloablImageWhiteOption);
        // mAppBar must be assigned here because onResume, which runs after onCreate, registers the
        // offset listener on it.
        mAppBar = (AppBarLayout) findViewById(R.id.appBar);
        maplayoutTile = (RelativeLayout) findViewById(R.id.MaplayoutTile);


    }

    private void initData() {
        try {
            // The path is "guide/tblmapdetail/group/groupby_map_introduce_id/" followed by the id
            // and ".json"; for id "12" it ends in "12.json".
            String str = FileUtils.getTextFromLocal(this, new StringBuffer("guide/tblmapdetail/group/groupby_map_introduce_id/").append(id + ".json").toString());
            // Any exception from reading or parsing is swallowed, so bean stays null.
            bean = (MapTypeDetailsBean) GameApiClient.parseJsonObject(str, MapTypeDetailsBean.class);
        } catch (Exception e) {

        }
    }

    @Override
    public void itemClickListener(String id, String name, String url, String types, String imgUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("map_name", name);
        bundle.putString("map_url", url);
        bundle.putString("map_types", types);
        bundle.putString("map_id", id);
        ActivityUtils.next(this, GameMapActivity.class, bundle);
    }

    @Override
    public void SetImgListener(List<String> list, int current_pos) {
        // A null list opens nothing.
        if (list != null) {
            // Each URL string is wrapped in a UrlsBean so the list can be stored with
            // putParcelableArrayList.
            ArrayList<UrlsBean> urls = new ArrayList<>();
            for (String s : list) {
                UrlsBean bean = new UrlsBean();
                bean.setUrl(s);
                urls.add(bean);
            }
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("key_urls", urls);
            bundle.putInt("key_current_pos", current_pos);
            bundle.putInt("LANDSCAPE", 1);
            ActivityUtils.next(this, ImagePagerActivity.class, bundle);
        }
    }

    @Override

    protected void onResume() {
        super.onResume();
        // Registering in onResume and removing in onPause limits offset callbacks to the time the
        // activity is in the foreground.
        mAppBar.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAppBar.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The offset i is 0 when fully expanded and -getTotalScrollRange() when fully collapsed.
        // The test holds unless the bar is within 30 px of collapsed; with a range of 300, it
        // holds for |i| < 270.
        if (i == 0 || Math.abs(i) < appBarLayout.getTotalScrollRange() - 30) {
        }
    }

    /***
     * 屏幕宽度减去 f dp 换算后的像素值
     */
    public int getWidth(float f) {
        // Converts f dp to pixels, rounding by adding 0.5 before truncation: 24 dp at density 3
        // gives 72.5, which truncates to 72.
        int px = (int) (getResources().getDisplayMetrics().density * f + 0.5f);
        return getWindowManager().getDefaultDisplay().getWidth() - px;
    }


}
