/*
 * Loads ads for the splash screen, news list, news detail, comment list and banners. It spreads
 * each placement across OwnAdvert, LeDouAdvert, TouTiaoAdvert and MobAdvert according to
 * source-type numbers read from AdvertManager and the advert helper. Each batch loader first
 * checks the placement's enable switch. It then counts how many ads each source must supply and
 * sends one request per source, tallying the outcomes in the shared mRequestTimes, mSuccessTimes
 * and mFailedTimes fields. requestAdvertCallBack reports to the caller once every request of the
 * batch has finished. Loaded SDK ads are written into the static maps of AdvertCacheUitl, and the
 * bind methods later hand views to the same provider instance that loaded them. Binding must
 * therefore follow a load on the same AdvertControl, and MobAdvert.mobAdTest reroutes most paths
 * to MobAdvert.
 */
package com.evvenix.advert.control;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.evvenix.advert.activity.AdvertCacheUitl;
import com.evvenix.advert.activity.AdvertLoadListener;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.bean.AdvertConfigBean;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.AdvertListBean;
import com.evvenix.advert.bean.MaterialsDetailBean;
import com.evvenix.advert.bean.XinxiliuConfigBean;
import com.evvenix.advert.dao.AdvertDao;
import com.evvenix.advert.utils.AdvertPerference;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：广告
 */

public class AdvertControl {

    /**
     * Only getTouTiaoFeedAdvert passes this to TouTiaoAdvert, and only when it creates mTtAdvert.
     * An instance created earlier, for example by getNewsDetailAdvert, never receives it, so set
     * this before the first news list load.
     */
    private ICloseAdvert mCloseAdvertListener;            //关闭广告回调接口
    /**
     * Created lazily and reused by the feed, detail, comment and banner paths so that bind calls
     * reach the instance holding the loaded data. The default splash branch of initAdvertData
     * replaces it with a fresh instance.
     */
    private OwnAdvert mOwnAdvert;                         //自有广告
    /**
     * Created on first need by the feed, detail or find-banner paths and kept afterwards.
     * bindNewsListAdvertView and bindFindBannerAdvertView depend on it being the instance that
     * performed the load.
     */
    private LeDouAdvert mLeDouAdvert;                     //蓝逗广告
    /**
     * Created on first need by the feed or detail paths. If it is null, the bind methods cannot
     * reach TouTiaoAdvert data.
     */
    private TouTiaoAdvert mTtAdvert;                      //头条广告
    /**
     * Created on first need by the feed or detail paths. It never receives the close listener.
     */
    private MobAdvert mMobAdvert;                         //网盟广告

    /**
     * Batch counters that are reset to zero at the start of each news list, news detail and
     * comment batch. They are incremented once per request sent and once per callback received.
     * All placements share them, so a batch started while another is in flight resets the counts
     * the first batch's callbacks will read.
     */
    private int mRequestTimes = 0;
    private int mSuccessTimes = 0;
    private int mFailedTimes = 0;
    /**
     * Filtered detail source list, rebuilt on every getNewsDetailAdvert call. It is null until the
     * first call, and getNewsDetailTypeSource returns it.
     */
    private int[] mSourceType;                            //详情页广告类型来源
    /**
     * Written by getFindBannerAdvert and read by bindFindBannerAdvertView so both take the same
     * branch. Before any load it is 0, which selects the own-ad branch.
     */
    private int mFindBannerType;                          //发现页广告类型来源：蓝斗 2，其他为自有广告

    //缓存索引，避免重复计算
    private List<XinxiliuConfigBean.IndexBean> mNewsIndexList;
    private List<XinxiliuConfigBean.IndexBean> mCommentIndexList;

    /**
     * Starts a refresh of the ad config and reads the splash source type. For an SDK type (11, 5
     * or 13) it initializes all three SDK configs, but only the matching SDK's init receives the
     * listener, so the caller hears from that one alone. Any other type requests an own splash ad
     * instead.
     */
    public void initAdvertData(Activity activity, boolean isNetAvailable, final AdvertLoadListener listener) {
        // This only starts an asynchronous request. The config is saved later in its callback, so
        // nothing below waits for it.
        getAdvertConfig(activity);
        int sourceType = 0;
        // When there is no advert helper, sourceType stays 0 and the default branch runs.
        if (AppEngine.getInstance().getAdvertHelper()!= null){
            sourceType = AppEngine.getInstance().getAdvertHelper().getSplashConfig("source_type");
        }
        // Test mode forces type 13, so MobAdvert's init gets the listener.
        if (MobAdvert.mobAdTest) {
            sourceType = 13;
        }
        switch (sourceType) {
            case 11:
                // Offline, the caller gets onAdError at once and no SDK is initialized.
                if (!isNetAvailable) {
                    if (listener != null)
                        listener.onAdError();
                } else {
                    //初始化蓝斗广告
                    LeDouAdvert.initAdvertConfig(listener);
                    //初始化头条广告
                    TouTiaoAdvert.initAdvertConfig(null);
                    //初始化网盟广告
                    MobAdvert.initAdvertConfig(null);

                }
                break;
            case 5:
                if (!isNetAvailable) {
                    if (listener != null)
                        listener.onAdError();
                } else {
                    //初始化蓝斗广告
                    LeDouAdvert.initAdvertConfig(null);
                    //初始化头条广告
                    TouTiaoAdvert.initAdvertConfig(listener);
                    //初始化网盟广告
                    MobAdvert.initAdvertConfig(null);
                }
                break;
            case 13:
                if (!isNetAvailable) {
                    if (listener != null)
                        listener.onAdError();
                } else {
                    //初始化蓝斗广告
                    LeDouAdvert.initAdvertConfig(null);
                    //初始化头条广告
                    TouTiaoAdvert.initAdvertConfig(null);
                    //初始化网盟广告
                    MobAdvert.initAdvertConfig(listener);
                }
                break;
            // Other types initialize the SDKs only when online. The own splash ad is requested
            // whether online or not, so the listener is answered by OwnAdvert here.
            default:
                if (isNetAvailable) {
                    //初始化蓝斗广告
                    LeDouAdvert.initAdvertConfig(null);
                    //初始化头条广告
                    TouTiaoAdvert.initAdvertConfig(null);
                    //初始化网盟广告
                    MobAdvert.initAdvertConfig(null);
                }

                // A new OwnAdvert bound to this activity replaces any earlier instance, and later
                // feed and bind calls use this one.
                mOwnAdvert = new OwnAdvert(activity);
                mOwnAdvert.getSplashAdvert(listener);
                break;
        }
    }

