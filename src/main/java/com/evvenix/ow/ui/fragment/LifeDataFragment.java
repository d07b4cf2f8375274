/*
 * Shows the career's best-stat entries from the fragment arguments as a list inside a scroll view.
 * onCreate copies the entries from the "allcareer" argument into shuxinglist. onCreateView then
 * inflates the layout and binds that same list to a CannotScrollLifeAdapter, so the data has to be
 * loaded before the view is built.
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
import java.util.List;

/**
 * 生涯录-数据
 */

public class LifeDataFragment extends BaseFragment implements View.OnClickListener{
    private View view;
    /**
     * Filled once in initData and given to the adapter by reference. Stays empty when there are no
     * arguments or the career is null.
     */
    private List<GetRankBeanlist.shuxing> shuxinglist=new ArrayList<>();
    private CannotScrollListview list;
    private GetRankBeanlist.Career allCareer;
    private CannotScrollLifeAdapter listAdapter;
    private ScrollView scrollall;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.lifedatafragment_layout, container, false);
        initView(view);
        return view;
    }
    private void initView(View view) {
        scrollall = (ScrollView) view.findViewById(R.id.scrollall);
        // Starts the outer scroll view at the top.
        scrollall.smoothScrollTo(0,0);
        list = (CannotScrollListview) view.findViewById(R.id.lifedata_listview);
        listAdapter = new CannotScrollLifeAdapter(getActivity(), shuxinglist);
        list.setAdapter(listAdapter);
        // Keeps the list from taking focus away from the scroll view around it.
        list.setFocusable(false);


    }
    private void initData(){
        Bundle bundle=this.getArguments();
        if(bundle!=null){
            allCareer=(GetRankBeanlist.Career)bundle.getSerializable("allcareer");
            // Copies the career's best entries into the list the adapter reads.
            if(allCareer!=null) shuxinglist.addAll(allCareer.getBest());
        }
        // view is only set in onCreateView, so during onCreate this is skipped and initView runs
        // later, from onCreateView.
        if(view!=null){
            initView(view);
        }
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }
}
