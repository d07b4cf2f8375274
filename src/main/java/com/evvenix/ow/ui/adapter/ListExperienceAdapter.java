/*
 * Lists change-history entries, one row per bean, with a friendly-formatted change time and the
 * change text. The list is kept by reference and must be non-null, because getCount calls size on
 * it. Rows reuse a ViewHolder kept in the view's tag.
 */
package com.evvenix.ow.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.ow.R;
import com.evvenix.ow.bean.HeroExperienceList;
import com.evvenix.support.component.util.DateUtils;

import java.util.List;

public class ListExperienceAdapter extends BaseAdapter{
    private Activity mActivity;
    private List<HeroExperienceList.HeroExpericencBean> heroExpericencBeanList;
    public ListExperienceAdapter(Activity activity,  List<HeroExperienceList.HeroExpericencBean> hero) {
        this.mActivity=activity;
        this.heroExpericencBeanList=hero;
    }
    public int getCount() {
        return heroExpericencBeanList.size();
    }

    public Object getItem(int i) {
        return heroExpericencBeanList.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh holder is built on every call. For a recycled view the tagged holder replaces
        // it, so the views found at first inflation are the ones bound.
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = mActivity.getLayoutInflater().inflate(R.layout.list_experice_adapter_item, null);
            holder.tv_experience_time = (TextView) view.findViewById(R.id.tv_experience_time);
            holder.tv_experience_contence = (TextView) view.findViewById(R.id.tv_experience_contence);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        // Both TextViews are set in each branch below, so a recycled row shows only the current
        // entry's values.
        HeroExperienceList.HeroExpericencBean herobean= heroExpericencBeanList.get(i);
        // Null fields clear the text rather than being formatted, so DateUtils is never handed a null time.
        if(herobean.getChange_time()!=null){
            holder.tv_experience_time.setText(DateUtils.newFriendlyTime(herobean.getChange_time()));
        } else {
            holder.tv_experience_time.setText("");
        }
        if(herobean.getChange_content()!=null){
            holder.tv_experience_contence.setText(herobean.getChange_content());
        } else {
            holder.tv_experience_contence.setText("");
        }
        return view;
    }
    /**
     * Holds the two TextViews located once at inflation.
     */
    private class ViewHolder{
        private TextView tv_experience_time;
        private TextView tv_experience_contence;
    }
}
