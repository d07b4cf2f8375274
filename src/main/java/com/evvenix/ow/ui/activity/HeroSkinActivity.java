/*
 * Shows a hero's skins as swipeable pages over a blurred background, with a row of dots marking
 * the current page. The skin list is parsed from the "heroid" extra and sorted by quality on an
 * AsyncTask. After that, initFragments builds one SkinFragment per skin and initView wires up the
 * pager, the dots and the background. If the task finishes after onSaveInstanceState, setup is
 * deferred through pendingInit and run in onPostResume instead. Each page change updates the dots,
 * the source text and the blurred background from that skin's image.
 */
package com.evvenix.ow.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.base.BlurHelper;
import com.evvenix.custom.widget.GameFragmentPagerAdapter;
import com.evvenix.ow.GameParser;
import com.evvenix.ow.R;
import com.evvenix.ow.Tool.ImgListener;
import com.evvenix.ow.bean.HeroSkinList;
import com.evvenix.ow.ui.fragment.SkinFragment;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.ui.BaseActivity;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class HeroSkinActivity extends BaseActivity {
	/**
	 * Starts out empty, so size checks work before any parsing has happened.
	 */
	private List<HeroSkinList.HeroSkinbean> skinlist = new ArrayList<HeroSkinList.HeroSkinbean>();
	private GameFragmentPagerAdapter adapter;
	private ArrayList<Fragment> mlist;
	private ViewPager viewPager;
	private LinearLayout pointLayout;
	private ImageView bgView;
	private TextView skin_source;
	private SkinLoadDataTask task;
	/**
	 * stateSaved is true between onSaveInstanceState and onPostResume. pendingInit records that
	 * the task finished inside that window.
	 */
	private boolean stateSaved;
	private boolean pendingInit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.heroskinactivity);
		setActionBar();
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			// The list is parsed here and again in initdata. Only the background copy is sorted,
			// and it replaces this list.
			skinlist = GameParser.jsonHeroSkin(mBundle
					.getString("heroid"));
			setTitle(mBundle.getString("heroname") + "皮肤");
		}
		task = new SkinLoadDataTask();
		task.execute();
	}

	public class SkinLoadDataTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			initdata();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The pager adapter is built on the support FragmentManager, which cannot commit
			// transactions after state is saved, so setup waits for onPostResume.
			if (stateSaved) {
				pendingInit = true;
			} else {
				initFragments();
				initView();
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		stateSaved = true;
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		stateSaved = false;
		// Runs the setup that the task deferred, and clears the flag so it runs only once.
		if (pendingInit) {
			pendingInit = false;
			initFragments();
			initView();
		}
	}

	@Override
	protected void onDestroy() {
		if (task != null) {
			// A cancelled AsyncTask skips onPostExecute, so setup never runs on a destroyed
			// activity.
			task.cancel(false);
		}
		super.onDestroy();
	}

	/**
	 * 初始化
	 */
	private void initdata() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			skinlist = GameParser.jsonHeroSkin(mBundle
					.getString("heroid"));
			// Runs on the background thread. The sorted list is only read after onPostExecute.
			sortForQuality();
		}
	}

	/**
	 *
	 * 排序品质
	 *
	 */
	private void sortForQuality() {
		// Selection sort by quality string, in ascending order: each pass finds the smallest
		// remaining quality and swaps it into slot i. For example, qualities "3", "1", "2" become
		// "1", "2", "3". The comparison is lexicographic, so "10" sorts before "9". Lists of zero
		// or one item skip the loop.
		for (int i = 0; i < skinlist.size() - 1; i++) {
			HeroSkinList.HeroSkinbean skinbean = skinlist.get(i);
			int index = i;
			for (int j = i + 1; j < skinlist.size(); j++) {
				if (skinbean.getQuality().compareTo(skinlist.get(j).getQuality()) > 0) {
					skinbean = skinlist.get(j);
					index = j;
				}
			}
			HeroSkinList.HeroSkinbean tmp = skinlist.get(i);
			skinlist.set(i, skinlist.get(index));
			skinlist.set(index, tmp);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		pointLayout = (LinearLayout) findViewById(R.id.point_layout);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		bgView = (ImageView) findViewById(R.id.skinbg);
		skin_source = (TextView) findViewById(R.id.skin_source);

		adapter = new GameFragmentPagerAdapter(getSupportFragmentManager(),
				mlist);
		viewPager.setAdapter(adapter);
		// Keeps every skin page alive instead of recreating pages during swipes.
		viewPager.setOffscreenPageLimit(mlist.size());
		// Posted so that the blurred default image is set after this setup finishes. An
		// OutOfMemoryError while decoding leaves the background as it was.
		bgView.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_skin_defout);
					Drawable drawable = BlurHelper.BoxBlurFilter(AndroidApiUtils.scaleBimap(bitmap));
					if (bgView != null) {
						bgView.setImageDrawable(drawable);
					}
				} catch (OutOfMemoryError e) {
				}
			}
		}, 0);
		setOvalLayout(pointLayout, R.layout.view_pager_status_layout,
				R.id.ad_item_v, R.drawable.skin_on, R.drawable.skin_d);
		// 在执行滑动的时候就会调用这个监听函数，可以控制滑动过程中的动作；
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 当这个控件的滑动状态改变时，会调用这个函数
			public void onPageScrollStateChanged(int position) {

			}

			// 当这个控件在滚动时，会调用这个函数
			// position:当前停止页面所在的位置；
			public void onPageScrolled(int position, float arg1, int arg2) {

			}

			// 当一个新的页面被scroll到时，就会调用这个函数；
			// position:当前停止页面所在的位置；
			public void onPageSelected(int position) {
				// Recolours every dot: the selected one gets skin_on and all the others get
				// skin_d.
				if (pointLayout != null
						&& (pointLayout.getChildAt(position) != null)) {
					for (int i = 0; i < pointLayout.getChildCount(); i++) {
						if (i == position) {
							pointLayout.getChildAt(position).findViewById(R.id.ad_item_v)
									.setBackgroundResource(R.drawable.skin_on);
						} else {
							pointLayout.getChildAt(i).findViewById(R.id.ad_item_v)
									.setBackgroundResource(R.drawable.skin_d);
						}
					}
				}
				String img_url = skinlist.get(position).getImg_ossdata();
				String source = skinlist.get(position).getSource();
				skin_source.setText(source);
				// Glide blurs the new skin image into the background with radius 23 and sampling
				// 4, showing the default placeholder while it loads.
				Glide.with(HeroSkinActivity.this)
						.load(img_url)
						.placeholder(R.drawable.placeholder_skin_defout)
						.bitmapTransform(new BlurTransformation(HeroSkinActivity.this, 23, 4))
						.into(bgView);
			}
		});

		// onPageSelected does not fire for the initial page, so page 0's background and source
		// text are set here directly.
		if (skinlist != null && skinlist.size() > 0) {
			viewPager.setCurrentItem(0);
			try {
				String img_url = skinlist.get(0).getImg_ossdata();
				ImageLoader.getInstance().loadImage(img_url, ImgListener.heroSkinImageOption, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {

					}

					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String url, View view, Bitmap bitmap) {
						// If no bitmap arrives, the background stays as the posted placeholder.
						if (bitmap != null) {
							Drawable drawable = BlurHelper.BoxBlurFilter(bitmap);
							bgView.setImageDrawable(drawable);
						}

					}

					@Override
					public void onLoadingCancelled(String s, View view) {

					}
				});
			} catch (Exception ignore) {

			}
			String source = skinlist.get(0).getSource();
			skin_source.setText(source);
		}

	}

	/**
	 * 初始化滑动小圆圈点
	 *
	 * @param oliv      容器layout
	 * @param layoutId  小圆点条目的布局id
	 * @param imageId   小圆点控件的id
	 * @param clickId   选中状态的背景
	 * @param unclickId 未选中状态的背景
	 */
	private void setOvalLayout(LinearLayout oliv, int layoutId, int imageId,
							   int clickId, int unclickId) {
		if (oliv != null) {
			// Clears the old dots so that repeated calls don't stack them.
			oliv.removeAllViewsInLayout();
			LayoutInflater inflater = LayoutInflater.from(this);
			for (int i = 0; i < skinlist.size(); i++) {
				View view = inflater.inflate(layoutId, null);
				View image = view.findViewById(imageId);
				image.setBackgroundResource(unclickId);
				oliv.addView(view);
			}
			if (skinlist.size() > 0) {
				oliv.getChildAt(0).findViewById(imageId)
						.setBackgroundResource(clickId);
			}
		}
	}

	/**
	 * fragmnt 集合
	 */
	private void initFragments() {
		// Must run before initView, which sizes the pager from mlist.
		mlist = new ArrayList<Fragment>();
		for (int i = 0; i < skinlist.size(); i++) {
			Fragment fragment = new SkinFragment();
			Bundle bundle = new Bundle();
			// The image URL is stored under both "iamge_data" and "img_url".
			bundle.putString("iamge_data", skinlist.get(i).getImg_ossdata());
			bundle.putString("img_url", skinlist.get(i).getImg_ossdata());
			bundle.putString("img_name", skinlist.get(i).getName());
			bundle.putString("img_price", skinlist.get(i).getPrice());
			bundle.putString("img_quality", skinlist.get(i).getQuality());
			bundle.putString("is_op", skinlist.get(i).getIs_op());
			fragment.setArguments(bundle);
			mlist.add(fragment);
		}
	}
}
