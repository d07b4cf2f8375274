/*
 * Shows a player's hero career summary and medal counts for the China server, using data passed in
 * the fragment's argument Bundle. onCreate reads the "summary", "herocareer", "medal" and
 * "specific" entries. It splits the summary into a list of up to four entries and a list of
 * everything after the fourth. onCreateView then binds the two summary lists to two non-scrolling
 * grids, binds the specific list to a non-scrolling list view and fills the medal text views.
 * Clicking the show layout toggles the second grid, and ishowmore holds the current expanded
 * state.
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
import com.evvenix.ow.bean.GetRankChinaBeanlist;
import com.evvenix.ow.ui.adapter.CannotScrollLifeChinaAdapter;
import com.evvenix.ow.ui.adapter.CannotscrollChinaAdapter1;
import com.evvenix.ow.ui.adapter.CannotscrollChinaAdapter2;
import com.evvenix.ow.ui.view.CannotScrollListview;
import com.evvenix.ow.ui.view.CannotscrollGridview;
import com.evvenix.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 英雄生涯展示界面(国服)
 */

public class HeroAlldataChinaFragment extends BaseFragment implements View.OnClickListener{

    private CannotscrollGridview cannotscrollGridview;
    private CannotscrollChinaAdapter1 adapter1;
    private GetRankChinaBeanlist.Career career;
    private GetRankChinaBeanlist.Medal medal;
    /**
     * Replaced by the "specific" argument when a Bundle exists, so it may become null; initView
     * checks for null and empty before building the list adapter.
     */
    private ArrayList<GetRankChinaBeanlist.shuxing> specific = new ArrayList<>();
    private CannotScrollListview listview;
    private CannotScrollLifeChinaAdapter listAdapter;
    /**
     * Summary entries from the "summary" argument; the field is reassigned rather than copied
     * into, so it is null when the key is absent.
     */
    private List<GetRankChinaBeanlist.shuxing> shuxinlist = new ArrayList<>();
    /**
     * Holds at most the first four summary entries, shown in the grid that is always visible.
     */
    private List<GetRankChinaBeanlist.shuxing> addlist = new ArrayList<>();
    /**
     * Holds summary entries from index 4 onward, shown in the grid that show_layout expands and
     * collapses.
     */
    private List<GetRankChinaBeanlist.shuxing> addlist2 = new ArrayList<>();
    private LinearLayout show_layout;
    private TextView show_tv;
    private ImageView show_img;
    /**
     * Starts false, so the first click on show_layout expands the second grid.
     */
    private boolean ishowmore;
    private CannotscrollGridview herorecordGrid2;
    private CannotscrollChinaAdapter2 adapter2;
    /**
     * Medal count views for gold, silver and bronze; tv_red shows the bronze count.
     */
    private TextView tv_gold,tv_silver,tv_red;

    /**
     * 界面初始化
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads arguments before any view exists, so the split lists are ready when onCreateView
        // calls initView.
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
            // These unchecked casts require each key to hold a value of the cast type; a value of
            // another type throws ClassCastException here.
            shuxinlist = (List<GetRankChinaBeanlist.shuxing>) bundle.getSerializable("summary");
            career = (GetRankChinaBeanlist.Career) bundle.getSerializable("herocareer");
            medal = (GetRankChinaBeanlist.Medal) bundle.getSerializable("medal");
            specific = (ArrayList<GetRankChinaBeanlist.shuxing>) bundle.getSerializable("specific");
        }
        if(shuxinlist!= null && shuxinlist.size()>0){
            // The summary is split so that the first four entries feed the always-visible grid and
            // the rest feed the collapsible grid. For example, 7 entries give 4 and 3, 4 give 4 and none.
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
        tv_gold = (TextView) view.findViewById(R.id.tv_gold);
        tv_silver = (TextView) view.findViewById(R.id.tv_silver);
        tv_red = (TextView) view.findViewById(R.id.tv_red);
        cannotscrollGridview = (CannotscrollGridview) view.findViewById(R.id.herorecordGrid);
        herorecordGrid2 = (CannotscrollGridview) view.findViewById(R.id.herorecordGrid2);
        show_layout = (LinearLayout) view.findViewById(R.id.show_layout);
        // An adapter is attached only when its list has entries, so adapter1 or adapter2 can stay
        // null and the grid stays empty.
        if(addlist.size()>0){
            adapter1 = new CannotscrollChinaAdapter1(getActivity(),addlist);
            cannotscrollGridview.setAdapter(adapter1);
        }
        if(addlist2.size()>0){
            adapter2 = new CannotscrollChinaAdapter2(getActivity(),addlist2);
            herorecordGrid2.setAdapter(adapter2);
        }
        listview = (CannotScrollListview) view.findViewById(R.id.herodata_cannotscroll_listview);
        if(specific != null && specific.size()!=0){
            listAdapter = new CannotScrollLifeChinaAdapter(getActivity(),specific);
            listview.setAdapter(listAdapter);
        }

        show_tv = (TextView) view.findViewById(R.id.show_tv);
        show_img = (ImageView) view.findViewById(R.id.show_img);
        show_layout.setOnClickListener(this);
        // Runs last, after the three medal text views have been found.
        showGailanData();

    }

    /**
     * For each medal, a non-empty count string is set as text, an empty string hides the view, and
     * a null count leaves the view as inflated. For example, a gold count of "3" shows 3, while ""
     * hides tv_gold.
     */
    private void showGailanData(){
        if(medal.getGoldNum()!= null){
            if(!medal.getGoldNum().equals("")){
                tv_gold.setText(medal.getGoldNum());
            }else{
                tv_gold.setVisibility(View.GONE);
            }
        }
        if(medal.getSilverNum() != null){
            if(!medal.getSilverNum().equals("")){
                tv_silver.setText(medal.getSilverNum());
            }else{
                tv_silver.setVisibility(View.GONE);
            }
        }
        if(medal.getBronzeNum()!= null){
            if(!medal.getBronzeNum().equals("")){
                tv_red.setText(medal.getBronzeNum());
            }else{
                tv_red.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.show_layout:
                // Each click flips the state: expanding shows the second grid, switches to the up
                // arrow and sets the collapse label, and collapsing reverses all three.
                if(!ishowmore){
                    herorecordGrid2.setVisibility(View.VISIBLE);
                    show_img.setBackgroundResource(R.drawable.arrow_up);
                    show_tv.setText("收起");
                    ishowmore = true;
                }else{
                    herorecordGrid2.setVisibility(View.GONE);
                    show_img.setBackgroundResource(R.drawable.arrow_down);
                    ishowmore = false;
                    show_tv.setText("展开");
                }
                // Redraws the first grid after the toggle, but only when initView gave it an
                // adapter.
                if(adapter1 != null){
                    adapter1.notifyDataSetChanged();
                }
                break;
        }
    }
}
