/*
 * Popup that lets the user pick the quality now playing and a default quality, each one of "sd",
 * "hd" or "shd". initControllerView binds six TextViews: the three current entries are enabled or
 * greyed from mIsValids, and all three default entries get a click handler. show highlights the
 * entries matching the given keys and then opens the popup. Tapping a default entry only records
 * and highlights it. Tapping an enabled current entry records it, hides the popup and reports the
 * keys to whichever listeners are set.
 */
package com.evvenix.anzoplayer.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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
     * Availability of the current entries by index: 0 is SD, 1 is HD and 2 is SHD. Only the
     * constructor that takes a boolean array sets it.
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
     * Given both keys when a current entry is tapped. May stay null, and the call is then skipped.
     */
    private IPictureQulityListener mPictureQulityListener;

    /**
     * Given only the current key, after IPictureQulityListener has been called when both are set.
     */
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
     * isValids is kept as given and supplies the availability flags for the three
     * current-quality buttons.
     */
    public EposideSettingController(Context context, boolean[] isValids) {
        super(context);
        mIsValids = isValids;
    }

    @Override
    public void initController() {
        mLayoutName = "mediacontroller_quality_settinglist";
    }

    @Override
    public void initControllerView(View view) {
        mCurrentSD = (TextView) view.findViewById(R.id.c_sd);
        // Indices 0, 1 and 2 are read with no check, so mIsValids must be non-null and hold at
        // least three entries by this point. That holds only for instances made with the array
        // constructor.
        setCurrentTextStyle(mCurrentSD, mIsValids[0]);
        mCurrentHD = (TextView) view.findViewById(R.id.c_hd);
        setCurrentTextStyle(mCurrentHD, mIsValids[1]);
        mCurrentSHD = (TextView) view.findViewById(R.id.c_shd);
        setCurrentTextStyle(mCurrentSHD, mIsValids[2]);
        mDefaultSD = (TextView) view.findViewById(R.id.d_sd);
        mDefaultHD = (TextView) view.findViewById(R.id.d_hd);
        mDefaultSHD = (TextView) view.findViewById(R.id.d_shd);


        SharedPreferences preferences = mContext.getSharedPreferences("PLAY_SETTING", 0);
        preferences.getBoolean("DEFAULT_USE_CACHE", false);
        // Default entries are wired whatever their availability, so any of the three can be chosen
        // as the default.
        mDefaultSD.setOnClickListener(this.mDefaultClickListener);
        mDefaultHD.setOnClickListener(this.mDefaultClickListener);
        mDefaultSHD.setOnClickListener(this.mDefaultClickListener);
        mSubmit = (RelativeLayout) view.findViewById(R.id.submit);
    }

    /**
     * A valid entry gets white text, is enabled and can be clicked. Otherwise
     * it is greyed out, disabled and given no listener, so it can never switch the quality.
     */
    private void setCurrentTextStyle(TextView textView, boolean isValid) {
        // findViewById gives null when the layout lacks the id, and such an entry is left
        // untouched.
        if (textView == null) {
            return;
        }
        if (isValid) {
            textView.setTextColor(Color.WHITE);
            textView.setEnabled(true);
            textView.setOnClickListener(this.mCurrentClickListener);
        } else {
            ThemeUtil.setTextColor(this.mContext.getResources().getColor(R.color.tv_definition_disable),textView);
            textView.setEnabled(false);
        }
    }

    /**
     * Keys are compared exactly and case-sensitively, so anything other than "hd" or "shd", such
     * as "HD" or "", highlights SD. A null key throws NullPointerException. Only the highlight
     * changes here: mCurrentQuality and mDefaultQuality keep their earlier values.
     */
    public void show(String currentQuality, String defaultQuality, View anchor) {
        if (currentQuality.equals("hd"))
            clickCurrentHD();
        else if (currentQuality.equals("shd"))
            clickCurrentSHD();
        else
            clickCurrentSD();
        if (defaultQuality.equals("hd"))
            clickDefaultHD();
        else if (defaultQuality.equals("shd"))
            clickDefaultSHD();
        else
            clickDefaultSD();
        super.show(Gravity.CENTER, 0, 0, anchor);
    }

    public void show(View anchor) {
        String currentQuality = "";
        // The player screens that hold the qualities (VideoPlayer, VideoPlayerLocal) belong to the
        // larger program and are not in this app (README), so both keys stay "" and SD shows.
        if (currentQuality.equals("hd"))
            clickCurrentHD();
        else if (currentQuality.equals("shd"))
            clickCurrentSHD();
        else
            clickCurrentSD();
        String defaultQuality = "";
        if (defaultQuality.equals("hd"))
            clickDefaultHD();
        else if (defaultQuality.equals("shd"))
            clickDefaultSHD();
        else
            clickDefaultSD();
        super.show(Gravity.CENTER, 0, 0, anchor);
    }

    /**
     * Marks SD as current with the tv_definition color and returns the other two entries to their
     * plain look. The HD and SHD variants follow the same pattern, so exactly one current entry is
     * highlighted.
     */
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

    /**
     * The plain look depends on the enabled state set by setCurrentTextStyle. Enabled entries go
     * back to white and disabled ones keep the disabled grey, so resetting never makes an
     * unavailable entry look selectable.
     */
    private void resetCurrentText(TextView textView) {
        ThemeUtil.setBackgroundRes(R.color.transparent,textView);
        if (textView == null) {
            return;
        }
        if (textView.isEnabled()) {
            textView.setTextColor(Color.WHITE);
        } else {
            ThemeUtil.setTextColor(this.mContext.getResources().getColor(R.color.tv_definition_disable),textView);
        }
    }

    /**
     * The default row marks its choice by background, not by text color: the chosen entry gets the
     * pressed drawable and the other two go transparent.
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
     * Runs only for enabled current entries, because setCurrentTextStyle gives disabled ones no
     * listener. Any id other than c_hd or c_shd is treated as SD.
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
            // mDefaultQuality holds whatever was last tapped in the default row, or null if
            // nothing has been tapped since creation, because show only highlights it. Example:
            // show("hd", "shd", anchor) and then a tap on c_sd give onSubmit("sd", null).
            EposideSettingController.this.mCurrentQuality = title;

            // The popup closes before either listener runs.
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
     * Default taps only record and highlight the choice. The popup stays open, and no listener
     * hears of the choice until a current entry is tapped.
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

    /**
     * currentQuality is "sd", "hd" or "shd". defaultQuality is the recorded default key and can be
     * null.
     */
    public interface IPictureQulityListener {
        void onSubmit(String currentQuality, String defaultQuality);
    }

    public void setPictureQulityListener(IPictureQulityListener listener) {
        this.mPictureQulityListener = listener;
    }

    public interface IDefinitionListener {
        void onDefinitionChange(String currentDefinition);
    }

    public void setIDefinitionListener(IDefinitionListener listener) {
        this.mIDefinitionListener = listener;
    }
}
