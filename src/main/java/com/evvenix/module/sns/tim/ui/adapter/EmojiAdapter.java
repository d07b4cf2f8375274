/*
 * Backs one emoji page grid: each item is a code string, and its id is its position. Each row's
 * picture comes from EmojiManager.getDrawableId, which also maps the delete key. A click handler
 * can therefore read the code, or the delete key, back from getItem.
 */
package com.evvenix.module.sns.tim.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.common.EmojiManager;

import java.util.List;

/**
 * One page of the emoji panel: the pictures of a group's codes; an item is its code.
 */
public class EmojiAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> names;

    public EmojiAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated; a recycled row is reused as it is, and its picture is set
        // again from this position's code.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_emoji, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.item_iv_face))
                .setImageResource(EmojiManager.getInstance().getDrawableId(names.get(position)));
        return convertView;
    }
}
