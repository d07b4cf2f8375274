package com.evvenix.anzoplayer.type;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.VideoBean;

/**
 * The server's reply to a video info request.
 */
public class VideoInfoModel extends BaseBean {
    private VideoBean data;

    public VideoBean getData() {
        return data;
    }

    public void setData(VideoBean data) {
        this.data = data;
    }
}
