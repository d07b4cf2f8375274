/*
 * Carries the user's submitted feedback entries as parsed by FeedBackDao.getFeedBackListContent,
 * each entry describing one submission with its text, picture path, status and creation time plus
 * the fq_ and fq_parent_ id and name pairs. The wrapper only stores the list; data is null until
 * set.
 */
package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class FeedBackListContentBean extends BaseBean {

    /**
     * Null until setData is called; getData hands back this same list reference, so changes made
     * through it are seen by this bean.
     */
    private List<FeedBackItemBean> data;

    public void setData(List<FeedBackItemBean> data) {
        this.data = data;
    }

    public List<FeedBackItemBean> getData() {
        return this.data;
    }

    /**
     * Declared as a non-static inner class, so every instance holds a reference to an enclosing
     * FeedBackListContentBean and cannot be created without one.
     */
    public class FeedBackItemBean {
        private String id;
        private String fq_id;
        private String content;
        private String create_time;
        private String fq_name;
        private String fq_parent_id;
        private String fq_parent_name;
        private String pic_path;
        /**
         * Status is kept as a raw string; no value is checked here.
         */
        private String status;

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

        public void setFq_id(String fq_id) {
            this.fq_id = fq_id;
        }

        public String getFq_id() {
            return this.fq_id;
        }

        public void setFq_name(String fq_name) {
            this.fq_name = fq_name;
        }

        public String getFq_name() {
            return this.fq_name;
        }

        public void setFq_parent_id(String fq_parent_id) {
            this.fq_parent_id = fq_parent_id;
        }

        public String getFq_parent_id() {
            return this.fq_parent_id;
        }

        public void setFq_parent_name(String fq_parent_name) {
            this.fq_parent_name = fq_parent_name;
        }

        public String getFq_parent_name() {
            return this.fq_parent_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return this.id;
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
    }
}
