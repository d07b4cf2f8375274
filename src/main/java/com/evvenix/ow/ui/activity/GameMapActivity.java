/*
 * Shows a zoomable map image with point markers, a point-type filter bar and a hero list. onCreate
 * reads the map name, URL, default type indexes and map id from the intent and builds the hero
 * list. It then loads the map bitmap from an external cache file named after the URL's hash, or
 * through Glide, which also saves it to that file. Either way message 0 goes to LoadingTask, which
 * hides the loading screen and shows a guide once. Single taps are matched against mCurrentBean by
 * doDefinePoint, and onItemClick swaps mCurrentBean between the basic points and one hero's
 * points.
 */
package com.evvenix.ow.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.module.sns.tim.data.SharedPreferencesHelper;
import com.evvenix.ow.GameParser;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.HeroInfoListBean;
import com.evvenix.ow.bean.MapPointListBean;
import com.evvenix.ow.bean.MapPointListType;
import com.evvenix.ow.bean.PointBean;
import com.evvenix.ow.ui.adapter.MapHeroRecyclerAdapter;
import com.evvenix.ow.ui.view.ImageSource;
import com.evvenix.ow.ui.view.PinView;
import com.evvenix.ow.ui.view.PointTypeContainer;
import com.evvenix.ow.ui.view.SubsamplingScaleImageView;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GameMapActivity extends Activity implements View.OnClickListener, MapHeroRecyclerAdapter.ItemClickListener, SubsamplingScaleImageView.OnScaleListener {

    /**
     * Intent extra keys read in onCreate; MAP_TYPES_KEY holds comma-separated 1-based indexes into
     * the parsed point-type list. GUIDE_KEY and GUIDE_HERO_KEY double as preference keys recording
     * whether each guide overlay has been shown.
     */
    public static final String MAP_NAME_KEY = "map_name";
    public static final String MAP_URL_KEY = "map_url";
    public static final String MAP_TYPES_KEY = "map_types";
    public static final String MAP_ID_KEY = "map_id";
    public static final String GUIDE_KEY = "no_guide";
    public static final String GUIDE_HERO_KEY = "no_hero_guide";

    private ImageView img_loading1, img_loading2, img_water_mark;
    private RelativeLayout loading_layout, loading_fail;
    private RelativeLayout guide_view, guide_hero_view;
    private View map_title;
    private Animation operatingAnim1, operatingAnim2;

    private LoadingTask mLoadTask;
    private PinView imageView;
    private MapHeroRecyclerAdapter mAdapter;
    private PointTypeContainer container;
    private RecyclerView recycler_map_heros;
    private String default_pont_types;
    private TextView banner_title, tv_hero;
    private String map_name, map_url, map_id;
    /**
     * Types chosen by MAP_TYPES_KEY; put back into the filter bar whenever the basic points are
     * shown again.
     */
    List<MapPointListType.MapPointTypeBean> defaultTypes;
    //当前定点图标信息
    private List<MapPointListBean.MapPointBean> mCurrentBean;
    //当前显示的类别列表
    private List<MapPointListType.MapPointTypeBean> mTypes;
    /**
     * Points with hero id "0" for this map, loaded once in onCreate; mCurrentBean is set back to
     * this list whenever no hero-specific set is shown.
     */
    private List<MapPointListBean.MapPointBean> mPointBean;
    /**
     * Adapter rows built by initHeroData: heroes that have points on this map first, then those
     * without.
     */
    private List<MapHeroRecyclerAdapter.MapHeroBean> heroNameList;
    /**
     * Read from preferences so each guide overlay appears only on first use; no_hero_guide is also
     * set in memory when its overlay is shown.
     */
    private boolean no_guide,no_hero_guide;
    private ArrayList<PointBean> list;
    private HashMap<Integer, List<PointBean>> mMaps;

    /**
     * Scale callback from the image view; the label mode is changed only in basic mode, while hero
     * mode gets its mode from onItemClick based on the current scale.
     */
    @Override
    public void showDetailMore() {
        if (!imageView.is_hero()) {
            imageView.setHasText(1, true);
        }
    }

    @Override
    public void showDetailLess() {
        if (!imageView.is_hero()) {
            imageView.setHasText(0, true);
        }
    }

    /**
     * clearData and loadData only set and reset the PinView's clear flag.
     */
    @Override
    public void clearData() {
        imageView.setClearFlag(true);
    }

    @Override
    public void loadData() {
        imageView.setClearFlag(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_map);

        // map_url must not be null, because its hashCode names the cache file further down.
        map_name = getIntent().getStringExtra(MAP_NAME_KEY);
        map_url = getIntent().getStringExtra(MAP_URL_KEY);
        default_pont_types = getIntent().getStringExtra(MAP_TYPES_KEY);
        map_id = getIntent().getStringExtra(MAP_ID_KEY);

        // Uses map_id, so it has to run after the intent extras are read.
        initHeroData();

        // init must come before getInstance; the casts expect Boolean values, and false (guide not
        // yet shown) is the default.
        SharedPreferencesHelper.init(this);
        no_guide = (boolean) SharedPreferencesHelper.getInstance().getData(GUIDE_KEY, false);
        no_hero_guide = (boolean) SharedPreferencesHelper.getInstance().getData(GUIDE_HERO_KEY, false);
        map_title = findViewById(R.id.map_title);
        img_water_mark = (ImageView) findViewById(R.id.img_water_mark);
        recycler_map_heros = (RecyclerView) findViewById(R.id.recycler_map_heros);
        recycler_map_heros.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MapHeroRecyclerAdapter(this, this);
        mAdapter.setmBean(heroNameList);
        recycler_map_heros.setAdapter(mAdapter);
        guide_view = (RelativeLayout) findViewById(R.id.guide_view);
        guide_view.setOnClickListener(this);
        guide_hero_view = (RelativeLayout) findViewById(R.id.guide_hero_view);
        guide_hero_view.setOnClickListener(this);
        banner_title = (TextView) findViewById(R.id.banner_title);
        banner_title.setOnClickListener(this);
        banner_title.setText(map_name);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        tv_loading.setText("正在前往" + map_name + "...");

        imageView = (PinView) findViewById(R.id.imageView);
        imageView.setmScaleListener(this);
        imageView.setMinimumTileDpi(60);
        imageView.setMaxScale(2.8f);
        // Taps stay off until LoadingTask message 0 makes the view clickable once the map is set.
        imageView.setClickable(false);
        tv_hero = (TextView) findViewById(R.id.banner_title_hero);
        tv_hero.setOnClickListener(this);
        tv_hero.setVisibility(View.INVISIBLE);
        container = (PointTypeContainer) findViewById(R.id.container);
        // The filter bar starts with the intent's types, while mTypes comes from its own parser
        // call; its lighting flags are what doPointFactory toggles and what the PinView receives.
        defaultTypes = doFactotyPointType(default_pont_types);
        container.setData(defaultTypes);
        mTypes = GameParser.getMapPointTypeInfoJson();
        imageView.setmTypes(mTypes);
        loading_layout = (RelativeLayout) findViewById(R.id.loading);
        loading_fail = (RelativeLayout) findViewById(R.id.loading_fail);
        img_loading1 = (ImageView) findViewById(R.id.loading1);
        img_loading2 = (ImageView) findViewById(R.id.loading2);

        operatingAnim1 = AnimationUtils.loadAnimation(this, R.anim.map_loading1);
        operatingAnim2 = AnimationUtils.loadAnimation(this, R.anim.map_loading2);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim1.setInterpolator(lin);
        operatingAnim2.setInterpolator(lin);

        mLoadTask = new LoadingTask();
        // The cache name is the decimal hashCode of the URL, e.g. a URL hashing to -12345 is
        // stored as "-12345" under CACHE_DIR.
        final String fileName = String.valueOf(map_url.hashCode());
        Bitmap mMapBitmap = FileUtils.getBitmapFromExternal(this, GlobalDefine.CACHE_DIR + fileName);
        // Cache miss: spin the loading images and fetch with Glide; on failure the map and spinner
        // are hidden and the failure layout shown.
        if (mMapBitmap == null) {
            if (operatingAnim1 != null) {
                img_loading1.startAnimation(operatingAnim1);
                img_loading2.startAnimation(operatingAnim2);
            }
            // One-element array so the anonymous listener can store a bitmap that the save
            // Runnable reads later.
            final Bitmap[] finalBitmap = new Bitmap[1];
            Glide.with(this).load(map_url).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    img_loading1.clearAnimation();
                    img_loading2.clearAnimation();
                    imageView.setVisibility(View.GONE);
                    loading_layout.setVisibility(View.GONE);
                    loading_fail.setVisibility(View.VISIBLE);
                    // Returning false leaves Glide to carry on with its default handling.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFirstResource, boolean isFromMemoryCache) {
                    Log.d("heying", resource.getWidth() + "," + resource.getHeight());
                    // The same bitmap made from the resource is both displayed and written to the
                    // cache.
                    finalBitmap[0] = Bitmap.createBitmap(resource);
                    imageView.setImage(ImageSource.cachedBitmap(finalBitmap[0]));

                    saveBitmap_thread = new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.savePicToSdcard(finalBitmap[0], GlobalDefine.CACHE_DIR, fileName);
                        }
                    };
                    // Both go to the looper of the thread that built LoadingTask in onCreate;
                    // posted first, the save runs before message 0 ends the loading screen.
                    mLoadTask.post(saveBitmap_thread);
                    mLoadTask.sendEmptyMessage(0);
                    return false;
                }
            }).preload();
        } else {
            // On a cache hit, setImage and message 0 also sit inside the operatingAnim1 null
            // check.
            if (operatingAnim1 != null) {
                img_loading1.startAnimation(operatingAnim1);
                img_loading2.startAnimation(operatingAnim2);
                imageView.setImage(ImageSource.cachedBitmap(mMapBitmap));
                mLoadTask.sendEmptyMessage(0);
            }
        }
        //点类别筛选
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (imageView.isReady()) {
                    // Converts the tap from view pixels into map image pixels, the space of each
                    // point's center_x and center_y.
                    PointF sCoord = imageView.viewToSourceCoord(e.getX(), e.getY());
                    MapPointListBean.MapPointBean mBean = doDefinePoint(sCoord);
                    if (mBean != null) {
                        // A typed point with hero id "0" is a basic point: its type's lighting is
                        // toggled and the markers redrawn; otherwise a point with a gif URL opens
                        // WebGifActivity with URL, title and description.
                        if (mBean.getPoint_type() != null && "0".equals(mBean.getHero_id())) {
                            doPointFactory(mBean.getPoint_type());
                            imageView.setmTypesAndRefresh(mTypes);
                        } else if (!TextUtils.isEmpty(mBean.getPoint_gif_ossdata())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("gif_url", mBean.getPoint_gif_ossdata());
                            bundle.putString("gif_title", mBean.getName());
                            bundle.putString("gif_detail", mBean.getPoint_desc());
                            ActivityUtils.next(GameMapActivity.this, WebGifActivity.class, bundle);
                        }
                    } else {
                        // A tap on empty map first closes an open hero list, otherwise toggles the
                        // title bar.
                        if (recycler_map_heros.getVisibility() == View.VISIBLE) {
                            recycler_map_heros.setVisibility(View.GONE);
                        } else if (map_title.getVisibility() == View.VISIBLE) {
                            map_title.setVisibility(View.GONE);
                        } else {
                            map_title.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // Basic points are the first marker set and the fallback set in onItemClick.
        mPointBean = GameParser.getMapPointInfoJsonById("0", map_id);
        mCurrentBean = mPointBean;
        imageView.setmBeans(mPointBean);
    }

    /**
     * 根据传入的筛选条件 返回选中的项
     *
     * @param str
     * @return
     */
    private List<MapPointListType.MapPointTypeBean> doFactotyPointType(String str) {
        // Maps each 1-based index to the parsed type list, e.g. "1,3" gives entries 0 and 2; null
        // or empty input, or a null list, gives an empty list, and a non-numeric or out-of-range
        // item throws.
        List<MapPointListType.MapPointTypeBean> result = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            List<MapPointListType.MapPointTypeBean> list = GameParser.getMapPointTypeInfoJson();
            if (list != null) {
                String[] strings = str.split(",");
                for (int i = 0; i < strings.length; i++) {
                    result.add(list.get(Integer.parseInt(strings[i]) - 1));
                }
            }
        }
        return result;
    }

    /**
     * 点位类型筛选
     */
    public void doPointFactory(String filterData) {
        // Flips lighting on each type whose id equals filterData: "1" becomes "0", any other value
        // becomes "1"; with no match nothing changes.
        if (mTypes != null) {
            for (MapPointListType.MapPointTypeBean bean : mTypes) {
                if (bean.getId().equals(filterData)) {
                    if ("1".equals(bean.getLighting())) {
                        bean.setLighting("0");
                    } else {
                        bean.setLighting("1");
                    }
                }
            }
        }
    }

    /**
     * Set only in the Glide success path; holds the cache-write job posted to LoadingTask.
     */
    private Runnable saveBitmap_thread;

    @Override
    protected void onDestroy() {
        // Removes pending messages with what 0, which also covers a posted save Runnable, because
        // posted callbacks carry what 0 too.
        if (mLoadTask != null) {
            mLoadTask.removeMessages(0);
        }
        super.onDestroy();
    }

    private class LoadingTask extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    imageView.postInvalidateDelayed(500);
                    img_loading1.clearAnimation();
                    img_loading2.clearAnimation();
                    loading_layout.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                    img_water_mark.setVisibility(View.VISIBLE);
                    // On first run the hero button stays hidden until the guide is tapped away in
                    // onClick.
                    if (!no_guide) {
                        guide_view.setVisibility(View.VISIBLE);
                        SharedPreferencesHelper.getInstance().saveData(GUIDE_KEY, true);
                    } else {
                        tv_hero.setVisibility(View.VISIBLE);
                    }
                    imageView.setClickable(true);
                    break;
                case 1:
                    imageView.invalidate();
                    break;
            }
        }
    }


    private TextView tv_loading;

    /**
     * 初始化英雄信息
     */
    private void initHeroData() {
        // The parser's list is changed in place: the basic entry is appended and the list
        // reversed, e.g. [A, B] becomes [A, B, basic] and then [basic, B, A].
        List<HeroInfoListBean.HeroSimpInfoBean> list = GameParser.getSimpNameInfo();
        list.add(new HeroInfoListBean.HeroSimpInfoBean("0", "基础点位", "0"));
        Collections.reverse(list);
        List<MapPointListBean.MapPointBean> list2 = GameParser.getMapPointInfoJson(map_id);
        heroNameList = new ArrayList<>();
        List<MapHeroRecyclerAdapter.MapHeroBean> empty_list = new ArrayList<>();
        for (HeroInfoListBean.HeroSimpInfoBean mBean : list) {
            boolean flag = false;
            // A hero counts as having points if any point on this map carries its id; the basic
            // entry "0" matches the hero id "0" points. Both groups keep the reversed order.
            for (MapPointListBean.MapPointBean bean : list2) {
                if (bean.getHero_id().equals(mBean.getId())) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                empty_list.add(new MapHeroRecyclerAdapter.MapHeroBean(mBean.getId(), mBean.getNickname(), flag ? 1 : 0));
            } else {
                heroNameList.add(new MapHeroRecyclerAdapter.MapHeroBean(mBean.getId(), mBean.getNickname(), flag ? 1 : 0));
            }
        }
        heroNameList.addAll(empty_list);
    }

    /**
     * 定点位
     *
     * @param bean
     * @return
     */
    private MapPointListBean.MapPointBean doDefinePoint(PointF bean) {
        // Hit test against a square of half-width getIconDes()/scale in source pixels, e.g. 30 at
        // scale 1.5 gives ±20. The loop has no break, so if several squares hold the tap the last
        // one wins; centers are parsed from strings on each tap.
        MapPointListBean.MapPointBean data = null;
        if (mCurrentBean != null) {
            float defineRunge = 0;
            float scalFactor = imageView.getScale();
            defineRunge = imageView.getIconDes() / scalFactor;
            for (MapPointListBean.MapPointBean mBean : mCurrentBean) {
                float min_x = Float.parseFloat(mBean.getCenter_x()) - defineRunge;
                float max_x = Float.parseFloat(mBean.getCenter_x()) + defineRunge;
                float min_y = Float.parseFloat(mBean.getCenter_y()) - defineRunge;
                float max_y = Float.parseFloat(mBean.getCenter_y()) + defineRunge;
                if (bean.x >= min_x && bean.x <= max_x && bean.y >= min_y && bean.y <= max_y) {
                    data = mBean;
                }
            }
        }
        return data;
    }

    /**
     * The banner title goes back, the hero button opens the hero list, and a tap closes either
     * guide overlay; closing the map guide also reveals the hero button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banner_title:
                ActivityUtils.goBack(this);
                break;
            case R.id.banner_title_hero:
                recycler_map_heros.setVisibility(View.VISIBLE);
                break;
            case R.id.guide_view:
                guide_view.setVisibility(View.GONE);
                tv_hero.setVisibility(View.VISIBLE);
                break;
            case R.id.guide_hero_view:
                guide_hero_view.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Makes the 100 ms delayed redraw happen only on the first hero selection.
     */
    private boolean has_click_Hero=false;

    @Override
    public void onItemClick(int position) {
        tv_hero.setText(heroNameList.get(position).getNikeName());
        // Label mode 1 at scale 0.8 or above, else 0; here the second argument is false, while the
        // scale callbacks pass true.
        if (imageView.getScale() >= 0.8) {
            imageView.setHasText(1, false);
        } else {
            imageView.setHasText(0, false);
        }

        // The basic entry, or a hero without points, restores the basic points and default filter;
        // the toast appears only for the hero case.
        if ("0".equals(heroNameList.get(position).getId()) || (heroNameList.get(position).getHas_point() == 0)) {
            if (!"0".equals(heroNameList.get(position).getId()))
                ToastUtil.showToastLong(this,"该英雄无特殊点位");
            imageView.setIs_hero(false);
            mCurrentBean = mPointBean;
            imageView.setmBeans(mPointBean);
            container.setData(defaultTypes);
        } else {
            // The hero guide overlay is shown once and remembered both in memory and in
            // preferences.
            if(!no_hero_guide){
                no_hero_guide = true;
                SharedPreferencesHelper.getInstance().saveData(GUIDE_HERO_KEY, true);
                guide_hero_view.setVisibility(View.VISIBLE);
            }
            // Loads that hero's points for this map and switches the PinView to hero mode; the
            // filter bar then lists only the first point's type.
            mCurrentBean = GameParser.getMapPointInfoJsonById(heroNameList.get(position).getId(), map_id);
            imageView.setIs_hero(true);
            imageView.setmBeans(mCurrentBean);
            List<MapPointListType.MapPointTypeBean> typeBeans = doFactotyHeroPointType(mCurrentBean);
            container.setData(typeBeans);
            if(!has_click_Hero){
                imageView.postInvalidateDelayed(100);
                has_click_Hero = true;
            }
        }
    }

    /**
     * 生成英雄独有点位类型筛选
     *
     * @param beans
     */
    private List<MapPointListType.MapPointTypeBean> doFactotyHeroPointType(List<MapPointListBean.MapPointBean> beans) {
        // Returns null if mTypes is null; otherwise one type, the first point's, at index
        // point_type - 1, e.g. "2" gives mTypes.get(1). beans must not be empty.
        if (mTypes == null) {
            return null;
        } else {
            List<MapPointListType.MapPointTypeBean> result = new ArrayList<>();
            result.add(mTypes.get(Integer.parseInt(beans.get(0).getPoint_type()) - 1));
            return result;
        }
    }

}
