/*
 * Shows a discovery screen in a fragment, made of an auto-scrolling banner above a three-column
 * grid of entries. onActivityCreated reads the grid from a local JSON file named by the default
 * view templet, drops entries named in one remote config value and takes web URLs from another,
 * pads the grid to a multiple of three, and sends taps to templet, native or web screens. The
 * banner starts with one optional configured ad; hero ads and guide tags are then requested
 * through two loaders that report back to onSuccess under request codes 100 and 101. Auto-scroll
 * starts when hero ads arrive and is paused and resumed with the fragment.
 */
package com.evvenix.viewtemplet.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvenix.style.TextStyleUtil;
import com.evvenix.base.ThemeUtil;
import com.evvenix.advert.activity.AdvertImageUtil;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.ImageDetailBean;
import com.evvenix.advert.bean.MaterialsDetailBean;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.bean.AdvertBean;
import com.evvenix.bean.AdvertDataBean;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ViewTempletListBean;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.component.util.DebugLog;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.IntentUtil;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.GameDao;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.lib.autoScrollViewpager.AutoScrollViewPager;
import com.evvenix.support.lib.autoScrollViewpager.BannerPagerAdapter;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseFragment;
import com.evvenix.viewtemplet.adapter.AGridViewTwoAdapter;
import com.evvenix.viewtemplet.ViewTempletManager;
import com.evvenix.viewtemplet.bean.AGridViewTwoBean;
import com.evvenix.viewtemplet.bean.AGridViewTwoBean.AGridViewTwoMasterBean;
import com.evvenix.viewtemplet.bean.GuideTagBean;

import java.util.ArrayList;
import java.util.HashMap;

public class GameFragment extends BaseFragment implements ResponseListener {


    /**
     * 二级模板
     */
    private static final String FLAG_TEMPLET = "1";

    /**
     * 本地模板
     */
    private static final String FLAG_NATIVE = "2";

    /**
     * H5页面，webView
     */
    private static final String FLAG_WEB = "3";

    /**
     * Substrings looked for in a second-level templet name to pick the album activities; the
     * detail check runs first.
     */
    private static final String ALBUM_LIST = "AlbumList";
    private static final String ALBUM_DETAIL = "AlbumDetail";

    private AutoScrollViewPager bannerPager;
    private BannerPagerAdapter bannerAdapter;

    private LinearLayout indicatorLayout;

    /**
     * Parsed grid; its list is replaced by the filtered and padded list before the adapter is
     * built, so click positions index the same list the adapter shows.
     */
    private AGridViewTwoBean gridData;
    private AGridViewTwoAdapter gridAdapter;
    private GridView gridView;

    /**
     * Default templet, used only for the path of the local JSON file that feeds the grid.
     */
    private ViewTempletListBean.ViewTemplet viewTemplet;

    private AdvertDataBean advertData;

    private GameDao gameDao;
    private GuideTagLoader guideTagLoader;

    /**
     * 用于滑动到顶部
     */
    private ScrollView scrollView;

    /**
     * Advert - Banner广告列表
     */
    private ArrayList<AdvertBean> advertList = new ArrayList<AdvertBean>();

    private AdvertManager advertManager;

    /**
     * Ad details keyed by banner position; only the slot of the configured ad inserted in
     * setupBanner gets an entry, and banner clicks look up their position here.
     */
    private SparseArray<AdvertDetailBean> advertDetails = new SparseArray<AdvertDetailBean>();

