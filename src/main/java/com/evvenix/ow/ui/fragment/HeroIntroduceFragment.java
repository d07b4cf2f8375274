/*
 * Shows one hero's introduction page. onCreate looks the hero up by the id in the fragment
 * arguments. onCreateView binds the views, embeds a HeroSkillFragment and asks HeroStrategyDao for
 * the rank list, with this fragment as the listener. When the request with code 101 succeeds,
 * getHeroData finds this hero's entry, fills the hot rate, win rate and KD texts and the three
 * rank labels. On error the query hint view is shown again. initview binds views only when the
 * hero lookup found something, so every view field stays null when it did not.
 */
package com.evvenix.ow.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.bean.BaseBean;
import com.evvenix.ow.GameParser;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.HeroInfoListBean;
import com.evvenix.ow.bean.HeroRankListBean;
import com.evvenix.ow.ui.dao.HeroStrategyDao;
import com.evvenix.ow.ui.view.RotateTextView;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseFragment;

import java.util.HashMap;
import java.util.List;

public class HeroIntroduceFragment extends BaseFragment implements IRequestStatusListener {
    private TextView container1;
    private TextView container2;
    private TextView container3;
    /**
     * Looked up in onCreate. When it is null, initview binds no views and embeds no child
     * fragment.
     */
    private HeroInfoListBean.HeroInfoBean mHeroinfobean;
    /**
     * Id read from the arguments under "VIEWTEMPLET_PARAM_ID". getHeroData matches each list
     * entry's hero id against it.
     */
    String heroid;
    /**
     * Child fragment placed into R.id.fragment_data. setUserVisibleHint forwards visibility
     * changes to it.
     */
    Fragment skillFragment;
    private HeroStrategyDao mStrategyDao;
    private RotateTextView tv_hot_rank;
    private RotateTextView tv_win_rank;
    private RotateTextView tv_kda_rank;
    /**
     * Copied from the matched entry in getHeroData and used as the reference values for the win
     * and KD rank counts.
     */
    private String strWinRate;
    private String strKd;
    /**
     * Hidden once rank data has been shown, and made visible again when the request fails.
     */
    private TextView data_query_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onCreateView, so mHeroinfobean is already set when initview
        // checks it.
        initdata();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_herointroduce, container, false);
        initview(view);
        mStrategyDao = new HeroStrategyDao();
        // The listener is set before fetchAllData sends the request, so the result reaches
        // onSuccess or onError.
        mStrategyDao.setListener(this);
        fetchAllData();
        return view;
    }

    /**
     * Both parameters are sent as "0". Request code 101 is the one onSuccess switches on, so
     * changing it here means changing it there too.
     */
    private void fetchAllData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("params[areaId]", "0");
        map.put("params[version]", "0");
        mStrategyDao.getHeroRankList(map, 101, true);
    }

    private void initdata() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            heroid = bundle.getString("VIEWTEMPLET_PARAM_ID");
            // An empty or missing id skips the lookup, which leaves mHeroinfobean null.
            if (!TextUtils.isEmpty(heroid)) {
                mHeroinfobean = GameParser.getHeroInfoById(heroid);
            }
        }
    }

    private void initview(View view) {
        if (mHeroinfobean != null) {
            ScrollView scroll_herointroduce = (ScrollView) view.findViewById(R.id.herointroducescroll);
            scroll_herointroduce.smoothScrollTo(0, 0);
            data_query_tv = (TextView) view.findViewById(R.id.data_query_tv);
            container1 = (TextView) view.findViewById(R.id.container1);
            container2 = (TextView) view.findViewById(R.id.container2);
            container3 = (TextView) view.findViewById(R.id.container3);
            tv_hot_rank = (RotateTextView) view.findViewById(R.id.hot_rank);
            // The three rank labels are drawn rotated by -45 degrees.
            tv_hot_rank.setDegrees(-45);
            tv_win_rank = (RotateTextView) view.findViewById(R.id.win_rank);
            tv_win_rank.setDegrees(-45);
            tv_kda_rank = (RotateTextView) view.findViewById(R.id.kda_rank);
            tv_kda_rank.setDegrees(-45);
            skillFragment = new HeroSkillFragment();
            // The child is given this fragment's own argument bundle, so it receives the same hero
            // id.
            Bundle banganTempletDetailsBundle = getArguments();
            skillFragment.setArguments(banganTempletDetailsBundle);
            // replace removes any fragment already in the container before adding this one.
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_data, skillFragment).commit();
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // skillFragment is null until initview has run with a found hero, hence the check.
        if (skillFragment != null) {
            skillFragment.setUserVisibleHint(isVisibleToUser);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Returns false and shows a long toast asking the user to check the network connection when
     * NetworkUtils reports no connection.
     */
    private boolean checkNetWork() {
        boolean flag = true;
        //判断网络
        if (!NetworkUtils.isConnect(getActivity())) {
            Toast.makeText(getActivity(), "网络连接异常，请检查您的网络连接", Toast.LENGTH_LONG).show();
            flag = false;
        }
        return flag;
    }

    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public void onSuccess(int requestCode, BaseBean baseBean) {
        switch (requestCode) {
            case 101:
                // The cast and the number parsing in getHeroData can throw. Any exception is
                // printed and caught here, and the query hint keeps its current visibility.
                try {
                    HeroRankListBean bean = (HeroRankListBean) baseBean;
                    if (bean != null && bean.getData() != null) {
                        List<HeroRankListBean.HeroRankBean> list = bean.getData();
                        getHeroData(list, heroid);
                        // Reached only when getHeroData finishes without throwing.
                        data_query_tv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Hot rank comes straight from the server. Win and KD ranks are counted here: the number of
     * entries whose value is greater than or equal to this hero's, compared as numbers. Example: win
     * rates "52.1", "9.5", "55.3" with this hero at "52.1" counts 2, giving "2st".
     */
    private void getHeroData(List<HeroRankListBean.HeroRankBean> list, String heroid) {
        int old_raterank = 0, old_kdarank = 0;

        // Stops at the first entry whose id matches. If none matches, strWinRate and strKd keep
        // their previous values.
        for (HeroRankListBean.HeroRankBean a : list
                ) {
            if (a.getHero_id().equals(heroid)) {

                strWinRate = a.getWin_rate();
                strKd = a.getKd();
                tv_hot_rank.setText(a.getHot_rank()+"st");
                container1.setText(a.getHot_rate());
                container2.setText(strWinRate);
                container3.setText(strKd);
                break;
            }
        }
        for (HeroRankListBean.HeroRankBean a : list) {
            // The comparison is <=, so the hero counts itself and ties share a rank. For example,
            // with rates 55, 55 and 50, both heroes at 55 get "2st".
            if (Double.valueOf(strWinRate) <= Double.valueOf(a.getWin_rate())) {
                old_raterank++;
            }
        }
        tv_win_rank.setText(old_raterank+"st");
        for (HeroRankListBean.HeroRankBean a : list
                ) {
            // Same counting as for win rate, applied to KD values.
            if (Double.valueOf(strKd) <= Double.valueOf(a.getKd())) {
                old_kdarank++;
            }
        }
        tv_kda_rank.setText(old_kdarank+"st");
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // The null check covers the case where initview bound no views because the hero was not
        // found.
        if (data_query_tv != null) {
            data_query_tv.setVisibility(View.VISIBLE);
        }
    }
}
