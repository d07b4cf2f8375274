/*
 * Gates app start-up on the user agreement, then starts analytics, a clock check and advert
 * loading before handing off to the main page. onCreate asks showPrivacyPolicy whether a dialog is
 * up. If one is, only a full-screen splash image is shown and the dialog's buttons call initAll
 * later; otherwise initAll runs at once. initAll creates the AdvertManager and publishes it
 * through AppEngine, and both advert load callbacks end in toMain, which navigates once and
 * finishes the activity. The stored agreement_version and accepted_agreement_version preferences
 * decide which dialog, if any, appears.
 */
package com.evvenix.advert.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evvenix.UMengAgent;
import com.evvenix.advert.R;
import com.evvenix.advert.control.AdvertControl;
import com.evvenix.advert.dialog.AgreementDialog;
import com.evvenix.advert.dialog.AgreementUpdateDialog;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.dialogs.AnzoUiDialog7Fragment;
import com.evvenix.preference.OnceTimePreference;
import com.evvenix.preference.SharePreferenceManager;
import com.evvenix.support.component.volley.dao.CheckClockManager;

public class BaseAdvertActivity extends FragmentActivity {
    private CheckClockManager checkClockManager;
    /**
     * Set by the first toMain call, so a later call from either advert callback does nothing.
     */
    private boolean isFinish;
    private AdvertManager advertManager;
    private AgreementDialog privacyDialog;
    private AnzoUiDialog7Fragment mUpdateDialog;

