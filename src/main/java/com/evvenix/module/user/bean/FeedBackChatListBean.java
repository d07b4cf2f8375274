/*
 * Wraps the list of chat messages that FeedBackDao.getFeedBackChatList parses from one response;
 * the list stays null until setData is called.
 */
package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/**
 * 反馈消息列表的bean
 */
public class FeedBackChatListBean extends BaseBean {

    private List<FeedBackChatBean> data;

    public List<FeedBackChatBean> getData() {
        return data;
    }

    public void setData(List<FeedBackChatBean> data) {
        this.data = data;
    }
}
