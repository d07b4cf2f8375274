package com.evvenix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.evvenix.base.ThemeUtil;

import java.lang.ref.WeakReference;

/**
 * The base of the app's screens: applies the light or night theme, keeps the screen in front
 * for receivers and helpers that have no activity of their own, and sets up the action bar.
 */
public class BaseActivity extends AppCompatActivity {
    private static WeakReference<Activity> sCurrentActivity;

    /** The BaseActivity last created or resumed and not yet destroyed; may be null. */
    public static Activity getCurrentActivity() {
        return sCurrentActivity == null ? null : sCurrentActivity.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is made in super.onCreate.
        setTheme(ThemeUtil.getTheme());
        super.onCreate(savedInstanceState);
        sCurrentActivity = new WeakReference<Activity>(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sCurrentActivity = new WeakReference<Activity>(this);
    }

    @Override
    protected void onDestroy() {
        if (getCurrentActivity() == this) {
            sCurrentActivity = null;
        }
        super.onDestroy();
    }

    /** Shows the action bar with the home-as-up arrow; home then closes the screen. */
    protected void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    protected void hiddenAcitonBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /** Draws the screen under a translucent status bar; the given view keeps clear of it. */
    protected void setStateTranslucent(int viewId) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View view = findViewById(viewId);
        if (view != null) {
            view.setFitsSystemWindows(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
