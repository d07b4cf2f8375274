/*
 * Builds the header of one hero's page from the record that GameParser returns for the id in the
 * fragment arguments. The record is looked up in onCreate. onCreateView then binds the portrait,
 * name, type, difficulty stars and the hp, shield and armor bars. If no record is found, the
 * layout is inflated but nothing is bound. The back button finishes the host activity, and the
 * skin row opens HeroSkinActivity with the hero id and name.
 */
package com.evvenix.ow.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.ow.GameParser;
import com.evvenix.ow.R;
import com.evvenix.ow.Tool.ImgListener;
import com.evvenix.ow.bean.HeroInfoListBean;
import com.evvenix.ow.ui.activity.HeroSkinActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.ui.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HeroTopFragment extends BaseFragment {

	private HorizontalScrollView tab_scroll;
	// 面板tab布局
	protected LinearLayout mtablayout;
	/**
	 * Null when the arguments are missing, the id is empty or the lookup finds nothing; initview
	 * then leaves every view field unset.
	 */
	private HeroInfoListBean.HeroInfoBean heroInfoBean;
	private ImageView back, herotypeicon, heroImageIcon, iv_hard_1, iv_hard_2, iv_hard_3, iv_hp, iv_hd, iv_hj;
	private TextView heroTickname, hero_type_name, iv_hd_count, tv_hj_count, tv_hp_count;
	private LinearLayout layout_skin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initdata();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_hero_top, container,false);
		initview(view);
		return view;
	}

	/**
	 * Runs in onCreate, before onCreateView, so heroInfoBean is ready when initview binds it.
	 */
	private void initdata() {
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			String heroid = bundle.getString("VIEWTEMPLET_PARAM_ID");
			if (!TextUtils.isEmpty(heroid)) {
				heroInfoBean = GameParser.getHeroInfoById(heroid);
			}
		}
	}

	/**
	 * Like the other getters, returns null until initview has run with a found hero.
	 */
	public LinearLayout getMtablayout() {
		return mtablayout;
	}

	public HorizontalScrollView getTab_scroll() {
		return tab_scroll;
	}

	public LinearLayout getLayout_skin() {
		return layout_skin;
	}

	private void initview(View view) {
		// Every lookup, binding and click listener depends on the hero record.
		if (heroInfoBean != null) {
			mtablayout = (LinearLayout) view.findViewById(R.id.tab_layout);
			tab_scroll = (HorizontalScrollView) view.findViewById(R.id.tab_scroll);
			herotypeicon = (ImageView) view.findViewById(R.id.hero_type_icon);
			heroImageIcon = (ImageView) view.findViewById(R.id.hero_heroicon);
			heroTickname = (TextView) view.findViewById(R.id.hero_tickname);
			hero_type_name = (TextView) view.findViewById(R.id.hero_type_name);
			iv_hp = (ImageView) view.findViewById(R.id.iv_hp);
			iv_hd = (ImageView) view.findViewById(R.id.iv_hd);
			iv_hj = (ImageView) view.findViewById(R.id.iv_hj);
			tv_hp_count = (TextView) view.findViewById(R.id.tv_hp_count);
			iv_hd_count = (TextView) view.findViewById(R.id.iv_hd_count);
			tv_hj_count = (TextView) view.findViewById(R.id.tv_hj_count);
			iv_hard_1 = (ImageView) view.findViewById(R.id.iv_hard_1);
			iv_hard_2 = (ImageView) view.findViewById(R.id.iv_hard_2);
			iv_hard_3 = (ImageView) view.findViewById(R.id.iv_hard_3);
			back = (ImageView) view.findViewById(R.id.back);
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    // Closes the whole host activity, not just this fragment.
                    getActivity().finish();					
				}
			});
			layout_skin=(LinearLayout) view.findViewById(R.id.layout_skin);
			// 填充英雄头像
			ImageLoader.getInstance().displayImage(heroInfoBean.getIcon_ossdata(), heroImageIcon,ImgListener.heroImageOption);
			// 填充英雄名称
			heroTickname.setText(heroInfoBean.getNickname());
			// 填充英雄类型图标和名称
			String type = heroInfoBean.getHerotype();
			// Type codes "1" to "4" choose the icon and label; any other value keeps the layout's
			// defaults.
			if ("1".equals(type)) {
				herotypeicon.setImageResource(R.drawable.sniper_icon);
				hero_type_name.setText("突击");
			} else if ("2".equals(type)) {
				herotypeicon.setImageResource(R.drawable.defence);
				hero_type_name.setText("防御");
			} else if ("3".equals(type)) {
				herotypeicon.setImageResource(R.drawable.tank_icon);
				hero_type_name.setText("重装");
			} else if ("4".equals(type)) {
				herotypeicon.setImageResource(R.drawable.surport_icon);
				hero_type_name.setText("支援");
			}
			// 填充难度等级图标
			if (heroInfoBean.getHard_degree() != null) {
				// 1星 1-7 2星 8-13 3星
				// 14-20
				int hard = Integer.valueOf(heroInfoBean.getHard_degree());
				// Difficulty 1 to 7 lights one star, 8 to 13 two and 14 to 20 three; for example,
				// 10 lights stars 1 and 2. Values outside 1 to 20 light none.
				if (hard >= 1 && hard <= 7) {
					iv_hard_1.setImageResource(R.drawable.star_on);
				} else if (hard >= 8 && hard <= 13) {
					iv_hard_1.setImageResource(R.drawable.star_on);
					iv_hard_2.setImageResource(R.drawable.star_on);
				} else if (hard >= 14 && hard <= 20) {
					iv_hard_1.setImageResource(R.drawable.star_on);
					iv_hard_2.setImageResource(R.drawable.star_on);
					iv_hard_3.setImageResource(R.drawable.star_on);
				}
			}
			//根据数据填充
			int hp = Integer.valueOf(heroInfoBean.getHp());
			int hd = Integer.valueOf(heroInfoBean.getShield());
			int hj = Integer.valueOf(heroInfoBean.getArmor());
			// hp, shield and armor must be numeric strings, because Integer.valueOf throws on
			// anything else. The parsed values set each bar's width.
			fillImage(iv_hp, hp);
			fillImage(iv_hd, hd);
			fillImage(iv_hj, hj);
			// A zero stat keeps the layout's default text, and its bar has already collapsed to
			// width 0.
			if (hp!=0) {
				tv_hp_count.setText(heroInfoBean.getHp()+"HP");
			}
			if (hd!=0) {
				iv_hd_count.setText(heroInfoBean.getShield()+"护盾");
			}
			if (hj!=0) {
				tv_hj_count.setText(heroInfoBean.getArmor()+"护甲");
			}
			
			layout_skin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle=new Bundle();
					// heroInfoBean is non-null here because this listener is only set inside the
					// null check.
					bundle.putString("heroid", heroInfoBean.getId());
					bundle.putString("heroname", heroInfoBean.getNickname());
					ActivityUtils.next(getActivity(), HeroSkinActivity.class, bundle);
				}
			});
		}

	}
	//填充图片大小的方法
	private void fillImage(ImageView view,int count){
		// Sets the bar width in dp from the stat. 0 collapses the bar and 1 to 100 gives a fixed
		// 42 dp. Larger values use count × factor × 42, with the factor falling from 0.009 to
		// 0.008 to 0.007, so each extra point adds less width. For example, 150 gives (int)56.7 =
		// 56 dp and 400 gives (int)117.6 = 117 dp.
		if (count==0) {
			// Only the width changes; the height stays MATCH_PARENT in every branch.
			ViewGroup.LayoutParams lp=new FrameLayout.LayoutParams(UiUtils.dp2px(0, getActivity()), FrameLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(lp);
		}else if (count>0&&count<=100) {
			ViewGroup.LayoutParams lp=new FrameLayout.LayoutParams(UiUtils.dp2px(42, getActivity()), FrameLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(lp);
		}else if (count>=101&&count<=200) {
			ViewGroup.LayoutParams lp=new FrameLayout.LayoutParams(UiUtils.dp2px((int) (count*0.009*42), getActivity()), FrameLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(lp);
		}else if (count>=201&&count<=300) {
			ViewGroup.LayoutParams lp=new FrameLayout.LayoutParams(UiUtils.dp2px((int) (count*0.008*42), getActivity()), FrameLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(lp);
		}else {
			ViewGroup.LayoutParams lp=new FrameLayout.LayoutParams(UiUtils.dp2px((int) (count*0.007*42), getActivity()), FrameLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(lp);
		}
	}

}
