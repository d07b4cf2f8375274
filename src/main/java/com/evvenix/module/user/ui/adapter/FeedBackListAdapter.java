/*
 * Backs a list of submitted feedback entries, inflating one row per entry and filling in category
 * names, content, an optional picture, a status label and the creation time. The status string is
 * parsed to a number and mapped to a label and a text color. The color is read first from the
 * context's EvvenixTheme attributes, with a color resource as the fallback. A null list yields a
 * blank view, and a null entry yields an inflated row with no data bound.
 */
package com.evvenix.module.user.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.ImageOptionsHelper;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.FeedBackListContentBean;
import com.evvenix.support.component.util.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FeedBackListAdapter extends BaseAdapter {

    private List<FeedBackListContentBean.FeedBackItemBean> items;

    private Context context;

    /**
     * Values of the item's status field after parsing with Integer.valueOf.
     */
    private static final int STATUS_PENDING = 0;

    private static final int STATUS_REPLIED = 1;

    private static final int STATUS_CLOSED = 2;

    public FeedBackListAdapter(Context context, List<FeedBackListContentBean.FeedBackItemBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (items == null) {
            // With no list, a blank placeholder view is returned.
            return new View(context);
        }

        FeedBackListViewHolder holder = null;
        if (true) {
            holder = new FeedBackListViewHolder();
            // Each row is inflated with the parent supplying layout params but not attached to it,
            // as an AdapterView requires.
            convertView = LayoutInflater.from(context).inflate(R.layout.my_feedback_list_items, parent, false);

            holder.firstTypeView = (TextView) convertView.findViewById(R.id.first_type);
            holder.secondTypeView = (TextView) convertView.findViewById(R.id.seconed_type);
            holder.statusView = (TextView) convertView.findViewById(R.id.status);
            holder.createTimeView = (TextView) convertView.findViewById(R.id.create_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.feedback_content);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_content);

            convertView.setTag(holder);
        } else {
            holder = (FeedBackListViewHolder) convertView.getTag();
        }

        FeedBackListContentBean.FeedBackItemBean item = items.get(position);
        if (item != null) {
            // 一级、二级类型
            String firstType = item.getFq_parent_name();
            String secondType = item.getFq_name();
            // Category names are set, trimmed, only when both are present; otherwise the layout's
            // default text stays.
            if (!TextUtils.isEmpty(firstType) && !TextUtils.isEmpty(secondType)) {
                holder.firstTypeView.setText(firstType.trim());
                holder.secondTypeView.setText(secondType.trim());
            }

            // 反馈时间
            holder.createTimeView.setText(item.getCreate_time());
            // 反馈内容
            if (!TextUtils.isEmpty(item.getContent())) {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(item.getContent());
            } else {
                holder.contentView.setVisibility(View.GONE);
            }

            // 图片
            String path = item.getPic_path();
            if (TextUtils.isEmpty(path)) {
                holder.imageView.setVisibility(View.GONE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(path, holder.imageView, ImageOptionsHelper.getImageOptions(context));
            }

            String contentStr = "";
            int colorId = 0;

            // The typed array is recycled only after the switch, once the colors have been read
            // from it.
            TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.EvvenixTheme);
            try {
                // Example: status "1" parses to STATUS_REPLIED, giving the t_19_1 color and the
                // returned string. A status that fails to parse throws, the exception is
                // swallowed, and the row keeps an empty label and color 0.
                switch (Integer.valueOf(item.getStatus())) {
                    case STATUS_PENDING:
                        colorId = typedArray.getColor(R.styleable.EvvenixTheme_t_1, context.getResources().getColor(R.color.t_1));
                        contentStr = context.getResources().getString(R.string.no_return);
                        break;
                    case STATUS_REPLIED:
                        colorId = typedArray.getColor(R.styleable.EvvenixTheme_t_19_1, context.getResources().getColor(R.color.t_19_1));
                        contentStr = context.getResources().getString(R.string.returned);
                        break;
                    case STATUS_CLOSED:
                        colorId = typedArray.getColor(R.styleable.EvvenixTheme_t_19_3, context.getResources().getColor(R.color.t_19_3));
                        contentStr = context.getResources().getString(R.string.is_closed);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }

            // An empty label or a zero color means no status matched, so the view keeps its layout
            // defaults; a theme color that is exactly 0 is skipped in the same way.
            if (!TextUtils.isEmpty(contentStr)) {
                holder.statusView.setText(contentStr);
            }
            if (colorId != 0) {
                holder.statusView.setTextColor(colorId);
            }
            typedArray.recycle();

            // 反馈时间
            if (!TextUtils.isEmpty(item.getCreate_time())) {
                holder.createTimeView.setText(TimeUtils.formatTime("" + item.getCreate_time()));
                holder.createTimeView.setVisibility(View.VISIBLE);
            } else {
                holder.createTimeView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public class FeedBackListViewHolder {
        // 一级类型
        private TextView firstTypeView;
        // 二级类型
        private TextView secondTypeView;
        // 状态
        private TextView statusView;
        // 创建时间
        private TextView createTimeView;
        // 问题图片
        private ImageView imageView;
        // 问题内容
        private TextView contentView;
    }
}
