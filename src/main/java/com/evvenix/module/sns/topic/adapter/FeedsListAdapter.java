/*
 * Renders one list from two sources: the adapter's own list of topic beans and the helper's
 * position-keyed advert map. The map decides, position by position, whether a row is an advert.
 * getView routes advert positions to getAdvertView and binds every other position from the topic
 * list at that same index. Both layouts share one list, so two view types are declared and
 * recycled rows go back only to the layout they came from. Callers replace the rows with
 * setDataList or extend them with addDataList, and both redraw at once.
 */
package com.evvenix.module.sns.topic.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.base.AdvertItemShowListener;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.FeedsListHelper;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.utils.CenterImageSpan;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The square's feed: topic rows, and advert rows at the positions that the helper's advert map
 * holds. Showing an advert row tells the show listener; a tap opens the advert.
 */
public class FeedsListAdapter extends AbstractAppListAdapter<FeedsBean> {
    private static final int TYPE_TOPIC = 0;
    private static final int TYPE_ADVERT = 1;
    private final Activity mActivity;
    private final FeedsListHelper mFeedsListHelper;
    private final AdvertManager mAdvertManager;
    /**
     * Optional; while it is null, advert rows are shown without being reported.
     */
    private AdvertItemShowListener mAdvertItemShowListener;

    public FeedsListAdapter(Activity activity, FeedsListHelper feedsListHelper) {
        super(activity, new ArrayList<FeedsBean>());
        this.mActivity = activity;
        this.mFeedsListHelper = feedsListHelper;
        this.mAdvertManager = new AdvertManager(activity);
    }

    public void setAdvertItemShowListener(AdvertItemShowListener listener) {
        this.mAdvertItemShowListener = listener;
    }

    /** Replaces the rows. */
    public void setDataList(List<FeedsBean> list) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter
        // until the next call.
        this.bean = new ArrayList<FeedsBean>(list);
        notifyDataSetChanged();
    }

    /** Appends the rows. */
    public void addDataList(List<FeedsBean> list) {
        this.bean.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two type constants, which have to stay within 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The advert map is read on every call, so changing it in the helper takes effect at the
        // next redraw without touching the topic list.
        return mFeedsListHelper.getAdvertMapFeeds().containsKey(position) ? TYPE_ADVERT : TYPE_TOPIC;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_ADVERT) {
            return getAdvertView(position, convertView, parent);
        }
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.recommend_listview_item, parent, false);
        }
        FeedsBean topic = bean.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        // The long title is used when present; an empty or null long title falls back to the short
        // one.
        String text = TextUtils.isEmpty(topic.getTitle_long()) ? topic.getTitle() : topic.getTitle_long();
        if ("1".equals(topic.getSticky_type())) {
            // A pinned topic's title starts with the pin mark, drawn over one placeholder character.
            SpannableString pinned = new SpannableString("顶" + text);
            // The span covers only index 0, the placeholder, and the exclusive flags keep it from
            // spreading to text inserted at either edge.
            pinned.setSpan(new CenterImageSpan(mContext, R.drawable.img_ding), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setText(pinned);
        } else {
            title.setText(text);
        }
        // The cover and its background are shown or hidden together, and the image is requested
        // only when a URL exists.
        boolean hasCover = !TextUtils.isEmpty(topic.getCover_image_url());
        ImageView cover = (ImageView) convertView.findViewById(R.id.cover);
        cover.setVisibility(hasCover ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.cover_background).setVisibility(hasCover ? View.VISIBLE : View.GONE);
        if (hasCover) {
            ImageLoader.getInstance().displayImage(topic.getCover_image_url(), cover, GlobalDefine.emptyOption);
        }
        // Only the exact string 1 counts as having a video; it drives both the flag and the type
        // label.
        boolean hasVideo = "1".equals(topic.getHas_video());
        convertView.findViewById(R.id.videoFlag).setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.type).setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.time)).setText(DateUtils.getRelativeTimeSpanString(
                Long.parseLong(topic.getPublish_time()) * 1000));
        ((TextView) convertView.findViewById(R.id.comment_count)).setText(topic.getComment_count() + "评");
        ((TextView) convertView.findViewById(R.id.up_count)).setText(topic.getUp_count() + "赞");
        return convertView;
    }

    private View getAdvertView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.feeds_advert_item, parent, false);
        }
        // Looked up by the row position; getItemViewType has already confirmed that the key
        // exists.
        final AdvertDetailBean advert = mFeedsListHelper.getAdvertMapFeeds().get(position);
        String picture = mAdvertManager.getOneIamgePath(advert, AdvertManager.FEEDS_PIC);
        ImageView image = (ImageView) convertView.findViewById(R.id.advert_image);
        if (!TextUtils.isEmpty(picture)) {
            // The picture is a local file path, so the file scheme is added in front for the image
            // loader.
            ImageLoader.getInstance().displayImage("file://" + picture, image, GlobalDefine.emptyOption);
        } else {
            // Cancelling covers recycled rows: an earlier load for this view could otherwise
            // finish later and show the previous advert's picture.
            ImageLoader.getInstance().cancelDisplayTask(image);
            image.setImageDrawable(null);
        }
        // The listener is set again on each bind, so a recycled row opens the advert now at its
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdvertManager.goToAdvertDetail(mActivity, advert);
            }
        });
        if (mAdvertItemShowListener != null) {
            // Reported on every bind, so a row scrolled out and back in is reported again.
            mAdvertItemShowListener.reportItem(AdvertManager.FEEDS, position);
        }
        return convertView;
    }
}
