/*
 * Forwards a received broadcast's extras unchanged to GameBindResultActivity, which is started
 * from whatever activity BaseActivity reports as current when the broadcast arrives.
 */
package com.evvenix.ow.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvenix.ow.ui.activity.GameBindResultActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseActivity;

public class GameBindInfoReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		ActivityUtils.next(BaseActivity.getCurrentActivity(),GameBindResultActivity.class,bundle);

	}
}
