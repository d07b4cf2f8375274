/*
 * Adapts a list of feedback categories to rows that show only each category's name. Unlike the
 * other adapters, it recycles convertView: it finds the name view once and keeps it in a holder
 * stored as the view's tag.
 */
package com.evvenix.module.user.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.FeedBackContentBean;
import com.evvenix.ui.BaseActivity;

import java.util.List;

public class FeedBackTypeAdapter extends BaseAdapter {

    private List<FeedBackContentBean.FeedBackContent> contents;

    private BaseActivity activity;

    private LayoutInflater inflater;

    public FeedBackTypeAdapter(BaseActivity activity, List<FeedBackContentBean.FeedBackContent> contents) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.contents = contents;
    }

    @Override
    public int getCount() {
        return contents != null ? contents.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or a position past the end instead of throwing.
        return contents != null && contents.size() > position ? contents.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedBackTypeViewHolder holder = null;
        // A recycled row already carries its holder in its tag, so only new rows are inflated.
        if (null == convertView) {
            holder = new FeedBackTypeViewHolder();
            convertView = inflater.inflate(R.layout.feedback_type_items, parent, false);
            holder.typeNameView = (TextView) convertView.findViewById(R.id.type_name);

            convertView.setTag(holder);
        } else {
            holder = (FeedBackTypeViewHolder) convertView.getTag();
        }

        if (contents != null && position < contents.size()) {
            FeedBackContentBean.FeedBackContent item = contents.get(position);
            // A null item leaves whatever text the recycled row showed before.
            if (item != null) {
                holder.typeNameView.setText(item.getName());
            }
        }

        return convertView;
    }

    private static class FeedBackTypeViewHolder {
        public TextView typeNameView;
    }
}
