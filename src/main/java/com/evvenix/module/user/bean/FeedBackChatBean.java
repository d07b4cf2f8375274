/*
 * Holds one message in a feedback conversation: its id, the feedback it belongs to, text,
 * attachment and picture references, creation time, status, and flags for whether the user sent
 * it, whether it is the opening question and whether it was made on this device.
 * FeedBackChatListBean carries a list of these, filled when FeedBackDao.getFeedBackChatList parses
 * a chat-history response.
 */
package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * 反馈消息的bean
 */
public class FeedBackChatBean extends BaseBean {

    private String id;
    private String feedback_id;
    private String content;
    private String attachment_id;
    /**
     * Kept as a primitive, so it reads false when never set, and is read through getIs_user rather
     * than an is-style getter.
     */
    private boolean is_user;
    private String create_time;
    /**
     * Also a primitive, so an unset value reads false.
     */
    private boolean is_question;
    private String pic_path;
    private String status;
    //是否是本地创建的bean
    private boolean isLocal;

    public void setAttachment_id(String attachment_id) {
        this.attachment_id = attachment_id;
    }

    public String getAttachment_id() {
        return this.attachment_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return this.create_time;
    }

    public void setFeedback_id(String feedback_id) {
        this.feedback_id = feedback_id;
    }

    public String getFeedback_id() {
        return this.feedback_id;
    }

    /**
     * Overrides BaseBean's id accessors so the id is stored in this class's own field.
     */
    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public void setIs_question(boolean is_question) {
        this.is_question = is_question;
    }

    public boolean getIs_question() {
        return this.is_question;
    }

    public void setIs_user(boolean is_user) {
        this.is_user = is_user;
    }

    public boolean getIs_user() {
        return this.is_user;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public String getPic_path() {
        return this.pic_path;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }

    public boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }
}
