package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

/**
 * The up and down counts of a topic.
 */
public class TopicActionBean extends BaseBean {
    private FeedsBean data;

    /** The topic's counts, in up_count and down_count. */
    public FeedsBean getData() {
        return data;
    }

    public void setData(FeedsBean data) {
        this.data = data;
    }
}
