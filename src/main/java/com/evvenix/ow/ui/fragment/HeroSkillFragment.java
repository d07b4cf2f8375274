/*
 * Shows one hero's skills as a horizontal row of icons with a detail panel below. onCreate parses
 * the skill list from the argument JSON, and onCreateView builds the icon row, sizes the video
 * area and fills the panel for the first skill. Tapping an icon makes that item the selected one:
 * it gets the colored icon and the selected background, every other item is reloaded in grayscale,
 * and the name, description, tips, attribute rows and video are refreshed for the tapped skill.
 * Item ids, child positions and mSkillList indices are kept equal so the click handler can find
 * the bean for a tapped view. The video view is paused, resumed and released with the fragment's
 * lifecycle and page visibility.
 */
package com.evvenix.ow.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.support.component.util.UiUtils;
import com.evvenix.corelib.widget.ShortVideoView;
import com.evvenix.ow.GameParser;
import com.evvenix.ow.R;
import com.evvenix.ow.Tool.FontBuild;
import com.evvenix.ow.Tool.ImgListener;
import com.evvenix.ow.bean.HeroSkillListBean;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.ui.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Collections;
import java.util.List;

public class HeroSkillFragment extends BaseFragment {
    /**
     * Parsed once in onCreate with null entries removed, so every entry gets an icon item: the
     * item at child position i carries id i and shows mSkillList.get(i).
     */
    private List<HeroSkillListBean.HeroSkillBean> mSkillList;
    private Activity mActivity;
    private TextView mSkillNameTv;
    private TextView mSkillDescTv;
    private TextView use_tip_tv;
    private LinearLayout mSkillLayout;
    private HorizontalScrollView skill_scroll;
    private ScrollView scrollView;
    private LinearLayout.LayoutParams mLayoutParams;
    /**
     * A single player is reused for every skill: each selection stops it and gives it a new cover
     * and URL rather than creating another view.
     */
    private ShortVideoView mSkillVideoView;
    /**
     * Built by createListener and shared by every icon item; it must exist before initSkillView
     * attaches it.
     */
    private View.OnClickListener mSkillItemListener;

