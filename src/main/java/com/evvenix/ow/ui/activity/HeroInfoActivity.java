/*
 * Hosts a hero page with a header fragment and a body fragment. Both get the launching intent's
 * extras as arguments and go into the header and pager containers in one transaction; the getters
 * return these instances.
 */
package com.evvenix.ow.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evvenix.ow.R;
import com.evvenix.ow.ui.fragment.HeroBodyFragment;
import com.evvenix.ow.ui.fragment.HeroTopFragment;
import com.evvenix.ui.BaseActivity;

public class HeroInfoActivity extends BaseActivity {

	public HeroTopFragment headerFragment;

	public HeroBodyFragment bodyFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hero_info);
		// Hides the action bar before the fragments are added.
		hiddenAcitonBar();
		initHeroFragments();
	}

	private void initHeroFragments() {

		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		headerFragment = new HeroTopFragment();
		bodyFragment = new HeroBodyFragment();
		Intent it = getIntent();
		// getExtras can return null, in which case both fragments get null arguments.
		if (it != null) {
			Bundle data = it.getExtras();
			headerFragment.setArguments(data);
			bodyFragment.setArguments(data);
		}
		mFragmentTransaction.replace(R.id.hero_info_header_container,
				headerFragment);
		mFragmentTransaction.replace(R.id.hero_info_pager_container,
				bodyFragment);
		// commit is not immediate; the fragments attach later, though the fields are already set.
		mFragmentTransaction.commit();
	}

	public HeroBodyFragment getBodyFragment() {
		return bodyFragment;
	}

	public HeroTopFragment getHeaderFragment() {
		return headerFragment;
	}

}
