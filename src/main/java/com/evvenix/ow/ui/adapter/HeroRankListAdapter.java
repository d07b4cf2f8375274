/*
 * Shows a ranked list of heroes in which each row combines rank-list numbers with hero details
 * looked up by id: avatar, nickname, role icon, a rank drawn from digit images, and three labelled
 * bars for hot rate, win rate and KDA. mType, set by setType, chooses which metric takes each of
 * the three bar slots, and each metric keeps its own bar colour in every order. Bar widths depend
 * on the measured width of each slot's background. The first bind of a row therefore posts a
 * Runnable that measures after layout and stores the pixel widths back on the row's bean, and
 * later binds of that bean reuse them directly. Clicks report the row position to the listener
 * given in the constructor.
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

import com.evvenix.ow.GameParser;
import com.evvenix.ow.R;
import com.evvenix.ow.Tool.ImageLoad;
import com.evvenix.ow.Tool.RankNumberTool;
import com.evvenix.ow.bean.HeroInfoListBean;
import com.evvenix.ow.bean.HeroRankListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HeroRankListAdapter extends RecyclerView.Adapter<HeroRankListAdapter.ViewHolderWrapper> {
    private List<HeroRankListBean.HeroRankBean> mBean;
    private Context mContext;
    /**
     * Holds the last hero found by onBindViewHolder. It is overwritten on every bind and used only
     * within that bind.
     */
    private HeroInfoListBean.HeroInfoBean heroBean;
    /**
     * Chooses the bar order in onBindViewHolder: 0, 1 or 2. Any other value leaves the tags, texts
     * and bars as the holder last had them.
     */
    private int mType = 0;
    /**
     * Set once in the constructor and checked for null before each click is reported.
     */
    private ListItemClickListener mListener;

    public interface ListItemClickListener {
        /**
         * Receives the adapter position captured when the clicked row was bound, not the bean.
         */
        void onListViewItemClick(int postion);
    }

    /**
     * Null is ignored. Otherwise the list reference is kept, and its beans later receive cached
     * bar widths from onBindViewHolder.
     */
    public void setDataList(List<HeroRankListBean.HeroRankBean> mBean) {
        if (mBean != null) {
            this.mBean = mBean;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Only stores the type. Rows already on screen keep their old order until they are bound
     * again, for example after setDataList.
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * The context is stored. The listener may be null, which only disables click reporting.
     */
    public HeroRankListAdapter(Context context, ListItemClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public ViewHolderWrapper onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View rankView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hero_rank, parent, false);
        return new ViewHolderWrapper(rankView);
    }

    @Override
    public void onBindViewHolder(final ViewHolderWrapper holder, final int position) {

        // The bean's hero id is resolved through GameParser for the picture, name and role. The
        // rank-list bean itself supplies only the numbers.
        heroBean = GameParser.getHeroInfoById(mBean.get(position).getHero_id());

        // If the hero id has no match, the avatar, name and role icon are cleared.
        if (heroBean != null) {

            ImageLoader.getInstance()
                    .displayImage(heroBean.getIcon_big_ossdata(), holder.img_avatar, ImageLoad.gameAvatarImageOption);
            holder.tv_nickName.setText(heroBean.getNickname());
            // The role arrives as a string code and is compared with equals called on the literal,
            // so a null herotype matches nothing instead of throwing.
            if ("1".equals(heroBean.getHerotype())) {
                holder.img_flag.setImageResource(R.drawable.sniper_icon);
            } else if ("2".equals(heroBean.getHerotype())) {
                holder.img_flag.setImageResource(R.drawable.defence);
            } else if ("3".equals(heroBean.getHerotype())) {
                holder.img_flag.setImageResource(R.drawable.tank_icon);
            } else if ("4".equals(heroBean.getHerotype())) {
                holder.img_flag.setImageResource(R.drawable.surport_icon);
            }
        } else {
            // Cancelling first stops a still-running load, started for this holder's previous row,
            // from filling the avatar after it has been cleared.
            ImageLoader.getInstance().cancelDisplayTask(holder.img_avatar);
            holder.img_avatar.setImageDrawable(null);
            holder.tv_nickName.setText("");
            holder.img_flag.setImageDrawable(null);
        }

            // Ranks 1–3 get a coloured badge, ranks 4–9 one digit image, and later ranks two:
            // position 22 is rank 23, drawn as 2 then 3. img_rank1 is hidden again for short ranks
            // because the holder may come from a two-digit row.
            if (position < 3) {
                holder.img_rank1.setVisibility(View.GONE);
                holder.img_rank0.setImageResource(RankNumberTool.getColorRankDrawable(position + 1));
            } else if (position < 9) {
                holder.img_rank1.setVisibility(View.GONE);
                holder.img_rank0.setImageResource(RankNumberTool.getRankNumber(position + 1));
            } else {
                holder.img_rank1.setVisibility(View.VISIBLE);
                holder.img_rank0.setImageResource(RankNumberTool.getRankNumber((position + 1) / 10));
                holder.img_rank1.setImageResource(RankNumberTool.getRankNumber((position + 1) % 10));
            }

            // Bar widths are measured once after layout and cached on the bean for later binds
            switch (mType) {
                // Type 0 order: hot rate in slot 1 (orange), win rate in slot 2 (blue), KDA in
                // slot 3 (yellow).
                case 0:
                    holder.layout1.setVisibility(View.VISIBLE);
                    holder.layout2.setVisibility(View.VISIBLE);
                    holder.layout3.setVisibility(View.VISIBLE);
                    holder.tv_tag1.setText("热度:");
                    holder.tv_tag2.setText("胜率:");
                    holder.tv_tag3.setText("KDA:");
                    holder.tv_rate1.setText(mBean.get(position).getHot_rate() + "%");
                    holder.tv_rate2.setText(mBean.get(position).getWin_rate() + "%");
                    // KDA is shown as its raw string with no suffix, while both rates get a
                    // percent sign.
                    holder.tv_rate3.setText(mBean.get(position).getKd());
                    // Bar colours are set on every bind because a recycled holder may still carry
                    // the colours of another type.
                    holder.attack_progress.setBackgroundResource(R.drawable.progress_orange_bg);
                    holder.attack_progress1.setBackgroundResource(R.drawable.progress_blue_bg);
                    holder.attack_progress2.setBackgroundResource(R.drawable.progress_yellow_bg);
                    // A positive hot width is taken as the sign that all three widths were cached.
                    // A hot rate of 0 yields a 0 px width, so such a row is measured again on
                    // every bind.
                    if (mBean.get(position).getHot_width() > 0) {
                        FrameLayout.LayoutParams attack_param1 = new FrameLayout.LayoutParams((int) (mBean.get(position).getHot_width()), FrameLayout.LayoutParams.MATCH_PARENT);
                        holder.attack_progress.setLayoutParams(attack_param1);
                        // A left padding of width + 1 starts the value text just past the end of
                        // the bar: a 40 px bar puts the text at 41 px.
                        holder.tv_rate1.setPadding((int) (mBean.get(position).getHot_width() + 1), 0, 0, 0);
                        FrameLayout.LayoutParams attack_param12 = new FrameLayout.LayoutParams((int) (mBean.get(position).getWin_width()), FrameLayout.LayoutParams.MATCH_PARENT);
                        holder.attack_progress1.setLayoutParams(attack_param12);
                        holder.tv_rate2.setPadding((int) (mBean.get(position).getWin_width() + 1), 0, 0, 0);
                        FrameLayout.LayoutParams attack_param13 = new FrameLayout.LayoutParams((int) (mBean.get(position).getKd_width()), FrameLayout.LayoutParams.MATCH_PARENT);
                        holder.attack_progress2.setLayoutParams(attack_param13);
                        holder.tv_rate3.setPadding((int) (mBean.get(position).getKd_width() + 1), 0, 0, 0);

                    } else {
                        try {
                            // Posting to the row view delays measurement until after layout, when
                            // allprogress_bg has its real width.
                            holder.item.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Before this runs, the holder may have been rebound to
                                    // another row or detached, which gives NO_POSITION. The sizes
                                    // would then belong to the wrong bean, so nothing is measured
                                    // or cached.
                                    if (holder.getAdapterPosition() != position) {
                                        return;
                                    }
                                    final double attack_width = holder.allprogress_bg.getWidth();
                                    // Rates are read as percent strings: a 200 px background and
                                    // "35" give a 70 px bar.
                                    double atk_progress_with = attack_width * Double.valueOf(mBean.get(position).getHot_rate()) / 100;
                                    FrameLayout.LayoutParams attack_param = new FrameLayout.LayoutParams((int) atk_progress_with, FrameLayout.LayoutParams.MATCH_PARENT);
                                    // The bar keeps its parent's height and only its width
                                    // changes. The cast drops the fraction, so 70.8 px becomes 70.
                                    holder.attack_progress.setLayoutParams(attack_param);
                                    holder.tv_rate1.setPadding((int) (atk_progress_with + 1), 0, 0, 0);

                                    final double attack_width1 = holder.allprogress_bg1.getWidth();
                                    double atk_progress_with1 = attack_width1 * Double.valueOf(mBean.get(position).getWin_rate()) / 100;
                                    FrameLayout.LayoutParams attack_param1 = new FrameLayout.LayoutParams((int) atk_progress_with1, FrameLayout.LayoutParams.MATCH_PARENT);
                                    holder.attack_progress1.setLayoutParams(attack_param1);
                                    holder.tv_rate2.setPadding((int) (atk_progress_with1 + 1), 0, 0, 0);

                                    final double attack_width2 = holder.allprogress_bg2.getWidth();
                                    // KDA is shifted by 10 before being used as a percent: a 200
                                    // px background and KDA "2.5" give 200 × 12.5 / 100 = 25 px.
                                    double atk_progress_with2 = attack_width2 * (Double.valueOf(mBean.get(position).getKd()) + 10) / 100;
                                    FrameLayout.LayoutParams attack_param2 = new FrameLayout.LayoutParams((int) atk_progress_with2, FrameLayout.LayoutParams.MATCH_PARENT);
                                    holder.attack_progress2.setLayoutParams(attack_param2);
                                    holder.tv_rate3.setPadding((int) (atk_progress_with2 + 1), 0, 0, 0);

                                    // Widths are stored by metric, not by slot, so the cached path
                                    // can place each one in whichever slot the current type gives
                                    // it.
                                    mBean.get(position).setKd_width(atk_progress_with2);
                                    mBean.get(position).setHot_width(atk_progress_with);
                                    mBean.get(position).setWin_width(atk_progress_with1);

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                // Type 1 swaps the first two slots: win rate in slot 1 (blue), hot rate in slot 2
                // (orange), and KDA stays in slot 3 (yellow).
                case 1:
                    holder.layout1.setVisibility(View.VISIBLE);
                    holder.layout2.setVisibility(View.VISIBLE);
                    holder.layout3.setVisibility(View.VISIBLE);
                    holder.tv_tag1.setText("胜率:");
                    holder.tv_tag2.setText("热度:");
                    holder.tv_tag3.setText("KDA:");
                    holder.tv_rate2.setText(mBean.get(position).getHot_rate() + "%");
                    holder.tv_rate1.setText(mBean.get(position).getWin_rate() + "%");
                    holder.tv_rate3.setText(mBean.get(position).getKd());
                    holder.attack_progress.setBackgroundResource(R.drawable.progress_blue_bg);
                    holder.attack_progress1.setBackgroundResource(R.drawable.progress_orange_bg);
                    holder.attack_progress2.setBackgroundResource(R.drawable.progress_yellow_bg);
                    // The same cache test as type 0, but here the hot width goes to the second bar
                    // and the win width to the first.
                    if (mBean.get(position).getHot_width() > 0) {
                        FrameLayout.LayoutParams attack_param1 = new FrameLayout.LayoutParams((int) (mBean.get(position).getHot_width()), FrameLayout.LayoutParams.MATCH_PARENT);
                        holder.attack_progress1.setLayoutParams(attack_param1);
                        holder.tv_rate2.setPadding((int) (mBean.get(position).getHot_width() + 1), 0, 0, 0);
                        FrameLayout.LayoutParams attack_param12 = new FrameLayout.LayoutParams((int) (mBean.get(position).getWin_width()), FrameLayout.LayoutParams.MATCH_PARENT);
                        holder.attack_progress.setLayoutParams(attack_param12);
                        holder.tv_rate1.setPadding((int) (mBean.get(position).getWin_width() + 1), 0, 0, 0);
                        FrameLayout.LayoutParams attack_param13 = new FrameLayout.LayoutParams((int) (mBean.get(position).getKd_width()), FrameLayout.LayoutParams.MATCH_PARENT);
                        holder.attack_progress2.setLayoutParams(attack_param13);
                        holder.tv_rate3.setPadding((int) (mBean.get(position).getKd_width() + 1), 0, 0, 0);

                    } else {
                        try {
                            holder.item.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The same staleness check as type 0, run before the holder or
                                    // the bean is touched.
                                    if (holder.getAdapterPosition() != position) {
                                        return;
                                    }
                                    final double attack_width1 = holder.allprogress_bg1.getWidth();
                                    // The hot rate is measured against the second background here,
                                    // because that slot holds it in this order.
                                    double atk_progress_with1 = attack_width1 * Double.valueOf(mBean.get(position).getHot_rate()) / 100;
                                    FrameLayout.LayoutParams attack_param1 = new FrameLayout.LayoutParams((int) atk_progress_with1, FrameLayout.LayoutParams.MATCH_PARENT);
                                    holder.attack_progress1.setLayoutParams(attack_param1);
                                    holder.tv_rate2.setPadding((int) (atk_progress_with1 + 1), 0, 0, 0);

                                    final double attack_width = holder.allprogress_bg.getWidth();
                                    double atk_progress_with = attack_width * Double.valueOf(mBean.get(position).getWin_rate()) / 100;
                                    FrameLayout.LayoutParams attack_param = new FrameLayout.LayoutParams((int) atk_progress_with, FrameLayout.LayoutParams.MATCH_PARENT);
                                    holder.attack_progress.setLayoutParams(attack_param);
                                    holder.tv_rate1.setPadding((int) (atk_progress_with + 1), 0, 0, 0);

                                    final double attack_width2 = holder.allprogress_bg2.getWidth();
                                    // KDA uses the same +10 shift against the third background as
                                    // in type 0.
                                    double atk_progress_with2 = attack_width2 * (Double.valueOf(mBean.get(position).getKd()) + 10) / 100;
                                    FrameLayout.LayoutParams attack_param2 = new FrameLayout.LayoutParams((int) atk_progress_with2, FrameLayout.LayoutParams.MATCH_PARENT);
                                    holder.attack_progress2.setLayoutParams(attack_param2);
                                    holder.tv_rate3.setPadding((int) (atk_progress_with2 + 1), 0, 0, 0);

                                    // Stored by metric: the slot-2 result becomes the hot width
                                    // and the slot-1 result the win width.
                                    mBean.get(position).setKd_width(atk_progress_with2);
                                    mBean.get(position).setHot_width(atk_progress_with1);
                                    mBean.get(position).setWin_width(atk_progress_with);

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                // Type 2 reverses the order: KDA in slot 1 (yellow), win rate in slot 2 (blue),
                // hot rate in slot 3 (orange).
                case 2:
                    holder.layout1.setVisibility(View.VISIBLE);
                    holder.layout2.setVisibility(View.VISIBLE);
                    holder.layout3.setVisibility(View.VISIBLE);
                    holder.tv_tag1.setText("KDA:");
                    holder.tv_tag2.setText("胜率:");
                    holder.tv_tag3.setText("热度:");
                    // In this order the third text shows the hot rate and the first shows KDA,
                    // matching the relabelled tags.
                    holder.tv_rate3.setText(mBean.get(position).getHot_rate() + "%");
                    holder.tv_rate2.setText(mBean.get(position).getWin_rate() + "%");
                    holder.tv_rate1.setText(mBean.get(position).getKd());
                    holder.attack_progress.setBackgroundResource(R.drawable.progress_yellow_bg);
                    holder.attack_progress1.setBackgroundResource(R.drawable.progress_blue_bg);
                    holder.attack_progress2.setBackgroundResource(R.drawable.progress_orange_bg);
                    // Cached path for type 2: the hot width sizes the third bar and the KDA width
                    // the first.
                    if (mBean.get(position).getHot_width() > 0) {
                        FrameLayout.LayoutParams attack_param1 = new FrameLayout.LayoutParams((int) (mBean.get(position).getHot_width()), FrameLayout.LayoutParams.MATCH_PARENT);
                        holder.attack_progress2.setLayoutParams(attack_param1);
                        holder.tv_rate3.setPadding((int) (mBean.get(position).getHot_width() + 1), 0, 0, 0);
                        FrameLayout.LayoutParams attack_param12 = new FrameLayout.LayoutParams((int) (mBean.get(position).getWin_width()), FrameLayout.LayoutParams.MATCH_PARENT);
                        holder.attack_progress1.setLayoutParams(attack_param12);
                        holder.tv_rate2.setPadding((int) (mBean.get(position).getWin_width() + 1), 0, 0, 0);
                        FrameLayout.LayoutParams attack_param13 = new FrameLayout.LayoutParams((int) (mBean.get(position).getKd_width()), FrameLayout.LayoutParams.MATCH_PARENT);
                        holder.attack_progress.setLayoutParams(attack_param13);
                        holder.tv_rate1.setPadding((int) (mBean.get(position).getKd_width() + 1), 0, 0, 0);

                    } else {
                        try {
                            // As in the other types, posting waits for layout before the
                            // background widths are read.
                            holder.item.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (holder.getAdapterPosition() != position) {
                                        return;
                                    }
                                    final double attack_width2 = holder.allprogress_bg2.getWidth();
                                    // The hot rate fills the third slot here, so it is scaled by
                                    // allprogress_bg2.
                                    double atk_progress_with2 = attack_width2 * Double.valueOf(mBean.get(position).getHot_rate()) / 100;
                                    FrameLayout.LayoutParams attack_param2 = new FrameLayout.LayoutParams((int) atk_progress_with2, FrameLayout.LayoutParams.MATCH_PARENT);
                                    holder.attack_progress2.setLayoutParams(attack_param2);
                                    holder.tv_rate3.setPadding((int) (atk_progress_with2 + 1), 0, 0, 0);

                                    final double attack_width1 = holder.allprogress_bg1.getWidth();
                                    double atk_progress_with1 = attack_width1 * Double.valueOf(mBean.get(position).getWin_rate()) / 100;
                                    FrameLayout.LayoutParams attack_param1 = new FrameLayout.LayoutParams((int) atk_progress_with1, FrameLayout.LayoutParams.MATCH_PARENT);
                                    holder.attack_progress1.setLayoutParams(attack_param1);
                                    holder.tv_rate2.setPadding((int) (atk_progress_with1 + 1), 0, 0, 0);

                                    final double attack_width = holder.allprogress_bg.getWidth();
                                    // KDA, now in slot 1, uses the same +10 shift, measured
                                    // against allprogress_bg.
                                    double atk_progress_with = attack_width * (Double.valueOf(mBean.get(position).getKd()) + 10) / 100;
                                    FrameLayout.LayoutParams attack_param = new FrameLayout.LayoutParams((int) atk_progress_with, FrameLayout.LayoutParams.MATCH_PARENT);
                                    holder.attack_progress.setLayoutParams(attack_param);
                                    holder.tv_rate1.setPadding((int) (atk_progress_with + 1), 0, 0, 0);

                                    // Cached by metric as in the other types, so a later type
                                    // change reuses these values in the new slots.
                                    mBean.get(position).setKd_width(atk_progress_with);
                                    mBean.get(position).setHot_width(atk_progress_with2);
                                    mBean.get(position).setWin_width(atk_progress_with1);

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    break;

                // Any other type skips the metric section entirely; the rank, avatar and click
                // handling above and below still apply.
                default:
                    break;
            }

            // The click reports the position captured at bind time.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onListViewItemClick(position);
                    }
                }
            });

    }


    @Override
    public int getItemCount() {
        // Zero rows until setDataList has supplied a non-null list.
        return mBean == null ? 0 : mBean.size();
    }

    /**
     * Holds every row widget, looked up once per inflated row. The fields are public final so the
     * adapter reads them directly.
     */
    public static class ViewHolderWrapper extends RecyclerView.ViewHolder {

        /**
         * Row root: it receives clicks and runs the posted bar measurement.
         */
        public final RelativeLayout item;
        public final ImageView img_avatar;
        public final ImageView img_flag;
        public final TextView tv_nickName;
        public final TextView tv_tag1;
        public final TextView tv_rate1;
        public final TextView tv_tag2;
        public final TextView tv_rate2;
        public final TextView tv_tag3;
        public final TextView tv_rate3;
        /**
         * Containers for the three metric slots. Every handled type makes all three visible.
         */
        public final RelativeLayout layout1;
        public final RelativeLayout layout2;
        public final RelativeLayout layout3;

        /**
         * Each slot pairs a background, whose measured width is the 100 % scale, with a bar view
         * resized to the value. Slot 1 uses the unnumbered pair, and slots 2 and 3 use the pairs
         * numbered 1 and 2.
         */
        public final ImageView allprogress_bg;
        public final ImageView attack_progress;
        public final ImageView allprogress_bg1;
        public final ImageView attack_progress1;
        public final ImageView allprogress_bg2;
        public final ImageView attack_progress2;
        /**
         * Two digit images, so ranks in this list are drawn with at most two digits.
         */
        public final ImageView img_rank0;
        public final ImageView img_rank1;

        /**
         * Binds the holder to the widgets of item_hero_rank. An id missing from that layout would
         * leave its field null.
         */
        public ViewHolderWrapper(View view) {
            super(view);
            item = (RelativeLayout) view.findViewById(R.id.item_all);
            img_avatar = (ImageView) view.findViewById(R.id.img_avatar);
            img_flag = (ImageView) view.findViewById(R.id.img_flag);
            tv_nickName = (TextView) view.findViewById(R.id.tv_nick_name);
            tv_tag1 = (TextView) view.findViewById(R.id.tv_tag_1);
            tv_rate1 = (TextView) view.findViewById(R.id.tv_rate_1);
            tv_tag2 = (TextView) view.findViewById(R.id.tv_tag_2);
            tv_rate2 = (TextView) view.findViewById(R.id.tv_rate_2);
            tv_tag3 = (TextView) view.findViewById(R.id.tv_tag_3);
            tv_rate3 = (TextView) view.findViewById(R.id.tv_rate_3);

            layout1 = (RelativeLayout) view.findViewById(R.id.layout_1);
            layout2 = (RelativeLayout) view.findViewById(R.id.layout_2);
            layout3 = (RelativeLayout) view.findViewById(R.id.layout_3);

            allprogress_bg = (ImageView) view.findViewById(R.id.allprogress_bg);
            attack_progress = (ImageView) view.findViewById(R.id.attack_progress);
            allprogress_bg1 = (ImageView) view.findViewById(R.id.allprogress_bg1);
            attack_progress1 = (ImageView) view.findViewById(R.id.attack_progress1);

            allprogress_bg2 = (ImageView) view.findViewById(R.id.allprogress_bg2);
            attack_progress2 = (ImageView) view.findViewById(R.id.attack_progress2);
            img_rank0 = (ImageView) view.findViewById(R.id.img_rank0);
            img_rank1 = (ImageView) view.findViewById(R.id.img_rank1);

        }

    }
}
