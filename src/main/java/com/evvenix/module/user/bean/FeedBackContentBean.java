package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/**
 * The feedback categories under one parent (feedback.getquestionlist).
 */
public class FeedBackContentBean extends BaseBean {
    private List<FeedBackContent> data;

    public List<FeedBackContent> getData() {
        return data;
    }

    public void setData(List<FeedBackContent> data) {
        this.data = data;
    }

    /**
     * One category. script_name lists the diagnostics to run on commit joined by "-" (e.g.
     * "ping-httpget"); script_url is a JSON object giving each one its target.
     */
    public static class FeedBackContent {
        private String id;
        private String name;
        private String prompt;
        private String script_name;
        private String script_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public String getScript_name() {
            return script_name;
        }

        public void setScript_name(String script_name) {
            this.script_name = script_name;
        }

        public String getScript_url() {
            return script_url;
        }

        public void setScript_url(String script_url) {
            this.script_url = script_url;
        }
    }
}
