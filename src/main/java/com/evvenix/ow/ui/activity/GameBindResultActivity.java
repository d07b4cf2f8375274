/*
 * Shows one user's game binding: role name, level, server, up to three extra fields, a grid of
 * hero tiles and a text field. It shows the current user's binding, or another user's when an
 * otherUid extra is passed. onCreate reads the extras, shows a loading indicator and wires the
 * views. Every onResume asks GameBindDao for the data again. A successful reply fills the header
 * and hero grid from the first record. Sharing is offered only on the user's own page, and its
 * content is built from a snapshot of the content layout.
 */
package com.evvenix.ow.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.corelib.ui.BaseShareActivity;
import com.evvenix.model.ShareContentModel;
import com.evvenix.module.user.bean.GridTempletBean;
import com.evvenix.module.user.templet.data.GameBindDataHelper;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.GameBindInfoModel;
import com.evvenix.ow.ui.dao.GameBindDao;
import com.evvenix.ow.widget.FlowLayout;
import com.evvenix.share.ShareHelper;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 游戏绑定结果
 *
 */
public class GameBindResultActivity extends BaseShareActivity implements
        View.OnClickListener {

    private TextView mShare;
    private TextView mBack;
    private TextView mTitle;
    private TextView mEdit;
    private RelativeLayout dnf_bind_info_header_layout;
    private FlowLayout mOtherRolesLayout;

    private RoundedImageView gamebind_icon;
    private TextView bindf3;
    private TextView gamebind_nickname;
    private TextView gamebind_level;
    private TextView gamebind_serverarea;
    private TextView gamebind_career, gamebind_duellevel, gamebind3;

    private LoadingProgressUtil mLoadingProgress;
    private LayoutInflater mInflater;

    private TextView other_roles_title, other_info_title;
    private LinearLayout mContentLayout;
    /**
     * An empty value means the user's own page, and it is sent as the request parameter unchanged.
     */
    private String otherUid = "";
    /**
     * Appears in the banner title only when another user's page is shown.
     */
    private String otherUserName = "我";
    private ShareHelper mShareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_bind_result);
        hiddenAcitonBar();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The defaults keep both fields non-null when an extra is absent from the bundle.
            otherUid = extras.getString("otherUid", "");
            otherUserName = extras.getString("otherUserName", "我");
        }

        mLoadingProgress =new LoadingProgressUtil(this);

        // Shown once before the first fetch and hidden by either callback; later fetches from
        // onResume run without showing it again.
        mLoadingProgress.show();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from GameBindActivity (opened by the edit button)
        // reloads the binding; isRefresh is always false here.
        fetchGameBindInfo(false);
    }

    private void initView() {
        mInflater = LayoutInflater.from(this);
        mBack = (TextView) findViewById(R.id.banner_back);
        mTitle = (TextView) findViewById(R.id.banner_title);
        mEdit = (TextView) findViewById(R.id.banner_edit);
        findViewById(R.id.right_arrow).setVisibility(View.GONE);

        mShare = (TextView) findViewById(R.id.share_btn);
        dnf_bind_info_header_layout = (RelativeLayout) findViewById(R.id.dnf_bind_info_header_layout);

        other_roles_title = (TextView) findViewById(R.id.other_roles_title);
        other_info_title = (TextView) findViewById(R.id.other_info_title);
        mOtherRolesLayout = (FlowLayout) findViewById(R.id.other_roles_layout);

        gamebind_icon = (RoundedImageView) findViewById(R.id.gamebind_icon);
        gamebind_nickname = (TextView) findViewById(R.id.gamebind_nickname);
        gamebind_level = (TextView) findViewById(R.id.gamebind_level);
        gamebind_serverarea = (TextView) findViewById(R.id.gamebind_serverarea);
        gamebind_career = (TextView) findViewById(R.id.gamebind_career);
        gamebind3 = (TextView) findViewById(R.id.gamebind3);
        gamebind_duellevel = (TextView) findViewById(R.id.gamebind_duellevel);
        findViewById(R.id.gamebind_level_icon).setVisibility(View.GONE);

        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);

        mBack.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        mShare.setOnClickListener(this);
        bindf3 = (TextView) findViewById(R.id.bindf3);


        // It is another user's page only when otherUid is non-empty and differs from the logged-in
        // id; edit and share are then hidden, so only the owner can change or share the binding.
        if (!TextUtils.isEmpty(otherUid) && !otherUid.equals(AppEngine.getInstance().getUserInfoHelper().getUserId())) {
            mEdit.setVisibility(View.GONE);
            mShare.setVisibility(View.GONE);
            mTitle.setText(otherUserName + "的守望先锋");
        } else {
            mTitle.setText("我的守望先锋");
        }

        ThemeNight();
    }

    /**
     * Changes the header background only in night mode; otherwise the layout's own background is
     * kept.
     */
    private void ThemeNight() {
        if (ThemeUtil.isNight()) {
            dnf_bind_info_header_layout
                    .setBackgroundResource(R.drawable.bind_info_bg_night);
        }
    }

    /**
     * 获取绑定信息
     */
    private void fetchGameBindInfo(boolean isRefresh) {
        // A new DAO and listener are made for each fetch; the anonymous listener holds a reference
        // to this activity.
        GameBindDao gameBindDao = new GameBindDao();
        gameBindDao.setListener(new IRequestStatusListener() {

            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onSuccess(int requestCode, BaseBean obj) {
                // The cast assumes the DAO delivers a GameBindInfoModel for this request; a null
                // data list is handled by showBindInfo.
                GameBindInfoModel gameBindInfoModel = (GameBindInfoModel) obj;
                showBindInfo(gameBindInfoModel.getData());
                if (mLoadingProgress != null && mLoadingProgress.isShow()) {
                    mLoadingProgress.hide();
                }
            }

            @Override
            public void onError(VolleyError error, int requestCode) {
                if (mLoadingProgress != null && mLoadingProgress.isShow()) {
                    mLoadingProgress.hide();
                }
            }
        });
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[otherUid]", otherUid);
        // The tag and request code 100 are passed through; the callbacks do not check requestCode.
        gameBindDao.getGameBindData(params, "GameBindResultActivity", 100,
                isRefresh);
    }

    private void showBindInfo(ArrayList<GameBindInfoModel.BindInfo> bindInfoList) {
        if (bindInfoList == null || bindInfoList.size() == 0) {
            return;
        }
        // Only the first record is displayed; any further records are ignored.
        GameBindInfoModel.BindInfo bindInfo = bindInfoList.get(0);
        if (bindInfo != null) {

            showBindHeaderInfo(bindInfo);
        }
    }

    /**
     * 绑定头部信息title
     */
    private void showBindHeaderInfo(GameBindInfoModel.BindInfo bindInfo) {
        if (bindInfo != null) {
            gamebind_nickname.setText(bindInfo.getRolename());
            gamebind_level.setText(bindInfo.getRolelevel());
            gamebind_serverarea.setText(bindInfo.getService_allname());
            // All three optional fields are hidden first, so a reply with fewer values does not
            // leave stale ones visible.
            gamebind_career.setVisibility(View.GONE);
            gamebind_duellevel.setVisibility(View.GONE);
            gamebind3.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(bindInfo.getBindf2())) {
                // Example: "Tank,Gold" shows career "Tank" and duel level "Gold" and keeps
                // gamebind3 hidden; values after the third are skipped by the break, and split
                // drops trailing empty strings.
                String[] otherInfos = bindInfo.getBindf2().split(",");
                int infoLength = otherInfos.length;
                for (int i = 0; i < infoLength; i++) {
                    if (i == 0) {
                        gamebind_career.setVisibility(View.VISIBLE);
                        gamebind_career.setText(otherInfos[0]);
                    } else if (i == 1) {
                        gamebind_duellevel.setVisibility(View.VISIBLE);
                        gamebind_duellevel.setText(otherInfos[1]);
                    } else if (i == 2) {
                        gamebind3.setVisibility(View.VISIBLE);
                        gamebind3.setText(otherInfos[2]);
                        break;
                    }

                }
            }

            // The icon is always the bundled default drawable; nothing from the binding data is
            // loaded into it.
            gamebind_icon.setBackgroundResource(R.drawable.headerimg);

            if (mOtherRolesLayout != null) {
                // Cleared before tiles are added because each resume refetches; without this the
                // hero tiles would pile up.
                mOtherRolesLayout.removeAllViews();
            }
            // Hero definitions come from the template stored under "game_userinfo_bind_hero",
            // which is cast to a grid template.
            GridTempletBean otherRolesBean = (GridTempletBean) GameBindDataHelper
                    .getOtherRolesData(this, "game_userinfo_bind_hero");
            // bindf1 holds a comma-separated list of hero names that are matched against the
            // template items.
            showGridImage(mOtherRolesLayout, otherRolesBean, bindInfo.getBindf1());

            // Left unchanged when empty, so the text from the layout or an earlier reply stays on
            // screen.
            if (!TextUtils.isEmpty(bindInfo.getBindf3())) {
                bindf3.setText(bindInfo.getBindf3());
            }

        }
    }

    /**
     * 显示grid
     */
    private void showGridImage(FlowLayout layout, GridTempletBean gridBean,
                               String splits) {
        if (layout == null || TextUtils.isEmpty(splits) || gridBean == null) {
            return;
        }

        // For each name, in bindf1 order, the first template item with an equal name becomes a
        // tile; names with no match are skipped and repeated names make repeated tiles. Example:
        // "A,B,A" with only A in the template gives two A tiles.
        String[] mBindfs = splits.split(",");
        int firstPicLength = mBindfs.length;
        for (int i = 0; i < firstPicLength; i++) {
            for (GridTempletBean.GridItemBean item : gridBean.getData()) {
                if (mBindfs[i].equals(item.getName())) {
                    // The hero layout is passed only for layout params (attachToRoot false); the
                    // view is then added to the layout argument.
                    View view = mInflater.inflate(R.layout.item_game_task,
                            mOtherRolesLayout, false);
                    ImageView image = (ImageView) view.findViewById(R.id.image);
                    TextView desc = (TextView) view.findViewById(R.id.tv_desc);

                    // The image loads asynchronously with the shared empty display option.
                    ImageLoader.getInstance().displayImage(
                            item.getIcon_ossdata(), image, GlobalDefine.emptyOption);
                    desc.setText(item.getName());
                    layout.addView(view);
                    break;
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banner_back:
                finish();
                break;
            case R.id.banner_edit:
                ActivityUtils.next(this, GameBindActivity.class);
                break;
            case R.id.share_btn:
                // Share does nothing unless the network is connected and the inherited
                // shareManager exists.
                if (NetworkUtils.isConnect(this) && shareManager != null) {
                    shareManager.show();
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onPlatformAction(ShareEnum.ActionType actionType, ShareEnum.PlatformType platformType) {
        // The helper is created on the first action and reused afterwards.
        if (mShareHelper == null) {
            mShareHelper = new ShareHelper();
        }
        mShareHelper.onPlatformAction(this, actionType, platformType);
    }

    @Override
    public ShareContentModel getShareContent(ShareEnum.PlatformType platformType) {

        ShareContentModel model = new ShareContentModel();

        try {
            // A bitmap of the content layout is captured once and used for whichever platform was
            // chosen.
            Bitmap bitmap = AndroidApiUtils.getBitmapByView(mContentLayout,
                    false);
            // These four platforms get the app name as title, a link and fixed text, matched on
            // the enum constant name.
            if ("Q_ZONE".equals(platformType.name())
                    || "WX_MOMENTS".equals(platformType.name())
                    || "MORE".equals(platformType.name())
                    || "SINA_WEIBO".equals(platformType.name())) {
                model.setTitle(getResources().getString(R.string.app_name));
                model.setTitleUrl("http://www.app.example/");
                model.setText("我的守望先锋");
            }
            // QQ gets the same title, link and text only when its client check fails.
            if (!new QQ().isClientValid()) { // 未安装QQ客户端，需要将链接掺入内容中
                if ("QQ".equals(platformType.name())) {
                    model.setTitle(getResources().getString(R.string.app_name));
                    model.setTitleUrl("http://www.app.example/");
                    model.setText("我的守望先锋");
                }
            }
            model.setSite(getResources().getString(R.string.about_share_site));
            model.setSiteUrl(getResources().getString(
                    R.string.about_share_siteurl));
            // WX_FRIEND gets a scaled in-memory bitmap; all other platforms get the path of the
            // bitmap saved to a file.
            if ("WX_FRIEND".equals(platformType.name())) {
                model.setShareBitmap(AndroidApiUtils.scaleBimap(bitmap));
            } else {
                model.setImagePath(AndroidApiUtils.saveBitmapFile(bitmap));
            }
        } catch (Throwable th) {
            // Any throwable is only logged, so a partly filled model can still be returned.
            th.printStackTrace();
        }
        return model;
    }

}