    /**
     * 获取广告配置信息接口
     */
    private void getAdvertConfig(Context context) {
        // A new AdvertDao is made for each call. Its listener acts only on success, and it ignores
        // the request code.
        AdvertDao advertDao = new AdvertDao(context);
        advertDao.setListener(new IRequestStatusListener() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onSuccess(int requestCode, BaseBean result) {
                if (result != null) {
                    // The cast assumes this request returns an AdvertConfigBean. Missing data
                    // leaves the stored config untouched.
                    AdvertConfigBean mAdvertConfigBean = (AdvertConfigBean) result;
                    AdvertConfigBean.AdvertConfigInfo mAdvertConfig = mAdvertConfigBean.getData();
                    if (mAdvertConfig != null) {
                        // Saving the version alongside the info means the next request at the line
                        // sending getConfigVersion carries it.
                        AdvertPerference.saveAdertConfig(mAdvertConfig.getAdv_info(), mAdvertConfig.getVersion());
                    }
                }
            }

            // Failures are ignored, so the previously saved config stays in effect.
            @Override
            public void onError(VolleyError error, int requestCode) {
            }
        });
        // The request code given here is not inspected by the listener above. The stored config
        // version is sent with the request.
        advertDao.getAdvertConfig(1001, "AdvertControl", AdvertPerference.getConfigVersion());
    }

    /**
     * 设置关闭广告回调监听
     *
     * @param listener
     */
    public void setCloseAdvertListener(ICloseAdvert listener) {
        mCloseAdvertListener = listener;
    }

    /******************************************************************************************/
    /*                                         开屏广告                                         */
    /******************************************************************************************/

    /**
     * 获取启动页广告数据接口
     */
    public void getSplashAdvert(Activity activity, final AdvertLoadListener listener) {
        // Unlike initAdvertData, this builds a new provider instance on every call and does not
        // keep it in a field.
        IBaseAdvert baseAdvert = null;
        // A disabled splash switch answers with onAdError immediately.
        if (!AdvertManager.getAdvertEnabled("SPLASH_MODE")) {
            if (listener != null)
                listener.onAdError();
            return;
        }

        // The advert helper is used without a null check here, unlike in initAdvertData.
        int sourceType = AppEngine.getInstance().getAdvertHelper().getSplashConfig("source_type");
        if (MobAdvert.mobAdTest) {
            sourceType = 13;
        }
        // Only types 11, 5 and 13 select a provider. Any other type leaves baseAdvert null, and
        // then the listener is never called.
        switch (sourceType) {
            case 11:
                baseAdvert = new LeDouAdvert(activity);
                break;
            case 5:
                baseAdvert = new TouTiaoAdvert(activity);
                break;
            case 13:
                baseAdvert = new MobAdvert(activity);
                break;
            default:
                break;
        }

        if (baseAdvert != null) {
            baseAdvert.getSplashAdvert(listener);
        }
    }


    /******************************************************************************************/
    /*                                         新闻列表广告                                     */
    /******************************************************************************************/

    /**
     * 新闻列表信息流广告配置信息(索引)
     *
     * @return
     */
    private List<XinxiliuConfigBean.IndexBean> getNewsFeedIndexList() {
        // The list is fetched once and kept for the life of this object. A null result is not
        // kept, so the next call asks AdvertManager again.
        if (mNewsIndexList == null) {
            mNewsIndexList = AdvertManager.getMultiPoses("NEWS_MODE");
        }
        return mNewsIndexList;
    }

    /**
     * 资讯评论信息流广告配置信息（索引）
     *
     * @return
     */
    private List<XinxiliuConfigBean.IndexBean> getCommentFeedIndexList() {
        // Same caching rule as the news list, for the comment placement.
        if (mCommentIndexList == null) {
            mCommentIndexList = AdvertManager.getMultiPoses("COMMENT_MODE");
        }
        return mCommentIndexList;
    }

    /**
     * 新闻列表广告请求
     *
     * @param activity
     * @param startIndex
     * @param endIndex
     * @param listener
     */
    public void getNewsListAdvert(final Activity activity, int startIndex, int endIndex, AdvertLoadListener listener) {
        // A disabled switch or an empty index configuration answers with onAdError instead of
        // staying silent.
        if (!AdvertManager.getAdvertEnabled("NEWS_MODE")) {
            if (listener != null)
                listener.onAdError();
            return;
        }

        List<XinxiliuConfigBean.IndexBean> indexList = getNewsFeedIndexList();
        if (indexList == null || indexList.isEmpty()) {
            if (listener != null)
                listener.onAdError();
            return;
        }

        // A startIndex of 0 means a first page, which clears every cached news-list ad. For
        // example, startIndex 20 marks a load-more call, so entries from earlier pages stay in
        // AdvertCacheUitl.newsAdData.
        boolean isLoadMore = startIndex > 0;
        if (!isLoadMore) {   //非加载更多
            AdvertCacheUitl.newsAdData.clear();
        }
        getNewsListAdvert(activity, indexList, startIndex, endIndex, isLoadMore, listener);
    }

    /**
     * 刷新某一单条新闻列表广告
     *
     * @param activity
     * @param index
     * @param startIndex
     * @param endIndex
     * @param listener
     */
    public void refreshOneNewsListAdvert(Activity activity, int index, int startIndex, int endIndex, AdvertLoadListener listener) {
        // When refresh is switched off, nothing happens and the listener is not called.
        if (AdvertManager.getNewsAdvertRefreshEnable()) {
            getOneNewsListAdvert(activity, index, startIndex, endIndex, listener);
        }
    }

    /**
     * 获取单条新闻列表广告
     *
     * @param activity
     * @param index
     * @param startIndex
     * @param endIndex
     * @param listener
     */
    private void getOneNewsListAdvert(Activity activity, int index, int startIndex, int endIndex, AdvertLoadListener listener) {
        // Every early return here is silent, so the listener is not called when the ad is not
        // reloaded.
        if (!AdvertManager.getAdvertEnabled("NEWS_MODE")) {
            return;
        }
        // Uses the same exclusive window as the batch loader. With startIndex 10 and endIndex 20,
        // index 10 and index 20 are rejected and index 15 is accepted.
        if (index <= startIndex || index >= endIndex) {
            return;
        }

        List<XinxiliuConfigBean.IndexBean> indexList = getNewsFeedIndexList();
        if ((indexList == null || indexList.isEmpty())) {
            return;
        }

        List<XinxiliuConfigBean.IndexBean> tmpList = new ArrayList<>();
        // Only the first config entry whose index matches is reloaded. Any later duplicates with
        // the same index are left alone.
        for (XinxiliuConfigBean.IndexBean indexBean : indexList) {
            if (indexBean != null && index == indexBean.getIndex()) {
                tmpList.add(indexBean);
                //清除Map中已经存在的广告重新填充
                int pos = indexBean.getPos();
                // The cached entry for this pos is removed before the reload, so
                // saveSdkNewsFeedData builds a fresh AdvertListBean instead of appending to the
                // old ad.
                AdvertCacheUitl.newsAdData.remove(String.valueOf(pos));
                // isLoadMore is passed as true so the providers keep the feed data that other,
                // still-bound slots depend on.
                getNewsListAdvert(activity, tmpList, startIndex, endIndex, true, listener);
                break;
            }
        }
    }

    /**
     * 拉取新闻列表广告
     *
     * @param indexList   广告位置索引
     * @param startIndex  最大新闻显示index,也就是ListView刷新的最后一个item的index
     * @param isLoadMore  是否加载更多
     * @param listener
     */
    private void getNewsListAdvert(final Activity activity, List<XinxiliuConfigBean.IndexBean> indexList, int startIndex, int endIndex,
                                   final boolean isLoadMore, AdvertLoadListener listener) {


        // These totals add up over every eligible index entry, so each SDK gets a single request
        // for all of its slots in the window.
        int sdkBigAdSize = 0;      //头条大图
        int sdkSmallAdSize = 0;    //头条小图
        int ledouAdSize = 0;       //乐斗广告
        int mobAdSize = 0;         //网盟广告
        List<Integer> sourceTypeList;
        // The counters are reset here, so requestAdvertCallBack measures only the requests issued
        // by this batch.
        mRequestTimes = 0;
        mSuccessTimes = 0;
        mFailedTimes = 0;
        // toutiaoAll collects every eligible entry whatever its sources. LeDou and Mob receive it,
        // and saveSdkNewsFeedData later keeps only the entries listing their type.
        List<XinxiliuConfigBean.IndexBean> toutiaoAll = new ArrayList<XinxiliuConfigBean.IndexBean>();           //全部广告位集合
        List<XinxiliuConfigBean.IndexBean> toutiaoBig = new ArrayList<XinxiliuConfigBean.IndexBean>();           //头条大图广告集合
        List<XinxiliuConfigBean.IndexBean> toutiaoSmall = new ArrayList<XinxiliuConfigBean.IndexBean>();         //头条小图广告集合
        for (XinxiliuConfigBean.IndexBean indexBean : indexList) {
            if (indexBean == null) {
                continue;
            }
            int index = indexBean.getIndex();
            // An entry is eligible only if startIndex < index < endIndex. Both ends are excluded.
            if (index <= startIndex||index>=endIndex) {
                continue;
            }
            int[] source_type = indexBean.getSource_type();
            if (source_type == null || source_type.length == 0) {
                continue;
            }
            toutiaoAll.add(indexBean);
            // Each eligible entry lands in exactly one of the big or small lists, based on
            // show_type 1 or any other value, even when it lists no type 13.
            if (1 == indexBean.getShow_type()) {
                toutiaoBig.add(indexBean);
            } else {
                toutiaoSmall.add(indexBean);
            }
            int ownAdSize = 0;     //当前广告位的自有广告
            // The filter collapses an all-13 list to [13] and otherwise drops the 13s. For
            // example, an entry with show_type 1 and sources [13,13] adds 1 to sdkBigAdSize. An
            // entry with sources [13,12,3] becomes [12,3], giving one LeDou slot and one own slot.
            sourceTypeList = filterNewsListFormAdvert(source_type);
            for (int i = 0; i < sourceTypeList.size(); i++) {
                int sourceType = sourceTypeList.get(i);
                switch (sourceType) {
                    case 12:
                        ledouAdSize++;
                        break;
                    case 13:
                        if (1 == indexBean.getShow_type()) {
                            sdkBigAdSize++;
                        } else {
                            sdkSmallAdSize++;
                        }
                        break;
                    case 14:
                        mobAdSize++;
                        break;
                    default:
                        ownAdSize++;
                        break;
                }
            }

            //测试
            if (MobAdvert.mobAdTest) {
                // In test mode the Mob count becomes the largest of the running SDK and LeDou
                // totals and this entry's own count. Own ads are then skipped. For example, after
                // two entries of [13] with show_type 1, sdkBigAdSize is 2, so mobAdSize is 2.
                mobAdSize = Math.max(Math.max(sdkBigAdSize + sdkSmallAdSize, ledouAdSize), ownAdSize);
                ownAdSize = 0;
            }

            //自有广告
            if (ownAdSize > 0) {
                getOwnFeedAdvert(activity, indexBean, listener);
            }
        }

        //优先级：头条拉取 --》 乐斗拉取 --》 网盟拉取。广告位优先级：头条 --》乐斗 --》网盟

        //头条广告
        getTouTiaoFeedAdvert(activity, sdkBigAdSize, sdkSmallAdSize, isLoadMore, toutiaoBig, toutiaoSmall, listener);

        //乐斗广告
        getLeDouFeedAdvert(activity, ledouAdSize, isLoadMore, toutiaoAll, listener);
        //网盟广告
        getMobFeedAdvert(activity, mobAdSize, isLoadMore, toutiaoAll, listener);
    }

    /**
     * 获取自有信息流广告
     *
     * @param indexBean
     * @param listener
     */
    private void getOwnFeedAdvert(final Activity activity, XinxiliuConfigBean.IndexBean indexBean, final AdvertLoadListener listener) {
        // Sends one own feed request for the entry's pos. Each callback updates the shared
        // counters and checks whether the whole batch has finished.
        if (mOwnAdvert == null) {
            mOwnAdvert = new OwnAdvert(activity);
        }
        // The request is counted before it is sent so the completion check in its callback
        // includes it.
        mRequestTimes++;
        int adPostion = indexBean.getPos();
        mOwnAdvert.getNewsListAdvert(adPostion, 0, new AdvertLoadListener() {
            @Override
            public void onAdSuccess() {
                mSuccessTimes++;
                requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);

            }

            @Override
            public void onAdError() {
                mFailedTimes++;
                requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);

            }
        });
    }

    /**
     * 头条信息流广告
     *
     * @param activity
     * @param sdkBigAdSize       头条大图广告数量
     * @param sdkSmallAdSize     头条小图广告数量
     * @param isLoadMore         是否是加载更多
     * @param sdkBigFeedOrder    头条大广告广告位顺序
     * @param sdkSmallFeedOrder  头条小广告广告位顺序
     * @param listener
     */
    private void getTouTiaoFeedAdvert(final Activity activity, int sdkBigAdSize, int sdkSmallAdSize, boolean isLoadMore,
                                      final List<XinxiliuConfigBean.IndexBean> sdkBigFeedOrder, final List<XinxiliuConfigBean.IndexBean> sdkSmallFeedOrder, final AdvertLoadListener listener) {
        // With no type-13 slots, no request is sent or counted, so the batch can finish without
        // TouTiaoAdvert.
        if (sdkBigAdSize + sdkSmallAdSize <= 0) {
            return;
        }

        // The close listener is attached only here, when the instance is first created.
        if (mTtAdvert == null) {
            mTtAdvert = new TouTiaoAdvert(activity);
            mTtAdvert.setCloseListener(mCloseAdvertListener);
        }

        // A first page clears the provider's stored feed data. A load-more call keeps it so ads
        // already bound on earlier pages stay valid.
        if (!isLoadMore) {
            mTtAdvert.clearFeedAdvertData();
        }

        //大图
        if (sdkBigAdSize > 0) {
            // Big and small images are separate requests, each counted. The big request passes 1
            // and the small one passes 0, matching the show_type split above.
            mRequestTimes++;
            mTtAdvert.getNewsListAdvert(sdkBigAdSize, 1, new AdvertLoadListener() {
                @Override
                public void onAdError() {
                    mFailedTimes++;
                    requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);

                    // On failure, every slot in the big-image list is reported as failed for type
                    // 13.
                    mTtAdvert.newsListFailedReport(activity, sdkBigFeedOrder, 13);
                }

                @Override
                public void onAdSuccess() {
                    // A success that returns no data is counted and reported as a failure.
                    List<AdvertDetailBean> dataList = mTtAdvert.getAdvertResultData();
                    if (dataList == null || dataList.isEmpty()) {
                        mFailedTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);
                        mTtAdvert.newsListFailedReport(activity, sdkBigFeedOrder, 13);

                    } else {
                        //保存并上报头条广告位
                        saveSdkNewsFeedData(activity, mTtAdvert, sdkBigFeedOrder, dataList, 13);

                        // Success is counted only after the data is saved, so a caller woken by
                        // onAdSuccess finds the cache already filled.
                        mSuccessTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);
                    }
                }
            });
        }

        //小图
        if (sdkSmallAdSize > 0) {
            if (mTtAdvert == null) {
                mTtAdvert = new TouTiaoAdvert(activity);
                mTtAdvert.setCloseListener(mCloseAdvertListener);
            }
            mRequestTimes++;
            // Small-image request for sdkSmallAdSize ads. Its outcomes feed the same counters as
            // the big request.
            mTtAdvert.getNewsListAdvert(sdkSmallAdSize, 0, new AdvertLoadListener() {
                @Override
                public void onAdError() {
                    mFailedTimes++;
                    requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);

                    // A failure is reported against the small-image slots only.
                    mTtAdvert.newsListFailedReport(activity, sdkSmallFeedOrder, 13);
                }

                @Override
                public void onAdSuccess() {
                    List<AdvertDetailBean> dataList = mTtAdvert.getAdvertResultData();
                    if (dataList == null || dataList.isEmpty()) {
                        mFailedTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);
                        mTtAdvert.newsListFailedReport(activity, sdkSmallFeedOrder, 13);

                    } else {
                        //保存并上报头条广告位
                        saveSdkNewsFeedData(activity, mTtAdvert, sdkSmallFeedOrder, dataList, 13);

                        // As with big images, the success count follows the save.
                        mSuccessTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);
                    }
                }
            });
        }
    }

    /**
     * 网盟信息流广告
     *
     * @param activity
     * @param adCount
     * @param isLoadMore
     * @param adIndexList
     * @param listener
     */
    private void getMobFeedAdvert(final Activity activity, int adCount, boolean isLoadMore, final List<XinxiliuConfigBean.IndexBean> adIndexList, final AdvertLoadListener listener) {
        // Sends a single request for all Mob slots in the window. No close listener is attached to
        // this instance.
        if (adCount > 0) {
            if (mMobAdvert == null) {
                mMobAdvert = new MobAdvert(activity);
            }
            if (!isLoadMore) {
                // Same first-page clearing rule as TouTiaoAdvert.
                mMobAdvert.clearFeedAdvertData();
            }
            mRequestTimes++;
            mMobAdvert.getNewsListAdvert(adCount, 0, new AdvertLoadListener() {
                @Override
                public void onAdError() {
                    mFailedTimes++;
                    requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);

                    // The whole eligible list is passed with type 14, leaving the provider to
                    // report only the matching slots.
                    mMobAdvert.newsListFailedReport(activity, adIndexList, 14);
                }

                @Override
                public void onAdSuccess() {
                    // An empty result counts as a failure, exactly as a network error does.
                    List<AdvertDetailBean> dataList = mMobAdvert.getAdvertResultData();
                    if (dataList == null || dataList.isEmpty()) {
                        mFailedTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);
                        mMobAdvert.newsListFailedReport(activity, adIndexList, 14);

                    } else {
                        //保存并上报网盟广告位
                        saveSdkNewsFeedData(activity, mMobAdvert, adIndexList, dataList, 14);

                        // The success count follows the save so the cache is ready when the
                        // listener fires.
                        mSuccessTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);
                    }
                }
            });
        }
    }

    /**
     * 乐斗信息流广告
     *
     * @param activity
     * @param adCount
     * @param isLoadMore
     * @param adIndexList
     * @param listener
     */
    private void getLeDouFeedAdvert(final Activity activity, int adCount, boolean isLoadMore, final List<XinxiliuConfigBean.IndexBean> adIndexList, final AdvertLoadListener listener) {
        // Sends a single request for all LeDou (type 12) slots in the window.
        if (adCount > 0) {
            if (mLeDouAdvert == null) {
                mLeDouAdvert = new LeDouAdvert(activity);
            }
            if (!isLoadMore) {
                // A first page clears LeDou's stored feed data. Load-more keeps it.
                mLeDouAdvert.clearFeedAdvertData();
            }
            mRequestTimes++;
            mLeDouAdvert.getNewsListAdvert(adCount, 0, new AdvertLoadListener() {
                @Override
                public void onAdError() {
                    mFailedTimes++;
                    requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);
                    //蓝逗上报
                    mLeDouAdvert.newsListFailedReport(activity, adIndexList, 12);
                }

                @Override
                public void onAdSuccess() {
                    // An empty result is treated as a failure.
                    List<AdvertDetailBean> dataList = mLeDouAdvert.getAdvertResultData();
                    if (dataList == null || dataList.isEmpty()) {
                        mFailedTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);
                        //蓝逗上报
                        mLeDouAdvert.newsListFailedReport(activity, adIndexList, 12);

                    } else {
                        //保存并上报乐斗广告位
                        saveSdkNewsFeedData(activity, mLeDouAdvert, adIndexList, dataList, 12);

                        // Counted after saveSdkNewsFeedData has filled AdvertCacheUitl.newsAdData.
                        mSuccessTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);
                    }
                }
            });
        }
    }

    /******************************************************************************************/
    /*                                         新闻详情广告                                     */
    /******************************************************************************************/

    /**
     * 获取新闻详情广告
     *
     * @param activity
     * @param listener
     */
    public void getNewsDetailAdvert(final Activity activity, final AdvertLoadListener listener) {

        // A disabled detail switch returns without calling the listener. An empty source list, by
        // contrast, answers with onAdError.
        if (!AdvertManager.getAdvertEnabled("NEWS_DETAIL_MODE")) {
            return;
        }
        JSONArray source_type = AdvertManager.getNewsDetailSources();
        if (source_type == null || source_type.size() == 0) {
            if (listener != null)
                listener.onAdError();
            return;
        }

        int toutiaoSize = 0;
        int ledouSize = 0;
        int mobSize = 0;
        int ownSize = 0;
        // The detail cache is emptied on every call, so each detail page starts with only the ads
        // from this load.
        AdvertCacheUitl.newsDetailAdData.clear();
        mRequestTimes = 0;
        mSuccessTimes = 0;
        mFailedTimes = 0;
        // The filtered list keeps its order. For example, [4,5] becomes [4] and gives one
        // TouTiaoAdvert slot, while [7,9,1] gives one slot each for LeDou, Mob and own. If the
        // single element cannot be read, the list is empty and no request or callback happens.
        final List<Integer> sourceList = filterNewsDetailFormAdvert(source_type);
        // The same list is copied into mSourceType so the detail screen can see the source order
        // through getNewsDetailTypeSource.
        mSourceType = new int[sourceList.size()];
        for (int i = 0; i < mSourceType.length; i++) {
            int sourceType = sourceList.get(i);
            mSourceType[i] = sourceType;
            switch (sourceType) {
                case 4:
                case 5:
                    toutiaoSize++;
                    break;
                case 7:
                    ledouSize++;
                    break;
                case 9:
                    mobSize++;
                    break;
                default:
                    ownSize++;
                    break;
            }
        }

        //测试
        if (MobAdvert.mobAdTest) {
            ownSize = 0;
            toutiaoSize = 0;
            ledouSize = 0;

            mobSize = 1;
        }

        // Own ads get one request for a single ad, however many own sources were counted.
        if (ownSize > 0) {
            if (mOwnAdvert == null) {
                mOwnAdvert = new OwnAdvert(activity);
            }
            mRequestTimes++;
            mOwnAdvert.getNewsDetailAdvert(0, 1, new AdvertLoadListener() {
                @Override
                public void onAdSuccess() {
                    mSuccessTimes++;
                    requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);
                }

                @Override
                public void onAdError() {
                    mFailedTimes++;
                    requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);
                }
            });
        }
        // Types 4 and 5 both count toward this request, so toutiaoSize is the number of ads asked
        // for.
        if (toutiaoSize > 0) {
            if (mTtAdvert == null) {
                mTtAdvert = new TouTiaoAdvert(activity);
            }
            mRequestTimes++;
            mTtAdvert.getNewsDetailAdvert(toutiaoSize, 1, new AdvertLoadListener() {
                @Override
                public void onAdError() {
                    mFailedTimes++;
                    requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);

                    //头条上报
                    for (int i = 0; i < sourceList.size(); i++) {
                        int sourceType = sourceList.get(i);
                        if (sourceType == 4) {
                            mTtAdvert.newsListFailedReport(activity, 1, i + 1);
                        }
                    }
                }

                @Override
                public void onAdSuccess() {
                    // An empty result is counted as a failure and reported in the same way as an
                    // error.
                    List<AdvertDetailBean> dataList = mTtAdvert.getAdvertResultData();
                    if (dataList == null || dataList.isEmpty()) {
                        mFailedTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);

                        //头条上报
                        for (int i = 0; i < sourceList.size(); i++) {
                            int sourceType = sourceList.get(i);
                            if (sourceType == 4) {
                                mTtAdvert.newsListFailedReport(activity, 1, i + 1);
                            }
                        }

                    } else {
                        //保存并上报头条广告位
                        saveNewsDetailAdvertData(activity, mTtAdvert, dataList, sourceList, 4);

                        // Success is counted after saveNewsDetailAdvertData has stored the ads.
                        mSuccessTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);
                    }
                }
            });
        }
        // Sends a LeDou request for every type-7 slot in the list.
        if (ledouSize > 0) {
            if (mLeDouAdvert == null) {
                mLeDouAdvert = new LeDouAdvert(activity);
            }
            mRequestTimes++;
            mLeDouAdvert.getNewsDetailAdvert(ledouSize, 1, new AdvertLoadListener() {
                @Override
                public void onAdError() {
                    mFailedTimes++;
                    requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);

                    //蓝逗上报
                    for (int i = 0; i < sourceList.size(); i++) {
                        int sourceType = sourceList.get(i);
                        if (sourceType == 7) {
                            mLeDouAdvert.newsListFailedReport(activity, 1, i + 1);
                        }
                    }
                }

                @Override
                public void onAdSuccess() {
                    List<AdvertDetailBean> dataList = mLeDouAdvert.getAdvertResultData();
                    // An empty result is counted as a failure.
                    if (dataList == null || dataList.isEmpty()) {
                        mFailedTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);

                        //蓝逗上报
                        for (int i = 0; i < sourceList.size(); i++) {
                            int sourceType = sourceList.get(i);
                            if (sourceType == 7) {
                                mLeDouAdvert.newsListFailedReport(activity, 1, i + 1);
                            }
                        }

                    } else {
                        //保存并上报乐斗广告位
                        saveNewsDetailAdvertData(activity, mLeDouAdvert, dataList, sourceList, 7);

                        // Counted after the ads are saved under the shared detail key.
                        mSuccessTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);
                    }
                }
            });
        }
        // Sends a Mob request for every type-9 slot in the list.
        if (mobSize > 0) {
            if (mMobAdvert == null) {
                mMobAdvert = new MobAdvert(activity);
            }
            mRequestTimes++;
            mMobAdvert.getNewsDetailAdvert(mobSize, 1, new AdvertLoadListener() {
                @Override
                public void onAdError() {
                    mFailedTimes++;
                    requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);

                    // For example, a source list of [7,9] reports Mob failure at (1, 2).
                    for (int i = 0; i < sourceList.size(); i++) {
                        int sourceType = sourceList.get(i);
                        if (sourceType == 9) {
                            mMobAdvert.newsListFailedReport(activity, 1, i + 1);
                        }
                    }
                }

                @Override
                public void onAdSuccess() {
                    // An empty result is counted as a failure.
                    List<AdvertDetailBean> dataList = mMobAdvert.getAdvertResultData();
                    if (dataList == null || dataList.isEmpty()) {
                        mFailedTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);

                        for (int i = 0; i < sourceList.size(); i++) {
                            int sourceType = sourceList.get(i);
                            if (sourceType == 9) {
                                mMobAdvert.newsListFailedReport(activity, 1, i + 1);
                            }
                        }

                    } else {
                        //保存并上报网盟广告位
                        saveNewsDetailAdvertData(activity, mMobAdvert, dataList, sourceList, 9);

                        // Counted after the save, like the other providers.
                        mSuccessTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);
                    }
                }
            });
        }
    }

    /******************************************************************************************/
    /*                                     资讯&赛事评论广告                                     */
    /******************************************************************************************/

    /**
     * 获取资讯&赛事评论页面广告数据接口
     *
     * @param activity
     * @param startIndex
     * @param endIndex
     * @param listener
     */
    public void getCommentListAdvert(Activity activity, int startIndex, int endIndex, AdvertLoadListener listener) {
        // Comment ads come only from OwnAdvert. A disabled switch returns silently, while an empty
        // index configuration answers with onAdError.
        if (!AdvertManager.getAdvertEnabled("COMMENT_MODE")) {
            return;
        }
        List<XinxiliuConfigBean.IndexBean> indexList = getCommentFeedIndexList();
        if (indexList == null || indexList.isEmpty()) {
            if (listener != null)
                listener.onAdError();
            return;
        }

        boolean isLoadMore = startIndex > 0;
        if (!isLoadMore) {   //非加载更多
            // A first page clears the cached comment ads, using the same startIndex rule as the
            // news list.
            AdvertCacheUitl.newsCommentAdData.clear();
        }

        // The shared counters are reset so this batch's callbacks measure only comment requests.
        mRequestTimes = 0;
        mSuccessTimes = 0;
        mFailedTimes = 0;
        List<XinxiliuConfigBean.IndexBean> tmpList = new ArrayList<>();
        for (XinxiliuConfigBean.IndexBean indexBean : indexList) {
            if (indexBean == null) {
                continue;
            }
            int index = indexBean.getIndex();
            // Uses the same exclusive window as the news list, startIndex < index < endIndex.
            if (index <= startIndex||index>=endIndex) {
                continue;
            }
            int[] source_type = indexBean.getSource_type();
            if (source_type == null || source_type.length == 0) {
                continue;
            }
            tmpList.add(indexBean);

            //每个数据源都请求一次自有广告
            for (int i = 0; i < source_type.length; i++) {
                if (mOwnAdvert == null) {
                    mOwnAdvert = new OwnAdvert(activity);
                }
                mRequestTimes++;
                mOwnAdvert.getCommentListAdvert(indexBean.getPos(), 0, new AdvertLoadListener() {
                    @Override
                    public void onAdSuccess() {
                        mSuccessTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);
                    }

                    @Override
                    public void onAdError() {
                        mFailedTimes++;
                        requestAdvertCallBack(mRequestTimes, mSuccessTimes, mFailedTimes, listener);
                    }
                });
            }
        }
    }

    /******************************************************************************************/
    /*                                     新闻&赛事Banner广告                                   */
    /******************************************************************************************/

    /**
     * 获取新闻banner广告数据接口
     * @param activity
     */
    public void getNewsBannerAdvert(Activity activity) {
        // Fire-and-forget: there is no listener, and the temporary OwnAdvert is not kept in a
        // field.
        if (!AdvertManager.getAdvertEnabled("FLASH_BOX_MODE")) {
            return;
        }
        OwnAdvert ownAdvert = new OwnAdvert(activity);
        ownAdvert.getNewsBannerAdvert();
    }

    /******************************************************************************************/
    /*                                      发现banner广告                                       */
    /******************************************************************************************/

    /**
     * 获取发现页banner广告数据接口
     *
     * @param activity
     */
    public void getFindBannerAdvert(Activity activity, AdvertLoadListener listener) {
        // A disabled banner switch returns without calling the listener.
        if (!AdvertManager.getAdvertEnabled("BANNER_FAXIAN_MODE")) {
            return;
        }
        // The type is stored so bindFindBannerAdvertView later picks the same provider. Type 2
        // uses LeDouAdvert, and any other value uses OwnAdvert.
        mFindBannerType = AdvertManager.getFaXianAdType();
        IBaseAdvert baseAdvert;
        switch (mFindBannerType) {
            case 2:
                if (mLeDouAdvert == null) {
                    mLeDouAdvert = new LeDouAdvert(activity);
                }
                baseAdvert = mLeDouAdvert;
                break;
            default:
                if (mOwnAdvert == null) {
                    mOwnAdvert = new OwnAdvert(activity);
                }
                baseAdvert = mOwnAdvert;
                break;
        }
        if (baseAdvert != null) {
            baseAdvert.getFindBannerAdvert(listener);
        }
    }

    /**
     * 获取不同类型数据源的集合,过滤后
     * 全部为13时只保留一个13，否则返回非13的数据源
     */
    private List<Integer> filterNewsListFormAdvert(final int[] sourceTypeArray) {
        // Returns null for a null or empty array. A single element is kept as it is, even if it is
        // 13. For a longer array, only the 13s are dropped, and if everything was 13 the result is
        // a lone [13].
        List<Integer> tempList = null;
        if (sourceTypeArray != null && sourceTypeArray.length != 0) {   //取出数据源
            if (sourceTypeArray.length == 1) {
                tempList = new ArrayList<>();
                tempList.add(sourceTypeArray[0]);
            } else {
                tempList = new ArrayList<>();
                List<Integer> ownList = new ArrayList<>();
                int length = sourceTypeArray.length;
                for (int i = 0; i < length; i++) {
                    int type = sourceTypeArray[i];
                    switch (type) {
                        case 13:
                            tempList.add(type);
                            break;
                        default:
                            ownList.add(type);
                            break;
                    }
                }
                // For example, [13,13,13] fills tempList to size 3, which equals the length, so
                // the result is [13]. [13,12,1] gives [12,1] in its original order.
                if (tempList.size() == sourceTypeArray.length) {
                    tempList.clear();
                    tempList.add(13);
                }  else {
                    tempList = ownList;
                }
            }
        }
        return tempList;
    }

    /**
     * 获取不同类型数据源的集合,过滤后
     * 全部为4或5时只保留一个4，否则返回其他数据源
     */
    private List<Integer> filterNewsDetailFormAdvert(JSONArray source_type) {
        // Works like filterNewsListFormAdvert, but with 4 and 5 as the grouped types, which
        // collapse to a single 4. An element that getIntValue cannot read becomes 0 in a longer
        // array, and so lands in the other list. In a one-element array it leaves the result
        // empty.
        List<Integer> tempList = null;
        int length;
        if (source_type != null && source_type.size() != 0) {
            length = source_type.size();
            if (length == 1) {
                tempList = new ArrayList<>();
                try {
                    tempList.add(source_type.getIntValue(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                tempList = new ArrayList<>();
                List<Integer> ownList = new ArrayList<>();
                int type;
                for (int i = 0; i < length; i++) {
                    try {
                        type = source_type.getIntValue(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        type = 0;
                    }
                    switch (type) {
                        case 4:
                        case 5:
                            tempList.add(type);
                            break;
                        default:
                            ownList.add(type);
                            break;
                    }
                }
                // For example, [5,4] becomes [4], and [5,7] becomes [7], with the 5 dropped.
                if (tempList.size() == length) {
                    tempList.clear();
                    tempList.add(4);
                } else {
                    tempList = ownList;
                }
            }
        }
        return tempList;
    }

    /**
     * 保存并上报信息流广告位
     *
     * @param activity
     * @param sDKAdvert
     */
    private synchronized void saveSdkNewsFeedData(Activity activity, SDKAdvert sDKAdvert, List<XinxiliuConfigBean.IndexBean> indexList,
                                                  List<AdvertDetailBean> dataList, int sdkType) {

        // Assigns the returned ads to slots in config order. The method is synchronized so
        // callbacks arriving from different providers do not interleave their writes to the shared
        // cache.
        if (indexList == null || indexList.isEmpty() || dataList == null || dataList.isEmpty()) {
            return;
        }

        int dataIndex = 0;
        List<Integer> sourceTypeList;
        int sdkAdPosition;
        int sdkAdSubPosition;
        XinxiliuConfigBean.IndexBean indexBean;
        AdvertListBean ad;
        for (int i = 0; i < indexList.size(); i++) {
            indexBean = indexList.get(i);
            if (indexBean == null) {
                continue;
            }
            int[] source_type = indexBean.getSource_type();
            if (source_type == null || source_type.length == 0) {
                continue;
            }

            // The entry's list index becomes the ad's position. Its pos, further down, becomes the
            // cache key.
            sdkAdPosition = indexBean.getIndex();
            sourceTypeList = filterNewsListFormAdvert(source_type);
            // Each place j where the filtered list equals sdkType takes the next result, with
            // sub-position j + 1. For example, with sdkType 14, an entry at index 8 with sources
            // [12,14] takes dataList[0] at position 8, sub-position 2.
            for (int j = 0; j < sourceTypeList.size(); j++) {
                if (sourceTypeList.get(j) == sdkType) {
                    sdkAdSubPosition = j + 1;

                    // Slots left over after the results run out are reported as failed. Scanning
                    // continues so every remaining slot gets its report.
                    if (dataIndex >= dataList.size()) {
                        sDKAdvert.newsListFailedReport(activity, sdkAdPosition, sdkAdSubPosition);
                        continue;
                    }

                    AdvertDetailBean advertDetailBean = dataList.get(dataIndex);
                    //头图广告需要设置位大图或小图
                    List<MaterialsDetailBean> mList = advertDetailBean.getMaterials();
                    if (mList != null && !mList.isEmpty()) {
                        MaterialsDetailBean detailBean = mList.get(0);
                        if (detailBean != null) {
                            detailBean.setShow_type(String.valueOf(indexBean.getShow_type()));
                        }
                    }
                    // The result is consumed here, so each item is used for one slot only.
                    dataIndex++;

                    if (advertDetailBean == null) {
                        sDKAdvert.newsListFailedReport(activity, sdkAdPosition, sdkAdSubPosition);
                    } else {
                        // These positions are read back by bindNewsListAdvertView to locate the
                        // loaded ad inside the provider.
                        advertDetailBean.setSdkAdPosition(sdkAdPosition);
                        advertDetailBean.setAdSubPosition(sdkAdSubPosition);

                        // The key is pos as a String, the same key refreshOneNewsListAdvert
                        // removes before a reload.
                        ad = AdvertCacheUitl.newsAdData.get(String.valueOf(indexBean.getPos()));
                        if (ad == null) {
                            ad = new AdvertListBean();
                            List<AdvertDetailBean> tmpList = new ArrayList<>();
                            tmpList.add(advertDetailBean);
                            ad.setData(tmpList);
                            // A new cache entry takes its advert_form from the first ad stored
                            // under that key.
                            ad.setAdvert_form(advertDetailBean.getAdvert_form());
                            AdvertCacheUitl.newsAdData.put(String.valueOf(indexBean.getPos()), ad);
                            sDKAdvert.newsListSuccessReport(activity, sdkAdPosition, sdkAdSubPosition);

                        } else {
                            List<AdvertDetailBean> dataList2 = ad.getData();
                            if (dataList2 == null) {
                                List<AdvertDetailBean> tmpList = new ArrayList<>();
                                tmpList.add(advertDetailBean);
                                ad.setData(tmpList);
                                ad.setAdvert_form(advertDetailBean.getAdvert_form());
                                sDKAdvert.newsListSuccessReport(activity, sdkAdPosition, sdkAdSubPosition);

                            } else {
                                dataList2.add(advertDetailBean);
                                advertDetailBean.setAdvert_form(advertDetailBean.getAdvert_form());
                                sDKAdvert.newsListSuccessReport(activity, sdkAdPosition, sdkAdSubPosition);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 保存新闻详情广告数据
     *
     * @param activity
     * @param sDKAdvert
     * @param dataList
     * @param sourceList
     * @param sourceType
     */
    private synchronized void saveNewsDetailAdvertData(Activity activity, SDKAdvert sDKAdvert, List<AdvertDetailBean> dataList, List<Integer> sourceList,
                                                       int sourceType) {

        // Every slot in sourceList equal to sourceType is reported as a success, at position 1
        // with sub-position i + 1, however many ads actually came back.
        if (dataList == null || dataList.isEmpty() || sourceList == null || sourceList.isEmpty()) {
            return;
        }
        for (int i = 0; i < sourceList.size(); i++) {
            int source = sourceList.get(i);
            if (sourceType == source) {
                sDKAdvert.newsListSuccessReport(activity, 1, i + 1);
            }
        }
        // All detail providers share one key. The first provider's list becomes the entry's data,
        // and later providers are appended to it, so the cached order follows callback arrival,
        // not sourceList order.
        AdvertListBean ad = AdvertCacheUitl.newsDetailAdData.get("NEWS_DETAIL_MODE");
        if (ad == null) {
            ad = new AdvertListBean();
            ad.setData(dataList);
            AdvertCacheUitl.newsDetailAdData.put("NEWS_DETAIL_MODE", ad);
        } else {
            List<AdvertDetailBean> dataList2 = ad.getData();
            if (dataList2 == null) {
                ad.setData(dataList);
            } else {
                dataList2.addAll(dataList);
            }
        }
    }


    /******************************************************************************************/
    /*                                         广告视图绑定                                     */
    /******************************************************************************************/

    /**
     * 绑定新闻列表广告视图
     *
     * @param container
     * @param dislikeContainer
     * @param views
     * @param clickViews
     * @param bean
     */
    public void bindNewsListAdvertView(ViewGroup container, ViewGroup dislikeContainer, List<View> views, List<View> clickViews, AdvertDetailBean bean) {
        // isSelect serves as a bound flag: a bean is bound only while it is false, and afterwards
        // holds the provider's bind result.
        if (bean == null) {
            return;
        }
        // These values were written by saveSdkNewsFeedData and tell the provider which loaded ad
        // belongs to this row.
        int sdkPos = bean.getSdk_advert_index();
        int sdkAdPosition = bean.getSdkAdPosition();
        int sdkAdSubPosition = bean.getAdSubPosition();
        String provider = bean.getProvider();
        // Beans with advert_form "6", or from any provider other than TOUTIAO or LEDOU, are reset
        // to unbound. For example, a MOB bean is rebound on every call, while a TOUTIAO bean whose
        // bind returned true is skipped afterwards.
        if ("6".equals(bean.getAdvert_form()) || !"TOUTIAO".equals(provider) && !"LEDOU".equals(provider)) {
            bean.setSelect(false);
        }
        if (!bean.isSelect()) {
            // Test mode sends every unbound bean to MobAdvert.
            if (MobAdvert.mobAdTest) {
                provider = "MOB";
            }
            //头条广告
            if ("TOUTIAO".equals(provider)) {
                // If this control never loaded TouTiaoAdvert, nothing is bound and the bean stays
                // unbound.
                if (mTtAdvert != null) {
                    boolean ret = mTtAdvert.bindNewsFeedAdvertView(container, dislikeContainer, views, clickViews, sdkPos, sdkAdPosition, sdkAdSubPosition);
                    bean.setSelect(ret);
                }

            } else if ("LEDOU".equals(provider)) {
                if (mLeDouAdvert != null) {
                    boolean ret = mLeDouAdvert.bindNewsFeedAdvertView(container, dislikeContainer, views, clickViews, sdkPos, sdkAdPosition, sdkAdSubPosition);
                    bean.setSelect(ret);
                }

            } else if ("MOB".equals(provider)) {
                if (mMobAdvert != null) {
                    boolean ret = mMobAdvert.bindNewsFeedAdvertView(container, dislikeContainer, views, clickViews, sdkPos, sdkAdPosition, sdkAdSubPosition);
                    bean.setSelect(ret);
                }
            } else {
                // Own ads receive the bean itself rather than positions.
                if (mOwnAdvert != null) {
                    boolean ret = mOwnAdvert.bindNewsListAdvertView(container, views, bean);
                    bean.setSelect(ret);
                }
            }
        }
    }

    /**
     * 绑定新闻详情广告视图
     *
     * @param mediaViewContainer
     * @param dislikeContainer
     * @param views
     * @param clickViews
     * @param sdkAdPosition
     * @param sdkAdSubPosition
     * @param detailBean
     */
    public void bindNewsDetailAdvertView(ViewGroup mediaViewContainer, ViewGroup dislikeContainer, List<View> views, List<View> clickViews, int sdkAdPosition, int sdkAdSubPosition, AdvertDetailBean detailBean) {
        // detailBean and its provider must be non-null, because a switch on a null String throws.
        // The SDK branches also expect that getNewsDetailAdvert has already created the matching
        // provider on this control.
        String provider = detailBean.getProvider();
        if (MobAdvert.mobAdTest) {
            provider = "MOB";
        }
        switch (provider) {
            //头条广告
            case "TOUTIAO":
                // The SDK binds pass a fixed 1 between the position and the sub-position.
                mTtAdvert.bindNewsDetailAdvertView(mediaViewContainer, dislikeContainer, views, clickViews, sdkAdPosition, 1, sdkAdSubPosition);
                break;
            case "LEDOU":
                mLeDouAdvert.bindNewsDetailAdvertView(mediaViewContainer, dislikeContainer, views, clickViews, sdkAdPosition, 1, sdkAdSubPosition);
                break;
            case "MOB":
                mMobAdvert.bindNewsDetailAdvertView(mediaViewContainer, dislikeContainer, views, clickViews, sdkAdPosition, 1, sdkAdSubPosition);
                break;
            // Any provider other than TOUTIAO, LEDOU or MOB is bound by OwnAdvert, and only if it
            // exists.
            default:
                if (mOwnAdvert != null) {
                    mOwnAdvert.bindNewsDetailAdvertView(mediaViewContainer, views, detailBean);
                }
                break;
        }
    }

    /**
     * 绑定评论广告视图
     *
     * @param container
     * @param views
     * @param detailBean
     */
    public void bindCommentListAdvertView(ViewGroup container, List<View> views, AdvertDetailBean detailBean) {
        // Only OwnAdvert loads comment ads, so it is the only binder here. Nothing happens if no
        // load created it.
        if (mOwnAdvert != null) {
            mOwnAdvert.bindCommentListAdvertView(container, views, detailBean);
        }
    }

    /**
     * 绑定发现页面banner广告视图
     *
     * @param bannerContainer
     * @param imageView
     */
    public void bindFindBannerAdvertView(ViewGroup bannerContainer, ImageView imageView) {
        // The method skips only when both targets are null. Type 2 binds bannerContainer, and
        // every other type binds imageView.
        if (bannerContainer == null && imageView == null) {
            return;
        }
        // Uses the type stored by the last getFindBannerAdvert call. Before any call it is 0,
        // which takes the own-ad branch.
        switch (mFindBannerType) {
            case 2:
                if (mLeDouAdvert != null) {
                    mLeDouAdvert.bindBannerView(bannerContainer);
                }
                break;
            default:
                if (mOwnAdvert != null) {
                    mOwnAdvert.bindFindBannerView(imageView);
                }
                break;
        }
    }

    /******************************************************************************************/
    /*                                         其他辅助方法                                     */
    /******************************************************************************************/

    //获取新闻详情页面展示的广告来源
    public int[] getNewsDetailTypeSource() {
        // Returns the field's array itself. It is null before the first getNewsDetailAdvert call
        // and empty if the filter produced nothing.
        return mSourceType;
    }

    /**
     * Called from every request callback with the current counter values. Once finished plus
     * failed reach the number of requests, a single success is enough for onAdSuccess. For
     * example, with 3 requests the outcomes S, F, F give onAdSuccess on the third callback, while
     * three failures give onAdError. Any callback that finds the total reached calls the listener.
     */
    private void requestAdvertCallBack(int requestTimes, int successTimes, int failedTimes, AdvertLoadListener listener) {
        if (listener == null) {
            return;
        }
        if (successTimes + failedTimes >= requestTimes) {
            if (successTimes > 0) {
                listener.onAdSuccess();
            } else {
                listener.onAdError();
            }
        }
    }
}