    /**
     * Entry names to hide, split on "-" from remote config; stays null when the config value is
     * null, and then no filtering happens.
     */
    private String[] configNames;
    /**
     * Entry name to web URL overrides parsed from remote config; null when the config value is
     * empty.
     */
    private HashMap<String, String> urlMap;
    /**
     * Grid entries that survived filtering; null when filterItems did not run, which tells
     * padGridData to pad the parsed list in place.
     */
    private ArrayList<AGridViewTwoMasterBean> filteredItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_game, container, false);
        TextView view = (TextView) mView.findViewById(R.id.game_banner_title);
        TextStyleUtil.applyTextStyle(view, 0);

        scrollView = (ScrollView) mView.findViewById(R.id.scrollView);

        gridView = (GridView) mView.findViewById(R.id.gridview);
        bannerPager = (AutoScrollViewPager) mView.findViewById(R.id.viewpager);

        indicatorLayout = (LinearLayout) mView.findViewById(R.id.vb);

        // Both loaders report to this fragment, so onSuccess tells their results apart by the
        // request code each call passes.
        gameDao = new GameDao(getActivity());
        guideTagLoader = new GuideTagLoader();
        gameDao.setListener(this);
        guideTagLoader.setListener(this);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: the grid adapter must exist before guide tags arrive, and the banner
        // adapter and its first items must exist before hero ads are appended to them in
        // onSuccess.
        super.onActivityCreated(savedInstanceState);

        // 加载宫格数据
        loadGridData();
        // 初始化BannerPager
        setupBanner();
        // 获取BannerPager数据
        loadHeroAdverts();
        //获取引导标签数据
        loadGuideTags();
    }

    private void loadGridData() {
        // Remote config is read before the JSON so that configNames and urlMap are ready when
        // filterItems runs below.
        viewTemplet = ViewTempletManager.getDefaultTemplet(getActivity());
        String result = UcmManager.getInstance()
                .getConfig("f_confi_game_name");
        // An empty value gives one empty name, which matches no item, so filterItems still runs
        // and applies the URL overrides.
        if (result != null) {
            configNames = result.split("-");
        }

        String mapResult = UcmManager.getInstance()
                .getConfig("f_confi_game_url");
        if (!TextUtils.isEmpty(mapResult)) {
            urlMap = GameApiClient.getURLMap(mapResult);
        }


        // 读取Json文件，解析GridView数据
        try {
            // Any failure reading or parsing the file is caught below and leaves the grid without
            // an adapter, which also makes guide tag results be dropped.
            String json = FileUtils.getTextFromLocal(getActivity(), viewTemplet.getLocalDataPath());
            gridData = (AGridViewTwoBean) GameApiClient.parseJsonObject(json,
                    AGridViewTwoBean.class);


            // With no entries the method stops here, so no adapter or click listener is set.
            if (gridData == null || gridData.getData() == null || gridData.getData().size() <= 0) {
                return;
            }

            // 过滤数据
            filterItems();

            // 数据补齐三列
            padGridData();

            gridAdapter = new AGridViewTwoAdapter(getActivity(), gridData.getData());
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Positions past the list are ignored, and entries with an empty flag do
                    // nothing, so tapping a filler cell has no effect only if its flag is empty.
                    if (position < gridData.getData().size()) {
                        AGridViewTwoMasterBean item = gridData.getData().get(position);
                        gridAdapter.markClicked(item);
                        if (item != null) {
                            if (TextUtils.isEmpty(item.getFlag())) {
                                return;
                            }
                            // Reports a "discovery" event named after the entry before any
                            // navigation.
                            EventReporter.getInstance().reportEvent(getActivity(), "discovery", item.getName());
                            // 二级模板
                            if (FLAG_TEMPLET.equals(item.getFlag())) {
                                Bundle bundle = new Bundle();
                                // A second-level entry needs a named templet that the templet
                                // manager can resolve; otherwise the tap is reported but nothing
                                // opens.
                                if (!TextUtils.isEmpty(item.getNextTemplet())
                                && ViewTempletManager.getTempletByName(getActivity(), item.getNextTemplet()) != null) {
                                    ViewTempletListBean.ViewTemplet viewTemplet = ViewTempletManager.getTempletByName(getActivity(),
                                            item.getNextTemplet());

                                    bundle.putParcelable("VIEWTEMPLET",
                                            viewTemplet);
                                    // The entry name is the default title; a non-empty param title
                                    // overwrites it under the same key.
                                    bundle.putString("VIEWTEMPLET_PARAM_TITLE",
                                            item.getName());
                                    if (!TextUtils.isEmpty(item.getParamTitle())) {
                                        bundle.putString(
                                                "VIEWTEMPLET_PARAM_TITLE",
                                                item.getParamTitle());
                                    }

                                    if (!TextUtils.isEmpty(item.getParamId())) {
                                        bundle.putString("VIEWTEMPLET_PARAM_ID",
                                                item.getParamId());
                                    }
                                    if (viewTemplet != null && viewTemplet.getViewTempletName()!= null) {
                                        // Templet names containing AlbumDetail or AlbumList map to
                                        // fixed album activities; any other name is used as a
                                        // class name in the viewtemplet activity package.
                                        if (viewTemplet.getViewTempletName().contains(ALBUM_DETAIL)) {
                                            IntentUtil.startActivityByClassName(getActivity(),
                                                    "com.evvenix.viewtemplet.ui.activity.AlbumDetailListActivity", bundle);
                                        } else if (viewTemplet.getViewTempletName().contains(ALBUM_LIST)) {
                                            IntentUtil.startActivityByClassName(getActivity(),
                                                    "com.evvenix.viewtemplet.ui.activity.AlbumListActivity", bundle);
                                        } else {
                                            IntentUtil.startActivityByClassName(getActivity(),
                                                    "com.evvenix.viewtemplet.ui.activity." +
                                                    viewTemplet.getViewTempletName(), bundle);
                                        }
                                    }

                                }
                            }
                            // 本地模板
                            else if (FLAG_NATIVE.equals(item.getFlag())) {
                                // Native entries name the activity class directly; the param id is
                                // passed even when it is null.
                                if (!TextUtils.isEmpty(item.getNativeView())) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("VIEWTEMPLET_PARAM_ID",
                                            item.getParamId());
                                    bundle.putString("VIEWTEMPLET_PARAM_TITLE",
                                            item.getName());
                                    IntentUtil.startActivityByClassName(getActivity(), item.getNativeView(),
                                            bundle);
                                }
                            }
                            // H5，使用WebView跳转
                            else if (FLAG_WEB.equals(item.getFlag())) {
                                // The web URL here may be one that filterItems took from the
                                // remote URL map.
                                if (!TextUtils.isEmpty(item.getWebUrl())) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("VIEWTEMPLET_PARAM_TITLE",
                                            item.getName());
                                    bundle.putString("VIEWTEMPLET_PARAM_WEBURL",
                                            item.getWebUrl());
                                    IntentUtil.startActivity(getActivity(),
                                            WebViewActivity.class, bundle);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps each entry whose name equals none of configNames and, while comparing, sets its web
     * URL from urlMap whenever the name differs from a config name. For example, with names "A-B"
     * an entry "A" is dropped, while an entry "C" is kept and gets urlMap's URL for "C" if there
     * is one. Null entries and entries with a null name are kept unchanged.
     */
    public void filterItems() {
        // Without config names filteredItems stays null, and URL overrides are not applied at all.
        if (configNames != null && configNames.length > 0) {
            if (gridData == null || gridData.getData() == null) {
                return;
            }
            filteredItems = new ArrayList<AGridViewTwoMasterBean>();
            for (AGridViewTwoMasterBean masterBean : gridData.getData()) {
                boolean isOk = true;
                for (int i = 0; i < configNames.length; i++) {
                    if (masterBean != null && masterBean.getName() != null) {
                        if (!masterBean.getName().equals(configNames[i])) {
                            if (urlMap != null && urlMap.size() > 0) {
                                String url = urlMap.get(masterBean.getName());
                                if (!TextUtils.isEmpty(url)) {
                                    masterBean.setWebUrl(url);
                                }
                            }
                        } else {
                            isOk = false;
                        }
                    }
                }
                if (isOk) {
                    filteredItems.add(masterBean);
                }
            }
        }
    }

    /**
     * Appends blank entries until the count is a multiple of three so the last grid row is full.
     * For 7 entries, 3 - 7 % 3 = 2 blanks give 9; for 6 entries the result 3 is reset to 0.
     */
    public void padGridData() {
        int itemLen = 3;
        if (filteredItems != null) {
            int emptyCount = itemLen - filteredItems.size() % itemLen;
            if (emptyCount == itemLen) {
                emptyCount = 0;
            }
            for (int i = 0; i < emptyCount; i++) {
                filteredItems.add(new AGridViewTwoMasterBean());
            }
            // The filtered list, including when filtering emptied it, replaces the parsed list.
            gridData.setData(filteredItems);
        } else {
            // No filtering happened, so the parsed list itself is padded.
            int emptyCount = itemLen - gridData.getData().size() % itemLen;
            if (emptyCount == itemLen) {
                emptyCount = 0;
            }
            for (int i = 0; i < emptyCount; i++) {
                gridData.getData().add(new AGridViewTwoMasterBean());
            }
        }
    }

    /**
     * Builds the banner adapter from any hero ads already held plus at most one configured ad at
     * position 0. advertData is set only in onSuccess, so the list starts empty unless a response
     * has already arrived.
     */
    private void setupBanner() {
        advertManager = new AdvertManager(getActivity());

        if (advertList != null) {
            advertList.clear();
        }
        if (advertData != null && advertData.getData() != null) {
            advertList.addAll(advertData.getData().getList());
        }
        // Only the first material of the ad at slot 0 is used; if it yields no image URL the ad is
        // logged and skipped, and advertDetails keeps no entry.
        if (AdvertManager.getAdvertEnabled("BANNER_FAXIAN_MODE")) {
            advertDetails.clear();
            int position = 0;
            AdvertDetailBean detailBean = AdvertManager.getAdvertData(getActivity(),
                    "BANNER_FAXIAN_MODE", position);
            if (detailBean != null) {
                if (detailBean.getMaterials() != null
                        && detailBean.getMaterials().size() > 0) {
                    MaterialsDetailBean materialsDetailBean = detailBean
                            .getMaterials().get(0);
                    AdvertBean advertBean = buildAdvertBean(materialsDetailBean);
                    if (advertBean != null) {
                        advertDetails.put(position, detailBean);
                        // Inserting at 0 keeps the configured ad in front of any hero ads already
                        // held; later hero ads are appended after it.
                        if (position < advertList.size()) {
                            advertList.add(position, advertBean);
                        } else {
                            advertList.add(advertBean);
                        }
                    } else {
                        DebugLog.log(String.format(
                                "Advert data ignored! position=%s, data=%s",
                                position, advertBean));
                    }
                }
            }
        }

        bannerAdapter = new BannerPagerAdapter(
                getActivity(), advertList);
        // An empty list hides the banner and its indicator row until hero ads arrive.
        updateBannerVisibility();
        bannerAdapter.setOnItemClickListener(new BannerPagerAdapter.OnItemClickListener() {

            @Override
            public void onClick(int position, AdvertBean newsItemBean) {
                // The click position is the adapter's item position, which matches the
                // advertDetails key only for the inserted ad.
                if (advertManager != null && getActivity() != null
                        && advertDetails != null) {
                    advertManager.goToAdvertDetail(getActivity(),
                            (BaseBean) advertDetails.get(position));
                }
            }
        });

        // Looping stays off until onSuccess has hero ads to show.
        bannerAdapter.setInfiniteLoop(false);
        bannerPager.setAdapter(bannerAdapter);
        bannerAdapter.notifyDataSetChanged();
    }

    /**
     * Returns a banner item only for image materials, using the cached form of the first image's
     * URL, and marks it with the "advert" redirect type. Any other type, a null first image or an
     * empty URL returns null, and exceptions, such as an empty image list, are caught and also
     * give null.
     */
    private AdvertBean buildAdvertBean(MaterialsDetailBean materialsDetailBean) {
        AdvertBean advertBean = null;
        if (materialsDetailBean != null) {
            try {
                String url = null;
                String type = materialsDetailBean.getType();
                if (AdvertManager.MATERIALS_IMAGE.equals(type)) {
                    ArrayList<ImageDetailBean> imageDetailBeans = materialsDetailBean
                            .getImg();
                    ImageDetailBean imageDetailBean = imageDetailBeans.get(0);
                    if (imageDetailBean != null) {
                        url = AdvertImageUtil.getCachedImageUrl(imageDetailBean.getUrl());
                    }
                }

                if (!TextUtils.isEmpty(url)) {
                    advertBean = new AdvertBean();
                    advertBean.setImage_url(url);

                    // Redirect to Advert action.
                    advertBean.setRedirect_type("advert");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return advertBean;
    }

    /**
     * Shows or hides the banner and its indicators together and returns whether the banner is
     * shown, which onSuccess uses to decide whether to turn on looping.
     */
    private boolean updateBannerVisibility() {
        if (advertList.isEmpty()) {
            bannerPager.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.GONE);

            return false;
        } else {
            bannerPager.setVisibility(View.VISIBLE);
            indicatorLayout.setVisibility(View.VISIBLE);

            return true;
        }
    }

    private void loadHeroAdverts() {
        // 获取Banner广告列表
        HashMap<String, String> params = new HashMap<String, String>();
        // The position parameter selects which ad slot the hero ad list is fetched for; code 100
        // routes the result in onSuccess.
        params.put("params[position]", "gonglue_top");
        gameDao.getHeroAdvertList(params, 100, true);
    }

    private void loadGuideTags() {
        // 引导标签列表
        HashMap<String, String> params = new HashMap<String, String>();
        // Sent with no parameters; code 101 routes the result in onSuccess.
        guideTagLoader.getGuideTagList(params, 101, false);
    }

    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public void onSuccess(int requestCode, BaseBean object) {

        // Results that arrive after the fragment has been detached are dropped, because the
        // handlers below need the activity and views.
        if (!isAdded()) {
            return;
        }

        switch (requestCode) {
            case 100:
                if (object != null) {
                    advertData = (AdvertDataBean) object;
                    if (advertData != null) {
                        if (advertData.getData() != null) {
                            // Hero ads are appended after any configured ad, then one indicator
                            // dot is built for every banner item and auto-scroll starts every 2500
                            // ms.
                            if (advertData.getData().getList().size() != 0) {
                                advertList.addAll(advertData.getData()
                                        .getList());
                                if (updateBannerVisibility()) {
                                    bannerAdapter.setInfiniteLoop(true);
                                    bannerAdapter.notifyDataSetChanged();
                                }
                                setupIndicators(indicatorLayout,
                                        R.layout.news_advert_point,
                                        R.id.ad_item_v,
                                        R.drawable.news_advert_dot_p,
                                        R.drawable.news_advert_dot_d);
                                bannerPager.setInterval(2500L);
                                bannerPager.startAutoScroll();
                            }
                        }
                    }
                }
                break;
            case 101:
                // Guide tags are attached only if the grid adapter was built; otherwise they are
                // dropped.
                if (object != null && gridAdapter != null) {
                    GuideTagBean gTagBean = (GuideTagBean) object;
                    gridAdapter.setGuideTags(gTagBean.getData());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {

    }

    @Override
    public void onPause() {
        super.onPause();

        // 停止Advert
        if (bannerPager != null && advertList.size() > 0) {
            bannerPager.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (bannerPager != null && advertList.size() > 0) {
            bannerPager.startAutoScroll();
        }
    }

    /**
     * 滑动到顶部
     */
    public void scrollToTop() {
        if (scrollView != null) {
            // Posting runs the scroll after pending layout has been handled.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, 0);
                }
            });
        }
    }

    // 设置指示器
    private void setupIndicators(final LinearLayout indicators,
                                 int itemId, final int itemImgId, final int focusDrawable,
                                 final int defaultDrawable) {
        // Inflates one dot per banner item and highlights the first, then links the dots to page
        // changes.
        if (indicators != null) {
            indicators.removeAllViewsInLayout();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < advertList.size(); i++) {
                indicators.addView(inflater.inflate(itemId, null));
            }
            if (advertList.size() > 0) {
                indicators.getChildAt(0)
                        .findViewById(itemImgId)
                        .setBackgroundResource(focusDrawable);
            }
        }
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int lastPosition = 0;
            int currentPosition = 0;

            @Override
            public void onPageSelected(int arg0) {
                if (advertList == null || advertList.size() == 0) {
                    return;
                }
                // The modulo maps looping page positions back to item indexes; with 4 items, page
                // 9 gives dot 1.
                currentPosition = arg0 % advertList.size();
                if (indicators != null) {
                    // lastPosition starts at 0, matching the dot highlighted in advance, so the
                    // first change clears that dot.
                    indicators.getChildAt(lastPosition)
                            .findViewById(itemImgId)
                            .setBackgroundResource(defaultDrawable);
                    indicators.getChildAt(currentPosition)
                            .findViewById(itemImgId)
                            .setBackgroundResource(focusDrawable);
                }
                lastPosition = currentPosition;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 换肤
     */
    public void refreshTheme() {
        // Re-applies themed backgrounds to the root view and the grid, then notifies the adapter
        // so its item views are bound again.
        TypedValue value = new TypedValue();
        ThemeUtil.setBackGroundResource(R.attr.b_3, value, mView);
        ThemeUtil.setBackGroundResource(R.attr.b_2, value, gridView);

        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }
}
