/*
 * Binds rows from NewHeroRankBean entries, each with a round avatar loaded through ImageLoader and
 * the hero's nickname. setList swaps in a new list and asks the view to redraw. The list must be
 * non-null because getCount calls size on it. Rows reuse a ViewHolder stored in the view's tag.
 */
package com.evvenix.ow.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.NewHeroRankListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListLeftAdapter extends BaseAdapter {
    Activity mActivity;
    private List<NewHeroRankListBean.NewHeroRankBean> mHeroInfoBeanList;

    public ListLeftAdapter(Activity activity, List<NewHeroRankListBean.NewHeroRankBean> data) {
        this.mActivity = activity;
        this.mHeroInfoBeanList = data;
    }


    /**
     * The given list object replaces the current one without copying. Later changes the caller
     * makes to it show up after the next notifyDataSetChanged.
     */
    public void setList(List<NewHeroRankListBean.NewHeroRankBean> heroList) {
        this.mHeroInfoBeanList = heroList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mHeroInfoBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mHeroInfoBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder per call is replaced by the tagged one when a view is recycled, so the
        // lookups run once per inflated row.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {

            convertView = mActivity.getLayoutInflater().inflate(R.layout.list_left_adapter_item, null);
            holder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NewHeroRankListBean.NewHeroRankBean herobean = mHeroInfoBeanList.get(position);
        // A null nickname or icon URL skips that update, so a recycled row keeps the text or image
        // of the item it last showed. An empty string is still applied.
        if (herobean.getNickname() != null) {
            holder.tv_title.setText(herobean.getNickname());
        }
        if (herobean.getIcon_big_ossdata() != null) {
            ImageLoader.getInstance().displayImage(herobean.getIcon_big_ossdata(), holder.iv_head, DisplayImage.getCircleOption(mActivity));
        }
        return convertView;
    }

    private class ViewHolder {
        private CircleImageView iv_head;
        private TextView tv_title;
    }
}
