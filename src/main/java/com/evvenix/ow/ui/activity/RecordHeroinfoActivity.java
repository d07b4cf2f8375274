/*
 * Shows one hero's statistics from the caller's extras, using the same layout, the same two-page
 * pager and the same argument keys as RecordHeroChinainfoActivity, but with GetRankBeanlist types
 * and the HeroAlldataFragment and HeroLifeDataFragment pages. initdata fills the fields first;
 * initview then sets the hero image, nickname and player level and creates both fragments from one
 * shared bundle. Header clicks and pager scrolls both go through select, which recolours the tab
 * labels and shows the current page's underline.
 */
package com.evvenix.ow.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.bean.BaseBean;
import com.evvenix.custom.widget.GameFragmentPagerAdapter;
import com.evvenix.ow.GameParser;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.GetRankBeanlist;
import com.evvenix.ow.bean.HeroInfoListBean;
import com.evvenix.ow.ui.fragment.HeroAlldataFragment;
import com.evvenix.ow.ui.fragment.HeroLifeDataFragment;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RecordHeroinfoActivity extends BaseActivity implements View.OnClickListener, IRequestStatusListener {

	/**
	 * playerlevel shows the "playerlevel" extra string exactly as it was passed, with no
	 * formatting.
	 */
	private TextView all_data, life_data, playerlevel;
	private ViewPager pager;
	/**
	 * Filled by initfragments: index 0 is the all-data page and index 1 is the life-data page,
	 * matching the header ids in onClick.
	 */
	private ArrayList<Fragment> mFragments;
	private RelativeLayout all_datalayout, life_datalayout;
	private TextView hero_tickname;
	private View all_data_line, life_data_line;
	private GetRankBeanlist.Career career;
	private GetRankBeanlist.Medal medal;
	private String heroid;
	private ImageView big_bg;
	private String imgurl, name, level;
	/**
	 * These start as empty lists so initfragments still passes lists when there are no extras;
	 * initdata may replace them with null if a key is missing.
	 */
	ArrayList<GetRankBeanlist.shuxing> specifics = new ArrayList<GetRankBeanlist.shuxing>();
	ArrayList<GetRankBeanlist.shuxing> shuxinglist = new ArrayList<GetRankBeanlist.shuxing>();

	private HeroInfoListBean.HeroInfoBean heroInfoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_heroinfo_layout);
		hiddenAcitonBar();
		// initdata must run first: it creates mFragments and sets the fields that initview and
		// initfragments read.
		initdata();
		initview();
	}

	private void initview() {
		big_bg = (ImageView) findViewById(R.id.big_bg);
		  if (heroInfoBean != null) {
              ImageLoader.getInstance().displayImage(
                      heroInfoBean.getIcon_ossdata(), big_bg,
                      GlobalDefine.roleImageOption);
          }
		playerlevel = (TextView) findViewById(R.id.playerlevel);
		// level is null when the activity had no extras.
		playerlevel.setText(level);
		all_datalayout = (RelativeLayout) findViewById(R.id.heroalldata_layout);
		all_datalayout.setOnClickListener(this);
		life_datalayout = (RelativeLayout) findViewById(R.id.herolifedata_layout);
		life_datalayout.setOnClickListener(this);
		all_data = (TextView) findViewById(R.id.heroalldata_tv);
		life_data = (TextView) findViewById(R.id.herolife_datatv);
		pager = (ViewPager) findViewById(R.id.recordHeroViewpager);
		all_data_line = findViewById(R.id.heroalldata_line);
		life_data_line = findViewById(R.id.herolifedata_line);
		hero_tickname = (TextView) findViewById(R.id.hero_tickname);
		if (heroInfoBean != null) {
			hero_tickname.setText(heroInfoBean.getNickname());
		}
		initfragments();
		GameFragmentPagerAdapter adapter = new GameFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
		pager.setAdapter(adapter);
        // A limit of 2 covers both pages, so neither fragment is recreated when swiping.
        pager.setOffscreenPageLimit(2);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // The first argument is the leftmost visible page, and the adapter has only pages
                // 0 and 1, so the two branches cover every position. While dragging from 0 to 1
                // the first tab stays selected until page 1 settles.
                if (arg0 == 0) {
                    select(all_data_line, all_data);
                } else if (arg0 == 1) {
                    select(life_data_line, life_data);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
	}

	private void initfragments() {
		// One Bundle is shared by both fragments under the same keys the activity was started
		// with.
		Bundle bundle = new Bundle();
		bundle.putSerializable("summary", shuxinglist);
		bundle.putSerializable("herocareer", career);
		bundle.putSerializable("medal", medal);
		bundle.putSerializable("specific", specifics);
		HeroAlldataFragment alldatalFragment = new HeroAlldataFragment();
		HeroLifeDataFragment lifelFragment = new HeroLifeDataFragment();
		alldatalFragment.setArguments(bundle);
		lifelFragment.setArguments(bundle);
		mFragments.add(alldatalFragment);
		mFragments.add(lifelFragment);
	}

	private void initdata() {
		mFragments = new ArrayList<Fragment>();
		Bundle intent = this.getIntent().getExtras();
		if (intent != null) {
			// These casts are raw; a missing key makes getSerializable return null, which replaces
			// the default empty list.
			shuxinglist = (ArrayList) intent.getSerializable("summary");
			career = (GetRankBeanlist.Career) intent.getSerializable("herocareer");
			medal = (GetRankBeanlist.Medal) intent.getSerializable("medal");
			specifics = (ArrayList) intent.getSerializable("specific");
			imgurl = intent.getString("imgurl");
			name = intent.getString("playername");
			level = intent.getString("playerlevel");
			heroid = intent.getString("heroid");
			heroInfoBean = GameParser.getHeroInfoById(heroid);
		}
	}

	@Override
	public void onSuccess(int requestFlag, BaseBean object) {

	}

	@Override
	public void onStart(int requestFlag) {

	}

	@Override
	public void onError(VolleyError exception, int requestFlag) {

	}

	/**
	 * Changes only colours, with no text size change: both labels get t_5_s, then the given label
	 * gets t_5, and only the given underline stays visible.
	 */
	private void select(View seleview, TextView textView) {
		all_data.setTextColor(getResources().getColor(R.color.t_5_s));
		life_data.setTextColor(getResources().getColor(R.color.t_5_s));
		textView.setTextColor(getResources().getColor(R.color.t_5));
		all_data_line.setVisibility(View.GONE);
		life_data_line.setVisibility(View.GONE);
		seleview.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.heroalldata_layout:
			// select runs before setCurrentItem so the header updates at once; onPageScrolled
			// calls it again as the pager animates, which gives the same result.
			select(all_data_line, all_data);
			pager.setCurrentItem(0);
			break;
		case R.id.herolifedata_layout:
			select(life_data_line, life_data);
			pager.setCurrentItem(1);
			break;
		}
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The home item finishes the activity, and the event still reaches the superclass, whose
        // result is returned.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
