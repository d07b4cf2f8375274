/*
 * A list adapter over sub-tags: setVideoList swaps in a new list and redraws, and getView fills a
 * reused or new cell with the sub-tag's name and loads its cover through the shared image loader.
 */
package com.evvenix.video.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.corelib.R;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;
import com.evvenix.video.bean.VideoSubTagBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of a tag's sub-tags: the cover picture with the name under it.
 */
public class CollectionVideoAdapter extends AbstractAppListAdapter<VideoSubTagBean> {

    public CollectionVideoAdapter(Activity activity) {
        // Starts with an empty list until setVideoList supplies one.
        super(activity, new ArrayList<VideoSubTagBean>());
    }

    public void setVideoList(List<VideoSubTagBean> list) {
        // The caller's list is held as is, not copied, so its later changes show after the next
        // notifyDataSetChanged.
        bean = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing cell is inflated; a recycled one is rebound in place.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.collection_video_item, parent, false);
        }
        VideoSubTagBean subTag = bean.get(position);
        ((TextView) convertView.findViewById(R.id.sub_tag_name)).setText(subTag.getName());
        ImageLoader.getInstance().displayImage(subTag.getCover_url(), (ImageView) convertView.findViewById(R.id.sub_tag_cover),
                GlobalDefine.gloablImageWhiteOption);
        return convertView;
    }
}
