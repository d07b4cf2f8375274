/*
 * Coordinates advert loading, cache lookups, event reporting and click handling for the app's own
 * ad server and for several SDK sources. All of it is steered by UCM switches and by a locally
 * stored advert config. Requests flow from requstAdvertData through loadAdvertData to requestAd.
 * requestAd builds a device and location parameter map with getParams and sends it through an
 * AdvertDao. getAdvertData later reads results from AdvertCacheUitl under the same position key.
 * Reporting methods expand beacon URLs with time and touch-coordinate placeholders, send each
 * beacon up to three times, and use per-bean status strings so show, click and download events are
 * not reported twice.
 */
package com.evvenix.advert.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.AppConfig;
import com.evvenix.GlobalDefine;
import com.evvenix.advert.bean.AdvertConfigBean;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.AdvertListBean;
import com.evvenix.advert.bean.BeaconsDetailBean;
import com.evvenix.advert.bean.DownLoadAppInfo;
import com.evvenix.advert.bean.DownLoadDetailBean;
import com.evvenix.advert.bean.ImageDetailBean;
import com.evvenix.advert.bean.MaterialsDetailBean;
import com.evvenix.advert.bean.ReportInfoBean;
import com.evvenix.advert.bean.XinxiliuConfigBean;
import com.evvenix.advert.control.MobAdvert;
import com.evvenix.advert.dao.AdvertDao;
import com.evvenix.advert.utils.AdvertPerference;
import com.evvenix.base.AdvertHelper;
import com.evvenix.base.AppEngine;
import com.evvenix.base.DownloadReportListenner;
import com.evvenix.base.URLHelper;
import com.evvenix.base.UserInfoHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.RequestDetailObject;
import com.evvenix.location.LocationManager;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseActivity;
import com.evvenix.ui.BaseApplication;
import com.meituan.android.walle.WalleChannelReader;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends AdvertHelper, so the mContext field and the listener used for splash completion
 * (advertCloseListener) come from the base class. The shared instance state is placementPos,
 * laodCount, requestedMap, the splash timer and the last clicked advert. Because of that, one
 * instance should drive one request round at a time.
 */
public class AdvertManager extends AdvertHelper {
    /**
     * Used as the request tag for AdvertDao calls. requestNewsRefresh and requestNewsAd also pass
     * it as the advert key, which keeps getParams from adding size fields.
     */
    public static final String TAG = AdvertManager.class.getSimpleName();

    /**
     * config
     */
    public static final String ADVERT_SPLASH = "advert_splash";

    /**
     * getFaXianAdType reads this config value as an integer; a missing or unparsable value yields
     * 1.
     */
    public static final String CONFIG_ADVERT_DISCOVER_TYPE = "f_advert_discover";
    /**
     * Config key whose JSON value carries the source_type array that getNewsDetailSources returns.
     */
    public static final String CONFIG_ADVERT_NEWS_DETAIL_DATA = "f_advert_zixun_xiangqing";
    /**
     * 设置数据源
     */
    public static final String CONFIG_ADVERT_NEWS_DETAIL_SOURCE = "source_type";

    /**
     * Each SDK-closing flag counts as set only when the UCM value equals ADVERT_SWITCH_ENABLE, so
     * a missing flag leaves that SDK open.
     */
    public static final String UCM_ADVERT_TOUTIAO_CLOSED = "f_close_toutiao_sdk_advert";
    public static final String UCM_ADVERT_LEDOU_CLOSED = "f_close_ledou_sdk_advert";
    public static final String UCM_ADVERT_MOB_CLOSED = "f_close_mob_sdk_advert";

    /**
     * Checked by getNewsAdvertRefreshEnable; only the exact value "1" turns refresh on.
     */
    public static final String UCM_ADVERT_NEWS_REFRESH = "f_switch_zixun_advert_refresh";
    /**
     * utc
     */
    public static final String UTC = "${utc}";
    /**
     * timestamp
     */
    public static final String TIMESTAMP = "${timestamp}";
    /**
     * micro time
     */
    public static final String MICROTIME = "${microtime}";
    /**
     * time
     */
    public static final String TIME = "${time}";
    /**
     * ucm，非wifi顾不显示广告
     */
    public static final String UCM_SWITCH_ADVERT_NOT_WIFI = "f_switch_advert_not_wifi";
    /**
     * ucm，闪屏广告
     */
    public static final String UCM_SWITCH_ADVERT_SPLASH = "f_switch_advert_splash";
    /**
     * ucm，视频广告
     */
    public static final String UCM_SWITCH_ADVERT_VIDEO = "f_switch_advert_video";
    /**
     * ucm，资讯广告
     */
    public static final String UCM_SWITCH_ADVERT_NEWS = "f_switch_advert_zixun";
    /**
     * ucm，资讯详情
     */
    public static final String UCM_SWITCH_ADVERT_NEWS_DETAIL = "f_switch_advert_zixun_xiangqing";
    /**
     * ucm，闪光广告
     */
    public static final String UCM_SWITCH_ADVERT_NEWS_FLASHBOX = "f_switch_advert_zixun_flashbox";
    /**
     * ucm，广场广告
     */
    public static final String UCM_SWITCH_ADVERT_SQUARE = "f_switch_advert_guangchang";
    /**
     * ucm，评论广告
     */
    public static final String UCM_SWITCH_ADVERT_COMMENT = "f_switch_advert_pinglun";
    /**
     * ucm，发现页游戏广告轮播广告
     */
    public static final String UCM_SWITCH_ADVERT_GAME_BANNER = "f_switch_advert_faxian_banner";
    /**
     * ucm，资讯定位（广告位置）
     */
    public static final String UCM_ADVERT_NEWS_POSITION = "f_advert_xinxiliu_zixun";
    /**
     * ucm，广场定位（广告位置）
     */
    public static final String UCM_ADVERT_SQUARE_POSITION = "f_advert_xinxiliu_guanchang";
    /**
     * ucm，评论定位（广告位置）
     */
    public static final String UCM_ADVERT_COMMENT_POSITION = "f_advert_comment";
    /**
     * ucm，闪光广告定位（广告位置）
     */
    public static final String UCM_ADVERT_FlASHBOX_POSITION = "f_advert_flashbox";

    /**
     * ucm，闪屏广告倒计时（单位秒）
     */
    public static final String UCM_ADVERT_SPLASH_TIME = "f_advert_splash_time";

    /**
     * 闪屏广告来源
     */
    public static final String UCM_ADVERT_SPLASH_SOURCE = "source_type";

    /**
     * 跳转加载即倒计时
     */
    public static final String UCM_FLASH_JUMP_TIME = "f_config_flash_jump_time";

    /**
     * ucm，闪屏广告切到后台(超过10分钟重新展示)（单位秒）
     */
    public static final String UCM_ADVERT_SPLASH_BACKGROUND_TIME = "f_advert_splash_background";
    /**
     * ucm，关闭渠道列表（例如A,B,C三个渠道，参数应传“A,B,C”）
     */
    public static final String UCM_SWITCH_CLOSED_CHANNELS = "f_advert_closed_channels";
    /**
     * ucm开关：自由播报展示
     */
    public static final String UCM_SWITCH_ADMIN_MESSAGE = "f_switch_advert_zyxb";
    /**
     * ucm开关：非wifi时闪屏广告开关
     */
    public static final String UCM_SWITCH_SPLASH_ADVERT_NOT_WIFI = "f_switch_splash_advert_not_wifi";

    /**
     * wifi下载提示框
     */
    public static final String UCM_SWITCH_WIFI_DOWNLOAD_DIALOG = "f_advert_wifi_download_dialog";

    /**
     * Read through AdvertPerference by autoDeleteFile as the whole number of hours between
     * download-folder purges. A blank or non-numeric value falls back to DEFAULT_DELETE_TIME.
     */
    public static final String UCM_CONFIG_DELETE_TIME = "f_config_delete_time";

    /**
     * Read by getPreloadCount. A non-numeric value keeps NEWS_PRLOAD_COUNT.
     */
    public static final String UCM_CONFIG_NEWS_PRELOAD_COUNT = "f_config_preload_count";
    /**
     * 闪屏广告默认3秒
     */
    public static final int DEFAULT_SPLASH_TIME = 3;

    /**
     * 新闻详情源默认与穿山甲取齐
     */
    public static final int NEWS_DETAIL_SOURCE_TOUTIAO = 4;
    /**
     * 新闻详情源默认与穿山甲取齐(单条)
     */
    public static final int NEWS_DETAIL_SOURCE_TOUTIAO_TAG = 5;
    /**
     * 新闻详情源默认与乐逗取齐
     */
    public static final int NEWS_DETAIL_SOURCE_LEDOU = 7;
    /**
     * 新闻详情源默认MOB
     */
    public static final int NEWS_DETAIL_SOURCE_MOB = 9;

    /**
     * 默认闪屏广告后台十分钟
     */
    public static final int DEFAULT_SPLASH_BACKGROUND_TIME = 600;
    /**
     * getSplashConfig parses this config entry as JSON and reads display_time, standby_time,
     * skip_deadline and source_type from it.
     */
    public static final String CONFIG_ADVERT_SPLASH_DATA = "f_advert_splash";
    /**
     * Bundle key under which a TARGET_TOPIC click passes the expanded target URL to the topic
     * page.
     */
    public static final String CONTENT_ID = "topic_id";
    public static final String INFO_ID = "info_id";
    public static final String TYPE = "type";
    public static final String TYPE_ADVERT = "4";
    public static final String TYPE_ADVERT_BANNER = "5";
    public static final String TYPE_ADVERT_FORMWORK = "6";
    public static final String TYPE_ADVERT_NATIVE = "7";
    /**
     * 广告资讯列表
     */
    public static final String NEWS = "NEWS_MODE";
    /**
     * 滚动条
     */
    public static final String FLASH_BOX = "FLASH_BOX_MODE";
    /**
     * 视频
     */
    public static final String VIDEO = "VIDEO_MODE";
    /**
     * 资讯详情
     */
    public static final String NEWS_DETAIL = "NEWS_DETAIL_MODE";
    /**
     * 闪屏广告
     */
    public static final String SPLASH = "SPLASH_MODE";
    /**
     * 广场列表
     */
    public static final String FEEDS = "FEEDS_MODE";

    /**
     * 广告条
     */
    public static final String BANNER_FAXIAN = "BANNER_FAXIAN_MODE";

    /**
     * 评论列表
     */
    public static final String COMMENT = "COMMENT_MODE";
    /**
     * 自由播报
     */
    public static final String ADMIN_MESSAGE = "ZYXB_MODE";

    /**
     * 广告item主图
     */
    public static final String FEEDS_PIC = "封面";
    /**
     * 广告item主图描述
     */
    public static final String FEEDS_CONTENT = "描述";
    /**
     * 广告item标题
     */
    public static final String FEEDS_TITLE = "标题";

    /**
     * 广告item头像
     */
    public static final String FEEDS_ATTR_AVATAR_PIC = "头像";
    /**
     * 广告item昵称
     */
    public static final String FEEDS_ATTR_NICKNAME = "昵称";
    /**
     * 广告item内容
     */
    public static final String FEEDS_ATTR_CONTENT = "内容";
    /**
     * 广告视频主图
     */
    public static final String VIDEO_PIC = "图片";
    /**
     * 广告滚动条标题
     */
    public static final String FLASH_TITLE = "标题";

    /**
     * 广告滚动条主图
     */
    public static final String FLASH_PIC = "图片";

    /**
     * 内容发现新闻详情标题
     */
    public static final String NEWS_DETAIL_ATTR_TITLE = "标题";

    /**
     * 内容发现新闻详情主图
     */
    public static final String NEWS_DETAIL_ATTR_PIC = "图片";

    /**
     * 闪屏广告高度
     */
    public static final String SPLASH_HIGHT = "960";
    /**
     * 闪屏广告宽度
     */
    public static final String SPLASH_WIDTH = "540";

    /**
     * 广告item主图高度
     */
    public static final String FEEDS_HIGHT = "230";
    /**
     * 广告item主图宽度
     */
    public static final String FEEDS_WIDTH = "308";

    /**
     * Reset value for placementPos. In getAdvertData, a position equal to this means the bare key
     * with no numeric suffix.
     */
    public static final int ZERO_POS = 0;

