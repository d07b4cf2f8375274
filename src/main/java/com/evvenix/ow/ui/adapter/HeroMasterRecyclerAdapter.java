/*
 * Binds a list of hero master entries to ranked RecyclerView rows. Each row shows a rank drawn
 * from digit images, an avatar, the identify text, the grade, win and fail counts, and a bar whose
 * width follows the entry's win rate. setDataList stores the list and redraws. onBindViewHolder
 * reads the entry at the bound position from that list, and a row click hands that same entry to
 * the listener set with setmItemListener. The bar is sized in a Runnable posted to the row's root
 * view, so its width is set after the row has been laid out rather than during the bind.
 */
package com.evvenix.ow.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.ow.R;
import com.evvenix.ow.Tool.RankNumberTool;
import com.evvenix.ow.bean.HeroMasterListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HeroMasterRecyclerAdapter extends RecyclerView.Adapter<HeroMasterRecyclerAdapter.MyViewHolder> {
    /**
     * The list given to setDataList, read by position in every bind and click. It stays null until
     * the first non-null list arrives, and getItemCount reports that as zero rows.
     */
    private List<HeroMasterListBean.HeroMasterBean> mBean;
    private Context mContext;
    /**
     * Optional. The click handler checks it at click time, so it may be set before or after rows
     * are bound.
     */
    private OnItemClickListener mItemListener;

    /**
     * A null argument is ignored and keeps the current list and rows. Any other list replaces the
     * reference, with no copy kept, and redraws every row.
     */
    public void setDataList(List<HeroMasterListBean.HeroMasterBean> mBean) {
        if (mBean != null) {
            this.mBean = mBean;
            this.notifyDataSetChanged();
        }
    }


    public HeroMasterRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
    }


    public void setmItemListener(OnItemClickListener mItemListener) {
        this.mItemListener = mItemListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so the layout's own layout params are applied.
        View rankView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hero_master_lauout, parent, false);
        return new MyViewHolder(rankView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Ranks 1–3 use a coloured badge and ranks 4–9 a single digit. Later ranks use two digits,
        // and from rank 100 three: position 14 is rank 15, drawn as 1 then 5. img_rank1 and
        // img_rank2 are hidden again for short ranks because a holder may come from a longer row.
        if (position < 3) {
            holder.img_rank1.setVisibility(View.GONE);
            holder.img_rank2.setVisibility(View.GONE);
            holder.img_rank0.setImageResource(RankNumberTool.getColorRankDrawable(position + 1));
        } else if (position < 9) {
            holder.img_rank1.setVisibility(View.GONE);
            holder.img_rank2.setVisibility(View.GONE);
            holder.img_rank0.setImageResource(RankNumberTool.getRankNumber(position + 1));
        } else if (position < 99) {
            holder.img_rank1.setVisibility(View.VISIBLE);
            holder.img_rank2.setVisibility(View.GONE);
            holder.img_rank0.setImageResource(RankNumberTool.getRankNumber((position + 1) / 10));
            holder.img_rank1.setImageResource(RankNumberTool.getRankNumber((position + 1) % 10));
        } else {
            holder.img_rank1.setVisibility(View.VISIBLE);
            holder.img_rank2.setVisibility(View.VISIBLE);
            holder.img_rank0.setImageResource(RankNumberTool.getRankNumber((position + 1) / 100));
            holder.img_rank1.setImageResource(RankNumberTool.getRankNumber((position + 1) % 100 / 10));
            holder.img_rank2.setImageResource(RankNumberTool.getRankNumber((position + 1) % 10));
        }
        // Each line below reads mBean.get(position) with the position passed to this bind, so the
        // texts, the image and the clicked bean all come from the same index.
        ImageLoader.getInstance().displayImage(mBean.get(position).getAvatar_url(), holder.avatar,
                GlobalDefine.gameIconImageOption);
        holder.nike_name.setText(mBean.get(position).getIdentify());
        // The view held as win_rate shows the grade followed by a fixed suffix. The wins and fails
        // views likewise get their counts with a suffix appended.
        holder.win_rate.setText(mBean.get(position).getGrade() + "等级");
        holder.wins.setText(mBean.get(position).getWin_count() + "胜");
        holder.fails.setText(mBean.get(position).getFail_count() + "负");
        // The handler captures position as bound. If the list changes without a new bind, a click
        // sends whatever bean is now at that index.
        holder.item_all.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mItemListener != null)
                    mItemListener.onItemClick(mBean.get(position));
            }
        });
        // The try covers only the post call; the Runnable itself runs later on the UI thread,
        // outside this block.
        try {
            // The background width is only known once the row has been laid out
            holder.getView().post(new Runnable() {
                @Override
                public void run() {
                    final double width = holder.allprogress_bg.getWidth();
                    // Win rate is a percent, as the list adapter shows it. A 300 px background and
                    // "62" give a 186 px bar.
                    double progress_with = width * Double.valueOf(mBean.get(position).getWin_rate()) / 100;

                    // The bar keeps its parent's full height and only its width changes. The cast
                    // truncates, so 186.9 px becomes 186.
                    FrameLayout.LayoutParams attack_param = new FrameLayout.LayoutParams((int) progress_with, FrameLayout.LayoutParams.MATCH_PARENT);
                    holder.attackpro.setLayoutParams(attack_param);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Zero rows until setDataList has supplied a non-null list.
        return mBean == null ? 0 : mBean.size();
    }

    /**
     * Looks up each row widget once, when the row view is inflated, so every later bind reuses the
     * references.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout item_all;
        private final ImageView avatar;
        private final TextView nike_name;
        private final TextView wins;
        private final TextView fails;
        private final TextView field_tag;
        private final TextView win_rate;
        private final ImageView allprogress_bg;
        private final ImageView attackpro;
        private final ImageView img_rank0;
        private final ImageView img_rank1;
        private final ImageView img_rank2;
        /**
         * Root row view, kept so onBindViewHolder can post the bar measurement to it through
         * getView.
         */
        private View view;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            item_all = (RelativeLayout) view.findViewById(R.id.item_all);
            avatar = (ImageView) view.findViewById(R.id.avatar);

            nike_name = (TextView) view.findViewById(R.id.tv_nick_name);
            wins = (TextView) view.findViewById(R.id.tv_wins);
            fails = (TextView) view.findViewById(R.id.tv_fails);
            field_tag = (TextView) view.findViewById(R.id.tv_field_tag);
            win_rate = (TextView) view.findViewById(R.id.tv_win_rate);

            allprogress_bg = (ImageView) view.findViewById(R.id.allprogress_bg);
            attackpro = (ImageView) view.findViewById(R.id.attack_progress);
            img_rank0 = (ImageView) view.findViewById(R.id.img_rank0);
            img_rank1 = (ImageView) view.findViewById(R.id.img_rank1);
            img_rank2 = (ImageView) view.findViewById(R.id.img_rank2);
        }

        public View getView() {
            return view;
        }
    }


    /**
     * Receives the bean found at the clicked row's bound position.
     */
    public interface OnItemClickListener {
        void onItemClick(HeroMasterListBean.HeroMasterBean bean);
    }
}
