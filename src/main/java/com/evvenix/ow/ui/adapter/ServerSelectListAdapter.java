/*
 * Lists server entries by name in a BaseAdapter. Only the name text is clickable, and a click
 * reports the row position to EventListener.
 */
package com.evvenix.ow.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.ow.R;
import com.evvenix.ow.bean.ServerSelectBean;

import java.util.List;

public class ServerSelectListAdapter extends BaseAdapter {
    private Context context;
    private List<ServerSelectBean> mlist;
    private EventListener eventListener;

    public ServerSelectListAdapter(Context context, List<ServerSelectBean> mlist, EventListener eventListener) {
        this.context = context;
        this.mlist = mlist;
        this.eventListener = eventListener;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null. It is used as given and never
        // replaced.
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SeverHolder holder;
        if (convertView == null) {
            holder = new SeverHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.severitem, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.servername);
            convertView.setTag(holder);
        } else {
            holder = (SeverHolder) convertView.getTag();
        }
        holder.textView.setText(mlist.get(position).getName());
        // The click handler is attached again on every bind so that the captured position matches
        // the row currently shown by a recycled view.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked when the click happens, so a null listener makes taps do
                // nothing.
                if (null != eventListener) {
                    eventListener.onClick(position);
                }
            }
        });
        return convertView;
    }

    private class SeverHolder {
        TextView textView;
    }

    public interface EventListener {
        void onClick(int position);
    }
}
