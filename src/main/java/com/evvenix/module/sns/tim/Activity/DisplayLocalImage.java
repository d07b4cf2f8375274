package com.evvenix.module.sns.tim.Activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evvenix.module.sns.R;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;

/**
 * A chat picture on its own, full screen: the local file handed as the one item of the list
 * extra "iamge_data", or the failed-to-load picture for "failed". A tap closes it.
 */
public class DisplayLocalImage extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hiddenAcitonBar();
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("iamge_data");
        String path = paths == null || paths.isEmpty() ? "failed" : paths.get(0);
        if ("failed".equals(path)) {
            image.setImageResource(R.drawable.failed_to_load);
        } else {
            image.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(image);
    }
}
