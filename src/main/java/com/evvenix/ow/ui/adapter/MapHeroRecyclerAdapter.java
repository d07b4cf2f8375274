/*
 * Shows a list of heroes as selectable RecyclerView rows and highlights exactly one index with an
 * indicator image. Each row's text colour depends on whether it is selected and whether its
 * has_point value is 0. The selection starts at row 0 and changes only when a row is clicked. A
 * click redraws all rows before the ItemClickListener hears the new position. MapHeroBean is the
 * row model: an id, a display name and a point flag.
 */
package com.evvenix.ow.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.ow.R;

import java.util.List;

/**
 * 地图界面英雄适配器(RecyclerView)
 */
public class MapHeroRecyclerAdapter extends RecyclerView.Adapter<MapHeroRecyclerAdapter.MyViewHolder> {

    private List<MapHeroBean> mBean;
    private Context mContext;
    private ItemClickListener mListener;
    /**
     * Index of the highlighted row. It is not bounds-checked, and it is not reset when setmBean
     * supplies a new list.
     */
    private int selection = 0;

    public MapHeroRecyclerAdapter(Context mContext, ItemClickListener mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
    }


    /**
     * A null list is ignored, so a list once set is never cleared here. No refresh is triggered,
     * so the caller must notify the adapter afterwards.
     */
    public void setmBean(List<MapHeroBean> mBean) {
        if (mBean != null) {
            this.mBean = mBean;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_hero_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.tv_hero.setText(mBean.get(position).getNikeName());
        // There are four colour cases, selected or not times has_point 0 or not. Any non-zero
        // has_point counts as having points.
        if (position == selection) {
            if (mBean.get(position).getHas_point() == 0) {
                holder.tv_hero.setTextColor(mContext.getResources()
                        .getColor(R.color.tv_map_none_point_select));
            } else {
                holder.tv_hero.setTextColor(mContext.getResources()
                        .getColor(R.color.t_11));
            }
            holder.ray_choice.setVisibility(View.VISIBLE);
        } else {
            if (mBean.get(position).getHas_point() == 0) {
                holder.tv_hero.setTextColor(mContext.getResources()
                        .getColor(R.color.tv_map_none_point_normal));
            } else {
                holder.tv_hero.setTextColor(mContext.getResources()
                        .getColor(R.color.t_4));
            }
            // INVISIBLE rather than GONE keeps the indicator's space, so selected and unselected
            // rows lay out the same.
            holder.ray_choice.setVisibility(View.INVISIBLE);
        }

        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // With no listener a click does nothing at all, and the selection does not move
              // either.
              if (mListener != null) {
                    selection = position;
                    // A full refresh is needed because the previously selected row must also be
                    // rebound to lose its highlight.
                    notifyDataSetChanged();
                    mListener.onItemClick(position);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBean == null ? 0 : mBean.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_hero;
        private final RelativeLayout item_layout;
        private final ImageView ray_choice;

        public MyViewHolder(View view) {
            super(view);
            item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
            tv_hero = (TextView) view.findViewById(R.id.tv_hero);
            ray_choice = (ImageView) view.findViewById(R.id.ray_choice);
        }
    }

    public interface ItemClickListener {

        void onItemClick(int position);

    }

    /**
     * Plain row model. has_point is compared only with 0 in onBindViewHolder.
     */
    public static class MapHeroBean {

        private String id;
        private String nikeName;
        private int has_point;
        public MapHeroBean() {

        }

        public MapHeroBean(String id, String nikeName, int has_point) {
            this.id = id;
            this.nikeName = nikeName;
            this.has_point = has_point;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNikeName() {
            return nikeName;
        }

        public void setNikeName(String nikeName) {
            this.nikeName = nikeName;
        }

        public int getHas_point() {
            return has_point;
        }

        public void setHas_point(int has_point) {
            this.has_point = has_point;
        }
    }


}
