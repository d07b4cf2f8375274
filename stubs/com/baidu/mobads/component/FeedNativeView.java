package com.baidu.mobads.component;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.AdView;

/** Stands in for the Baidu ad SDK's feed view: the placeholder advert, a solid block carrying the advert's title (its ad place id). */
public class FeedNativeView extends TextView {
    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
        AdView.placeholder(this, response.getTitle());
    }
}
