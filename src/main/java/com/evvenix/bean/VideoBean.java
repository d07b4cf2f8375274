package com.evvenix.bean;

import java.util.List;

/**
 * A topic's video as the video info api gives it: live flag ("1" live), the source page, how its
 * streams are parsed ("0" server then client, "1" server, "2" client), when the server last parsed
 * it (s), and the stream URLs per quality.
 */
public class VideoBean {
    private String id;
    private String is_live;
    private String source_url;
    private String parse_type;
    private String last_parse_time;
    private VideoUrls video_urls;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public String getParse_type() {
        return parse_type;
    }

    public void setParse_type(String parse_type) {
        this.parse_type = parse_type;
    }

    public String getLast_parse_time() {
        return last_parse_time;
    }

    public void setLast_parse_time(String last_parse_time) {
        this.last_parse_time = last_parse_time;
    }

    public VideoUrls getVideo_urls() {
        return video_urls;
    }

    public void setVideo_urls(VideoUrls video_urls) {
        this.video_urls = video_urls;
    }

    /** One URL per quality, or for a video cut into parts, the parts' URLs in order. */
    public static class VideoUrls {
        private String sd;
        private String hd;
        private String shd;
        private List<String> multi_mp4_sd;
        private List<String> multi_mp4_hd;
        private List<String> multi_mp4_shd;

        public String getSd() {
            return sd;
        }

        public void setSd(String sd) {
            this.sd = sd;
        }

        public String getHd() {
            return hd;
        }

        public void setHd(String hd) {
            this.hd = hd;
        }

        public String getShd() {
            return shd;
        }

        public void setShd(String shd) {
            this.shd = shd;
        }

        public List<String> getMulti_mp4_sd() {
            return multi_mp4_sd;
        }

        public void setMulti_mp4_sd(List<String> multi_mp4_sd) {
            this.multi_mp4_sd = multi_mp4_sd;
        }

        public List<String> getMulti_mp4_hd() {
            return multi_mp4_hd;
        }

        public void setMulti_mp4_hd(List<String> multi_mp4_hd) {
            this.multi_mp4_hd = multi_mp4_hd;
        }

        public List<String> getMulti_mp4_shd() {
            return multi_mp4_shd;
        }

        public void setMulti_mp4_shd(List<String> multi_mp4_shd) {
            this.multi_mp4_shd = multi_mp4_shd;
        }
    }
}
