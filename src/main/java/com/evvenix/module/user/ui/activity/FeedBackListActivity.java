/*
 * Shows the user's submitted feedback by hosting a FeedBackListFragment in feedback_list_content;
 * the home button goes back through ActivityUtils.goBack.
 */
package com.evvenix.module.user.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.evvenix.module.user.R;
import com.evvenix.module.user.ui.fragment.FeedBackListFragment;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseActivity;

public class FeedBackListActivity extends BaseActivity {
	private FeedBackListFragment feedBackListFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back_list);
		setActionBar();
		setTitle(getResources().getString(R.string.my_feedback_list));
		
		// On first creation the fragment is added under a tag taken from the my_feedback_list
		// string. After recreation the fragment manager has already restored it, so it is looked
		// up by that tag instead of being added twice.
		if (savedInstanceState == null) {
			feedBackListFragment = new FeedBackListFragment();
			
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.feedback_list_content, feedBackListFragment, getResources().getString(R.string.my_feedback_list));
			transaction.commit();
		} else {
			feedBackListFragment = (FeedBackListFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.my_feedback_list));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			ActivityUtils.goBack(this);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
