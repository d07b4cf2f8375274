/*
 * Shows the hero list by putting a HeroTabFragment into its container under an action bar with a
 * fixed title. The up button leaves through ActivityUtils.goBack, and other menu items go to the
 * superclass.
 */
package com.evvenix.ow.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.evvenix.ow.R;
import com.evvenix.ow.ui.fragment.HeroTabFragment;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseActivity;

public class HeroListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_herotype);
		// The action bar is set first, so getSupportActionBar can return it for the title.
		setActionBar();
		getSupportActionBar().setTitle("英雄");
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		Fragment mFragment = new HeroTabFragment();
		mFragmentTransaction.replace(R.id.hero_fragment_container, mFragment);
		mFragmentTransaction.commit();
	}

	/**
	 * Returns true for the home item; any other item returns whatever the superclass returns.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			ActivityUtils.goBack(this);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
}
