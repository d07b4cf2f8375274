package com.evvenix.anzoplayer.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.anzoplayer.R;

/**
 * MediaController的清晰度列表控制
 */
public class EposideSettingController extends APopupController {

    /**
     * Availability per quality in the order SD, HD, SHD. Only the constructor taking a boolean
     * array sets it, and initControllerView reads indices 0 to 2, so that constructor must be used
     * with an array of at least three entries.
     */
    private boolean[] mIsValids;

    private TextView mCurrentSD;


    private TextView mCurrentHD;


    private TextView mCurrentSHD;


    private TextView mDefaultSD;


    private TextView mDefaultHD;


    private TextView mDefaultSHD;


    private RelativeLayout mSubmit;

    /**
     * 默认清晰度
     */
    private String mDefaultQuality;

    /**
     * 当前播放清晰度
     */
    private String mCurrentQuality;

    /**
     * Either listener may be left null; the click handler checks both before calling.
     */
    private IPictureQulityListener mPictureQulityListener;

    private IDefinitionListener mIDefinitionListener;

    public EposideSettingController(Context context) {
        super(context);
    }

    public EposideSettingController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EposideSettingController(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * paramBoolean is kept as given and supplies the availability flags for the three
     * current-quality buttons.
     */
    public EposideSettingController(Context context, boolean[] paramBoolean) {
        super(context);
        mIsValids = paramBoolean;
    }

    @Override
    public void initController() {
        mLayoutName = "mediacontroller_quality_settinglist";
    }

    /**
     * Current-quality buttons get the click listener only when their flag is set. Default-quality
     * buttons always get theirs.
     */
    @Override
    public void initControllerView(View paramView) {
        mCurrentSD = (TextView) paramView.findViewById(R.id.c_sd);
        setCurrentTextStyle(mCurrentSD, mIsValids[0]);
        mCurrentHD = (TextView) paramView.findViewById(R.id.c_hd);
        setCurrentTextStyle(mCurrentHD, mIsValids[1]);
        mCurrentSHD = (TextView) paramView.findViewById(R.id.c_shd);
        setCurrentTextStyle(mCurrentSHD, mIsValids[2]);
        mDefaultSD = (TextView) paramView.findViewById(R.id.d_sd);
        mDefaultHD = (TextView) paramView.findViewById(R.id.d_hd);
        mDefaultSHD = (TextView) paramView.findViewById(R.id.d_shd);


        SharedPreferences localSharedPreferences = mContext.getSharedPreferences("PLAY_SETTING", 0);
        localSharedPreferences.getBoolean("DEFAULT_USE_CACHE", false);
        mDefaultSD.setOnClickListener(this.mDefaultClickListener);
        mDefaultHD.setOnClickListener(this.mDefaultClickListener);
        mDefaultSHD.setOnClickListener(this.mDefaultClickListener);
        mSubmit = (RelativeLayout) paramView.findViewById(R.id.submit);
    }

    /**
     * A valid entry gets white text (-1 is 0xFFFFFFFF), is enabled and can be clicked. Otherwise
     * it is greyed out, disabled and given no listener, so it can never switch the quality.
     */
    private void setCurrentTextStyle(TextView paramTextView, boolean paramBoolean) {
        if (paramTextView == null) {
            return;
        }
        if (paramBoolean) {
            paramTextView.setTextColor(-1);
            paramTextView.setEnabled(true);
            paramTextView.setOnClickListener(this.mCurrentClickListener);
        } else {
            ThemeUtil.setTextColor(this.mContext.getResources().getColor(R.color.tv_definition_disable),paramTextView);
            paramTextView.setEnabled(false);
        }
    }

    /**
     * Only the exact, case-sensitive keys "hd" and "shd" are matched; anything else, including
     * "sd", highlights SD. Only the highlight changes: mCurrentQuality and mDefaultQuality keep
     * their values.
     */
    public void show(String paramString1, String paramString2, View paramView) {
        if (paramString1.equals("hd"))
            clickCurrentHD();
        else if (paramString1.equals("shd"))
            clickCurrentSHD();
        else
            clickCurrentSD();
        if (paramString2.equals("hd"))
            clickDefaultHD();
        else if (paramString2.equals("shd"))
            clickDefaultSHD();
        else
            clickDefaultSD();
        super.show(Gravity.CENTER, 0, 0, paramView);
    }

    /**
     * The qualities come from the hosting player activity. If the context is neither player type,
     * the current key stays "" and SD is highlighted.
     */
    public void show(View paramView) {
        String localString1 = "";
        // The player screens that hold the qualities (VideoPlayer, VideoPlayerLocal) belong to the
        // larger program and are not in this app (README), so both keys stay "" and SD shows.
        if (localString1.equals("hd"))
            clickCurrentHD();
        else if (localString1.equals("shd"))
            clickCurrentSHD();
        else
            clickCurrentSD();
        String localString2 = "";
        if (localString2.equals("hd"))
            clickDefaultHD();
        else if (localString2.equals("shd"))
            clickDefaultSHD();
        else
            clickDefaultSD();
        super.show(Gravity.CENTER, 0, 0, paramView);
    }

    private void clickCurrentSD() {
        ThemeUtil.setTextColor(this.mContext.getResources().getColor(R.color.tv_definition),this.mCurrentSD);
        resetCurrentText(this.mCurrentHD);
        resetCurrentText(this.mCurrentSHD);
    }

    private void clickCurrentHD() {
        resetCurrentText(this.mCurrentSD);
        ThemeUtil.setTextColor(this.mContext.getResources().getColor(R.color.tv_definition),this.mCurrentHD);
        resetCurrentText(this.mCurrentSHD);
    }

    private void clickCurrentSHD() {
        resetCurrentText(this.mCurrentSD);
        resetCurrentText(this.mCurrentHD);
        ThemeUtil.setTextColor(this.mContext.getResources().getColor(R.color.tv_definition),this.mCurrentSHD);
    }

    private void resetCurrentText(TextView paramTextView) {
        ThemeUtil.setBackgroundRes(R.color.transparent,paramTextView);
        if (paramTextView == null) {
            return;
        }
        if (paramTextView.isEnabled()) {
            paramTextView.setTextColor(-1);
        } else {
            ThemeUtil.setTextColor(this.mContext.getResources().getColor(R.color.tv_definition_disable),paramTextView);
        }
    }

    /**
     * The default choice is marked by the pressed background, and the other two are set to
     * transparent.
     */
    private void clickDefaultSD() {
        ThemeUtil.setBackgroundRes(R.drawable.meidacontroller_setting_pressed,this.mDefaultSD);
        ThemeUtil.setBackgroundRes(R.color.transparent,this.mDefaultHD);
        ThemeUtil.setBackgroundRes(R.color.transparent,this.mDefaultSHD);
    }

    private void clickDefaultHD() {
        ThemeUtil.setBackgroundRes(R.color.transparent,this.mDefaultSD);
        ThemeUtil.setBackgroundRes(R.drawable.meidacontroller_setting_pressed,this.mDefaultHD);
        ThemeUtil.setBackgroundRes(R.color.transparent,this.mDefaultSHD);
    }

    private void clickDefaultSHD() {
        ThemeUtil.setBackgroundRes(R.color.transparent,this.mDefaultSD);
        ThemeUtil.setBackgroundRes(R.color.transparent,this.mDefaultHD);
        ThemeUtil.setBackgroundRes(R.drawable.meidacontroller_setting_pressed,this.mDefaultSHD);
    }


    /**
     * Maps the clicked id to a quality key; any id other than c_hd or c_shd counts as "sd". The
     * popup is hidden before the listeners are told. onSubmit receives the stored default, which
     * is null until a default button has been tapped.
     */
    private View.OnClickListener mCurrentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String title = "";
            int id = v.getId();
            if (id == R.id.c_hd) {
                title = "hd";
                EposideSettingController.this.clickCurrentHD();

            } else if (id == R.id.c_shd) {
                title = "shd";
                EposideSettingController.this.clickCurrentSHD();

            } else {
                title = "sd";
                EposideSettingController.this.clickCurrentSD();

            }
            EposideSettingController.this.mCurrentQuality = title;

            hide();
            Log.i(TAG, EposideSettingController.this.mCurrentQuality);
            if (mPictureQulityListener != null) {
                mPictureQulityListener.onSubmit(mCurrentQuality, mDefaultQuality);
            }
            if (mIDefinitionListener != null) {
                mIDefinitionListener.onDefinitionChange(mCurrentQuality);
            }
        }
    };


    /**
     * Only records and highlights the default. No listener is called, so the choice reaches
     * onSubmit with the next current-quality click.
     */
    private View.OnClickListener mDefaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String title = "";
            int id = v.getId();
            if (id == R.id.d_hd) {
                title = "hd";
                EposideSettingController.this
                        .clickDefaultHD();

            } else if (id == R.id.d_shd) {
                title = "shd";
                EposideSettingController.this
                        .clickDefaultSHD();

            } else {
                title = "sd";
                EposideSettingController.this.clickDefaultSD();
            }
            EposideSettingController.this.mDefaultQuality = title;
        }
    };

    public interface IPictureQulityListener {
        void onSubmit(String currentQuality, String defaultQuality);
    }

    public void setPictureQulityListener(IPictureQulityListener paramIPictureQulityListener) {
        this.mPictureQulityListener = paramIPictureQulityListener;
    }

    public interface IDefinitionListener {
        void onDefinitionChange(String currentDefinition);
    }

    public void setIDefinitionListener(IDefinitionListener listener) {
        this.mIDefinitionListener = listener;
    }
}
