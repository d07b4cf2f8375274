/*
 * Shows one hero's statistics from extras passed in by the caller, split across two pager pages
 * that are built from the same argument bundle. onCreate reads the extras into fields in initdata
 * before initview builds the views, so the hero image, the nickname and both fragments see the
 * passed-in data. Clicking a tab header moves the pager, and the pager's scroll callback restyles
 * the headers. A header link opens HeroInfoActivity for the same hero id, and a toast appears at
 * start when NetworkUtils.isConnect reports false.
 */
package com.evvenix.ow.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.bean.BaseBean;
import com.evvenix.custom.widget.GameFragmentPagerAdapter;
import com.evvenix.ow.GameParser;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.GetRankChinaBeanlist;
import com.evvenix.ow.bean.HeroInfoListBean;
import com.evvenix.ow.ui.fragment.HeroAlldataChinaFragment;
import com.evvenix.ow.ui.fragment.HeroLifeDataChinaFragment;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RecordHeroChinainfoActivity extends BaseActivity implements
		View.OnClickListener, IRequestStatusListener {

	/**
	 * all_data and life_data are the two tab labels; their colour and size, together with the
	 * underline views all_data_line and life_data_line, mark which pager page is current.
	 */
	private TextView all_data, life_data;
	private ViewPager pager;
	/**
	 * Page list for the pager adapter, created in initdata and filled by initfragments: index 0 is
	 * the all-data page and index 1 is the life-data page.
	 */
	private ArrayList<Fragment> mFragments;
	private RelativeLayout all_datalayout, life_datalayout;
	private TextView hero_tickname;
	private View all_data_line, life_data_line;
	private GetRankChinaBeanlist.Career career;
	private GetRankChinaBeanlist.Medal medal;
	private String heroid;
	private ImageView big_bg;
	private String imgurl, name, level;
	private LinearLayout layout_chakan;

	private GameFragmentPagerAdapter mGameFragmentPagerAdapter;

	private ImageView back;
	/**
	 * These start as empty lists so initfragments still passes lists when the activity has no
	 * extras; initdata replaces them, possibly with null, when extras exist.
	 */
	ArrayList<GetRankChinaBeanlist.shuxing> specifics = new ArrayList<GetRankChinaBeanlist.shuxing>();
	ArrayList<GetRankChinaBeanlist.shuxing> shuxinglist = new ArrayList<GetRankChinaBeanlist.shuxing>();

	private HeroInfoListBean.HeroInfoBean heroInfoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_heroinfo_layout);
		hiddenAcitonBar();
		// initdata must run before initview because it creates mFragments, which initfragments
		// appends to, and it sets heroInfoBean and the stat fields that are read while views and
		// fragments are built.
		initdata();
		initview();
		// The screen is still built when offline; this check only shows a toast.
		if(!NetworkUtils.isConnect(getApplicationContext())){
			ToastUtil.showToast(getApplicationContext(), (String)getText(R.string.network_error_tip));
		}
	}

	private void initview() {
	    back = (ImageView) findViewById(R.id.back);
	    layout_chakan=(LinearLayout)findViewById(R.id.layout_chakan);
		big_bg = (ImageView) findViewById(R.id.big_bg);
		// heroInfoBean stays null when there were no extras, so the image and nickname are set
		// only when a hero was found.
		if (heroInfoBean != null) {
			ImageLoader.getInstance().displayImage(
					heroInfoBean.getIcon_ossdata(), big_bg,
					GlobalDefine.roleImageOption);
		}

		hero_tickname = (TextView) findViewById(R.id.hero_tickname);
		if (heroInfoBean != null) {
			hero_tickname.setText(heroInfoBean.getNickname());
		}
		all_datalayout = (RelativeLayout) findViewById(R.id.heroalldata_layout);
		all_datalayout.setOnClickListener(this);
		life_datalayout = (RelativeLayout) findViewById(R.id.herolifedata_layout);
		life_datalayout.setOnClickListener(this);
		all_data = (TextView) findViewById(R.id.heroalldata_tv);
		life_data = (TextView) findViewById(R.id.herolife_datatv);
		pager = (ViewPager) findViewById(R.id.recordHeroViewpager);
		all_data_line = findViewById(R.id.heroalldata_line);
		life_data_line = findViewById(R.id.herolifedata_line);
		initfragments();
		mGameFragmentPagerAdapter = new GameFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
		pager.setAdapter(mGameFragmentPagerAdapter);

		// A limit of 2 covers both pages, so neither fragment is destroyed while swiping.
		pager.setOffscreenPageLimit(2);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// The first argument is the leftmost visible page. While dragging from page 0 to
				// page 1 it stays 0, so the first tab keeps its highlight until page 1 settles;
				// when dragging back it becomes 0 at once. The selected tab gets t_4 at 16dip plus
				// its underline, and the other gets no_select at 14dip.
				if (arg0 == 0) {
					life_data.setTextColor(getResources().getColor(R.color.no_select));
					life_data.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					all_data.setTextColor(getResources().getColor(R.color.t_4));
					all_data.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					all_data_line.setVisibility(View.VISIBLE);
					life_data_line.setVisibility(View.GONE);
				} else {
					life_data.setTextColor(getResources().getColor(R.color.t_4));
					life_data.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					all_data.setTextColor(getResources().getColor(R.color.no_select));
					all_data.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					all_data_line.setVisibility(View.GONE);
					life_data_line.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout_chakan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(RecordHeroChinainfoActivity.this,
						HeroInfoActivity.class);
				// heroid is null when the activity had no extras, and the extra is put either way.
				intent.putExtra("VIEWTEMPLET_PARAM_ID", heroid);
				ActivityUtils.next(RecordHeroChinainfoActivity.this, intent);
            }
        });
        
	}

	private void initfragments() {
		// Both fragments share this one Bundle, so they receive the same lists, career and medal
		// under the same keys the activity itself was started with.
		Bundle bundle = new Bundle();
		bundle.putSerializable("summary", shuxinglist);
		bundle.putSerializable("herocareer", career);
		bundle.putSerializable("medal", medal);
		bundle.putSerializable("specific", specifics);
		HeroAlldataChinaFragment alldatalFragment = new HeroAlldataChinaFragment();
		HeroLifeDataChinaFragment lifelFragment = new HeroLifeDataChinaFragment();
		alldatalFragment.setArguments(bundle);
		lifelFragment.setArguments(bundle);
		mFragments.add(alldatalFragment);
		mFragments.add(lifelFragment);
	}

	private void initdata() {
		mFragments = new ArrayList<Fragment>();
		Bundle intent = this.getIntent().getExtras();
		if (intent != null) {
			// These casts are raw. getSerializable returns null for a missing key, so a missing
			// entry replaces the empty default list with null.
			shuxinglist = (ArrayList) intent.getSerializable("summary");
			career = (GetRankChinaBeanlist.Career) intent.getSerializable("herocareer");
			medal = (GetRankChinaBeanlist.Medal) intent.getSerializable("medal");
			specifics = (ArrayList) intent.getSerializable("specific");
			imgurl = intent.getString("imgurl");
			name = intent.getString("playername");
			level = intent.getString("playerlevel");
			heroid = intent.getString("heroid");
			// heroid may be null here if the caller left it out.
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
	 * Resets both labels to t_12 at 14dip and hides both underlines, then marks the given label
	 * with t_4 at 16dip and shows the given line; the pager listener above applies a similar style
	 * inline.
	 */
	private void select(View seleview, TextView textView) {
		all_data.setTextColor(getResources().getColor(R.color.t_12));
		life_data.setTextColor(getResources().getColor(R.color.t_12));
		all_data.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		life_data.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textView.setTextColor(getResources().getColor(R.color.t_4));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		all_data_line.setVisibility(View.GONE);
		life_data_line.setVisibility(View.GONE);
		seleview.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		// A header click only moves the pager; the header styling then follows from onPageScrolled
		// as the page changes.
		switch (v.getId()) {
		case R.id.heroalldata_layout:
			pager.setCurrentItem(0);
			break;
		case R.id.herolifedata_layout:
			pager.setCurrentItem(1);
			break;
		}
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The home item finishes the activity, but the event is still passed on to the superclass,
        // and its return value is used.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
