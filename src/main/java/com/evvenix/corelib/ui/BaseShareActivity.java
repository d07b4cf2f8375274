package com.evvenix.corelib.ui;

import android.os.Bundle;

import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.ui.BaseActivity;

/**
 * A screen that shares: its share panel (shareManager, made in onCreate) asks the screen for the
 * content and tells it each step of the share.
 */
public abstract class BaseShareActivity extends BaseActivity implements PlatformCallBack, ShareContentListener {
    protected ShareManager shareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareManager = new ShareManager(this);
    }
}
