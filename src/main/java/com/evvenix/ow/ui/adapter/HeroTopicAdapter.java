/*
 * Binds topic rows: the title (optionally led by a pinned icon), the cover image, a friendly
 * publish time, the video markers and the comment count. setDataList replaces the backing list and
 * addDataList appends to it. Both pass the new topics to fetchStatusMap, which merges their status
 * flags from StatusDBTask into mStatusMap, and then trigger a redraw. addTopicStatus stores one
 * topic's flag in the database and in the same map. getView reuses a ViewHolder kept in each row's
 * tag and hands the title to setTitleSpannableStr.
 */
package com.evvenix.ow.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.database.StatusDBTask;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.module.sns.topic.utils.CenterImageSpan;
import com.evvenix.ow.R;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HeroTopicAdapter extends AbstractAppListAdapter {

    /**
     * Status flags keyed by topic id. Entries are only ever added, so ids from a replaced list
     * stay here until the adapter itself is discarded.
     */
    private HashMap<String, Boolean> mStatusMap = new HashMap<>();

    public HeroTopicAdapter(Context context) {

        super(context, new ArrayList());
    }

    /**
     * A null list is ignored and leaves the rows unchanged. Otherwise the caller's list object
     * itself becomes the backing list, and later addDataList calls append into it.
     */
    public void setDataList(List<TopicBean> bean) {
        if (null != bean) {
            this.bean = bean;
            fetchStatusMap(bean);
            notifyDataSetChanged();
        }

    }

    public void addDataList(List<TopicBean> list) {
        if (null != list) {

            this.bean.addAll(list);

            fetchStatusMap(list);

            notifyDataSetChanged();
        }
    }

    private void fetchStatusMap(List<TopicBean> list) {
        // Ids for the whole batch are gathered first so their statuses come from a single
        // StatusDBTask call. A repeated id just overwrites its own entry when merged.
        List<String> ids = new ArrayList<String>();
        for (TopicBean topicBean : list) {
            ids.add(topicBean.getId());
        }

        //查询状态的map
        mStatusMap.putAll(StatusDBTask.getTopicStatusMap(mContext, ids));
    }

    public void addTopicStatus(String topicId) {
        // The database is written first, then the cache is set to true so it matches the stored
        // state without another query.
        StatusDBTask.addTopicStatus(mContext, topicId);
        mStatusMap.put(topicId, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled, so every branch below sets visibility both ways. Otherwise a reused
        // row would keep the previous topic's cover or video marker.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.recommend_listview_item, parent, false);
            holder = new ViewHolder();

            holder.coverIv = (ImageView) convertView.findViewById(R.id.cover);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title);
            holder.videoFlag = (ImageView) convertView.findViewById(R.id.videoFlag);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.type = convertView.findViewById(R.id.type);
            holder.comment_count = (TextView) convertView.findViewById(R.id.comment_count);
            holder.cover_background = (ImageView) convertView.findViewById(R.id.cover_background);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopicBean topicBean = (TopicBean) getList().get(position);
        if (topicBean != null) {
            setTitleSpannableStr(topicBean, holder);
            if (TextUtils.isEmpty(topicBean.getCover_image_url())) {
                holder.coverIv.setVisibility(View.GONE);
                holder.cover_background.setVisibility(View.GONE);
            }else {
                holder.coverIv.setVisibility(View.VISIBLE);
                holder.cover_background.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(topicBean.getCover_image_url(), holder.coverIv, GlobalDefine.gloablImageWhiteOption);
            }
            holder.time.setText(DateUtils.newFriendlyTime(topicBean.getPublish_time()));
            // Only the exact string "1" shows the flag and the type view; null or any other value
            // hides both.
            if("1".equals(topicBean.getHas_video())){
                holder.videoFlag.setVisibility(View.VISIBLE);
                holder.type.setVisibility(View.VISIBLE);
            }else{
                holder.videoFlag.setVisibility(View.GONE);
                holder.type.setVisibility(View.GONE);
            }
            int number = 0;
            // Null, blank or non-numeric counts throw here, are caught and printed, and leave
            // number at 0, which hides the label.
            try {
                number = Integer.valueOf(topicBean.getComment_count());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The label uses the raw string, not the parsed value. "012" parses to 12 and shows as
            // "012" plus the suffix, while "0" or "-3" hide the view.
            if (number > 0) {
                holder.comment_count.setVisibility(View.VISIBLE);
                holder.comment_count.setText(topicBean.getComment_count()+"评");
            } else {
                holder.comment_count.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private void setTitleSpannableStr(TopicBean topicBean, ViewHolder holder) {
        StringBuffer bufferTitle = new StringBuffer();
        // A Sticky_type of "1" marks a pinned topic. The short title is the fallback whenever
        // title_long is null or empty.
        boolean need_seo = "1".equals(topicBean.getSticky_type());
        String title = topicBean.getTitle_long();
        if (TextUtils.isEmpty(title)) {
            title = topicBean.getTitle();
        }
        holder.titleTv.setText(title);

        if (need_seo) {
            // One placeholder character is prepended and an image span covers [0, 1). For example,
            // "Abc" becomes four characters with the first drawn as img_ding.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
            bufferTitle.append("顶").append(title);
            SpannableString spanableInfo = new SpannableString(bufferTitle.toString());
            int textSize = 1;
            spanableInfo.setSpan(new CenterImageSpan(mContext, R.drawable.img_ding), 0, textSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleTv.setText(spanableInfo);
        } else {
            holder.titleTv.setText(title);
        }
    }

    static class ViewHolder {
        ImageView coverIv;
        TextView titleTv;
        ImageView videoFlag;
        TextView time;
        View type;
        TextView comment_count;//评论数
        ImageView cover_background;
    }
}
