/*
 * Shows a full-screen popup that lists the given servers and reports the chosen position to the
 * caller's listener. Tapping the outer container dismisses it. Tapping a row calls WhlSeverclick
 * with that row's position and then dismisses.
 */
package com.evvenix.ow.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evvenix.ow.R;
import com.evvenix.ow.bean.ServerSelectBean;
import com.evvenix.ow.ui.adapter.ServerSelectListAdapter;

import java.util.List;

public class ServerPopuwindow extends PopupWindow {
    private Context context;
    private List<ServerSelectBean> serverlist;
    private ListView mlistView;
    private ServerSelectListAdapter serverSelectListAdapter;
    private WhlServerSelectListener serverSelectListener;
    public ServerPopuwindow(Context context, List<ServerSelectBean> serverlist,WhlServerSelectListener serverSelectListener) {
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);

        this.context = context;
        this.serverlist = serverlist;
        this.serverSelectListener = serverSelectListener;
        // Inflated without a parent; its root becomes the popup's content.
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.server_select_layout, null);
        this.setContentView(mMenuView);
        LinearLayout populinear = (LinearLayout) mMenuView.findViewById(R.id.all_popu);
        populinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServerPopuwindow.this.dismiss();
            }
        });

        mlistView = (ListView) mMenuView.findViewById(R.id.server_select_list);
        // serverSelectListener must not be null, because a row click calls it directly before
        // dismissing.
        serverSelectListAdapter = new ServerSelectListAdapter(context, serverlist, new ServerSelectListAdapter.EventListener() {
            @Override
            public void onClick(int position) {
                ServerPopuwindow.this.serverSelectListener.WhlSeverclick(position);
                ServerPopuwindow.this.dismiss();
            }
        });
        mlistView.setAdapter(serverSelectListAdapter);
    }

    /**
     * Receives the list position of the server row that was tapped.
     */
    public interface WhlServerSelectListener{
        void WhlSeverclick(int position);
    }
}