    /**
     * Read from OnceTimePreference in showPrivacyPolicy and set again when the user agrees; passed
     * on to AdvertControl.initAdvertData.
     */
    private boolean mIsAccepted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A true result means a dialog is showing and will call initAll itself, so only the splash
        // image is set here.
        if (showPrivacyPolicy()) {
            setContentView(initFlashView());
        } else {
            initAll();
        }
    }

    private View initFlashView() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.flash);
        return imageView;
    }

    /**
     * Runs only once agreement handling is over, either directly from onCreate or from a dialog
     * button.
     */
    protected void initAll() {
        UMengAgent.initUMengSdk(this);
        checkClock();
        initAdvertData();
    }

    /**
     * 加载广告数据
     */
    private void initAdvertData() {
        advertManager = new AdvertManager(getApplicationContext());
        // Published through AppEngine so that code reading AppEngine's advert helper, such as
        // SplashAdvertControll, uses this manager.
        AppEngine.getInstance().setAdvertHelper(advertManager);
        final AdvertControl advertControl = new AdvertControl();
        advertControl.initAdvertData(this, mIsAccepted, new AdvertLoadListener() {
            @Override
            public void onAdSuccess() {
                advertControl.getNewsBannerAdvert(BaseAdvertActivity.this);
                toMain();
            }

            @Override
            public void onAdError() {
                toMain();
            }
        });
    }

    /**
     * 跳到首页
     */
    protected void toMain() {
        // Both advert callbacks lead here, and the flag makes sure the next page is opened and the
        // activity finished only once.
        if (!isFinish) {
            isFinish = true;
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            AppEngine.getInstance().getTopicHelper().gotoPage(BaseAdvertActivity.this, 9, null);
            finish();
        }
    }

    /**
     * 校验时间
     */
    private void checkClock() {
        checkClockManager = new CheckClockManager(getApplicationContext());
        checkClockManager.init();
        checkClockManager.checkClock();
    }

    /**
     * 获取闪屏时间
     */
    public int getFlashTime() {
        // Defaults to 2000 ms, which is also returned before initAll has created advertManager.
        // With the splash switch on, the config value is taken as seconds, so 3 gives 3000 ms; an
        // exception keeps 2000.
        int flashTime = 2000;
        if (advertManager == null) {
            return flashTime;
        }
        if (advertManager.getSplashSwitch()) {
            try {
                flashTime = advertManager.getSplashConfig("f_config_flash_jump_time") * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flashTime;
    }

    private boolean showPrivacyPolicy() {
        // True means a dialog was shown and initAll is left to its buttons; false means no dialog
        // is shown and onCreate calls initAll itself.
        boolean mHasAccepted = true;
        mIsAccepted = OnceTimePreference.isAcceptedAgreement(this);
        if (!mIsAccepted) {
            // The theme is applied before the dialog is shown on this launch activity.
            setTheme(ThemeUtil.getTheme());
            if (privacyDialog == null) {
                privacyDialog = new AgreementDialog();
                privacyDialog.setCancelable(false);
                privacyDialog.setContentMessage("用户协议及隐私政策指引");
                privacyDialog.setDescribtionMessage(getResources().getString(R.string.privacy_policy_content));
                privacyDialog.setLeftButtonMessage("仅浏览");
                privacyDialog.setRightButtonMessage("同意并继续");
                // Browse only: initAll runs without storing acceptance, so mIsAccepted stays false
                // and this dialog appears again on the next launch.
                privacyDialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        privacyDialog.dismiss();
                        initAll();
                    }
                });
                privacyDialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the current agreement_version as the accepted version. A
                        // later agreement_version above it, such as 120 against 100, shows the
                        // update dialog on a later launch.
                        SharePreferenceManager.saveData("accepted_agreement_version", SharePreferenceManager.getLongData("agreement_version", 0L));
                        OnceTimePreference.setAcceptAgreement(BaseAdvertActivity.this, true);
                        mIsAccepted = true;
                        privacyDialog.dismiss();
                        initAll();
                    }
                });
            }
            privacyDialog.showStyleDialog(BaseAdvertActivity.this);
        } else {
            long acceptedVersion = SharePreferenceManager.getLongData("accepted_agreement_version", 0L);
            long agreementVersion = SharePreferenceManager.getLongData("agreement_version", 0L);
            if (agreementVersion > acceptedVersion) {
                setTheme(ThemeUtil.getTheme());
                showAgreementUpdateDialog(agreementVersion);
            } else {
                // The stored version is not newer, so accepted is overwritten with
                // agreement_version. After a drop from 120 to 100 the accepted value becomes 100,
                // and a later rise above 100 shows the update dialog.
                mHasAccepted = false;
                SharePreferenceManager.saveData("accepted_agreement_version", agreementVersion);
            }
        }
        return mHasAccepted;
    }

    private void showAgreementUpdateDialog(final long newVersion) {
        if (mUpdateDialog == null) {
            mUpdateDialog = new AgreementUpdateDialog();
            mUpdateDialog.setCancelable(false);
            String title = SharePreferenceManager.getStringData("agreement_title");
            String updateMessage = SharePreferenceManager.getStringData("new_agreement");
            // Only null falls back to the default title; an empty stored title is kept as it is.
            if (title == null) {
                title = "隐私政策更新提示";
            }
            mUpdateDialog.setTitle(title);
            // The resource text is always included, placed after any stored update message.
            if (TextUtils.isEmpty(updateMessage)) {
                updateMessage = getResources().getString(R.string.last_privacy_content);
            } else {
                updateMessage += getResources().getString(R.string.last_privacy_content);
            }
            mUpdateDialog.setContent(updateMessage);

            mUpdateDialog.setCloseText("知道了");
            mUpdateDialog.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUpdateDialog.dismiss();
                    // Recording newVersion keeps this dialog away until agreement_version rises
                    // again.
                    SharePreferenceManager.saveData("accepted_agreement_version", newVersion);
                    initAll();
                }
            });
        }
        mUpdateDialog.showStyleDialog(BaseAdvertActivity.this);
    }

    @Override
    protected void onDestroy() {
        // checkClockManager is null when initAll never ran, for example when the activity closes
        // while a dialog is still showing.
        if (null != checkClockManager) {
            checkClockManager.cancel();
        }
        super.onDestroy();
    }
}
