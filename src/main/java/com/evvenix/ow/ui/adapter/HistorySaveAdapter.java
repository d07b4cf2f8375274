/*
 * Lists saved history entries from a caller-owned list of strings, showing for each entry only the
 * part before its first comma. Rows reuse a RecordHolder stored in the view's tag. The list must
 * not be null, since getCount calls size on it.
 */
package com.evvenix.ow.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.ow.R;

import java.util.List;

public class HistorySaveAdapter extends BaseAdapter {
    private Context context;
    private List<String> savelist;

    public HistorySaveAdapter(Context context, List<String> list) {
        this.context = context;
        savelist = list;
    }
    public int getCount() {
        return savelist.size();
    }

    public Object getItem(int index) {
        return savelist.get(index);
    }

    public long getItemId(int index) {
        return index;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder = null;
        if (convertView == null) {
            holder = new RecordHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.savehistoryitem, parent, false);
            holder.historyname = (TextView) convertView.findViewById(R.id.savehistoryname);
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
            try {
                String name = savelist.get(position);
                // "Alpha,42" shows "Alpha", an entry with no comma shows whole, and ",x" shows
                // empty. Any exception, such as from a null entry, is swallowed and the TextView
                // keeps its previous text.
                String[] tempname=name.split(",");
                holder.historyname.setText(tempname[0]);
            }catch (Exception e){

            }
        return convertView;
    }

    private class RecordHolder {
        TextView historyname;
    }
}
