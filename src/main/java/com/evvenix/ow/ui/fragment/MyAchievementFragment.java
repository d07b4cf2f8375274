/*
 * Builds the achievement screen from the full achievement catalogue from GameParser, grouped by
 * type, with the player's earned achievements from the "achieve" argument flagged and counted per
 * type. onCreate reads the argument and calls initData, which fills listBeanMap and, when player
 * data exists, countMap. onCreateView then adds one AchieveContainer per type to data_layout and
 * opens the first one. Containers call back through sendClick, which passes false to showView on
 * every container, and through showDetail, which opens a popup for one achievement. Data is loaded
 * only once, in onCreate, before the view is built.
 */
package com.evvenix.ow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvenix.ow.GameParser;
import com.evvenix.ow.R;
import com.evvenix.ow.Tool.ImageLoad;
import com.evvenix.ow.bean.AchievementListBean;
import com.evvenix.ow.bean.AchievementListType;
import com.evvenix.ow.bean.GetRankBeanlist;
import com.evvenix.ow.ui.view.AchieveContainer;
import com.evvenix.ui.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAchievementFragment extends BaseFragment implements AchieveContainer.SendClickViewListener {
    private ScrollView mScrollView;
    private View divider;
    private Serializable sData;

    private List<AchievementListBean.AchievementBean> test;

    private LinearLayout data_layout;
    //获取头部标识，返回当前成就在每个点亮区间个数
    private Map<String, Integer> countMap;

    private List<AchievementListBean.AchievementBean> achievementBeanList;
    private List<AchievementListType.AchievementTypeBean> typeBeanList;

    /**
     * Holds every container in type order; sendClick and the first-container call in initview rely
     * on it.
     */
    private List<AchieveContainer> containerlist = new ArrayList<>();

    private GetRankBeanlist.AchievementBean acBean;
    /**
     * Maps each type id to that type's achievements in catalogue order. Its beans carry the
     * has_done flags that doFactoryAchieve sets.
     */
    private Map<String, List<AchievementListBean.AchievementBean>> listBeanMap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            sData = data.getSerializable("achieve");
            // An argument of any other type leaves acBean null, so no counts are computed and
            // every container gets -1.
            if (sData != null && sData instanceof GetRankBeanlist.AchievementBean) {
                acBean = (GetRankBeanlist.AchievementBean) sData;
            }
        }
        initData();
    }

    /**
     * Runs only from onCreate, before onCreateView, so initview can read typeBeanList and
     * listBeanMap. Unlike the view-rebuilding variant, it never touches the view.
     */
    private void initData() {
        typeBeanList = GameParser.getAchievementTypeInfoJson();
        achievementBeanList = GameParser.getAchievementInfoJson();
        listBeanMap = getListBeanMap(achievementBeanList, typeBeanList);
        if (acBean != null) {
            countMap = new HashMap<>();
            // Each key is paired with the matching list of collected ids. A key only gets a real
            // count if it is also one of the catalogue's type ids.
            countMap.put("1", doFactoryAchieve(listBeanMap, acBean.getGeneral(), "1"));
            countMap.put("2", doFactoryAchieve(listBeanMap, acBean.getOffense(), "2"));
            countMap.put("3", doFactoryAchieve(listBeanMap, acBean.getDefense(), "3"));
            countMap.put("4", doFactoryAchieve(listBeanMap, acBean.getTank(), "4"));
            countMap.put("5", doFactoryAchieve(listBeanMap, acBean.getSupport(), "5"));
            countMap.put("6", doFactoryAchieve(listBeanMap, acBean.getMaps(), "6"));
        }

    }

    /**
     * Returns -1 when collected is null or key is not a type id. Otherwise it returns the number
     * of (collected id, achievement id) matches and sets has_done to 1 on each matched
     * achievement. Example: collected ["a", "b", "a"] against achievements with ids a and c gives
     * 2, because the repeated a is counted twice and b matches nothing; achievement a is flagged.
     */
    private int doFactoryAchieve(Map<String, List<AchievementListBean.AchievementBean>> listBeanMap, ArrayList<String> collected, String key) {
        int count = -1;
        if (collected != null) {
            if (listBeanMap.containsKey(key)) {
                count = 0;
                for (int i = 0; i < collected.size(); i++) {
                    for (AchievementListBean.AchievementBean bean : listBeanMap.get(key)) {
                        if (collected.get(i).equals(bean.getId())) {
                            bean.setHas_done(1);
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Creates an empty list for every type id first, so a type with no achievements still maps to
     * an empty list. Achievements whose type is not a known id are dropped. Order within each list
     * follows the catalogue, and that order is what showDetail's position indexes.
     */
    private Map<String, List<AchievementListBean.AchievementBean>> getListBeanMap(List<AchievementListBean.AchievementBean> beans, List<AchievementListType.AchievementTypeBean> typeBeanList) {
        Map<String, List<AchievementListBean.AchievementBean>> map = new HashMap<>();
        for (AchievementListType.AchievementTypeBean bean : typeBeanList) {
            map.put(bean.getId(), new ArrayList<AchievementListBean.AchievementBean>());
        }
        for (AchievementListBean.AchievementBean bean : beans) {
            if (map.containsKey(bean.getType())) {
                map.get(bean.getType()).add(bean);
            }
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_achievement, container, false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        divider = view.findViewById(R.id.divider);

        data_layout = (LinearLayout) view.findViewById(R.id.data_layout);
        for (int i = 0; i < typeBeanList.size(); i++) {
            AchieveContainer achieveContainer = new AchieveContainer(getActivity(), this);
            achieveContainer.setTag(typeBeanList.get(i).getId());
            achieveContainer.setTitle(typeBeanList.get(i).getName());
            achieveContainer.setmTag(typeBeanList.get(i).getId());
            // The count is -1 without player data. With player data, a type id other than "1" to
            // "6" gets null from countMap.
            achieveContainer.setDataList(listBeanMap.get(typeBeanList.get(i).getId()), countMap == null ? Integer.valueOf(-1) : countMap.get(typeBeanList.get(i).getId()));
            containerlist.add(achieveContainer);
            data_layout.addView(achieveContainer);
        }
        mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        // Starts the page at the top.
        mScrollView.smoothScrollTo(0, 0);
        // Needs at least one type in the catalogue; with an empty type list, get(0) throws.
        containerlist.get(0).showView(true);
    }

    @Override
    public void sendClick() {
        // Resets the state of every container, including the first one opened in initview.
        for (AchieveContainer container : containerlist) {
            container.showView(false);

        }
    }

    /**
     * Fills the detail layout from the bean and shows it full screen below the anchor view.
     */
    private void showPopupWindow(View view, final AchievementListBean.AchievementBean bean) {

        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.achieve_detail_layout, null);
        final ImageView mImageView = (ImageView) popView.findViewById(R.id.img_item);
        TextView mTitle = (TextView) popView.findViewById(R.id.tv_title);
        TextView mDetail = (TextView) popView.findViewById(R.id.tv_detail);
        TextView mDropRate = (TextView) popView.findViewById(R.id.tv_grade);
        RelativeLayout layout = (RelativeLayout) popView.findViewById(R.id.item);
        final FrameLayout layout_frame = (FrameLayout) popView.findViewById(R.id.layout_frame);
        // has_done is 1 only for achievements that doFactoryAchieve matched.
        if (bean.getHas_done() == 1){
            layout_frame.setBackgroundResource(R.drawable.achievement_done_bg);
        }else {
            layout_frame.setBackgroundResource(R.drawable.achievement_undo_bg);
        }
        ImageLoader.getInstance().displayImage(bean.getAvatar_url_ossdata(), mImageView, ImageLoad.gameAvatarImageOption);

        mTitle.setText(bean.getName());
        mDetail.setText("描述: " + bean.getDesc());
        mDropRate.setText(bean.getReward());
        // The last argument makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch closes the popup; returning false lets the touch go on to normal
                // handling.
                popupWindow.dismiss();
                return false;
            }
        });

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
        popupWindow.showAsDropDown(view);
    }

    @Override
    public void showDetail(int position, String type) {
        // type must be a key of listBeanMap, and position indexes that type's list in catalogue
        // order, matching what the container was given.
        AchievementListBean.AchievementBean bean = listBeanMap.get(type).get(position);
        // The popup is anchored to the activity's layout_tabs view, so the host activity has to
        // contain that view.
        showPopupWindow(getActivity().findViewById(R.id.layout_tabs), bean);
    }
}
