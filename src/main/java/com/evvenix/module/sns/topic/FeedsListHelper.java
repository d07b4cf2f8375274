package com.evvenix.module.sns.topic;

import android.app.Activity;

import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.bean.TopicActionBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a feed list keeps beside its rows: the adverts by list position, and the row of the last
 * up action, whose result the host hands back to updateListViewItem.
 */
public class FeedsListHelper {
    /** Request code of an up action; the host gets its reply. */
    private static final int REQUEST_UP = 10024;
    private final FeedListGeter mFeedListGeter;
    private final TopicDao mTopicDao;
    private final Map<Integer, AdvertDetailBean> mAdvertMapFeeds = new HashMap<>();
    private int mCurPos;

    public interface FeedListGeter {
        List<FeedsBean> getFeeds();
    }

    public FeedsListHelper(Activity activity, FeedListGeter feedListGeter, TopicDao topicDao) {
        this.mFeedListGeter = feedListGeter;
        this.mTopicDao = topicDao;
    }

    public Map<Integer, AdvertDetailBean> getAdvertMapFeeds() {
        return mAdvertMapFeeds;
    }

    public int getCurPos() {
        return mCurPos;
    }

    /** The up action's reply: the new counts of the row it was sent for. */
    public void updateListViewItem(BaseBean baseBean) {
        updateActionsToItem(mCurPos, (TopicActionBean) baseBean);
    }

    public void updateActionsToItem(int pos, TopicActionBean actionBean) {
        FeedsBean item = mFeedListGeter.getFeeds().get(pos);
        item.setUp_count(actionBean.getData().getUp_count());
        item.setDown_count(actionBean.getData().getDown_count());
    }

    /** Ups the listed topic with this id, e.g. once the user has signed in to do so. */
    public void activityOnUpItem(String topicId) {
        List<FeedsBean> feeds = mFeedListGeter.getFeeds();
        for (int i = 0; i < feeds.size(); i++) {
            if (topicId != null && topicId.equals(feeds.get(i).getId())) {
                mCurPos = i;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("params[topicId]", topicId);
                params.put("params[game_alias]", feeds.get(i).getGame_alias());
                mTopicDao.upTopic(params, REQUEST_UP);
                return;
            }
        }
    }
}
