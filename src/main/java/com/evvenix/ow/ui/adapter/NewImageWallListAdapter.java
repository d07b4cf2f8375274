/*
 * Shows a list of thumbnails with names, one row per RingMasterModel in the list held by
 * AbstractAppListAdapter. Rows reuse views through a tagged ViewHolder, and each image is loaded
 * by ImageLoader with a first-display listener.
 */
package com.evvenix.ow.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.ow.R;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;
import com.evvenix.ui.AnimateFirstDisplayListener;
import com.evvenix.viewtemplet.bean.RingListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewImageWallListAdapter extends AbstractAppListAdapter<RingListBean.RingMasterModel> {


    public NewImageWallListAdapter(Context context, List<RingListBean.RingMasterModel> list) {
        super(context, list);
    }

    public int getCount() {
        // The count is read from the current list on every call, so changes to that list show
        // after the view is refreshed.
        return getList().size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.skinitem, null);
            holder = new ViewHolder();
            holder.wallImageView = (ImageView) convertView.findViewById(R.id.image_skinpager);
            holder.skin_name = (TextView) convertView.findViewById(R.id.skin_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Sets the fallback drawable as background and clears the bitmap before loading. A
        // recycled view then shows the fallback rather than the previous row's image until the new
        // thumbnail arrives.
        holder.wallImageView.setBackgroundResource(R.drawable.max_global_game_default_failed);
        final RingListBean.RingMasterModel data = getList().get(position);
        holder.wallImageView.setImageBitmap(null);
        holder.skin_name.setText(data.getName());
        // A new AnimateFirstDisplayListener is created for every bind.
        ImageLoader.getInstance().displayImage(data.getResource_thumb(), holder.wallImageView, GlobalDefine.gloablImageWhiteOption, new AnimateFirstDisplayListener());
        return convertView;
    }

    static class ViewHolder {

        ImageView wallImageView;
        TextView skin_name;
    }

}
