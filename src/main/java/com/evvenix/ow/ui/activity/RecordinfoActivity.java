/*
 * Shows one player's game record. The intent extras give a player name and server type, a
 * RecordDao request fetches the record, and the reply fills three pager tabs (all data, life data,
 * achievements) plus a share action. While the request runs, a background thread advances a round
 * progress ring, and the tab and share controls stay unclickable. onSuccess sends 404 and 500
 * codes to the empty view and re-requests after the server's hold time. Otherwise it stores the
 * reply's parts in fields, which initPager packs into one Bundle for all three fragments. The
 * empty view doubles as a retry button, and pending delayed retries are dropped in onDestroy.
 */
package com.evvenix.ow.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.bean.BaseBean;
import com.evvenix.custom.widget.GameFragmentPagerAdapter;
import com.evvenix.model.ShareContentModel;
import com.evvenix.ow.R;
import com.evvenix.ow.Tool.ImageLoad;
import com.evvenix.ow.bean.GetRankBeanlist;
import com.evvenix.ow.ui.dao.RecordDao;
import com.evvenix.ow.ui.fragment.AlldataFragment;
import com.evvenix.ow.ui.fragment.LifeDataFragment;
import com.evvenix.ow.ui.fragment.MyAchievementFragment;
import com.evvenix.ow.ui.view.RoundProgressBar;
import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * function:战绩详情
 *
 */
