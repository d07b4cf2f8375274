/*
 * Backs a ListView of feedback chat messages: getView builds a fresh row for each message,
 * choosing one of two layouts by the message's is_user flag, then fills in padding, an optional
 * timestamp, text, image, avatar and the extras for that side. Whether a row shows its time
 * depends on the previous entry, so rows read chatList by position. Tapping an image starts a
 * viewer activity by class name with the path in a Bundle. Tapping a failed message's status icon
 * hands the tagged bean to the OnResendListener given at construction. The list is held by
 * reference, not copied, so a caller's edits to it show up on the next getView.
 */
package com.evvenix.module.user.ui.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.ImageOptionsHelper;
import com.evvenix.bean.UrlsBean;
import com.evvenix.base.AppEngine;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.FeedBackChatBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.BitmapUtils;
import com.evvenix.support.component.util.StringUtils;
import com.evvenix.support.component.util.TimeUtils;
import com.evvenix.support.component.util.UiUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FeedBackChatListAdapter extends BaseAdapter {

    /**
     * Messages in display order; when null, the adapter reports zero rows.
     */
    private List<FeedBackChatBean> chatList;

    private Activity activity;

    /**
     * Label shown on the row whose bean is flagged as the question.
     */
    private String questionText;

    /**
     * Compared with SPECIAL_CHAT_TYPE to decide whether the last row shows its chat status.
     */
    private String chatType;

    private OnResendListener resendListener;

    private LayoutInflater inflater;

    /**
     * 图片展示加大展示界面
     */
    public static final String URLS_KEY = "key_urls";

    /**
     * Both viewers are started by fully qualified class name through ActivityUtils; IMAGE_DATA_KEY
     * and URLS_KEY name the Bundle entries put for the local and the pager viewer.
     */
    public static final String IMAGE_PAGER_ACTIVITY = "com.evvenix.module.sns.topic.activity.ImagePagerActivity";
    public static final String DISPLAY_LOCAL_IMAGE_ACTIVITY = "com.evvenix.ow.ui.activity.DisplayLocalImage";

    /**
     * 显示时间的间隔阈值
     */
    public static final long TIME_GAP_MS = 300L;

    /**
     * 该类型时，在最后一条客服消息上显示聊天状态
     */
    public static final String SPECIAL_CHAT_TYPE = "2";

    /**
     * 本地的图片集合
     */
    public static final String IMAGE_DATA_KEY = "iamge_data";

    /**
     * Bubble paddings are converted once from 2, 7, 10, 13 and 15 dp to pixels, so getView does
     * not repeat the conversion for each row.
     */
    private int paddingTiny;
    private int paddingSmall;
    private int paddingMedium;
    private int paddingLarge;
    private int paddingXLarge;

    public FeedBackChatListAdapter(Activity context, List<FeedBackChatBean> chatList, String questionText, String chatType,
                                   OnResendListener resendListener) {
        this.chatList = chatList;
        this.activity = context;
        this.questionText = questionText;
        this.chatType = chatType;
        this.resendListener = resendListener;

        this.inflater = LayoutInflater.from(context);

        this.paddingTiny = UiUtils.dp2px(2.0F, this.activity);
        this.paddingSmall = UiUtils.dp2px(7.0F, this.activity);
        this.paddingMedium = UiUtils.dp2px(10.0F, this.activity);
        this.paddingLarge = UiUtils.dp2px(13.0F, this.activity);
        this.paddingXLarge = UiUtils.dp2px(15.0F, this.activity);
    }

    @Override
    public int getCount() {
        return chatList != null ? chatList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // List.get throws for a position outside the list.
        return chatList != null ? chatList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null list or a null entry yields an empty placeholder view instead of failing.
        if (chatList == null || chatList.get(position) == null) {
            return new View(activity);
        }

        final FeedBackChatBean chatBean = chatList.get(position);
        // The is_user flag drives everything that differs between the two row styles, including
        // which views the holder finds.
        boolean isLeft = chatBean.getIs_user();

        FeedBackChatViewHolder holder = null;
        // 左右两种布局不同，每次都重新创建条目视图
        if (true) {
            // The holder is filled from the layout chosen here, so chatStatusView is looked up
            // only for non-user rows, and questionTypeView, progressBar and statusIconView only
            // for user rows; the fields not looked up stay null.
            holder = new FeedBackChatViewHolder();
            convertView = this.createItemView(isLeft);

            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_chat_item_content);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_avatar);

            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.im_tv_time);

            if (!isLeft) {
                holder.chatStatusView = (TextView) convertView.findViewById(R.id.chat_status);
            } else {
                holder.questionTypeView = (TextView) convertView.findViewById(R.id.question_type);

                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_status);
                // 消息发送状态
                holder.statusIconView = (ImageView) convertView.findViewById(R.id.iv_msg_status);
            }

            convertView.setTag(holder);
        } else {
            holder = (FeedBackChatViewHolder) convertView.getTag();
        }

        if (isLeft) {
            // An image-only bubble (no text, a picture path, and not the question message) gets
            // tight padding around the picture; every other bubble gets the larger text padding,
            // mirrored between the two sides.
            if (StringUtils.isEmpty(chatBean.getContent()) && !StringUtils.isEmpty(chatBean.getPic_path()) && !chatBean.getIs_question()) {
                // 只有图片时，对padding进行微调
                holder.contentLayout.setPadding(paddingTiny, paddingTiny, paddingSmall, paddingTiny);
            } else {
                holder.contentLayout.setPadding(paddingMedium, paddingLarge, paddingXLarge, paddingLarge);
            }
        } else {
            if (StringUtils.isEmpty(chatBean.getContent()) && !StringUtils.isEmpty(chatBean.getPic_path()) && !chatBean.getIs_question()) {
                holder.contentLayout.setPadding(paddingSmall, paddingTiny, paddingTiny, paddingTiny);
            } else {
                holder.contentLayout.setPadding(paddingXLarge, paddingMedium, paddingMedium, paddingMedium);
            }
        }
        // 时间显示
        if (position == 0) {
            holder.timeView.setText(TimeUtils.formatTime("" + chatBean.getCreate_time()));
        } else if (isTimeGap(Long.valueOf(chatBean.getCreate_time()), Long.valueOf(chatList.get(position - 1).getCreate_time()))) {
            holder.timeView.setText(TimeUtils.formatTime("" + chatBean.getCreate_time()));
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }
        /* 聊天内容显示 */

        // 文字
        String content = chatBean.getContent();
        if (!StringUtils.isEmpty(content)) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(content);
        } else {
            holder.contentView.setVisibility(View.GONE);
        }
        // 图片内容
        final String pic_path = chatBean.getPic_path();
        if (StringUtils.isEmpty(pic_path)) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            Log.e("pos", "pos:" + position + ",path:" + pic_path);
            holder.imageView.setVisibility(View.VISIBLE);
            // The bean is stored as the tag so the click listener can read the path back from the
            // tapped view.
            holder.imageView.setTag(chatBean);
            if (chatBean.getIsLocal()) {
                // Local files are decoded to a bitmap requested at 94 by 94 dp; remote paths go
                // through the ImageLoader singleton with the shared image options.
                holder.imageView.setImageBitmap(BitmapUtils.decodeBitmap(pic_path, UiUtils.dp2px(94.0F, activity), UiUtils.dp2px(94.0F, activity)));
            } else {
                ImageLoader.getInstance().displayImage(pic_path, holder.imageView, ImageOptionsHelper.getImageOptions(activity));
            }
        }

        // The listener is set even when the image is hidden. For a local image the path goes as a
        // one-element string list to the local viewer; otherwise it is wrapped in a UrlsBean
        // inside a parcelable list for the pager. Any exception while building the Bundle or
        // starting the activity is swallowed, so a failed tap does nothing.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ArrayList<UrlsBean> beans = new ArrayList<>();
                    FeedBackChatBean tagBean = (FeedBackChatBean) v.getTag();
                    String path = tagBean.getPic_path();
                    Bundle b = new Bundle();
                    if (chatBean.getIsLocal()) {
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(path);
                        b.putStringArrayList(IMAGE_DATA_KEY, arrayList);
                        ActivityUtils.startActivity(activity, DISPLAY_LOCAL_IMAGE_ACTIVITY, b);
                    } else {
                        UrlsBean bean = new UrlsBean();
                        bean.setUrl(path);
                        beans.add(bean);
                        b.putParcelableArrayList(URLS_KEY, beans);
                        ActivityUtils.startActivity(activity, IMAGE_PAGER_ACTIVITY, b);
                    }
                } catch (Exception e) {
                }
            }
        });

        // 根据消息方向显示聊天UI
        if (isLeft) {
            // 用户头像
            String url = null;
            // User rows show the signed-in user's avatar; if any step of that lookup throws, the
            // visitor drawable is used instead.
            try {
                url = AppEngine.getInstance().getUserHelper().getUser().getAvatar();
                ImageLoader.getInstance().displayImage(url, holder.avatarView, ImageOptionsHelper.defaultOptions);
            } catch (Exception e) {
                holder.avatarView.setImageResource(R.drawable.visitor_avator);
            }

            // 问题类型
            if (chatBean.getIs_question()) {
                holder.questionTypeView.setText(questionText);
                holder.questionTypeView.setVisibility(View.VISIBLE);
            } else {
                holder.questionTypeView.setVisibility(View.GONE);
            }
            // Status "failed" shows the retry icon and "sending" shows the progress bar; any other
            // status hides both.
            if ("failed".equals(chatBean.getStatus())) {
                holder.statusIconView.setVisibility(View.VISIBLE);
            } else {
                holder.statusIconView.setVisibility(View.GONE);
            }
            holder.statusIconView.setTag(chatBean);
            // The listener reads the bean from the icon's tag rather than the captured one; any
            // exception, including one from a null listener, is ignored.
            holder.statusIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        FeedBackChatBean chatBean = (FeedBackChatBean) v.getTag();
                        resendListener.onResend(chatBean);
                    } catch (Exception e) {
                    }
                }
            });
            if ("sending".equals(chatBean.getStatus())) {
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }
        } else {
            // 客服头像
            holder.avatarView.setImageResource(R.drawable.customer_avator);
            // In the special chat type the status shows only on the last row of the whole list,
            // and only when that row is a non-user message; otherwise the view keeps its
            // visibility from the layout.
            if (SPECIAL_CHAT_TYPE.equals(chatType) && position == chatList.size() - 1) {
                holder.chatStatusView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * A true isLeft (a user message) inflates the right-hand layout and false inflates the
     * left-hand one. Views are inflated without a parent, so the root layout params from the XML
     * are not applied.
     */
    private View createItemView(boolean isLeft) {
        View view;
        if (!isLeft) {
            view = inflater.inflate(R.layout.feedback_chat_left_items, null);
        } else {
            view = inflater.inflate(R.layout.feedback_chat_right_items, null);
        }
        return view;
    }

    /**
     * Caches the views of one row; any view not present in the chosen layout stays null.
     */
    public class FeedBackChatViewHolder {
        private CircleImageView avatarView;
        private TextView questionTypeView;
        private RelativeLayout contentLayout;
        private TextView contentView;
        private ImageView imageView;
        private TextView timeView;
        private ImageView statusIconView;
        private ProgressBar progressBar;
        // 针对特殊
        private TextView chatStatusView;
    }

    /**
     * The test is strictly greater than TIME_GAP_MS, so a difference of exactly 300 hides the
     * time; a current time earlier than the previous one gives a negative difference and also
     * hides it.
     */
    public boolean isTimeGap(long currentMsgTime, long previousMsgTime) {
        return currentMsgTime - previousMsgTime > TIME_GAP_MS;
    }

    /**
     * Called with the bean of a failed message when its status icon is tapped.
     */
    public interface OnResendListener {
        public void onResend(FeedBackChatBean chatBean);
    }

}