    private ShortVideoView.OnPlayBtnClickListener mVideoPlayListener;
    private LinearLayout attribute_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for inflating the icon items in initSkillView.
        mActivity = getActivity();
        initData();
    }

    /**
     * createListener must run before initSkillView, because the icon items and the video view
     * receive the listener fields as they are at that moment, and a null would leave taps
     * unhandled. With no skills, both init methods return at once and the inflated layout keeps
     * its default contents.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hero_skilllayout, container, false);
        createListener();
        initSkillView(view);
        initView(view);
        return view;
    }

    /**
     * Fills the detail panel for the first skill, matching the icon that initSkillView marks as
     * selected.
     */
    private void initView(View view)
    {
    	 if(mSkillList == null || mSkillList.size() == 0){
    		 return;
    	 }
    	 mSkillLayout = (LinearLayout) view.findViewById(R.id.hero_skill_layout);
         // 更新英雄技能的描述信息
         mSkillDescTv = (TextView) view.findViewById(R.id.hero_skill_desc);
         mSkillNameTv = (TextView) view.findViewById(R.id.hero_skill_name);
         attribute_layout =(LinearLayout) view.findViewById(R.id.attribute_layout);
         use_tip_tv = (TextView) view.findViewById(R.id.use_tip_tv);
         
         HeroSkillListBean.HeroSkillBean skillBean = mSkillList.get(0);
         if (skillBean != null) {
             mSkillDescTv.setText(skillBean.getSkill_desc());
             mSkillNameTv.setText(skillBean.getSkill_name());
             use_tip_tv.setText(skillBean.getUse_tips());
             String sname=skillBean.getAttribute_name();
             String svalue=skillBean.getAttrirbute_value();
             // Attribute names and values arrive as two parallel lists, and rows are built only
             // when both strings are non-empty.
             if(!TextUtils.isEmpty(sname) && !TextUtils.isEmpty(svalue))
             {
                 try {
                     attribute_layout.removeAllViews();
                     // A literal backslash-n pair in the data counts as a separator, like a comma.
                     // For example, names "Damage\nCooldown" and values "40,8" split into [Damage,
                     // Cooldown] and [40, 8], giving the rows "Damage    40" and "Cooldown    8".
                     sname=sname.replace("\\n", ",");
                     svalue=svalue.replace("\\n", ",");
                     String[] vname=sname.split(",");
                     String[] vvalue=svalue.split(",");
                     // When the counts differ no rows are drawn, and because the layout was
                     // already cleared above, the attribute area stays empty.
                     if(vname.length!=vvalue.length)
                     {
                         return;
                     }
                     for (int i = 0; i < vname.length; i++) {
                         TextView textView=new TextView(getActivity());
                         String finalstr=vname[i] +"    "+ vvalue[i];
                         int skillcolor = getActivity().getResources().getColor(R.color.t_3);
                         int skillcolor1 = getActivity().getResources().getColor(R.color.t_3);
                         // FontBuild colors the name part and the value part of the row
                         // separately; here both parts use the same color resource.
                         textView.setText(FontBuild.build(finalstr).setFontColor(skillcolor,vname[i]).setFontColor(skillcolor1,vvalue[i]).create());
                         textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
                         attribute_layout.addView( textView  );
                         // The params are read after addView because the parent assigns default
                         // LinearLayout params only when the child is added; the top margin of 13
                         // px then spaces the rows apart.
                         LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) textView.getLayoutParams();
                         layoutParams.setMargins(0,13,0,0);
                     }
                 } catch (Exception e) {
                 }


             }

         }
    }
    /**
     * 初始化英雄技能列表
     * 
     * @param view
     */
    private void initSkillView(View view) {
        if (mSkillList == null || mSkillList.size() == 0) {
            return;
        }
        // The icon row and the page scroll views are kept so the click handler can reposition them
        // after a selection.
        skill_scroll = (HorizontalScrollView) view.findViewById(R.id.skillicon_scroll);
        scrollView = (ScrollView) view.findViewById(R.id.all_scroll);
        // 更新视频(动画）区域
        mSkillVideoView = (ShortVideoView) view.findViewById(R.id.hero_skill_vedio);
        RelativeLayout.LayoutParams layoutPraParams = (RelativeLayout.LayoutParams) mSkillVideoView.getLayoutParams();
        // The video area spans the window width less 30 on each side, at a 1.76:1 aspect ratio.
        // For a window 1080 wide this gives 1020 by 579, with the height truncated from 579.5.
        int width = UiUtils.getWindowsWidth(getActivity()) - 30 * 2;
        layoutPraParams.width = width;
        layoutPraParams.height = (int) (width / 1.76);
        mSkillVideoView.setLayoutParams(layoutPraParams);
        mSkillVideoView.setOnPlayBtnClickListener(mVideoPlayListener);
        // This is the same layout that initView looks up; icon items are appended to it in list
        // order.
        mSkillLayout = (LinearLayout) view.findViewById(R.id.hero_skill_layout);
        
        for (int i = 0; i < mSkillList.size(); i++) {
            // The item is inflated with a null parent, so its root layout attributes are dropped
            // and addView later gives it default params.
            View skillView = LayoutInflater.from(mActivity).inflate(
                    R.layout.heroskillitem, null);
            ImageView skillImg = (ImageView) skillView
                    .findViewById(R.id.heroskill__item_img);
            HeroSkillListBean.HeroSkillBean skillBean = mSkillList.get(i);
            final ImageView skillbg = (ImageView) skillView
                    .findViewById(R.id.heroskill__item_bg);
            // Every item starts with the selected background; items other than the first switch to
            // the default background only once their icon finishes loading.
            skillbg.setImageResource(R.drawable.skillselect);
            if (skillBean == null) {
                continue;
            }
            // The id equals the list index, so the click handler can match a tapped item to its
            // child position and its bean.
            skillView.setId(i);
            // The first skill starts selected: its icon is shown in color and the video area is
            // prepared for it.
            if (i == 0) {
                // 当默认页面加载
                if (skillBean.getIcon_ossdata() != null) {
                	ImageLoader.getInstance().displayImage(
                			skillBean.getIcon_ossdata(), skillImg,ImgListener.heroSkillImageOption);
                }
                String videoPath = skillBean.getSkill_video_url_ossdata();
                if (TextUtils.isEmpty(videoPath)) {
                    mSkillVideoView.setVisibility(View.GONE);
                } else {
                    // 可以设置播放
                    mSkillVideoView.setVisibility(View.VISIBLE);
                    // 以防之前的播放状态没有改变，先停止播放
                    mSkillVideoView.stopVideo();
                    // 找寻到对应的视频封面
                    mSkillVideoView.setCover(skillBean.getSkill_video_img_ossdata());
                    mSkillVideoView.setUrl(videoPath);
                }
            } else {
            	// Other skills load their icon, and once it arrives they redraw it in grayscale
            	// and switch the background to the unselected image; nothing more happens if
            	// loading fails or is cancelled.
            	ImageLoader.getInstance().displayImage(
            			skillBean.getIcon_ossdata(), skillImg,
            					ImgListener.heroSkillImageOption, new ImageLoadingListener() {

            						@Override
            						public void onLoadingStarted(String imageUri,
            								View view) {

            						}

            						@Override
            						public void onLoadingFailed(String imageUri,
            								View view, FailReason failReason) {

            						}

            						@Override
            						public void onLoadingComplete(String imageUri,
            								View view, Bitmap loadedImage) {
            							// The view is the skillImg passed to displayImage, so the
            							// cast holds.
            							ImageView img = (ImageView) view;
            					        Bitmap map = changImagColor(loadedImage);
            					        if (map != null) {
            					            img.setImageBitmap(map);
            					        }  
            					        skillbg.setImageResource(R.drawable.skilldefault);
            						}

            						@Override
            						public void onLoadingCancelled(String imageUri,
            								View view) {

            						}
            					});
			}
            // 点击事件的区分处理
            skillView.setOnClickListener(mSkillItemListener);
            mSkillLayout.addView(skillView);
        }
    }

    /**
     * Reads the skill JSON from the fragment arguments under VIEWTEMPLET_PARAM_ID. With no
     * arguments or an empty string, mSkillList stays null and the fragment shows no skills.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String json_data = bundle
                    .getString("VIEWTEMPLET_PARAM_ID");
            if (!TextUtils.isEmpty(json_data)) {
               mSkillList = GameParser.jsonHeroSkill(json_data);
               // Removing nulls keeps list indices equal to the ids and child positions that
               // initSkillView assigns.
               mSkillList.removeAll(Collections.singleton(null));
            }
        }
    }

    // 将Bitmap去色为灰度图
    private Bitmap changImagColor(Bitmap img) {
        // Null input yields null, and both callers check for that before setting the image.
        if (img == null)
            return null;
        int width, height;
        height = img.getHeight();
        width = img.getWidth();

        // Draws onto a new bitmap of the same size and config, so the loaded bitmap is left
        // unchanged; a saturation of 0 turns each pixel into its gray luminance.
        Bitmap bmpReturn = Bitmap.createBitmap(width, height, img.getConfig());

        Canvas canvas = new Canvas(bmpReturn);
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(
                matrix);
        paint.setAntiAlias(true);
        paint.setColorFilter(grayColorFilter);
        paint.setColor(Color.BLACK);
        canvas.drawBitmap(img, 0, 0, paint);
        return bmpReturn;
    }

    /**
     * Returns whether a connection exists, and when there is none it shows a long toast asking the
     * user to check the network.
     */
    private boolean checkNetWork() {
        if (!NetworkUtils.isConnect(getActivity())) {
            Toast.makeText(getActivity(), "网络连接异常，请检查您的网络连接", Toast.LENGTH_LONG)
                    .show();
            return false;
        }
        return true;
    }

    // 创建技能点击与视频播放监听
    private void createListener() {
        // Handles a tap on any icon item. The item whose id matches the tapped view becomes
        // selected and all the others are reset, then the panel, the video and both scroll
        // positions are updated.
        mSkillItemListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 对当前选中的技能图片进行选中的替换
                
                int count = mSkillLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View skillItem = mSkillLayout.getChildAt(i);
                    // Matching by id relies on ids being equal to child positions, so i here also
                    // indexes mSkillList.
                    if (skillItem.getId() == v.getId()) {
                        ImageView skillIconImg = (ImageView) skillItem
                                .findViewById(R.id.heroskill__item_img);
                        ImageView icontbg = (ImageView) skillItem
                                .findViewById(R.id.heroskill__item_bg);
                        // Reloading the original icon replaces any grayscale bitmap left over from
                        // an earlier deselection.
                        ImageLoader.getInstance().displayImage(mSkillList.get(i).getIcon_ossdata(), skillIconImg,ImgListener.heroSkillImageOption);
                         icontbg.setImageResource(R.drawable.skillselect);
                        HeroSkillListBean.HeroSkillBean skillBean = mSkillList.get(i);
                        if (skillBean != null) {
                            // 技能的详细信息更新
                            mSkillDescTv.setText(skillBean.getSkill_desc());
                            mSkillNameTv.setText(skillBean.getSkill_name());
                            use_tip_tv.setText(skillBean.getUse_tips());
                            String sname=skillBean.getAttribute_name();
                            String svalue=skillBean.getAttrirbute_value();
                            if(!TextUtils.isEmpty(sname) && !TextUtils.isEmpty(svalue))
                            {
                                try {
                                    // Uses the same attribute parsing as initView, but when the
                                    // counts differ it skips the rows instead of returning, so the
                                    // video below is still updated; this path separates name and
                                    // value with three spaces and uses 15 dip text.
                                    attribute_layout.removeAllViews();
                                    sname=sname.replace("\\n", ",");
                                    svalue=svalue.replace("\\n", ",");
                                    String[] vname=sname.split(",");
                                    String[] vvalue=svalue.split(",");
                                    if(vname.length==vvalue.length)
                                    {
                                        for (int j = 0; j < vname.length; j++) {
                                            TextView textView=new TextView(getActivity());
                                            String finalstr=vname[j] +"   "+ vvalue[j];
                                            int skillcolor = getActivity().getResources().getColor(R.color.t_3);
                                            int skillcolor1 = getActivity().getResources().getColor(R.color.t_3);
                                            textView.setText(FontBuild.build(finalstr).setFontColor(skillcolor,vname[j]).setFontColor(skillcolor1,vvalue[j]).create());
                                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                                            attribute_layout.addView( textView  );
                                            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) textView.getLayoutParams();
                                            layoutParams.setMargins(0,13,0,0);
                                        }
                                    }
                                } catch (Exception e) {
                                }


                            }
                            String videoPath = skillBean.getSkill_video_url_ossdata();
                            if (TextUtils.isEmpty(videoPath)) {
                                mSkillVideoView.setVisibility(View.GONE);
                            } else {
                                // 可以设置播放
                                mSkillVideoView.setVisibility(View.VISIBLE);
                                // 以防之前的播放状态没有改变，先停止播放
                                mSkillVideoView.stopVideo();
                                // 找寻到对应的视频封面
                                mSkillVideoView.setCover(skillBean.getSkill_video_img_ossdata());
                                mSkillVideoView.setUrl(videoPath);
                            }
                        }
                        // With five or fewer items the icon row is left where it is. Otherwise a
                        // tap in the first half scrolls back to the start, and a later tap scrolls
                        // toward that item. For 7 items count/2 is 3, so positions 0 to 3 call
                        // selectTab(0) and positions 4 to 6 call selectTab(i).
                        if (skill_scroll != null) {
                            if(count <=5){
                                
                            }else if(i<=count/2){
                                selectTab(0);
                            }else{
                                selectTab(i);
                            }
                        }
                    } else {
                        // 不符合的所有图片进行默认显示
                        ImageView icontbg = (ImageView) skillItem
                                .findViewById(R.id.heroskill__item_bg);
                         // The background is reset right away, while the grayscale icon follows
                         // once loading completes.
                         icontbg.setImageResource(R.drawable.skilldefault);
                        ImageView skillIconImg = (ImageView) skillItem
                                .findViewById(R.id.heroskill__item_img);
						// The icon loads in the background and is redrawn in grayscale once
						// available, with the same options (cache, placeholder) as the first load.
						ImageLoader.getInstance().displayImage(
								mSkillList.get(i).getIcon_ossdata(), skillIconImg,
								ImgListener.heroSkillImageOption, new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String imageUri, View view) {
									}

									@Override
									public void onLoadingFailed(String imageUri, View view,
											FailReason failReason) {
									}

									@Override
									public void onLoadingComplete(String imageUri, View view,
											Bitmap loadedImage) {
										// A grayscale icon marks the item as unselected.
										Bitmap map = changImagColor(loadedImage);
										if (map != null) {
											((ImageView) view).setImageBitmap(map);
										}
									}

									@Override
									public void onLoadingCancelled(String imageUri, View view) {
									}
								});
                    }
                }
                // Returns the vertical page to its top after each selection.
                if(scrollView!=null)
                scrollView.smoothScrollTo(0, 0);
            }
        };

        // Playback starts only when the play button is pressed and a network connection is found;
        // otherwise checkNetWork shows a toast and nothing plays.
        mVideoPlayListener = new ShortVideoView.OnPlayBtnClickListener() {

            @Override
            public void onPlayBtnClick() {
                if (checkNetWork()) {
                    // 网络环境良好
                    mSkillVideoView.startPlay();
                }
            }
        };
    }
    /**
     * Scrolls the icon row to (left * 2 + width) * position, using the item's current layout
     * values. Position 0 always gives 0. For position 4 with left 400 and width 100, the target is
     * (800 + 100) * 4 = 3600, which smoothScrollTo limits to the row's maximum scroll.
     */
    private void selectTab(int position) {
        View tabView = mSkillLayout.getChildAt(position);
        int tabWidth = tabView.getMeasuredWidth();
        int scrollPos = (tabView.getLeft()* 2 + tabWidth) * position;
        skill_scroll.smoothScrollTo(scrollPos, 0);
    }

  
	/**
	 * The null check covers the case where initSkillView returned before finding the video view.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (mSkillVideoView != null) {
		    mSkillVideoView.onPause();
		}
	}

	/**
	 * This can be called before onCreateView, while mSkillVideoView is still null. The video
	 * resumes when the page is shown and pauses when it is hidden.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    if (mSkillVideoView != null) {
            if (isVisibleToUser) {
                mSkillVideoView.onResume();
            } else {
                mSkillVideoView.onPause();
            }
        }
	    super.setUserVisibleHint(isVisibleToUser); 
	}

	/**
	 * The player is released only here, not when the view is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mSkillVideoView != null) {
		    mSkillVideoView.release();
		}
	}
}