    /**
     * 广告展示位置坐标是从1开始的
     */
    public static final int UCM_POSITION_START_INDEX = 1;
    /**
     * 闪光广告位置默认为9
     */
    public static final String DEFAULT_FLASHBOX_POSITION = "9";
    /**
     * 新闻广告位置默认为6,14,26,38,50
     */
    public static final String DEFAULT_NEWS_POSITION = "6,14,26,38,50";
    /**
     * 广场广告位置默认为6,14,26,38,50
     */
    public static final String DEFAULT_SQUARE_POSITION = "6,14,26,38,50";

    /**
     * Fallback for getPreloadCount when the config value is blank or not a number.
     */
    public static final int NEWS_PRLOAD_COUNT = 5;

    /**
     * 默认保存48小时
     */
    public static final int DEFAULT_DELETE_TIME = 48;

    /**
     * The literal request codes used in this class match these values: 100 for ad content in
     * requestAd, 101 for beacon and failure reports, and 102 for the config fetch.
     */
    public static final int REQUEST_CODE_ONE = 100;
    public static final int REQUEST_CODE_TWO = 101;
    public static final int REQUEST_CODE_THREE = 102;
    public static final int REQUEST_CODE_FOUR = 103;

    //--------------广告上报接口行为方式---------------↓
    /**
     * get方法
     */
    public static String REPORT_METHOD_GET = "url_get";
    /**
     * post方法
     */
    public static String REPORT_METHOD_POST = "url_post";
    /**
     * 带header get 方法
     */
    public static String REPORT_METHOD_HEADER = "url_header";
    //--------------广告素材类型---------------↓

    /**
     * 图片类型
     */
    public static String MATERIALS_IMAGE = "img";

    /**
     * 多图类型
     */
    public static String MATERIALS_MULTI_IMAGE = "multi_img";

    /**
     * 文字类型
     */
    public static String MATERIALS_TXT = "txt";

    /**
     * 多文字类型
     */
    public static String MATERIALS_MULTI_TXT = "multi_txt";


    /**
     * 视频类型
     */
    public static String MATERIALS_VIDEO = "video";

    /**
     * native图文和视频混合类型
     */
    public static String MATERIALS_FEEDS = "feeds";
    /**
     * html素材
     */
    public static String MATERIALS_HTML = "html";
    //--------------广告点击类型---------------↓
    /**
     * 点击下载
     */
    public static String TARGET_DOWNLOAD = "download";
    /**
     * 点击打开内部url
     */
    public static String TARGET_INNERURL = "inner_url";
    /**
     * 点击打开外部url
     */
    public static String TARGET_OUTTERURL = "outter_url";
    /**
     * 点击打开深度链接
     */
    public static String TARGET_DEEPLINK = "deep_link";
    /**
     * 点击直播
     */
    public static String TARGET_LIVE_SHOW = "liveshow";
    /**
     * 点击话题
     */
    public static String TARGET_TOPIC = "topic";
    /**
     * 点击战绩
     */
    public static String TARGET_RAID = "raid";
    /**
     * 点击打开内部x5url
     */
    public static String TARGET_X5_INNERURL = "x5_inner_url";
    //--------------点击下载类型---------------↓
    /**
     * 直接下载
     */
    public static String DOWNLOAD_TYPE_COMMON = "app";
    /**
     * 先取链接
     */
    public static String DOWNLOAD_TYPE_REQ = "app_req";
    //--------------广告位位置---------------↓
    public static String ADVERT_FEEDS_TAG = "advert_feeds_tag";
    public static String ADVERT_SPLASH_TAG = "advert_splash_tag";
    //--------------广告上报方案---------------↓
    /**
     * 广告加载
     */
    public static final String REPORT_LOAD = "report_load";
    /**
     * 广告曝光
     */
    public static final String REPORT_SHOW = "report_show";
    /**
     * 广告点击
     */
    public static final String REPORT_CLICK = "report_click";
    /**
     * 广告开始下载
     */
    public static final String REPORT_DOWNLOAD_START = "report_download_start";
    /**
     * 广告下载完成
     */
    public static final String REPORT_DOWNLOAD_END = "report_download_end";
    /**
     * 广告开始安装
     */
    public static final String REPORT_INSTALL_START = "report_install_start";
    /**
     * 广告开安装完成
     */
    public static final String REPORT_INSTALL_END = "report_install_end";
    /**
     * 广告上报失败
     */
    public static final String REPORT_FAILED = "report_failed";
    /**
     * 广告上报成功
     */
    public static final String REPORT_SUCCESS = "report_success";
    /**
     * 广告观看
     */
    public static final String REPORT_WATCH = "report_watch";
    /**
     * 广告上报中
     */
    public static final String REPORTING = "reporting";

    /**
     * Click-coordinate placeholders, filled from AdvertHelper.getSiteParams(). The ad-* tokens
     * read keys ad_down_x, ad_down_y, ad_up_x and ad_up_y; the scr-* tokens read down_x, down_y,
     * up_x and up_y.
     */
    public static final String AD_UP_X = "${ad-up-x}";
    public static final String AD_UP_Y = "${ad-up-y}";
    public static final String AD_DOWN_X = "${ad-down-x}";
    public static final String AD_DOWN_Y = "${ad-down-y}";
    public static final String SCR_UP_X = "${scr-up-x}";
    public static final String SCR_UP_Y = "${scr-up-y}";
    public static final String SCR_DOWN_X = "${scr-down-x}";
    public static final String SCR_DOWN_Y = "${scr-down-y}";

    public static final String ADVERT_PROVIDER_TOUTIAO = "TOUTIAO";
    public static final String ADVERT_PROVIDER_MOB = "MOB";
    public static final String ADVERT_PROVIDER_LEDOU = "LEDOU";
    public static final String ADVERT_PROVIDER_OWN = "independence";
    /**
     * 广告下载定位符
     */
    public static final String ADVERT_DOWNLOAD_POS = "pos";
    /**
     * Name of the SharedPreferences file holding the last download-folder purge time in
     * milliseconds. DELETE_TIME is the key inside it, and 0 means no purge time has been recorded
     * yet.
     */
    public static final String DELETE_FILE = "delete_file";
    public static final String DELETE_TIME = "delete_file_TIME";
    /**
     * 广点通
     */
    public static final String GDT_ADVERT = "gdt";
    /**
     * Bracketed form keys that getParams fills. Each one names a nested field under params, such
     * as user, device, app, geo or ads_position_info.
     */
    private static final String USER_ID = "params[user][id]";
    private static final String USER_GENDER = "params[user][gender]";
    private static final String DEVICE_AAID = "params[device][aaid]";
    private static final String DEVICE_ANDROID_ID = "params[device][android_id]";
    private static final String DEVICE_BN = "params[device][bn]";
    private static final String DEVICE_CARRIER = "params[device][carrier]";
    private static final String DEVICE_SCREEN_WIDTH = "params[device][screen_wight]";
    private static final String DEVICE_SCREEN_HIGHT = "params[device][screen_height]";
    /**
     * APP启动时间参数
     */
    private static final String DEVICE_KST = "params[device][kst]";
    private static final String DEVICE_DENSITY = "params[device][density]";
    private static final String DEVICE_DN = "params[device][dn]";
    private static final String DEVICE_EXT_LOCALE = "params[device][ext][locale]";
    private static final String DEVICE_EXT_ORIENTATION = "params[device][ext][orientation]";
    private static final String DEVICE_IMEI = "params[device][imei]";
    private static final String DEVICE_JB = "params[device][jb]";
    private static final String DEVICE_MANU = "params[device][manu]";
    private static final String DEVICE_MT = "params[device][mt]";
    private static final String DEVICE_NET = "params[device][network]";
    private static final String DEVICE_OS = "params[device][os]";
    private static final String DEVICE_OS_VER = "params[device][os_version]";
    private static final String DEVICE_RM = "params[device][rm]";
    private static final String DEVICE_RS = "params[device][rs]";
    private static final String DEVICE_SD = "params[device][sd]";
    private static final String DEVICE_UA = "params[device][ua]";
    private static final String DEVICE_IMSI = "params[device][imsi]";
    private static final String DEVICE_MCC = "params[device][mcc]";
    private static final String DEVICE_MNC = "params[device][mnc]";
    private static final String APP_NAME = "params[app][name]";
    private static final String API = "ads.get";
    private static final String APP_VERSION = "params[app][version]";
    private static final String APP_PACKAGE = "params[app][package_name]";
    private static final String GEO_LONGITUDE = "params[geo][longitude]";
    private static final String GEO_LATITUDE = "params[geo][latitude]";
    private static final String GEO_ALTITUDE = "params[geo][altitude]";
    private static final String GEO_ACCU = "params[geo][accu]";
    private static final String GEO_TYPE = "params[geo][type]";
    /**
     * The gdt latitude and longitude values are the plain coordinates multiplied by 1,000,000 and
     * truncated to a long.
     */
    private static final String GEO_GDT_LAT = "params[geo][gdt_lat]";
    private static final String GEO_GDT_LNG = "params[geo][gdt_lng]";
    private static final String GEO_GDT_COORDTIME = "params[geo][gdt_coordtime]";

    private static final String DEVICE_ICCID = "params[device][iccid]";
    /**
     * Position info sent with every ad request. The position is the cache key string built by
     * loadAdvertData, and the count is always "1".
     */
    private static final String ADVERT_POS = "params[ads_position_info][position]";
    private static final String ADVERT_NUM = "params[ads_position_info][nums]";
    private static final String ADVERT_SUPPORT_CHANNEL = "params[ads_position_info][support_ads_channel]";
    private static final String ADVERT_HIGHT = "params[ads_position_info][height]";
    private static final String ADVERT_WIDTH = "params[ads_position_info][width]";
    /**
     * Every UCM and config switch in this class counts as on only when its value equals exactly
     * this string; values such as "true" or " 1" count as off.
     */
    private static final String ADVERT_SWITCH_ENABLE = "1";
    /**
     * getNetType compares AndroidApiUtils.GetNetworkType against this value to decide between "1"
     * and "0".
     */
    public static final String WIFI = "WIFI";
    public static final String LOL_GAME = "lol";
    private static final String OS = "android";
    public static final String WIFI_NET_TYPE = "WIFI";
    /**
     * Total number of sends per beacon in sendAdvertReport, including the first attempt.
     */
    public static final int MAX_REPORT_COUNT = 3;
    /**
     * Key in the "device_start" preferences that getKST reads. 0 is returned when nothing was
     * stored.
     */
    public static final String APP_START_TIME = "app_start_time";
    public static final int FAXIAN_SOURCE_LEDOU = 2;
    public static final int NEWS_FEED_SOURCE_TOUTIAO = 7;
    public static final int NEWS_FEED_SOURCE_TOUTIAO_FORMWORK = 13;
    public static final int NEWS_FEED_SOURCE_LEDOU = 12;
    public static final int NEWS_FEED_SOURCE_MOB = 14;
    /**
     * showSplashAdvert compares the splash source_type against these three values to decide
     * between an SDK-driven splash and a splash fetched from the own server.
     */
    public static final int SPLASH_SOURCE_TOUTIAO = 5;
    public static final int SPLASH_SOURCE_LEDOU = 11;
    public static final int SPLASH_SOURCE_MOB = 13;
    public static final int NEWS_PAGE_LIST = 20;
    /**
     * Reused by requestAd across calls. Each call replaces its listener, so the callbacks that
     * fire are those set by the latest requestAd.
     */
    private AdvertDao advertDao;
    /**
     * Set by the instance goToAdvertDetail on every click, so LoginResultReceiveBroadCast can
     * repeat the same navigation after a login.
     */
    private AdvertDetailBean advertDetail;
    /**
     * Registered by registerAdvertReceiver and removed by unRegisterAdvertReceiver, both using
     * mContext.
     */
    private AdvertDownloadReceiver receiver;
    private LoginResultReceiveBroadCast mLoginResultReceiveBroadCast;
    /**
     * Counter that loadAdvertData increments and appends to the key for NEWS, FEEDS and COMMENT.
     * The 3-argument requstAdvertData resets it, and so does a refresh.
     */
    private int placementPos = ZERO_POS;
    /**
     * Splash timeout timer created by aliveAd. releaseTimer cancels it and sets it back to null.
     */
    private Timer timer;
    /**
     * Set by whichever of error, success or timeout reaches aliveAd's handlers first; the later
     * ones see true and return.
     */
    private boolean splashFinished;
    /**
     * Number of 100 ms timer ticks left before the splash request is abandoned.
     */
    private int recLen = 15;
    /**
     * 已经请求过的广告位置
     */
    private Map<Integer, Boolean> requestedMap;
    /**
     * 已完成加载的数量
     */
    private int laodCount;

