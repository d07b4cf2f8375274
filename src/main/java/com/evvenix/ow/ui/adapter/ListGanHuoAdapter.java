/*
 * Shows numbered rows of HeroGanhuoBean entries, each with its 1-based position, a title and body
 * text. The list is held by reference and must be non-null, since getCount calls size on it. Rows
 * reuse a ViewHolder kept in the view's tag.
 */
package com.evvenix.ow.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.ow.R;
import com.evvenix.ow.Tool.FontUitl;
import com.evvenix.ow.bean.HeroGanhuoList;

import java.util.List;

public class ListGanHuoAdapter extends BaseAdapter{
    private Activity mActivity;
    private List<HeroGanhuoList.HeroGanhuoBean> mHeroGanhuoList;
    public ListGanHuoAdapter(Activity mActivity, List<HeroGanhuoList.HeroGanhuoBean> list) {
        this.mActivity = mActivity;
        this.mHeroGanhuoList=list;
    }

    @Override
    public int getCount() {
        return mHeroGanhuoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mHeroGanhuoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is made on each call but is replaced by the tagged one whenever a view is
        // recycled.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.list_ganhuo_adapter_item, null);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            // The typeface is applied only at inflation because a recycled TextView keeps it, so
            // FontUitl is not called on every bind.
            holder.tv_number.setTypeface(FontUitl.getPFBFontTypeface(mActivity));
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        HeroGanhuoList.HeroGanhuoBean herobean=mHeroGanhuoList.get(position);
        // Numbering comes from the row position, not the bean, so the first row shows "1" and the
        // tenth shows "10".
        holder.tv_number.setText(String.valueOf(position+1));
        holder.tv_title.setText(herobean.getDried_title());
        holder.tv_content.setText(herobean.getDried_content());
        return convertView;
    }
    private class ViewHolder{
        private TextView tv_number;
        private TextView tv_title;
        private TextView tv_content;
    }
}
