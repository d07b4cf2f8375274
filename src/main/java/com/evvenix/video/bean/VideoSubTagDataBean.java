package com.evvenix.video.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-tags of a tag, in one reply.
 */
public class VideoSubTagDataBean extends BaseBean {
    private List<VideoSubTagBean> data = new ArrayList<>();

    public List<VideoSubTagBean> getData() {
        return data;
    }

    public void setData(List<VideoSubTagBean> data) {
        this.data = data;
    }
}
