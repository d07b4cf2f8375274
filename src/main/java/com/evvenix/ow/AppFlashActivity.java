/*
 * Splash screen on top of BaseAdvertActivity, with its setup done in initAll. It registers itself
 * as the application's splash class and maps key 25 of the topic helper's external-class table to
 * GameBindResultActivity. It then starts a topic label refresh through TopicDao and schedules
 * toMain 500 ms later. Resume and pause are also reported to UMengAgent, and checkPermission is a
 * static helper that uses no activity state.
 */
package com.evvenix.ow;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.evvenix.UMengAgent;
import com.evvenix.advert.activity.BaseAdvertActivity;
import com.evvenix.base.AppEngine;
import com.evvenix.corelib.GameApplication;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.ow.ui.activity.GameBindResultActivity;

import java.util.HashMap;

public class AppFlashActivity extends BaseAdvertActivity {

	private TopicDao mTopicDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initAll() {
		super.initAll();
		GameApplication.splashClass = AppFlashActivity.class;
		initGameActivity();
		mTopicDao = new TopicDao();
		updateTopicLabelList();
		// The Handler binds to the looper of the thread running initAll, so toMain runs there half
		// a second later, after the label refresh request has been made.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				toMain();
			}
		}, 500);
	}

	private void updateTopicLabelList() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("params[alias]", "topic_category");
		mTopicDao.updateLabelsList(param);
	}

	private void initGameActivity() {
		if (AppEngine.getInstance().getTopicHelper() != null) {
			HashMap<Integer, Class> classHashMap = AppEngine
					.getInstance().getTopicHelper().getExternalClasses();
			// Registration needs both the helper and its map; if either is null, nothing is added
			// and no error is raised.
			if (classHashMap != null) {
				// 25: bind game result page
				classHashMap.put(25,
						GameBindResultActivity.class);
			}
		}
	}

	public static boolean checkPermission(Context context, String permission) {
		boolean result = false;
		// From API 23 the context's own checkSelfPermission is used; below that, PackageManager is
		// asked about this app's package. Only PERMISSION_GRANTED yields true.
		if (Build.VERSION.SDK_INT >= 23) {
			result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		} else {
			PackageManager localPackageManager = context.getPackageManager();
			if (localPackageManager.checkPermission(permission,
					context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMengAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMengAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