    /**
     * mContext is used for meta-data lookups, preferences and receiver registration.
     * LoginResultReceiveBroadCast casts it to Activity.
     */
    public AdvertManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Maps an advert tag to its position config key and default list, then returns 1-based
     * position strings. COMMENT shares the square default. Any other tag, SPLASH included, logs an
     * error and returns null.
     */
    public static String[] getAdvertPosition(String key) {
        String posConfigkey;
        String defaultConfig;
        switch (key) {
            case FLASH_BOX:
                posConfigkey = UCM_ADVERT_FlASHBOX_POSITION;
                defaultConfig = DEFAULT_FLASHBOX_POSITION;
                break;
            case NEWS:
                posConfigkey = UCM_ADVERT_NEWS_POSITION;
                defaultConfig = DEFAULT_NEWS_POSITION;
                break;
            case FEEDS:
                posConfigkey = UCM_ADVERT_SQUARE_POSITION;
                defaultConfig = DEFAULT_SQUARE_POSITION;
                break;
            case COMMENT:
                posConfigkey = UCM_ADVERT_COMMENT_POSITION;
                defaultConfig = DEFAULT_SQUARE_POSITION;
                break;
            default:
                LogTool.e(String.format("Unknown advert tag:%s!", key));
                return null;
        }
        return parsePositionArrayInner(posConfigkey, defaultConfig);
    }

