/*
 * Binds one row of statistics per NewHeroRankBean: thirteen stat strings plus a type label. Each
 * stat is shown as given, with a unit suffix on some, or as a dash when null or empty. The type
 * code maps to one of four fixed labels. setList swaps the list and redraws, and the list must be
 * non-null since getCount calls size on it. Rows reuse a ViewHolder kept in the view's tag, and
 * every TextView is rewritten on each bind.
 */
package com.evvenix.ow.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.ow.R;
import com.evvenix.ow.bean.NewHeroRankListBean;

import java.util.List;

public class ListRightAdapter extends BaseAdapter {
    Activity mActivity;
    /**
     * Held by reference. Neither the constructor nor setList copies it, so the caller still owns
     * the list's contents.
     */
    private List<NewHeroRankListBean.NewHeroRankBean> newHeroRankBeanList;


    public ListRightAdapter(Activity mActivity, List<NewHeroRankListBean.NewHeroRankBean> newHeroRankBeanList) {
        this.mActivity = mActivity;
        this.newHeroRankBeanList = newHeroRankBeanList;
    }

    /**
     * Swapping the reference and calling notifyDataSetChanged makes the list view re-query
     * getCount and rebind the visible rows.
     */
    public void setList(List<NewHeroRankListBean.NewHeroRankBean> heroList) {
        this.newHeroRankBeanList = heroList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newHeroRankBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return newHeroRankBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created on every call, but for a recycled view the tagged one replaces it,
        // so the lookups below run only once per inflated row.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {

            convertView = mActivity.getLayoutInflater().inflate(R.layout.list_right_adapter_item, null);
            // Each TextView from list_right_adapter_item is looked up here and cached in the
            // holder for every later bind.
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_hot_rate = (TextView) convertView.findViewById(R.id.tv_hot_rate);
            holder.tv_win_rate = (TextView) convertView.findViewById(R.id.tv_win_rate);
            holder.tv_kd = (TextView) convertView.findViewById(R.id.tv_kd);
            holder.tv_accuracy = (TextView) convertView.findViewById(R.id.tv_accuracy);
            holder.tv_medals = (TextView) convertView.findViewById(R.id.tv_medals);
            holder.tv_card_game = (TextView) convertView.findViewById(R.id.tv_card_game);
            holder.tv_elimin_game = (TextView) convertView.findViewById(R.id.tv_elimin_game);
            holder.tv_death_game = (TextView) convertView.findViewById(R.id.tv_death_game);
            holder.tv_damage_game = (TextView) convertView.findViewById(R.id.tv_damage_game);
            holder.tv_heal_game = (TextView) convertView.findViewById(R.id.tv_heal_game);
            holder.tv_blocked_game = (TextView) convertView.findViewById(R.id.tv_blocked_game);
            holder.tv_obj_time_game = (TextView) convertView.findViewById(R.id.tv_obj_time_game);
            holder.tv_obj_kill_game = (TextView) convertView.findViewById(R.id.tv_obj_kill_game);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NewHeroRankListBean.NewHeroRankBean herobean = newHeroRankBeanList.get(position);
        // Every stat follows the same rule: null or "" shows "-", and anything else shows the raw
        // string. No parsing happens, so a suffix is added to whatever text the bean holds, for
        // example a win_rate of "52.3" shows "52.3%". Because both branches set text, a recycled
        // row always shows the current bean's values.
        if (herobean.getHot_rate() != null && !herobean.getHot_rate().equals("")) {
            holder.tv_hot_rate.setText(herobean.getHot_rate() + "%");
        } else {
            holder.tv_hot_rate.setText("-");
        }
        if (herobean.getWin_rate() != null && !herobean.getWin_rate().equals("")) {
            holder.tv_win_rate.setText(herobean.getWin_rate() + "%");
        } else {
            holder.tv_win_rate.setText("-");
        }
        if (herobean.getKd() != null && !herobean.getKd().equals("")) {
            // kd and medals get no suffix; only hot_rate, win_rate and accuracy get "%".
            holder.tv_kd.setText(herobean.getKd());
        } else {
            holder.tv_kd.setText("-");
        }
        if (herobean.getAccuracy() != null && !herobean.getAccuracy().equals("")) {
            holder.tv_accuracy.setText(herobean.getAccuracy() + "%");
        } else {
            holder.tv_accuracy.setText("-");
        }
        if (herobean.getMedals() != null && !herobean.getMedals().equals("")) {
            holder.tv_medals.setText(herobean.getMedals());
        } else {
            holder.tv_medals.setText("-");
        }
        // card_game through blocked_game and obj_kill_game are shown exactly as stored; for
        // example, "12.4" stays "12.4".
        if (herobean.getCard_game() != null && !herobean.getCard_game().equals("")) {
            holder.tv_card_game.setText(herobean.getCard_game());
        } else {
            holder.tv_card_game.setText("-");
        }
        if (herobean.getElimin_game() != null && !herobean.getElimin_game().equals("")) {
            holder.tv_elimin_game.setText(herobean.getElimin_game());
        } else {
            holder.tv_elimin_game.setText("-");
        }
        if (herobean.getDeath_game() != null && !herobean.getDeath_game().equals("")) {
            holder.tv_death_game.setText(herobean.getDeath_game());
        } else {
            holder.tv_death_game.setText("-");
        }
        if (herobean.getDamage_game() != null && !herobean.getDamage_game().equals("")) {
            holder.tv_damage_game.setText(herobean.getDamage_game());
        } else {
            holder.tv_damage_game.setText("-");
        }
        if (herobean.getHeal_game() != null && !herobean.getHeal_game().equals("")) {
            holder.tv_heal_game.setText(herobean.getHeal_game());
        } else {
            holder.tv_heal_game.setText("-");
        }
        if (herobean.getBlocked_game() != null && !herobean.getBlocked_game().equals("")) {
            holder.tv_blocked_game.setText(herobean.getBlocked_game());
        } else {
            holder.tv_blocked_game.setText("-");
        }
        // obj_time_game is the only field given an "s" suffix, so "95" becomes "95s".
        if (herobean.getObj_time_game() != null && !herobean.getObj_time_game().equals("")) {
            holder.tv_obj_time_game.setText(herobean.getObj_time_game() + "s");
        } else {
            holder.tv_obj_time_game.setText("-");
        }
        if (herobean.getObj_kill_game() != null && !herobean.getObj_kill_game().equals("")) {
            holder.tv_obj_kill_game.setText(herobean.getObj_kill_game());
        } else {
            holder.tv_obj_kill_game.setText("-");
        }
//        1 突击2 防御3 重装4 支援
        holder.tv_type.setText("-");
        // The label was just reset to "-", so a recycled row does not keep the previous hero's
        // type. Codes "1" to "4" then pick one of four fixed labels, and null or any other code
        // leaves the dash.
        if (herobean.getHerotype() != null) {
            if (herobean.getHerotype().equals("1")) {
                holder.tv_type.setText("突击");
            } else if (herobean.getHerotype().equals("2")) {
                holder.tv_type.setText("防御");
            } else if (herobean.getHerotype().equals("3")) {
                holder.tv_type.setText("重装");
            } else if (herobean.getHerotype().equals("4")) {
                holder.tv_type.setText("支援");
            }
        }
        return convertView;
    }

    /**
     * One field per TextView in the row layout, filled once at inflation and reused on every bind.
     */
    private class ViewHolder {
        private TextView tv_type;
        private TextView tv_hot_rate;
        private TextView tv_win_rate;
        private TextView tv_kd;
        private TextView tv_accuracy;
        private TextView tv_medals;
        private TextView tv_card_game;
        private TextView tv_elimin_game;
        private TextView tv_death_game;
        private TextView tv_damage_game;
        private TextView tv_heal_game;
        private TextView tv_blocked_game;
        private TextView tv_obj_time_game;
        private TextView tv_obj_kill_game;
    }
}
