package com.evvenix.advert.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.base.AppEngine;

/**
 * The video tab's advert: its picture, which opens the advert's target when tapped.
 */
public class VideoAdvertController {
    private final Activity mActivity;

    public VideoAdvertController(Activity activity) {
        this.mActivity = activity;
    }

    /** The picture at picPath; a tap opens the advert and is passed on to the listener. */
    public View getAdvertView(final AdvertDetailBean advertDetail, String picPath, final View.OnClickListener listener) {
        ImageView imageView = new ImageView(mActivity);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(BitmapFactory.decodeFile(picPath));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEngine.getInstance().getAdvertHelper().goToAdvertDetail(mActivity, advertDetail);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return imageView;
    }
}
