package com.evvenix.bean;

/**
 * The video worker's answer to a parse report: "goweb" (watch it on the source page),
 * "requestDelay" (ask again after delayTime s) or "videoInfo" (a fresh parse of the video).
 */
public class VideoParseBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String type;
        private String delayTime;
        private VideoBean videoInfo;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDelayTime() {
            return delayTime;
        }

        public void setDelayTime(String delayTime) {
            this.delayTime = delayTime;
        }

        public VideoBean getVideoInfo() {
            return videoInfo;
        }

        public void setVideoInfo(VideoBean videoInfo) {
            this.videoInfo = videoInfo;
        }
    }
}