    /**
     * Returns the pos_list entries for NEWS or COMMENT as beans. Each bean's pos is overwritten
     * with its 1-based place in the list, whatever index value it carries.
     */
    public static List<XinxiliuConfigBean.IndexBean> getMultiPoses(String advertKey) {
        String posConfigkey;
        switch (advertKey) {
            case NEWS:
                posConfigkey = UCM_ADVERT_NEWS_POSITION;
                break;
            case COMMENT:
                posConfigkey = UCM_ADVERT_COMMENT_POSITION;
                break;
            default:
                posConfigkey = null;
                break;
        }
        String value = AdvertPerference.getAdvertConfig(posConfigkey);
        List<XinxiliuConfigBean.IndexBean> poses = null;
        // A blank or whitespace-only config value skips parsing and leaves the result null.
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim())) {

            try {
                JSONObject obj = JSONObject.parseObject(value);
                // A config object without pos_list gives a null array, and the resulting exception
                // is caught, so the result stays null.
                JSONArray posObj = (JSONArray) obj.get("pos_list");
                poses = JSONArray.parseArray(posObj.toJSONString(), XinxiliuConfigBean.IndexBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (poses != null) {
            for (int i = 0; i < poses.size(); i++) {
                XinxiliuConfigBean.IndexBean bean = poses.get(i);
                if (bean != null) {
                    // With entries whose index values are 9 and 4, pos becomes 1 and 2 in list
                    // order; null entries keep their slot but are skipped.
                    bean.setPos(i + 1);
                }
            }
        }
        return poses;
    }

    /**
     * 支持配置int型坐标数组，以逗号分隔
     */
    public static int[] getAdvertPositionInt(String key) {
        // Converts the 1-based strings from getAdvertPosition into sorted 0-based ints. For
        // example, "14,6" becomes [5, 13].
        return parseIntArrayInner(getAdvertPosition(key));
    }

    /**
     * A null input returns null. A single unparsable entry, such as " 6" with a space or an empty
     * piece, makes the whole result null rather than a partial array.
     */
    private static int[] parseIntArrayInner(String[] posArray) {
        int[] ints = null;
        try {
            if (posArray != null) {
                ints = new int[posArray.length];
                for (int i = 0; i < posArray.length; i++) {
                    ints[i] = Integer.parseInt(posArray[i]) - 1;
                }
                //增加排序
                Arrays.sort(ints);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ints = null;
        }
        return ints;
    }

    /**
     * Resolves position strings from the stored config. If parsing fails or yields nothing, it
     * falls back to splitting the default list, so the result is never empty for the four tags
     * mapped in getAdvertPosition.
     */
    private static String[] parsePositionArrayInner(String configkey, String defaultPosition) {
        String value = AdvertPerference.getAdvertConfig(configkey);
        String[] configPos = null;
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim())) {
            try {
                // The news and comment configs are JSON objects; each pos_list entry contributes
                // its index. For example, {"pos_list":[{"index":3},{"index":9}]} gives ["3","9"].
                if (UCM_ADVERT_NEWS_POSITION.equals(configkey) || UCM_ADVERT_COMMENT_POSITION.equals(configkey)) {
                    JSONObject obj = JSONObject.parseObject(value);
                    JSONArray posObj = (JSONArray) obj.get("pos_list");
                    List<XinxiliuConfigBean.IndexBean> poses = JSONArray.parseArray(posObj.toJSONString(), XinxiliuConfigBean.IndexBean.class);
                    List<String> posList = new ArrayList<>();
                    if (poses != null) {
                        for (XinxiliuConfigBean.IndexBean pos : poses) {
                            if (pos != null) {
                                posList.add(String.valueOf(pos.getIndex()));
                            }
                        }
                    }
                    if (!posList.isEmpty()) {
                        configPos = new String[posList.size()];
                        posList.toArray(configPos);
                    }
                } else {
                    // Every other config is a plain comma list such as "9".
                    configPos = splitPositionArray(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Covers a blank config, a parse failure and a JSON list with no usable entries alike; in
        // each case the default list is used and an error is logged.
        if (configPos == null || configPos.length == 0) {
            configPos = splitPositionArray(defaultPosition);
            LogTool.e(String.format("Config array parsed as null!, config=%s, default=%s", value, defaultPosition));
        }
        return configPos;
    }

    /**
     * String.split keeps inner empty pieces and drops trailing ones, so "6,,14," gives
     * ["6","","14"].
     */
    private static String[] splitPositionArray(@NonNull String value) {
        return value.split(",");
    }

    /**
     * 获取广告配置数据
     */
    public void getAdvertConfig() {
        // A local AdvertDao is used here, so the config fetch does not replace the listener on the
        // field that requestAd relies on.
        AdvertDao advertDao = new AdvertDao(mContext);
        advertDao.setListener(new IRequestStatusListener() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onSuccess(int requestCode, BaseBean data) {
                if (data != null) {
                    AdvertConfigBean bean = (AdvertConfigBean) data;
                    AdvertConfigBean.AdvertConfigInfo info = bean.getData();
                    if (info != null) {
                        // The config and its version are saved together; the next getAdvertConfig
                        // call sends that version. Errors leave the previously saved config in
                        // place.
                        AdvertPerference.saveAdertConfig(info.getAdv_info(), info.getVersion());
                    }
                }
            }

            @Override
            public void onError(VolleyError error, int requestCode) {

            }
        });
        // Sends request code 102 with the currently stored config version.
        advertDao.getAdvertConfig(102, TAG, AdvertPerference.getConfigVersion());
    }

    /**
     * 加载广告数据，缓存广告数据【重点】
     *
     * @param key      key则从配置文件中读取需要
     * @param listener listener
     */
    public void loadAdvertData(Context context, final String key, AdvertLoadListener listener) {
        /**
         * 拿配置文件中的值
         */
        String value = getConfigValue(mContext, key);
        // Only list-style placements get a suffix. With placementPos at 0, three NEWS calls build
        // the base key followed by 1, 2 and 3. Other tags use the bare meta-data key.
        if (NEWS.equals(key) || FEEDS.equals(key) || COMMENT.equals(key)) {
            placementPos = placementPos + 1;
            value = value + placementPos;
        }
        requestAd(context, key, value, listener);
    }

    /**
     * 请求指定位置的资讯广告
     */
    public void requestNewsRefresh(Context context, int index) {
        // Appends the given index directly, bypassing placementPos. The request uses TAG as its
        // key and has no listener.
        String value = getConfigValue(mContext, NEWS);
        value = value + index;
        requestAd(context, TAG, value, null);
    }

    /**
     * 请求指定位置的资讯广告
     */
    public void requestNewsAd(Context context, int index, AdvertLoadListener listener) {
        // Same key building as requestNewsRefresh, but the listener hears whether the response
        // held a usable first advert.
        String adKey = NEWS;
        String value = getConfigValue(mContext, adKey);
        value = value + index;
        requestAd(context, TAG, value, listener);
    }

    /**
     * 获取闪屏广告开关
     */
    @Override
    public boolean getSplashSwitch() {
        // The splash switch ignores VIP status but still honours the channel and non-wifi closures
        // checked in getAdvertEnabled.
        return getAdvertEnabled(SPLASH);
    }

    /**
     * An advert is enabled only when the current channel is not listed as closed, the non-wifi
     * closure does not apply, and the UCM switch for the key equals "1". Unknown keys always
     * return false.
     */
    public static boolean getAdvertEnabled(String key) {
        boolean result = false;
        if (!isChannelCloseAdvert() && !isMobileNetCloseAdvert(key)) {
            String ucmKey = null;
            switch (key) {
                case NEWS:
                    // Logged-in VIP users get a null switch for every key except SPLASH, which
                    // turns those placements off.
                    ucmKey = isVipCloseAdvert() ? null : UcmManager.getInstance().getConfig(UCM_SWITCH_ADVERT_NEWS);
                    break;
                case NEWS_DETAIL:
                    ucmKey = isVipCloseAdvert() ? null : UcmManager.getInstance().getConfig(UCM_SWITCH_ADVERT_NEWS_DETAIL);
                    break;
                case FEEDS:
                    ucmKey = isVipCloseAdvert() ? null : UcmManager.getInstance().getConfig(UCM_SWITCH_ADVERT_SQUARE);
                    break;
                case SPLASH:
                    ucmKey = UcmManager.getInstance().getConfig(UCM_SWITCH_ADVERT_SPLASH);
                    break;
                case VIDEO:
                    ucmKey = isVipCloseAdvert() ? null : UcmManager.getInstance().getConfig(UCM_SWITCH_ADVERT_VIDEO);
                    break;
                case FLASH_BOX:
                    ucmKey = isVipCloseAdvert() ? null : UcmManager.getInstance().getConfig(UCM_SWITCH_ADVERT_NEWS_FLASHBOX);
                    break;

                case COMMENT:
                    ucmKey = isVipCloseAdvert() ? null : UcmManager.getInstance().getConfig(UCM_SWITCH_ADVERT_COMMENT);
                    break;
                case BANNER_FAXIAN:
                    ucmKey = isVipCloseAdvert() ? null : UcmManager.getInstance().getConfig(UCM_SWITCH_ADVERT_GAME_BANNER);
                    break;
                case ADMIN_MESSAGE:
                    ucmKey = isVipCloseAdvert() ? null : UcmManager.getInstance().getConfig(UCM_SWITCH_ADMIN_MESSAGE);
                    break;
                default:
                    break;
            }
            // A missing switch or any value other than "1" leaves the result false.
            result = !TextUtils.isEmpty(ucmKey) && ADVERT_SWITCH_ENABLE.equals(ucmKey);
        }
        return result;
    }

    public static boolean getNewsAdvertRefreshEnable() {
        return ADVERT_SWITCH_ENABLE.equals(UcmManager.getInstance().getConfig(UCM_ADVERT_NEWS_REFRESH));
    }

    private static boolean isVipCloseAdvert() {
        // True only for a logged-in user whose is_vip value UserInfoHelper.isVipUser accepts.
        return AppEngine.getInstance().getUserInfoHelper().isLogin() && AppEngine.getInstance().getUserInfoHelper().isVipUser(AppEngine.getInstance().getUserInfoHelper().getUser().getIs_vip());
    }

    public static boolean isTouTiaoAdvertClosed() {
        return ADVERT_SWITCH_ENABLE.equals(UcmManager.getInstance().getConfig(UCM_ADVERT_TOUTIAO_CLOSED));
    }

    public static boolean isLeDouAdvertClosed() {
        return ADVERT_SWITCH_ENABLE.equals(UcmManager.getInstance().getConfig(UCM_ADVERT_LEDOU_CLOSED));
    }

    public static boolean isMobAdvertClosed() {
        // While MobAdvert.mobAdTest is set, the MOB SDK is reported open whatever UCM says.
        if (MobAdvert.mobAdTest) {
            //为了测试mob广告
            return false;
        }
        return ADVERT_SWITCH_ENABLE.equals(UcmManager.getInstance().getConfig(UCM_ADVERT_MOB_CLOSED));
    }

    /**
     * Reads the comma list of closed channels from UCM and tests it against the channel that Walle
     * reads from the installed package.
     */
    private static boolean isChannelCloseAdvert() {
        boolean isClose = false;
        String channels = UcmManager.getInstance().getConfig(UCM_SWITCH_CLOSED_CHANNELS);
        if (!TextUtils.isEmpty(channels)) {
            String[] closeChannels = channels.split(",");
            if (closeChannels != null && closeChannels.length != 0) {
                //使用walle读取渠道
                String channel = WalleChannelReader.getChannel(BaseApplication.mContext);
                if (!TextUtils.isEmpty(channel)) {
                    for (String channel_closed : closeChannels) {
                        if (!TextUtils.isEmpty(channel_closed)) {
                            // Matching is by substring: a closed entry "A" also closes a channel
                            // named "xA1". Empty pieces from "A,,B" are skipped so they cannot
                            // match everything.
                            if (channel.contains(channel_closed)) {
                                isClose = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return isClose;
    }

    @Override
    public void autoDeleteFile() {
        // Runs on the Looper of the thread that calls this method. The first block deletes every
        // plain file under APP_PATH/advert/ on each call. The second block purges the download
        // folder only after the configured number of hours has passed.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(GlobalDefine.APP_PATH + "advert/");
                    if (file != null && file.exists() && file.isDirectory()) {
                        File[] files = file.listFiles();
                        for (File innerFile : files) {
                            if (innerFile != null && innerFile.exists() && !innerFile.isDirectory()) {
                                innerFile.delete();
                            }
                        }
                    }
                } catch (Exception e) {

                }
                try {
                    long currentTime = System.currentTimeMillis();
                    SharedPreferences share = mContext.getSharedPreferences(DELETE_FILE, Context.MODE_PRIVATE);
                    long recode_time = share.getLong(DELETE_TIME, 0);
                    // The first call only records the current time. For example, with the default
                    // 48 hours, a purge happens on the first call that comes at least 48 hours
                    // later.
                    if (recode_time == 0) {
                        SharedPreferences.Editor editor = share.edit();
                        editor.putLong(DELETE_TIME, currentTime);
                        editor.apply();
                    } else {
                        int hour = DEFAULT_DELETE_TIME;
                        try {
                            String hourStr = AdvertPerference.getAdvertConfig(UCM_CONFIG_DELETE_TIME);
                            if (!TextUtils.isEmpty(hourStr)) {
                                hour = Integer.valueOf(hourStr);
                            }
                        } catch (Exception e) {

                        }
                        // 48 hours gives 60*60*1000*48 = 172,800,000 ms.
                        long limitTime = 60 * 60 * 1000 * hour;
                        if (currentTime >= recode_time + limitTime) {
                            // The timestamp is updated before deleting, so the next purge window
                            // starts now even if some deletions fail.
                            share.edit().putLong(DELETE_TIME, currentTime).apply();
                            File file = new File(GlobalDefine.ADVERT_DOWNLOAD_PATH);
                            if (file != null && file.exists() && file.isDirectory()) {
                                File[] files = file.listFiles();
                                // Unlike the advert/ folder, every entry here is deleted without a
                                // directory check, and each result is logged.
                                for (File innerFile : files) {
                                    boolean deleteResult = innerFile.delete();
                                    LogTool.e("deleteResult", deleteResult + "");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The user agent comes from the AppEngine in-memory copy first, then from the "UA"
     * preferences, and only then from a newly built WebView's settings. Each lower source fills
     * the ones above it.
     */
    public static String getUA(Context context) {
        String ua = "";
        if (TextUtils.isEmpty(AppEngine.getInstance().getAppSysUA())) {
            try {
                SharedPreferences preferences = context.getSharedPreferences("UA", Context.MODE_PRIVATE);
                ua = preferences.getString("ua", "");
                if (!TextUtils.isEmpty(ua)) {
                    AppEngine.getInstance().setAppSysUA(ua);
                } else {
                    // The WebView is used only to read the default user agent; the string is then
                    // stored in both caches so later calls skip this step.
                    WebView WebViewNew = new WebView(context);
                    WebViewNew.layout(0, 0, 0, 0);
                    WebSettings webSettings = WebViewNew.getSettings();
                    ua = webSettings.getUserAgentString();
                    AppEngine.getInstance().setAppSysUA(ua);
                    preferences.edit().putString("ua", ua).apply();
                }
            } catch (Exception e) {
                // On failure, whatever AppEngine holds is returned, which may still be empty.
                e.printStackTrace();
                ua = AppEngine.getInstance().getAppSysUA();
            }
        } else {
            ua = AppEngine.getInstance().getAppSysUA();
        }
        return ua;
    }

    /**
     * Returns the lowercase hex SHA-1 of text encoded with the platform default charset, or an
     * empty string if hashing throws.
     */
    public static String getSHA(String text) {
        String result = "";
        try {
            MessageDigest StrDigest = MessageDigest.getInstance("SHA-1");
            StrDigest.update(text.getBytes());
            result = byte2hex(StrDigest.digest());
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    /**
     * Each byte becomes exactly two hex digits. For example, byte 10 gives "a", which is padded to
     * "0a".
     */
    public static String byte2hex(byte[] b) {
        StringBuilder hs = new StringBuilder();
        String stmp;
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF stops negative bytes from sign-extending: byte -1 becomes 255,
            // which is "ff", rather than "ffffffff".
            stmp = Integer.toHexString(b[n] & 0XFF);
            if (stmp.length() == 1)
                hs.append("0").append(stmp);
            else
                hs.append(stmp);
        }
        return hs.toString();
    }

    /**
     * Builds APP_NAME + "_" + the application meta-data string stored under key. Missing meta-data
     * makes getString return null, giving the suffix "null". A missing meta-data bundle throws and
     * returns "".
     */
    public static String getConfigValue(Context context, String key) {
        String appName = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            appName = GlobalDefine.APP_NAME + "_" + bundle.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Sends one beacon through a dedicated AdvertDao. countList serves as a mutable attempt
     * counter shared with the listener: the first send makes it 1, and each error resends while it
     * is below MAX_REPORT_COUNT. That gives three attempts before the matching status is set to
     * REPORT_FAILED.
     */
    public static void sendAdvertReport(final Context activity, final ReportInfoBean reportInfoBean) {
        if (reportInfoBean != null) {
            final AdvertDetailBean advertDetailBean = reportInfoBean.getAdvertDetailBean();
            final AdvertDao advertDao = new AdvertDao(activity);
            final List countList = new ArrayList();
            advertDao.setListener(new IRequestStatusListener() {
                @Override
                public void onStart(int requestCode) {
                }

                @Override
                public void onSuccess(int requestCode, BaseBean data) {
                    // Success marks only show and click reports as REPORT_SUCCESS; other report
                    // types keep whatever status they had.
                    if (requestCode == 101) {
                        if (REPORT_SHOW.equals(reportInfoBean.getReportType())) {
                            advertDetailBean.setReportShowStatus(REPORT_SUCCESS);
                        } else if (REPORT_CLICK.equals(reportInfoBean.getReportType())) {
                            advertDetailBean.setReportClickStatus(REPORT_SUCCESS);
                        }
                    }
                }

                @Override
                public void onError(VolleyError error, int requestCode) {
                    // Trace: error 1 takes size 1 to 2 and resends; error 2 takes 2 to 3 and
                    // resends; error 3 sees 3 and marks the failure.
                    if (countList.size() < MAX_REPORT_COUNT) {
                        countList.add(1);
                        sendAdvertReport(advertDao, reportInfoBean);
                    } else {
                        if (REPORT_SHOW.equals(reportInfoBean.getReportType())) {
                            advertDetailBean.setReportShowStatus(REPORT_FAILED);
                        } else if (REPORT_CLICK.equals(reportInfoBean.getReportType())) {
                            advertDetailBean.setReportClickStatus(REPORT_FAILED);
                        } else if (REPORT_DOWNLOAD_START.equals(reportInfoBean.getReportType())) {
                            advertDetailBean.setReportdownStartStatus(REPORT_FAILED);
                        } else if (REPORT_DOWNLOAD_END.equals(reportInfoBean.getReportType())) {
                            advertDetailBean.setReportdownEndStatus(REPORT_FAILED);
                        } else if (REPORT_INSTALL_START.equals(reportInfoBean.getReportType())) {
                            advertDetailBean.setReportInstallStartStatus(REPORT_FAILED);
                        } else if (REPORT_INSTALL_END.equals(reportInfoBean.getReportType())) {
                            advertDetailBean.setReportInstallEndStatus(REPORT_FAILED);
                        }
                    }
                }
            });
            // Counts the first attempt before sending so the retry check starts at 1.
            countList.add(1);
            sendAdvertReport(advertDao, reportInfoBean);
        }

    }

    /**
     * Replaces time placeholders in url: ${time} becomes seconds, while ${microtime} and
     * ${timestamp} both become milliseconds. For example, a clock reading of T ms puts T/1000 in
     * place of ${time}. Touch coordinates are filled only when containsScrMark is set and an
     * AdvertHelper is available. An empty url is returned unchanged.
     */
    public static String getAdvertEndUrl(String url, String currentTime, String microTime, String utcTime, boolean containsScrMark) {
        String endUrl = url;
        if (!TextUtils.isEmpty(url)) {
            if (endUrl.contains(TIME)) {
                endUrl = endUrl.replace(TIME, currentTime);
            }
            if (endUrl.contains(MICROTIME)) {
                endUrl = endUrl.replace(MICROTIME, microTime);
            }
            if (endUrl.contains(UTC)) {
                endUrl = endUrl.replace(UTC, utcTime);
            }
            if (endUrl.contains(TIMESTAMP)) {
                endUrl = endUrl.replace(TIMESTAMP, microTime);
            }
            // Only click handling passes true here, so show and load beacons keep their coordinate
            // tokens as written.
            if (containsScrMark) {
                AdvertHelper helper = AppEngine.getInstance().getAdvertHelper();
                if (helper != null) {
                    HashMap dataMap = helper.getSiteParams();
                    if (endUrl.contains(SCR_DOWN_X)) {
                        String scr_down_x = (String) dataMap.get("down_x");
                        endUrl = endUrl.replace(SCR_DOWN_X, scr_down_x);
                    }
                    if (endUrl.contains(SCR_DOWN_Y)) {
                        String scr_down_y = (String) dataMap.get("down_y");
                        endUrl = endUrl.replace(SCR_DOWN_Y, scr_down_y);
                    }
                    if (endUrl.contains(SCR_UP_X)) {
                        String scr_up_x = (String) dataMap.get("up_x");
                        endUrl = endUrl.replace(SCR_UP_X, scr_up_x);
                    }
                    if (endUrl.contains(SCR_UP_Y)) {
                        String scr_up_y = (String) dataMap.get("up_y");
                        endUrl = endUrl.replace(SCR_UP_Y, scr_up_y);
                    }

                    if (endUrl.contains(AD_DOWN_X)) {
                        String ad_down_x = (String) dataMap.get("ad_down_x");
                        endUrl = endUrl.replace(AD_DOWN_X, ad_down_x);
                    }
                    if (endUrl.contains(AD_DOWN_Y)) {
                        String ad_down_y = (String) dataMap.get("ad_down_y");
                        endUrl = endUrl.replace(AD_DOWN_Y, ad_down_y);
                    }
                    if (endUrl.contains(AD_UP_X)) {
                        String ad_up_x = (String) dataMap.get("ad_up_x");
                        endUrl = endUrl.replace(AD_UP_X, ad_up_x);
                    }
                    if (endUrl.contains(AD_UP_Y)) {
                        String ad_up_y = (String) dataMap.get("ad_up_y");
                        endUrl = endUrl.replace(AD_UP_Y, ad_up_y);
                    }
                }
            }
        }
        return endUrl;
    }

    /**
     * Chooses the splash path from source_type. On the first showing, LEDOU and TOUTIAO go to the
     * SDK controller and everything else fetches an own-server advert through aliveAd. When
     * showing again, MOB also goes to the controller, and other sources show only an already
     * cached splashAdData.
     */
    @Override
    public void showSplashAdvert(Activity activity, boolean isPreLoadAgain) {
        try {
            int adType = getSplashConfig(UCM_ADVERT_SPLASH_SOURCE);
            if (!isPreLoadAgain) {
                if (adType == SPLASH_SOURCE_LEDOU || adType == SPLASH_SOURCE_TOUTIAO) {
                    SplashAdvertControll splashAdvertControll = new SplashAdvertControll(activity, advertCloseListener);
                    splashAdvertControll.initAdvert(false);
                } else {
                    aliveAd(activity);
                }
            } else {
                if (adType == SPLASH_SOURCE_LEDOU || adType == SPLASH_SOURCE_TOUTIAO || adType == SPLASH_SOURCE_MOB) {
                    SplashAdvertControll splashAdvertControll = new SplashAdvertControll(activity, advertCloseListener);
                    splashAdvertControll.initAdvert(true);
                } else {
                    LogTool.e("SplashAdvertControll", "AdvertManager showSplashAdvert splashAdData is null : " + (AdvertCacheUitl.splashAdData == null));
                    // With nothing cached, the splash ends at once so the caller continues without
                    // an advert.
                    if (AdvertCacheUitl.splashAdData != null) {
                        SplashAdvertControll splashAdvertControll = new SplashAdvertControll(activity, advertCloseListener);
                        splashAdvertControll.initAdvert(true);
                    } else {
                        setShowingAd(false);
                        if (advertCloseListener != null) {
                            advertCloseListener.advertFinsh();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the splash the same way, so advertCloseListener always hears
            // advertFinsh on failure.
            setShowingAd(false);
            if (advertCloseListener != null) {
                advertCloseListener.advertFinsh();
            }
        }
    }

    /**
     * Races an own-server splash request against a 1.4 second timeout. The splashFinished flag
     * lets only the first outcome act. Both the timeout path and the load callbacks stop the
     * timer.
     */
    private void aliveAd(final Activity activity) {
        // Clears the previous result so a stale advert cannot be shown if this request fails.
        AdvertCacheUitl.splashAdData = null;
        splashFinished = false;
        requstAdvertData(activity, SPLASH, new AdvertLoadListener() {
            @Override
            public void onAdError() {
                // An error that arrives after the timeout, or after success, is ignored.
                if (splashFinished) {
                    return;
                }
                splashFinished = true;
                releaseTimer();
                setShowingAd(false);
                if (advertCloseListener != null) {
                    advertCloseListener.advertFinsh();
                }
            }

            @Override
            public void onAdSuccess() {
                if (splashFinished) {
                    return;
                }
                splashFinished = true;
                releaseTimer();
                // A request can succeed without anything placed in the cache; that case ends the
                // splash like an error.
                if (AdvertCacheUitl.splashAdData != null) {
                    SplashAdvertControll splashAdvertControll = new SplashAdvertControll(activity, advertCloseListener);
                    splashAdvertControll.initAdvert(false);
                } else {
                    setShowingAd(false);
                    if (advertCloseListener != null) {
                        advertCloseListener.advertFinsh();
                    }
                }
            }
        });
        // The timer runs at 0, 100, 200 ms and so on. Each tick decrements recLen, so with 15 it
        // reaches 0 on the tick at 1400 ms.
        recLen = 15;
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                recLen = recLen - 1;
                if (recLen == 0) {
                    cancel();
                    // Finishing on the UI thread matches the thread that the load callbacks use
                    // via runOnUiThread, so splashFinished is read and written there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            releaseTimer();
                            if (splashFinished) {
                                return;
                            }
                            splashFinished = true;
                            setShowingAd(false);
                            // Clears any advert that arrived too late to be shown.
                            AdvertCacheUitl.splashAdData = null;
                            if (advertCloseListener != null) {
                                advertCloseListener.advertFinsh();
                            }
                        }
                    });
                }

            }
        };
        timer.schedule(task, 0, 100);
    }

    /**
     * Safe to call repeatedly: a null timer is skipped, and the field is cleared so the next
     * aliveAd creates a new one.
     */
    private void releaseTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

    }

    @Override
    /**
     * 视频广告tab图
     * */
    public View getVideoAdvertView(Activity activity, View.OnClickListener listener) {
        try {
            if (getAdvertEnabled(VIDEO)) {
                VideoAdvertController advertController = new VideoAdvertController(activity);
                AdvertDetailBean advertDetail = getAdvertData(activity, VIDEO, 0);
                String picPath = getOneIamgePath(advertDetail, VIDEO_PIC);
                if (!TextUtils.isEmpty(picPath)) {
                    reportShowEvent(activity, advertDetail);
                    View view = advertController.getAdvertView(advertDetail, picPath, listener);
                    return view;
                }
            }

        } catch (Exception e) {
            return null;
        }

        return null;
    }

    @Override
    public void sendVideoAdvertReq() {
        // Starts a VIDEO request round with no listener; the result is read later through
        // getAdvertData.
        requstAdvertData(mContext, VIDEO);
    }

    /**
     * Looks only at the first material, and only if it is of image type. It returns the local path
     * for the first image whose name equals key, or "" when there is no match, the list is empty,
     * or anything throws.
     */
    public String getOneIamgePath(AdvertDetailBean advertDetail, String key) {

        try {
            List<MaterialsDetailBean> materialsList = advertDetail.getMaterials();
            MaterialsDetailBean materialsDetail = materialsList.get(0);
            if (materialsDetail != null) {
                String type = materialsDetail.getType();
                if (MATERIALS_IMAGE.equals(type)) {
                    List<ImageDetailBean> imgList = materialsDetail.getImg();
                    for (ImageDetailBean detailBean : imgList) {
                        if (key.equals(detailBean.getName())) {
                            return AdvertFileUitl.getAdvertPic(detailBean.getUrl());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return "";
    }

    /**
     * Returns the parsed news-detail config, or null when it is empty or not valid JSON.
     */
    private static JSONObject getNewsDetailAdvertData() {
        JSONObject object = null;
        String value = AdvertPerference.getAdvertConfig(CONFIG_ADVERT_NEWS_DETAIL_DATA);
        if (!TextUtils.isEmpty(value)) {
            try {
                object = JSONObject.parseObject(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Null when the config is missing, unparsable or has no source_type array.
     */
    public static JSONArray getNewsDetailSources() {
        JSONArray sourceArray = null;
        JSONObject object = getNewsDetailAdvertData();
        if (object != null) {
            try {
                sourceArray = object.getJSONArray(CONFIG_ADVERT_NEWS_DETAIL_SOURCE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sourceArray;
    }

    /**
     * Reads one integer field from the splash JSON config for the given key; unknown keys give 0.
     */
    @Override
    public int getSplashConfig(String key) {
        String adverData = AdvertPerference.getAdvertConfig(CONFIG_ADVERT_SPLASH_DATA);
        JSONObject object = JSONObject.parseObject(adverData);
        int value = 0;
        try {
            if (UCM_ADVERT_SPLASH_TIME.equals(key)) {
                value = object.getIntValue("display_time");
            } else if (UCM_ADVERT_SPLASH_BACKGROUND_TIME.equals(key)) {
                value = object.getIntValue("standby_time");
            } else if (UCM_FLASH_JUMP_TIME.equals(key)) {
                value = object.getIntValue("skip_deadline");
            } else if (UCM_ADVERT_SPLASH_SOURCE.equals(key)) {
                value = object.getIntValue("source_type");
            }
        } catch (Exception e) {
            // If reading throws, the display time falls back to 3 seconds and the background time
            // to 600 seconds; skip_deadline and source_type stay 0.
            if (UCM_ADVERT_SPLASH_TIME.equals(key)) {
                value = DEFAULT_SPLASH_TIME;
            } else if (UCM_ADVERT_SPLASH_BACKGROUND_TIME.equals(key)) {
                value = DEFAULT_SPLASH_BACKGROUND_TIME;
            }
        }

        return value;
    }

    /**
     * The discovery advert type defaults to 1 when the config is missing or not an integer.
     */
    public static int getFaXianAdType() {
        int type = 1;
        try {
            String adverType = AdvertPerference.getAdvertConfig(CONFIG_ADVERT_DISCOVER_TYPE);
            type = Integer.valueOf(adverType);
        } catch (Exception e) {
            type = 1;
        }
        return type;
    }

    /**
     * Sends one ad request for the position string in value, with request code 100. It calls
     * onAdSuccess when the response holds at least one advert, and then reports that advert's load
     * beacons.
     */
    private void requestAd(final Context context, final String adKey, final String value, final AdvertLoadListener listener) {
        Map params = getParams(context, adKey, value);
        // The DAO is created once and reused; its listener is replaced on each call.
        if (advertDao == null) {
            advertDao = new AdvertDao(context);
        }
        advertDao.setListener(new IRequestStatusListener() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onSuccess(int requestCode, BaseBean data) {
                if (100 == requestCode) {
                    try {
                        AdvertListBean bean = (AdvertListBean) data;
                        // An empty list or a response of an unexpected type throws here and takes
                        // the failure branch below.
                        AdvertDetailBean detailBean = bean.getData().get(0);
                        if (listener != null) {
                            listener.onAdSuccess();
                        }
                        reportLoadEvent(context, detailBean);
                    } catch (Exception e) {
                        // Records the failed load to the advert API with the position string
                        // before telling the listener.
                        Map errorParams = new HashMap();
                        errorParams.put("api", "report.fail");
                        errorParams.put("params[type]", "load");
                        errorParams.put("params[position]", value);
                        errorParams.put("params[business]", "自有");
                        advertDao.sendPostAdvertReport(errorParams, null, URLHelper.ADVERT_API_URL, 101);
                        if (listener != null) {
                            listener.onAdError();
                        }

                    }
                }

            }

            @Override
            public void onError(VolleyError error, int requestCode) {
                if (listener != null) {
                    listener.onAdError();
                }
            }
        });
        // The same position string is passed as the DAO's key; getAdvertData later looks up
        // AdvertCacheUitl with a key built the same way.
        advertDao.requestAdvertContent(params, TAG, 100, value);
    }

    /**
     * Dispatches by the beacon's method: url_get and url_header both go out as a GET with headers,
     * and url_post as a POST. Any other method sends nothing.
     */
    private static void sendAdvertReport(AdvertDao advertDao, ReportInfoBean reportInfoBean) {
        String reportType = reportInfoBean.getReportMethod();
        Map params = reportInfoBean.getParams();
        Map header = reportInfoBean.getHeader();
        String url = reportInfoBean.getUrl();
        if (REPORT_METHOD_GET.equals(reportType)) {
            advertDao.sendGetAdvertReport(params, header, url, 101);
        } else if (REPORT_METHOD_POST.equals(reportType)) {
            advertDao.sendPostAdvertReport(params, header, url, 101);
        } else if (REPORT_METHOD_HEADER.equals(reportType)) {
            advertDao.sendGetAdvertReport(params, header, url, 101);
        }
    }

    /**
     * 获取imsi中包含的mcc为请求参数
     */
    public static String getMCC(Context context) {
        // Returns the first three digits of the IMSI, the mobile country code. For an IMSI
        // starting 12345, this gives "123".
        String MCC = "";
        String Imsi = AndroidApiUtils.getIMSI(context);
        if (!TextUtils.isEmpty(Imsi) && Imsi.length() > 3) {
            MCC = Imsi.substring(0, 3);
        }
        return MCC;
    }

    /**
     * 获取imsi中包含的mnc为请求参数
     */
    public static String getMNC(Context context) {
        // Returns IMSI digits 4 and 5, the mobile network code. For an IMSI starting 12345, this
        // gives "45".
        String MNC = "";
        String Imsi = AndroidApiUtils.getIMSI(context);
        if (!TextUtils.isEmpty(Imsi) && Imsi.length() > 3) {
            MNC = Imsi.substring(3, 5);
        }
        return MNC;
    }

    /**
     * Returns 1 if an su binary exists in /system/bin or /system/xbin, otherwise 0.
     */
    public static int isRoot() {
        int isRoot = 0;
        try {
            File file = new File("/system/bin/su");
            if (file.exists()) {
                isRoot = 1;
            } else {
                file = new File("/system/xbin/su");
                if (file.exists()) {
                    isRoot = 1;
                }
            }
        } catch (Exception e) {

        }
        return isRoot;
    }


    /**
     * Returns the stored app start time, or 0 when context is null or nothing has been saved.
     */
    public static long getKST(Context context) {
        long kst = 0;
        if (context != null) {
            SharedPreferences share = context.getSharedPreferences("device_start", Context.MODE_PRIVATE);
            kst = share.getLong(APP_START_TIME, 0);
        }
        return kst;
    }

    /**
     * Builds the form map for an ad request from app, location, user, device, network and screen
     * data. If one lookup throws, the map keeps the fields filled before it and skips the rest.
     */
    public static Map getParams(Context context, String advertKey, String adPosition) {
        Map params = new HashMap();
        // The user agent is fetched before the try, so a failure there is not caught by the
        // handler below.
        String ua = getUA(context);
        try {
            params.put(APP_NAME, GlobalDefine.APP_NAME);
            params.put(APP_VERSION, AndroidApiUtils.getVersionCode(context) + "");
            params.put(APP_PACKAGE, AndroidApiUtils.getPackageName(context));
            params.put(GEO_LONGITUDE, LocationManager.getInstance().getLongtitude() + "");
            params.put(GEO_LATITUDE, LocationManager.getInstance().getLatitude() + "");
            params.put(GEO_ALTITUDE, LocationManager.getInstance().getAltitude() + "");
            params.put(GEO_ACCU, LocationManager.getInstance().getAccu() + "");
            params.put(GEO_TYPE, LocationManager.getInstance().getLocationType() + "");
            // For example, latitude 31.2345678 becomes 31234567 after multiplying by 1,000,000 and
            // truncating.
            params.put(GEO_GDT_LAT, (long) (LocationManager.getInstance().getLatitude() * 1000000) + "");
            params.put(GEO_GDT_LNG, (long) (LocationManager.getInstance().getLongtitude() * 1000000) + "");
            params.put(GEO_GDT_COORDTIME, LocationManager.getInstance().getGeoGetTimeStamp() + "");
            UserInfoHelper userInfoHelper = AppEngine.getInstance().getUserInfoHelper();
            String userId = userInfoHelper.getUserId();
            String userGender = userInfoHelper.getUserSex();

            params.put(USER_ID, userId + "");
            params.put(USER_GENDER, userGender + "");

            params.put(DEVICE_ANDROID_ID, AndroidApiUtils.getAndroidId(context));
            params.put(DEVICE_BN, Build.MODEL + "");
            params.put(DEVICE_CARRIER, AndroidApiUtils.getOperators(context));
            params.put(DEVICE_IMEI, AndroidApiUtils.getIMEI(context) + "");
            params.put(DEVICE_JB, isRoot() + "");
            params.put(DEVICE_KST, getKST(context) + "");
            params.put(DEVICE_RM, AndroidApiUtils.getWifiMacAddress(context) + "");
            params.put(DEVICE_SD, "1");
            params.put(DEVICE_AAID, "");
            params.put(DEVICE_UA, ua);
            params.put(DEVICE_MANU, Build.MANUFACTURER + "");
            params.put(DEVICE_MT, "");
            params.put(DEVICE_NET, getNetType(context));
            params.put(DEVICE_OS, OS);
            params.put(DEVICE_OS_VER, Build.VERSION.RELEASE + "");
            params.put(DEVICE_DN, "");//设备名称
            params.put(DEVICE_RS, AndroidApiUtils.getSSID(context) + "");//当前wifi名称
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            params.put(DEVICE_DENSITY, dm.density + "");
            params.put(DEVICE_SCREEN_WIDTH, dm.widthPixels + "");
            params.put(DEVICE_SCREEN_HIGHT, dm.heightPixels + "");
            params.put(DEVICE_EXT_LOCALE, context.getResources().getConfiguration().locale.getCountry() + "");
            params.put(DEVICE_EXT_ORIENTATION, "1");
            params.put(ADVERT_POS, adPosition);//广告位
            params.put(ADVERT_NUM, "1");
            params.put(ADVERT_SUPPORT_CHANNEL, "ads_v3");
            // Only FEEDS and SPLASH requests send width and height (308x230 and 540x960); other
            // keys send no size.
            if (FEEDS.equals(advertKey)) {
                params.put(ADVERT_HIGHT, FEEDS_HIGHT);
                params.put(ADVERT_WIDTH, FEEDS_WIDTH);
            } else if (SPLASH.equals(advertKey)) {
                params.put(ADVERT_HIGHT, SPLASH_HIGHT);
                params.put(ADVERT_WIDTH, SPLASH_WIDTH);
            }
            params.put(DEVICE_IMSI, AndroidApiUtils.getIMSI(context));
            params.put(DEVICE_MCC, getMCC(context));
            params.put(DEVICE_MNC, getMNC(context));
            params.put(DEVICE_ICCID, AndroidApiUtils.getICC(context));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Returns "1" on wifi and "0" for any other network type.
     */
    public static String getNetType(Context context) {
        String type = AndroidApiUtils.GetNetworkType(context);
        return WIFI.equals(type) ? "1" : "0";
    }

    /**
     * Returns the beacon URL list for a report type. The result is null for a null bean, missing
     * beacons, or a type without a case here.
     */
    private static List<RequestDetailObject> getReportDetailList(AdvertDetailBean bean, String reportType) {
        List<RequestDetailObject> reportUrls = null;
        if (bean != null) {
            BeaconsDetailBean beacons = bean.getBeacons();
            if (beacons != null) {
                switch (reportType) {
                    case REPORT_SHOW:
                        reportUrls = beacons.getShow();
                        break;
                    case REPORT_CLICK:
                        reportUrls = beacons.getClick();
                        break;
                    case REPORT_DOWNLOAD_START:
                        reportUrls = beacons.getDownload();
                        break;
                    case REPORT_DOWNLOAD_END:
                        reportUrls = beacons.getDownload_success();
                        break;
                    case REPORT_INSTALL_START:
                        reportUrls = beacons.getInstall_start();
                        break;
                    case REPORT_INSTALL_END:
                        reportUrls = beacons.getInstall_success();
                        break;
                    case REPORT_LOAD:
                        reportUrls = beacons.getLoad();
                        break;
                    default:
                        break;
                }
            }
        }
        return reportUrls;
    }

    /**
     * Sends one beacon request per non-null entry. A missing list marks the matching status
     * REPORT_FAILED so the event can be retried later.
     */
    public static void reportURL(final Context context, final AdvertDetailBean bean, String reportType) {
        List<RequestDetailObject> reportUrls = getReportDetailList(bean, reportType);
        if (reportUrls == null) {
            if (REPORT_SHOW.equals(reportType)) {
                bean.setReportShowStatus(REPORT_FAILED);
            } else if (REPORT_CLICK.equals(reportType)) {
                bean.setReportClickStatus(REPORT_FAILED);
            } else if (REPORT_DOWNLOAD_START.equals(reportType)) {
                bean.setReportdownStartStatus(REPORT_FAILED);
            } else if (REPORT_DOWNLOAD_END.equals(reportType)) {
                bean.setReportdownEndStatus(REPORT_FAILED);
            } else if (REPORT_INSTALL_START.equals(reportType)) {
                bean.setReportInstallStartStatus(REPORT_FAILED);
            } else if (REPORT_INSTALL_END.equals(reportType)) {
                bean.setReportInstallEndStatus(REPORT_FAILED);
            }
            return;
        }
        for (Object object : reportUrls) {
            if (object != null) {
                // Timestamps are taken per beacon, so each URL gets its own reading.
                long time = System.currentTimeMillis();
                String current_time = time / 1000 + "";
                String microTime = time + "";
                String utcTime = DateUtils.getUTCTime() / 1000 + "";
                RequestDetailObject beaconDetailObject = (RequestDetailObject) object;
                String reportUrl = beaconDetailObject.getUri();
                String method = beaconDetailObject.getType();
                String query_parames = beaconDetailObject.getQuery_string_parameters();
                String header = beaconDetailObject.getHeader();
                Map params = new HashMap();
                Map headerMap = null;
                HashMap dataMap = null;
                // Only click reports read touch coordinates.
                boolean getScrData = REPORT_CLICK.equals(reportType);
                if (getScrData) {
                    AdvertHelper helper = AppEngine.getInstance().getAdvertHelper();
                    if (helper != null) {
                        dataMap = helper.getSiteParams();
                    }
                }
                Map querymap = null;
                if (!TextUtils.isEmpty(query_parames)) {
                    querymap = GameApiClient.getURLMap(query_parames);
                }
                // In headers only ${time} and ${microtime} are replaced; other tokens pass through
                // unchanged.
                if (!TextUtils.isEmpty(header)) {
                    headerMap = GameApiClient.getURLMap(header);
                    if (headerMap != null) {
                        Set<String> keys = headerMap.keySet();
                        for (String key : keys) {
                            String value = (String) headerMap.get(key);
                            if (TIME.equals(value)) {
                                value = current_time;
                            } else if (MICROTIME.equals(value)) {
                                value = microTime;
                            }
                            headerMap.put(key, value);
                        }
                    }
                }
                // Query values are replaced only when a value equals a placeholder exactly; a
                // token embedded in a longer value stays as it is. Coordinate tokens stay
                // unchanged when no coordinate map exists.
                if (querymap != null) {
                    Set<String> keys = querymap.keySet();
                    for (String key : keys) {
                        String value = (String) querymap.get(key);
                        if (TIME.equals(value)) {
                            value = current_time;
                        } else if (MICROTIME.equals(value)) {
                            value = microTime;
                        } else if (UTC.equals(value)) {
                            value = utcTime;
                        } else if (TIMESTAMP.equals(value)) {
                            value = microTime;
                        } else if (SCR_DOWN_X.equals(value)) {
                            if (dataMap != null) {
                                value = (String) dataMap.get("down_x");
                            }
                        } else if (SCR_DOWN_Y.equals(value)) {
                            if (dataMap != null) {
                                value = (String) dataMap.get("down_y");
                            }
                        } else if (SCR_UP_X.equals(value)) {
                            if (dataMap != null) {
                                value = (String) dataMap.get("up_x");
                            }
                        } else if (SCR_UP_Y.equals(value)) {
                            if (dataMap != null) {
                                value = (String) dataMap.get("up_y");
                            }
                        } else if (AD_DOWN_X.equals(value)) {
                            if (dataMap != null) {
                                value = (String) dataMap.get("ad_down_x");
                            }
                        } else if (AD_DOWN_Y.equals(value)) {
                            if (dataMap != null) {
                                value = (String) dataMap.get("ad_down_y");
                            }
                        } else if (AD_UP_X.equals(value)) {
                            if (dataMap != null) {
                                value = (String) dataMap.get("ad_up_x");
                            }
                        } else if (AD_UP_Y.equals(value)) {
                            if (dataMap != null) {
                                value = (String) dataMap.get("ad_up_y");
                            }
                        }
                        params.put(key, value);
                    }
                }

                // Placeholders inside the URL itself are expanded separately from the query map.
                String endUrl = getAdvertEndUrl(reportUrl, current_time, microTime, utcTime, getScrData);

                if (dataMap != null) {

                    // For clicks, the raw coordinate map is also added to the form parameters, and
                    // it overwrites any query key with the same name.
                    params.putAll(dataMap);
                }
                ReportInfoBean reportInfoBean = new ReportInfoBean();
                reportInfoBean.setAdvertDetailBean(bean);
                reportInfoBean.setHeader(headerMap);
                reportInfoBean.setParams(params);
                reportInfoBean.setUrl(endUrl);
                reportInfoBean.setReportMethod(method);
                reportInfoBean.setReportType(reportType);
                // Each beacon gets its own retry counter and DAO in sendAdvertReport.
                sendAdvertReport(context, reportInfoBean);
            }
        }
    }

    /**
     * Load beacons have no status, so every call reports again.
     */
    public static void reportLoadEvent(final Context context, final AdvertDetailBean bean) {
        if (bean != null) {
            reportURL(context, bean, REPORT_LOAD);
        }
    }

    public static void reportClickEvent(final Context context, final AdvertDetailBean bean) {
        // Skips the report while one is running or after one has succeeded; REPORT_FAILED allows
        // another try.
        if (bean != null && !REPORT_SUCCESS.equals(bean.getReportClickStatus()) && !REPORTING.equals(bean.getReportClickStatus())) {
            bean.setReportClickStatus(REPORTING);
            reportURL(context, bean, REPORT_CLICK);
        }
    }

    public static void reportShowEvent(final Context context, final AdvertDetailBean bean) {
        // Same duplicate guard as clicks, using the show status.
        if (bean != null && !REPORT_SUCCESS.equals(bean.getReportShowStatus()) && !REPORTING.equals(bean.getReportShowStatus())) {
            bean.setReportShowStatus(REPORTING);
            reportURL(context, bean, REPORT_SHOW);
        }
    }

    public static void reportWatchEvent(final Context context, final AdvertDetailBean bean) {
        if (bean != null) {
            reportURL(context, bean, REPORT_WATCH);

        }
    }

    /**
     * @param bean
     * @param type 开始下载：11 下载完成：22  开始安装：33 安装完成：44
     */
    public static void reportDownLoadEvent(Context context, AdvertDetailBean bean, int type) {
        // Codes 11, 22, 33 and 44 map to download start, download end, install start and install
        // end, each with its own duplicate guard. Any other code reports as download start without
        // a status check.
        if (bean != null) {
            String reportype = REPORT_DOWNLOAD_START;
            switch (type) {
                case 11:
                    reportype = REPORT_DOWNLOAD_START;
                    if (bean != null && (REPORT_SUCCESS.equals(bean.getReportdownStartStatus()) || REPORTING.equals(bean.getReportdownStartStatus()))) {
                        return;
                    }
                    bean.setReportdownStartStatus(REPORTING);
                    break;
                case 22:
                    reportype = REPORT_DOWNLOAD_END;
                    if (bean != null && (REPORT_SUCCESS.equals(bean.getReportdownEndStatus()) || REPORTING.equals(bean.getReportdownEndStatus()))) {
                        return;
                    }
                    bean.setReportdownEndStatus(REPORTING);
                    break;
                case 33:
                    reportype = REPORT_INSTALL_START;
                    if (bean != null && (REPORT_SUCCESS.equals(bean.getReportInstallStartStatus()) || REPORTING.equals(bean.getReportInstallStartStatus()))) {
                        return;
                    }
                    bean.setReportInstallStartStatus(REPORTING);

                    break;
                case 44:
                    reportype = REPORT_INSTALL_END;
                    if (bean != null && (REPORT_SUCCESS.equals(bean.getReportInstallEndStatus()) || REPORTING.equals(bean.getReportInstallEndStatus()))) {
                        return;
                    }
                    bean.setReportInstallEndStatus(REPORTING);
                    break;
            }
            reportURL(context, bean, reportype);
        }

    }

    /**
     * Adds params[type]=show to the caller's map before sending it as report.sdk, so the caller's
     * map is changed.
     */
    public static void reportSdkShow(Context context, Map<String, String> reportMap) {
        AdvertDao advertDao = new AdvertDao(context);
        reportMap.put("params[type]", "show");
        advertDao.reportSdkAdvert(reportMap, TAG, "report.sdk");
    }

    /**
     * Adds params[type]=click to the caller's map before sending it as report.sdk.
     */
    public static void reportSdkClick(Context context, Map<String, String> reportMap) {
        AdvertDao advertDao = new AdvertDao(context);
        reportMap.put("params[type]", "click");
        advertDao.reportSdkAdvert(reportMap, TAG, "report.sdk");

    }

    /**
     * Adds params[type]=load to the caller's map before sending it as report.sdk.
     */
    public static void reportSdkLoad(Context context, Map<String, String> reportMap) {
        AdvertDao advertDao = new AdvertDao(context);
        reportMap.put("params[type]", "load");
        advertDao.reportSdkAdvert(reportMap, TAG, "report.sdk");

    }

    /**
     * Sends the map unchanged as report.fail, with no type added.
     */
    public static void reportSdkLoadFail(Context context, Map<String, String> reportMap) {
        AdvertDao advertDao = new AdvertDao(context);
        advertDao.reportSdkAdvert(reportMap, TAG, "report.fail");

    }

    @Override
    public void goToAdvertDetail(final Activity activity, final BaseBean data) {
        try {
            // Remembered so the login receiver can repeat this navigation.
            advertDetail = (AdvertDetailBean) data;
            if (advertDetail != null) {
                String url = advertDetail.getTarget_content();
                long time = System.currentTimeMillis();
                String current_time = time / 1000 + "";
                String microTime = time + "";
                String utcTime = DateUtils.getUTCTime() / 1000 + "";
                String endUrl = getAdvertEndUrl(url, current_time, microTime, utcTime, true);
                String type = advertDetail.getTarget_type();
                // The click is reported before any navigation, even when the target URL turns out
                // empty.
                reportClickEvent(activity, advertDetail);
                if (!TextUtils.isEmpty(endUrl)) {
                    // 检查是否配置了 Deeplink，如果有且可以打开，则打开
                    if (!TextUtils.isEmpty(advertDetail.getDeepLink())) {
                        // A deep link that resolves to an activity takes priority and ends the
                        // method, whatever the target type.
                        Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(advertDetail.getDeepLink()));
                        if (deviceCanHandleIntent(activity, deepLinkIntent)) {
                            activity.startActivity(deepLinkIntent);
                            return;
                        }
                    }

                    if (TARGET_DOWNLOAD.equals(type)) {
                        if (!advertDetail.getDownload().isEmpty()) {
                            DownLoadDetailBean downLoadDetailBean = advertDetail.getDownload().get(0);
                            if (downLoadDetailBean != null) {
                                String dst_type = downLoadDetailBean.getDst_type();
                                DownLoadAppInfo appInfo = downLoadDetailBean.getApp_info();
                                String packageName = null;
                                if (appInfo != null) {
                                    packageName = appInfo.getPackage_name();
                                }
                                // Only the direct app type starts a download; app_req leads to no
                                // action.
                                if (DOWNLOAD_TYPE_COMMON.equals(dst_type)) {
                                    if (!TextUtils.isEmpty(endUrl)) {
                                        AppEngine.getInstance().getNotificationDownloadHelper().download(activity, endUrl, packageName, new DownloadReportListenner() {
                                            @Override
                                            public void reportDownload(int type) {
                                                reportDownLoadEvent(activity, advertDetail, type);
                                            }
                                        });
                                    }
                                } else if (DOWNLOAD_TYPE_REQ.equals(dst_type)) {

                                }
                            }
                        }
                    } else if (TARGET_INNERURL.equals(type)) {
                        // An inner URL that isProbably an APK is downloaded, using the package
                        // name from the first download entry when present; other inner URLs open
                        // in WebViewActivity with isOnlyShareUrl set to true.
                        if (isAPKURL(endUrl)) {
                            String packageName = null;
                            if (!advertDetail.getDownload().isEmpty()) {
                                DownLoadDetailBean downLoadDetailBean = advertDetail.getDownload().get(0);
                                if (downLoadDetailBean != null) {
                                    packageName = downLoadDetailBean.getApp_info().getPackage_name();
                                }
                            }
                            AppEngine.getInstance().getNotificationDownloadHelper().download(activity, endUrl, packageName, new DownloadReportListenner() {
                                @Override
                                public void reportDownload(int type) {
                                    reportDownLoadEvent(activity, advertDetail, type);
                                }
                            });
                        } else {
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("VIEWTEMPLET_PARAM_WEBURL", endUrl);
                            intent.putExtra("isOnlyShareUrl", true);
                            ActivityUtils.next(activity, intent);
                        }
                    } else if (TARGET_OUTTERURL.equals(type)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(endUrl);
                        intent.setData(content_url);
                        activity.startActivity(intent);
                    } else if (TARGET_TOPIC.equals(type)) {
                        Bundle param = new Bundle();
                        param.putString(CONTENT_ID, endUrl);
                        AppEngine.getInstance().getTopicHelper().gotoPage(activity, 3, param);
                    } else if (TARGET_LIVE_SHOW.equals(type)) {
                        // Live-show and raid targets use the raw, unexpanded URL as an id. An
                        // empty id or "0" opens the list page instead of a single room or record.
                        if (TextUtils.isEmpty(url) || "0".equals(url)) {
                            // 进入列表页
                            AppEngine.getInstance().getTopicHelper().gotoExternalPage(activity, 9, null);
                        } else {
                            Bundle params = new Bundle();
                            params.putString("room_id", url);
                            AppEngine.getInstance().getTopicHelper().gotoExternalPage(activity, 8, params);
                        }
                    } else if (TARGET_RAID.equals(type)) {
                        if (TextUtils.isEmpty(url) || "0".equals(url)) {
                            AppEngine.getInstance().getTopicHelper().gotoExternalPage(activity, 13, null);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("define_id", url);
                            AppEngine.getInstance().getTopicHelper().gotoExternalPage(activity, 12, bundle);
                        }
                    } else if (TARGET_X5_INNERURL.equals(type)) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("VIEWTEMPLET_PARAM_WEBURL", endUrl);
                        intent.putExtra("isOnlyShareUrl", false);
                        ActivityUtils.next(activity, intent);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据目标类型跳转广告详情
     *
     * @param activity
     * @param targetUrl
     * @param type
     * @param deeplink
     * @param appInfoList
     */
    public static void goToAdvertDetail(final Activity activity, String targetUrl, String type, String deeplink, List<DownLoadDetailBean> appInfoList, DownloadReportListenner downloadListener) {
        // Static variant of the click handling for callers without an AdvertDetailBean. It reports
        // no click itself and passes the caller's downloadListener straight to the download
        // helper. An empty expanded URL does nothing.
        try {
            String url = targetUrl;
            long time = System.currentTimeMillis();
            String current_time = time / 1000 + "";
            String microTime = time + "";
            String utcTime = DateUtils.getUTCTime() / 1000 + "";
            // The URL is expanded with touch coordinates, as on the instance path.
            String endUrl = getAdvertEndUrl(url, current_time, microTime, utcTime, true);

            if (!TextUtils.isEmpty(endUrl)) {
                // 检查是否配置了 Deeplink，如果有且可以打开，则打开
                if (!TextUtils.isEmpty(deeplink)) {
                    Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
                    if (deviceCanHandleIntent(activity, deepLinkIntent)) {
                        activity.startActivity(deepLinkIntent);
                        return;
                    }
                }

                // appInfoList must be non-null for download and APK targets; only its first entry
                // is used.
                if (TARGET_DOWNLOAD.equals(type)) {
                    if (!appInfoList.isEmpty()) {
                        DownLoadDetailBean downLoadDetailBean = appInfoList.get(0);
                        if (downLoadDetailBean != null) {
                            String dst_type = downLoadDetailBean.getDst_type();
                            DownLoadAppInfo appInfo = downLoadDetailBean.getApp_info();
                            String packageName = null;
                            if (appInfo != null) {
                                packageName = appInfo.getPackage_name();
                            }
                            if (DOWNLOAD_TYPE_COMMON.equals(dst_type)) {
                                if (!TextUtils.isEmpty(endUrl)) {
                                    AppEngine.getInstance().getNotificationDownloadHelper().download(activity, endUrl, packageName, downloadListener);
                                }
                            } else if (DOWNLOAD_TYPE_REQ.equals(dst_type)) {

                            }
                        }
                    }
                } else if (TARGET_INNERURL.equals(type)) {
                    if (isAPKURL(endUrl)) {
                        String packageName = null;
                        if (!appInfoList.isEmpty()) {
                            DownLoadDetailBean downLoadDetailBean = appInfoList.get(0);
                            if (downLoadDetailBean != null) {
                                packageName = downLoadDetailBean.getApp_info().getPackage_name();
                            }
                        }
                        AppEngine.getInstance().getNotificationDownloadHelper().download(activity, endUrl, packageName, downloadListener);
                    } else {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("VIEWTEMPLET_PARAM_WEBURL", endUrl);
                        intent.putExtra("isOnlyShareUrl", true);
                        ActivityUtils.next(activity, intent);
                    }
                } else if (TARGET_OUTTERURL.equals(type)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(endUrl);
                    intent.setData(content_url);
                    activity.startActivity(intent);
                } else if (TARGET_TOPIC.equals(type)) {
                    Bundle param = new Bundle();
                    param.putString(CONTENT_ID, endUrl);
                    AppEngine.getInstance().getTopicHelper().gotoPage(activity, 3, param);
                } else if (TARGET_LIVE_SHOW.equals(type)) {
                    if (TextUtils.isEmpty(targetUrl) || "0".equals(targetUrl)) {
                        // 进入列表页
                        AppEngine.getInstance().getTopicHelper().gotoExternalPage(activity, 9, null);
                    } else {
                        Bundle params = new Bundle();
                        params.putString("room_id", targetUrl);
                        AppEngine.getInstance().getTopicHelper().gotoExternalPage(activity, 8, params);
                    }
                } else if (TARGET_RAID.equals(type)) {
                    if (TextUtils.isEmpty(targetUrl) || "0".equals(targetUrl)) {
                        AppEngine.getInstance().getTopicHelper().gotoExternalPage(activity, 13, null);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("define_id", targetUrl);
                        AppEngine.getInstance().getTopicHelper().gotoExternalPage(activity, 12, bundle);
                    }
                } else if (TARGET_X5_INNERURL.equals(type)) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("VIEWTEMPLET_PARAM_WEBURL", endUrl);
                    intent.putExtra("isOnlyShareUrl", false);
                    ActivityUtils.next(activity, intent);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when at least one activity resolves the intent; any exception gives false.
     */
    public static boolean deviceCanHandleIntent(Context context, Intent intent) {
        try {
            PackageManager pm = context.getPackageManager();
            List activities = pm.queryIntentActivities(intent, 0);

            return activities.size() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 请求广告位
     */
    public void requstAdvertData(Context context, String advTag) {
        // Starts a request round with no listener; results are read later through getAdvertData.
        requstAdvertData(context, advTag, null);
    }

    /**
     * 请求广告位
     */
    public void requstAdvertData(final Context context, final String advKey, final AdvertLoadListener loadListener) {
        // Resets the suffix counter and the completion counter, so this round's keys start again
        // from 1.
        placementPos = ZERO_POS;
        laodCount = 0;
        //关闭就不在显示
        if (!getAdvertEnabled(advKey)) {
            if (loadListener != null) {
                loadListener.onAdError();
            }
            return;
        }
        // SPLASH and other tags without a position config get null from getAdvertPosition and are
        // replaced by this one-element array, so exactly one request is made.
        final String[] defaultArray = new String[]{"0"};
        String[] posArray = getAdvertPosition(advKey);
        if (posArray == null) {
            posArray = defaultArray;
        }
        // loadSize is the number of callbacks expected before the final listener fires.
        final int loadSize = posArray.length;
        if (loadSize == 0 && loadListener != null) {
            loadListener.onAdError();
        }
        if (posArray == null || posArray.length <= 0) {
            return;
        }
        // Each configured position triggers one loadAdvertData call. The key suffix comes from
        // placementPos, so five NEWS positions request suffixes 1 to 5.
        for (String position : posArray) {
            loadAdvertData(context, advKey, new AdvertLoadListener() {
                @Override
                public void onAdError() {
                    // The final outcome is the outcome of whichever request completes last. For
                    // example, with five positions, four errors followed by one success give
                    // onAdSuccess.
                    laodCount = laodCount + 1;
                    if (loadSize == laodCount) {
                        // The final callback is delivered on the UI thread of the current
                        // activity.
                        if (BaseActivity.getCurrentActivity() != null) {
                            BaseActivity.getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadListener != null) {
                                        loadListener.onAdError();
                                    }
                                }
                            });
                        }

                    }
                }

                @Override
                public void onAdSuccess() {
                    laodCount = laodCount + 1;
                    if (loadSize == laodCount) {
                        if (BaseActivity.getCurrentActivity() != null) {
                            BaseActivity.getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadListener != null) {
                                        loadListener.onAdSuccess();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Lazily created map of 0-based positions already requested; it is cleared by a refresh.
     */
    public Map<Integer, Boolean> getRequestedMap() {
        if (requestedMap == null) {
            requestedMap = new HashMap<>();
        }
        return requestedMap;
    }

    /**
     * Requests only the positions that fall inside the first dataCount items and have not been
     * requested yet, marking each one as requested. The final listener fires on the thread of the
     * last callback.
     */
    public void requstAdvertData(final Context context, final String advertKey, int dataCount, final AdvertLoadListener loadListener) {
        //如果广告开关没有开， 直接返回
        if (!getAdvertEnabled(advertKey)) {
            if (loadListener != null) {
                loadListener.onAdError();
            }
            return;
        }
        // placementPos is not reset here, so key suffixes continue from the previous round unless
        // a refresh cleared it.
        laodCount = 0;
        List<Integer> posList = getAdvertPosition(advertKey, dataCount);
        final int loadSize = posList.size();
        if (loadSize == 0 && loadListener != null) {
            loadListener.onAdError();
        }
        for (int position : posList) {
            // Checks the map again and marks the position before the request, so a second call
            // with the same count skips it.
            if (getRequestedMap().get(position) == null || !getRequestedMap().get(position)) {
                // 如果之前没请求，则请求（避免重复）
                getRequestedMap().put(position, true);
                loadAdvertData(context, advertKey, new AdvertLoadListener() {
                    @Override
                    public void onAdError() {
                        // Callbacks are counted only when a listener exists; without one, nothing
                        // is reported back.
                        if (loadListener != null) {
                            laodCount = laodCount + 1;
                            if (loadSize == laodCount) {
                                loadListener.onAdError();
                            }
                        }
                    }

                    @Override
                    public void onAdSuccess() {
                        if (loadListener != null) {
                            laodCount = laodCount + 1;
                            if (loadSize == laodCount) {
                                loadListener.onAdSuccess();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * A refresh clears both the suffix counter and the requested-position map, so every position
     * is eligible again.
     */
    public void requstAdvertData(Context context, final String advertKey, int dataCount, boolean refresh, final AdvertLoadListener listener) {
        if (refresh) {
            // 刷新时，要把已经请求过的置空
            placementPos = ZERO_POS;
            getRequestedMap().clear();
        }
        requstAdvertData(context, advertKey, dataCount, listener);

    }

    /**
     * Selects unrequested 0-based positions below count. Each selected position widens the window
     * by one. Trace with the defaults [5,13,25,37,49] and count 20: 5 is selected (count becomes
     * 21), 13 is selected (22), and 25, 37 and 49 are not, giving [5,13].
     */
    private List<Integer> getAdvertPosition(String advertKey, int count) {
        List<Integer> positionList = new ArrayList<>();
        int[] posArray = getAdvertPositionInt(advertKey);
        if (posArray != null && posArray.length > 0) {
            for (int pos : posArray) {
                if (pos < count) {
                    if (getRequestedMap().get(pos) == null || !getRequestedMap().get(pos)) {
                        // 如果之前没请求，则请求（避免重复）
                        positionList.add(pos);
                        count++;
                    }
                }
            }
        }
        return positionList;
    }

    /**
     * 非wifi网络下是否关闭广告
     */
    private static boolean isMobileNetCloseAdvert(String key) {
        // Only applies off wifi. It reads the splash-specific switch for SPLASH and the general
        // switch for other keys, both from the advert config; the value must be "1".
        boolean isClose = false;
        if (!NetworkUtils.isWifiConnect(BaseApplication.mContext)) {
            String value;
            if (SPLASH.equals(key)) {
                value = AdvertPerference.getAdvertConfig(UCM_SWITCH_SPLASH_ADVERT_NOT_WIFI);
            } else {
                value = AdvertPerference.getAdvertConfig(UCM_SWITCH_ADVERT_NOT_WIFI);
            }
            isClose = ADVERT_SWITCH_ENABLE.equals(value);
        }
        return isClose;
    }

    /**
     * 根据广告Key,从内存缓存中获取广告数据实体
     */
    @Nullable
    public static AdvertDetailBean getAdvertData(Context context, final String type, final int
            position) {
        // Rebuilds the cache key the same way loadAdvertData does. A disabled placement or a
        // negative position returns null without a lookup.
        if (getAdvertEnabled(type) && position >= 0) {
            String value = getConfigValue(context, type);
            switch (type) {
                case SPLASH:
                    break;

                case NEWS:
                    // Position 0 means the bare key; for example, position 3 appends "3".
                    if (position != ZERO_POS) {
                        value = value + position;
                    }
                    break;
                case FEEDS:
                    if (position != ZERO_POS) {
                        value = value + position;
                    }
                    break;

                case FLASH_BOX:
                    // For FLASH_BOX, position 1 maps to the bare key and any other position is
                    // appended.
                    if (UCM_POSITION_START_INDEX != position) {
                        value = value + position;
                    }
                    break;
                case BANNER_FAXIAN:
                    break;
                case COMMENT:
                    if (position != ZERO_POS) {
                        value = value + position;
                    }
                    break;
                case NEWS_DETAIL:
                    break;
                case VIDEO:
                    break;
                default:
                    break;
            }
            // Returns whatever the cache holds under the key; this may be null when no request
            // filled it.
            return AdvertCacheUitl.getCacheData(value);
        }
        return null;
    }

    /**
     * Listens for the broadcast action formed from AppConfig.ACTION_PREFIX + ".advert.download";
     * the receiver reads the pos extra.
     */
    public void registerAdvertReceiver() {
        receiver = new AdvertDownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConfig.ACTION_PREFIX + ".advert.download");
        mContext.registerReceiver(receiver, filter);
    }

    /**
     * Skips unregistering when no receiver was registered or mContext is null.
     */
    public void unRegisterAdvertReceiver() {
        if (receiver != null && mContext != null) {
            mContext.unregisterReceiver(receiver);
        }
    }

    public void onDestroy() {

    }

    public class AdvertDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // pos is the ADVERT_DOWNLOAD_POS extra of the broadcast.
            String pos = intent.getStringExtra(AdvertManager.ADVERT_DOWNLOAD_POS);
        }
    }

    /**
     * Reuses an existing receiver. The action is the app's package name.
     */
    public void registerLoginResultReceiver() {
        if (mLoginResultReceiveBroadCast == null) {
            mLoginResultReceiveBroadCast = new LoginResultReceiveBroadCast();
        }
        IntentFilter loginResultIntentFilter = new IntentFilter();
        loginResultIntentFilter.addAction(AndroidApiUtils.getPackageName(mContext));
        mContext.registerReceiver(mLoginResultReceiveBroadCast, loginResultIntentFilter);
    }

    /**
     * Clears the field after unregistering, so a later register creates a new receiver.
     */
    private void unregisterLoginResultReceiver() {
        if (mLoginResultReceiveBroadCast != null) {
            try {
                mContext.unregisterReceiver(mLoginResultReceiveBroadCast);
                mLoginResultReceiveBroadCast = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class LoginResultReceiveBroadCast extends BroadcastReceiver {
        public LoginResultReceiveBroadCast() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // After a successful login, repeats the last advert click; mContext must be an
            // Activity for this cast.
            if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                if (advertDetail != null) {
                    goToAdvertDetail((Activity) mContext, advertDetail);
                }
            }
            // Always unregisters after one broadcast, whether or not the user is logged in.
            unregisterLoginResultReceiver();
        }
    }

    /**
     * Reads the news preload count from the advert config; blank or non-numeric values keep the
     * default of 5.
     */
    public int getPreloadCount() {
        int count = NEWS_PRLOAD_COUNT;
        String value = AdvertPerference.getAdvertConfig(UCM_CONFIG_NEWS_PRELOAD_COUNT);
        if (!TextUtils.isEmpty(value)) {
            try {
                count = Integer.valueOf(value);
            } catch (Exception e) {

            }
        }
        return count;
    }
}
