/*
 * Shows a player's hero career summary for the non-China data types, using data passed in the
 * fragment's argument Bundle. onCreate reads the "summary", "herocareer", "medal" and "specific"
 * entries. It splits the summary into the first four entries and the remainder. onCreateView binds
 * the two parts to two non-scrolling grids and binds the specific list to a non-scrolling list
 * view. It also registers this fragment as the click listener for show_layout.
 */
package com.evvenix.ow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.ow.R;
import com.evvenix.ow.bean.GetRankBeanlist;
import com.evvenix.ow.ui.adapter.CannotScrollLifeAdapter;
import com.evvenix.ow.ui.adapter.CannotscrollAdapter1;
import com.evvenix.ow.ui.adapter.CannotscrollAdapter2;
import com.evvenix.ow.ui.view.CannotScrollListview;
import com.evvenix.ow.ui.view.CannotscrollGridview;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部数据
 */

public class HeroAlldataFragment extends BaseFragment implements View.OnClickListener{

    private CannotscrollGridview cannotscrollGridview;
    private CannotscrollAdapter1 adapter1;
    private GetRankBeanlist.Career career;
    private GetRankBeanlist.Medal medal;
    /**
     * Replaced by the "specific" argument when a Bundle exists and may then be null; initView
     * checks it before creating the list adapter.
     */
    private ArrayList<GetRankBeanlist.shuxing> specific = new ArrayList<>();
    private CannotScrollListview listview;
    private CannotScrollLifeAdapter listAdapter;
    /**
     * Reassigned from the "summary" argument rather than filled, so it is null when that key is
     * missing.
     */
    private List<GetRankBeanlist.shuxing> shuxinlist = new ArrayList<>();
    /**
     * Holds at most the first four summary entries for the top grid.
     */
    private List<GetRankBeanlist.shuxing> addlist = new ArrayList<>();
    /**
     * Holds summary entries from index 4 onward for the second grid.
     */
    private List<GetRankBeanlist.shuxing> addlist2 = new ArrayList<>();
    private LinearLayout show_layout;
    private TextView show_tv;
    private ImageView show_img;
    /**
     * Starts false and is not changed by any code shown here.
     */
    private boolean ishowmore;
    private CannotscrollGridview herorecordGrid2;
    private CannotscrollAdapter2 adapter2;
    /**
     * 界面初始化
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read and split here, before onCreateView, so initView finds the lists
        // already built.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heroall_data_fragment,container,false);
        initView(view);
        return view;
    }


    /**
     * 获取数据
     */
    private void initData(){
        Bundle bundle = getArguments();
        if(bundle != null){
            // The casts require each key to hold a value of the cast type; anything else throws
            // ClassCastException.
            shuxinlist = (List<GetRankBeanlist.shuxing> ) bundle.getSerializable("summary");
            career = (GetRankBeanlist.Career) bundle.getSerializable("herocareer");
            medal = (GetRankBeanlist.Medal) bundle.getSerializable("medal");
            specific = (ArrayList<GetRankBeanlist.shuxing>) bundle.getSerializable("specific");
        }
        if(shuxinlist != null && shuxinlist.size()>0){
            // The first four summary entries go to the top grid and the remainder to the second
            // grid. For example, 6 entries give 4 and 2, and 3 entries give 3 and none.
                for(int i =0;i<shuxinlist.size();i++){
                    if(i<4){
                        addlist.add(shuxinlist.get(i));
                    }
                }
                for(int i=4;i<shuxinlist.size();i++){
                    addlist2.add(shuxinlist.get(i));
                }
        }
    }

    /**
     * 初始化View
     * @param view
     */

    private void initView(View view){
        cannotscrollGridview = (CannotscrollGridview) view.findViewById(R.id.herorecordGrid);
        herorecordGrid2 = (CannotscrollGridview) view.findViewById(R.id.herorecordGrid2);
        show_layout = (LinearLayout) view.findViewById(R.id.show_layout);
        // A grid gets an adapter only when its list has entries; otherwise adapter1 or adapter2
        // stays null and that grid shows nothing.
        if(addlist.size()>0){
            adapter1 = new CannotscrollAdapter1(getActivity(),addlist);
            cannotscrollGridview.setAdapter(adapter1);
        }
        if(addlist2.size()>0){
            adapter2 = new CannotscrollAdapter2(getActivity(),addlist2);
            herorecordGrid2.setAdapter(adapter2);
        }

        listview = (CannotScrollListview) view.findViewById(R.id.herodata_cannotscroll_listview);
        if(specific != null && specific.size()!=0){
            listAdapter = new CannotScrollLifeAdapter(getActivity(),specific);
            listview.setAdapter(listAdapter);
        }

        // show_layout clicks go to onClick below, which switches on the view id.
        show_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.show_layout:
                break;
        }
    }
}
