/*
 * Shows only the best-stat rows of a hero's career in a single list. onCreate copies them from the
 * Serializable "herocareer" argument into shuxinglist. onCreateView binds a
 * CannotScrollLifeAdapter over that list inside a ScrollView. It inflates the same layout file as
 * the China variant but binds only the scroll view and the first list.
 */
package com.evvenix.ow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.evvenix.ow.R;
import com.evvenix.ow.bean.GetRankBeanlist;
import com.evvenix.ow.ui.adapter.CannotScrollLifeAdapter;
import com.evvenix.ow.ui.view.CannotScrollListview;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;

public class HeroLifeDataFragment extends BaseFragment implements View.OnClickListener {

    private GetRankBeanlist.Career herocareer;

    private ScrollView scrollall;
    private CannotScrollLifeAdapter adapter;
    /**
     * Backing list for the adapter. It is filled in onCreate before onCreateView builds the
     * adapter over it.
     */
    private ArrayList<GetRankBeanlist.shuxing> shuxinglist = new ArrayList<GetRankBeanlist.shuxing>();

    public HeroLifeDataFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before onCreateView, which is where the adapter reads shuxinglist.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.lifedatafragment_layout, container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        scrollall = (ScrollView) view.findViewById(R.id.scrollall);
        CannotScrollListview lifedata_listview = (CannotScrollListview) view.findViewById(R.id.lifedata_listview);

        adapter = new CannotScrollLifeAdapter(getActivity(), shuxinglist);
        lifedata_listview.setAdapter(adapter);
        // The list is made non-focusable, and the scroll below then starts the outer view at the
        // top of its content.
        lifedata_listview.setFocusable(false);
        scrollall.smoothScrollTo(0, 0);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            herocareer = (GetRankBeanlist.Career) bundle.getSerializable("herocareer");
            // Rows are appended to whatever shuxinglist already holds; nothing clears it here. A
            // null career (a hero without career data) leaves the list empty.
            if (herocareer != null) {
                shuxinglist.addAll(herocareer.getBest());
            }
        }
    }


    @Override
    public void onClick(View v) {
        // No ids are handled, and initView registers this fragment on no view, so clicks have no
        // effect here.
        switch (v.getId()) {

            default:
                break;
        }


    }


}