public class RecordinfoActivity extends BaseActivity implements
        View.OnClickListener, PlatformCallBack, ShareContentListener, IRequestStatusListener {

    /**
     * Request code passed to RecordDao and matched in onSuccess, so only this query's reply is
     * handled there.
     */
    private static final int RECORD_CODE = 1000;
    private TextView all_data, life_data, my_success;
    private View all_data_line, life_data_line, my_success_line;
    private RelativeLayout all_datalayout, life_datalayout, my_successlayout;
    private ViewPager pager;
    private ArrayList<Fragment> mFragments;
    private String playername, servertype;
    private TextView emptytv;
    private String playerlevel;
    private TextView playerleveltv;
    private RecordDao recordDao;
    private GetRankBeanlist getRankBeanlist;
    private RelativeLayout emptyview;
    private GetRankBeanlist.GetRankbean data;
    private ArrayList<GetRankBeanlist.shuxing> shuxinglist;
    private RelativeLayout Loading_view;
    private ImageView player_imag;
    protected ShareManager shareManager;
    private GetRankBeanlist.NewSharemodel sharemodel;
    private TextView player_name;
    private RelativeLayout share_web;
    private GetRankBeanlist.Medal medal;
    private GetRankBeanlist.AchievementBean achievementBean;
    private LinearLayout back;
    private String playericon_url;
    private TextView search_name;
    /**
     * Seconds the server asks the client to wait before asking again, parsed from each reply; a
     * value of 0 or less means the record is ready.
     */
    private int holdtime;
    private RoundProgressBar roundProgressBar;
    /**
     * Shared between the ring thread, which increments it, and the retry click, which sets it back
     * to 0. A thread still alive after a reset keeps counting from the new value.
     */
    private int progress = 0;
    private Thread progressThread;
    /**
     * Set once a full record arrives; until then the share button does nothing.
     */
    private boolean isok;
    private Handler mhandler = new Handler();
    /**
     * Hold retries made so far. It is sent with every request as holdCount and reset to 0 on a
     * manual retry.
     */
    private int num = 0;
    private boolean isover;
    private GetRankBeanlist.Career allcareer;
    /**
     * Starts empty, so the fragments get a list even when a reply has no hero data.
     */
    private ArrayList<GetRankBeanlist.Herodata> herodatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_info_layout);
        // initview runs before initdata, so the views exist before the request can call back into
        // onStart and onSuccess.
        initview();
        initdata();
    }

    private void initview() {
        hiddenAcitonBar();
        all_datalayout = (RelativeLayout) findViewById(R.id.alldata_layout);
        all_datalayout.setOnClickListener(this);
        life_datalayout = (RelativeLayout) findViewById(R.id.lifedata_layout);
        life_datalayout.setOnClickListener(this);
        my_successlayout = (RelativeLayout) findViewById(R.id.mysuccess_layout);
        my_successlayout.setOnClickListener(this);
        share_web = (RelativeLayout) findViewById(R.id.share_web);
        // The share button shows only when the remote config value g_record_share is exactly "1".
        if (UcmManager.getInstance().getConfig("g_record_share").equals("1")) {
            share_web.setVisibility(View.VISIBLE);
        } else {
            share_web.setVisibility(View.GONE);
        }
        back = (LinearLayout) findViewById(R.id.record_back);
        share_web.setOnClickListener(this);
        back.setOnClickListener(this);
        search_name = (TextView) findViewById(R.id.search_name);

        emptytv = (TextView) findViewById(R.id.emptytv);

        // On the first call from onCreate, playername is still null, so replace throws and the
        // catch leaves the text unset. Calls made later through onStart show the name with each
        // '-' turned into '#'.
        try {
            String temp = playername.replace("-", "#");
            search_name.setText("正在查找“" + temp + "”,请等候");
        } catch (Exception e) {

        }

        player_name = (TextView) findViewById(R.id.player_name);
        Loading_view = (RelativeLayout) findViewById(R.id.Loading_view);
        roundProgressBar = (RoundProgressBar) findViewById(R.id.roundprogress);
        // The tabs and share button stay unclickable until onSuccess builds the pager, because
        // their handlers use pager and the loaded data.
        all_datalayout.setClickable(false);
        life_datalayout.setClickable(false);
        my_successlayout.setClickable(false);
        share_web.setClickable(false);
        initThisActivityView();
        initProgress();
    }

    // Advances the loading progress up to 95, slowing down after 60
    private void initProgress() {
        // Every request re-runs initview through onStart: a ring already running goes on.
        if (progressThread != null && progressThread.isAlive()) {
            return;
        }
        progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop runs at most 95 steps: 59 steps of 100 ms, then 36 of 500 ms, about 24
                // s in all. The ring only reaches 100 when onSuccess sets it.
                while (progress < 95) {
                    try {
                        progress++;
                        roundProgressBar.setProgress(progress);
                        if (progress < 60) {
                            Thread.sleep(100);
                        } else {
                            Thread.sleep(500);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
        progressThread.start();
    }

    /**
     * Reads the player name and server type from the intent extras, then sends the first request.
     * The extras must be present, since bundle is used without a check.
     */
    private void initdata() {
        recordDao = new RecordDao();
        recordDao.setListener(this);
        mFragments = new ArrayList<Fragment>();
        shareManager = new ShareManager(this);
        Bundle bundle = this.getIntent().getExtras();
        playername = bundle.getString("playername");
        servertype = bundle.getString("servertype");
        initRecordDao(servertype, playername);
    }

    /**
     * servertype goes in as area_id, the player name as name, and the hold retry count num as
     * holdCount.
     */
    private void initRecordDao(String serverIp, String serverName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("params[area_id]", serverIp);
        map.put("params[name]", serverName);
        map.put("params[holdCount]", num + "");
        recordDao
                .getReCordList(RECORD_CODE, "recorddao", map, true);
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        switch (requestCode) {
            case RECORD_CODE:
                // A null bean returns at once and leaves the loading view and ring as they are.
                if (bean == null) {
                    return;
                }

                getRankBeanlist = (GetRankBeanlist) bean;
                // The error codes come first: an error reply carries no holdTime.
                if ("404".equals(bean.getCode())) {
                    Loading_view.setVisibility(View.GONE);
                    all_datalayout.setClickable(false);
                    life_datalayout.setClickable(false);
                    my_successlayout.setClickable(false);
                    emptyview.setVisibility(View.VISIBLE);
                    emptytv.setText("未查询到其他数据");
                    return;
                }

                if ("500".equals(bean.getCode())) {
                    Loading_view.setVisibility(View.GONE);
                    all_datalayout.setClickable(false);
                    life_datalayout.setClickable(false);
                    my_successlayout.setClickable(false);
                    emptyview.setVisibility(View.VISIBLE);
                    emptytv.setText("连接暴雪爸爸失败\n请点击页面进行尝试");
                    return;
                }

                holdtime = Integer.valueOf(getRankBeanlist.getHoldTime());
                // Server asks to wait: request again after holdtime seconds, at most 3 times
                if (holdtime > 0) {
                    // Example: holdtime 5 gives a 5000 ms delay. num rises before the delayed
                    // request runs. Once num is 3, a further hold response hides the loading
                    // view and shows the retry view.
                    if (num < 3) {
                        mhandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                initRecordDao(servertype, playername);

                            }
                        }, holdtime * 1000);
                        num++;
                    } else {
                        Loading_view.setVisibility(View.GONE);
                        emptyview.setVisibility(View.VISIBLE);
                        emptytv.setText("连接暴雪爸爸失败\n请点击页面进行尝试");
                    }
                    return;
                }
                // From here the reply is a full record. Its parts are kept in fields because
                // initPager, the share callback and the tab clicks read them later.
                data = getRankBeanlist.getData();
                shuxinglist = new ArrayList<GetRankBeanlist.shuxing>();
                shuxinglist = data.getSummary();

                sharemodel = data.getShare();
                isok = true;

                medal = data.getMedal();

                achievementBean = data.getAchievement();

                try {
                    // The stored name itself now has '#' in place of '-', and that form is what
                    // the fragments receive.
                    playername = playername.replace("-", "#");
                    player_name.setText(playername);
                } catch (Exception e) {

                }

                // Avatar, level and career are read only when the reply has a player object;
                // otherwise they keep their earlier values.
                if (data != null && data.getPlayer() != null) {
                    playericon_url = data.getPlayer().getAvatar_url();
                    playerlevel = data.getPlayer().getLevel();
                    allcareer = data.getCareer();
                    ImageLoader.getInstance().displayImage(playericon_url, player_imag, ImageLoad.gameAvatarImageOption);

                    playerleveltv.setText(playerlevel);
                }

                // A missing hero list keeps the current one, which is empty on the first load.
                if (data.getHero() != null) {
                    herodatas = data.getHero();
                }


                // Completes the ring before the loading view is hidden.
                roundProgressBar.setProgress(100);
                Loading_view.setVisibility(View.GONE);

                // The controls are enabled only when initPager finishes without throwing; on an
                // exception they stay disabled.
                try {
                    initPager();
                    all_datalayout.setClickable(true);
                    life_datalayout.setClickable(true);
                    my_successlayout.setClickable(true);
                    share_web.setClickable(true);
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    /**
     * Also called again from onStart after initview. The empty view gets this activity as its
     * click listener, which makes it the retry button.
     */
    private void initThisActivityView() {
        all_data = (TextView) findViewById(R.id.alldata_tv);
        life_data = (TextView) findViewById(R.id.life_datatv);
        my_success = (TextView) findViewById(R.id.my_successtv);
        all_data_line = findViewById(R.id.alldata_line);
        life_data_line = findViewById(R.id.lifedata_line);
        my_success_line = findViewById(R.id.mysuccess_line);
        playerleveltv = (TextView) findViewById(R.id.playerlevel);
        emptyview = (RelativeLayout) findViewById(R.id.record_empty_view);
        emptyview.setOnClickListener(this);
        player_imag = (ImageView) findViewById(R.id.player_imag);
    }

    /**
     * Shows the pager and hides the empty view. All three fragments then get the same Bundle of
     * summary, heroes, avatar URL, name, level, medal, achievement and career.
     */
    private void initPager() {
        pager = (ViewPager) findViewById(R.id.recordViewpager);
        pager.setVisibility(View.VISIBLE);
        emptyview.setVisibility(View.GONE);
        Fragment alldataFragment = new AlldataFragment();
        Fragment lifedatafragment = new LifeDataFragment();
        Fragment myAchieveFragment = new MyAchievementFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shuxinglist", shuxinglist);
        bundle.putSerializable("herosort", herodatas);
        // imgurl is left out of the bundle when the avatar URL is empty.
        if (data != null && data.getPlayer() != null && !TextUtils.isEmpty(data.getPlayer().getAvatar_url())) {
            bundle.putString("imgurl", data.getPlayer().getAvatar_url());
        }

        bundle.putString("playername", playername);
        bundle.putString("playerlevel", playerlevel);
        bundle.putSerializable("medal", medal);
        bundle.putSerializable("achieve", achievementBean);
        bundle.putSerializable("allcareer", allcareer);

        alldataFragment.setArguments(bundle);
        lifedatafragment.setArguments(bundle);
        myAchieveFragment.setArguments(bundle);
        // The order of appending fixes the page indexes 0, 1 and 2 that select and onClick rely
        // on.
        mFragments.add(alldataFragment);
        mFragments.add(lifedatafragment);
        mFragments.add(myAchieveFragment);
        GameFragmentPagerAdapter adapter = new GameFragmentPagerAdapter(
                getSupportFragmentManager(), mFragments);

        pager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // rebuild them.
        pager.setOffscreenPageLimit(3);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // arg0 is the position of the leftmost visible page, so the highlight follows the
                // page as a drag crosses it. Any index above 1 maps to the third tab.
                if (arg0 == 0) {
                    select(all_data_line, all_data);
                } else if (arg0 == 1) {
                    select(life_data_line, life_data);
                } else {
                    select(my_success_line, my_success);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }


    /**
     * Each call re-runs the view setup. The tabs and share button become unclickable, the
     * searching text is set from the current name, and a ring thread starts only if none is
     * running.
     */
    @Override
    public void onStart(int requestCode) {
        initview();
        initThisActivityView();
    }

    /**
     * A network failure shows the retry view with the connection message and keeps every control
     * disabled; the ring thread is not stopped here.
     */
    @Override
    public void onError(VolleyError error, int request) {
        all_datalayout.setClickable(false);
        life_datalayout.setClickable(false);
        my_successlayout.setClickable(false);
        share_web.setClickable(false);
        emptytv.setText("连接暴雪爸爸失败\n请点击页面进行尝试");
        Loading_view.setVisibility(View.GONE);
        emptyview.setVisibility(View.VISIBLE);
    }

    /**
     * Resets all three labels to t_5_s and hides all underlines, then marks the given label t_5
     * and shows its line, so exactly one tab is highlighted.
     */
    private void select(View line, TextView tv) {
        all_data.setTextColor(getResources().getColor(R.color.t_5_s));
        life_data.setTextColor(getResources().getColor(R.color.t_5_s));
        my_success.setTextColor(getResources().getColor(R.color.t_5_s));
        tv.setTextColor(getResources().getColor(R.color.t_5));
        all_data_line.setVisibility(View.GONE);
        life_data_line.setVisibility(View.GONE);
        my_success_line.setVisibility(View.GONE);
        line.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alldata_layout:
                select(all_data_line, all_data);
                pager.setCurrentItem(0);
                break;
            case R.id.lifedata_layout:
                select(life_data_line, life_data);
                pager.setCurrentItem(1);
                break;
            case R.id.mysuccess_layout:
                select(my_success_line, my_success);
                pager.setCurrentItem(2);
                break;
            case R.id.record_back:
                finish();
                break;
            // Tapping the empty view retries: it shows the loading view, resets the hold counter
            // and the ring, then sends a fresh request.
            case R.id.record_empty_view:
                Loading_view.setVisibility(View.VISIBLE);
                emptyview.setVisibility(View.GONE);
                // Setting num back to 0 gives the new attempt its full three hold retries.
                num = 0;

                progress = 0;
                roundProgressBar.setProgress(progress);
                initProgress();
                initRecordDao(servertype, playername);
                break;
            case R.id.share_web:
                // Share opens only after a full record has set isok.
                if (isok) {
                    shareManager.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps each share event to a toast, and COMPLETE is passed on to shareComplete. START and the
     * no-client case use a short toast, while the other errors use a long one.
     */
    @Override
    public void onPlatformAction(ShareEnum.ActionType actionType, ShareEnum.PlatformType platformType) {
        switch (actionType) {
            case START:
                ToastUtil.showToast(
                        getApplicationContext(),
                        getString(R.string.share_start));
                break;
            case COMPLETE:
                shareComplete(platformType);
                break;
            case ERROR:
                ToastUtil.showToastLong(
                        getApplicationContext(),
                        getString(R.string.share_error));
                break;
            case ERROR_EMPTY_SHARE_DATA:
                ToastUtil.showToastLong(
                        getApplicationContext(),
                        getString(R.string.share_empty_data));
                break;
            case ERROR_EMPYT_PLATFORM:
                ToastUtil.showToastLong(
                        getApplicationContext(),
                        getString(R.string.share_empty_platform));
                break;
            case ERROR_NO_WX_CLIENT:
                ToastUtil.showToast(
                        getApplicationContext(),
                        getString(R.string.share_error_no_wx_client));
                break;
            default:
                break;
        }
    }

    /**
     * MORE gets no toast, COPY_LINK reports the copy, and every other platform reports success.
     */
    private void shareComplete(ShareEnum.PlatformType platformType) {
        switch (platformType) {
            case MORE:
                break;
            case COPY_LINK:
                ToastUtil.showToast(
                        getApplicationContext(),
                        getString(R.string.copy_success));
                break;
            default:
                ToastUtil.showToast(
                        getApplicationContext(),
                        getString(R.string.share_success));
                break;

        }
    }

    /**
     * Fills the model from the reply's share data. Before a record arrives, or when it has no
     * share data, an empty model is returned. The share URL serves as both url and title URL,
     * while site and site URL come from string resources.
     */
    @Override
    public ShareContentModel getShareContent(ShareEnum.PlatformType platformType) {
        ShareContentModel model = new ShareContentModel();
        if (sharemodel != null) {
            model.setTitle(sharemodel.getTitle());
            model.setText(sharemodel.getSummary());
            model.setUrl(sharemodel.getShare_url());
            model.setImageUrl(sharemodel.getIcon_url());
            model.setTitleUrl(sharemodel.getShare_url());
            model.setSite(getResources().getString(R.string.about_share_site));
            model.setSiteUrl(
                    getResources().getString(R.string.about_share_siteurl));
        }
        return model;
    }

    @Override
    protected void onDestroy() {
        // Drops pending hold-retry runnables so none of them sends a request after the activity is
        // gone.
        mhandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
