/*
 * Shows one hero skin: its image, its name colored by quality, its price and an is_op marker. All
 * values come from the fragment arguments read in onCreate. Tapping anywhere on the view opens
 * DisplayLocalImage with the larger image URL.
 */
package com.evvenix.ow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.ow.R;
import com.evvenix.ow.Tool.ImgListener;
import com.evvenix.ow.ui.activity.DisplayLocalImage;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SkinFragment extends BaseFragment {

    private ImageView imageView;
    private String img_url;
    private String is_op;
    private String quality;
    private String name;
    private String price;
    private TextView skin_name;
    private TextView skin_price;
    private String big_url;
    private ImageView jueban;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.skinframent_layout, container, false);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                // "iamge_data" is the same key initData reads big_url from.
                data.putString("iamge_data", big_url);
                ActivityUtils.next(getActivity(), DisplayLocalImage.class, data);
            }
        });

        initView(view);
        return view;
    }

    /**
     * Runs in onCreate, before initView uses these values.
     */
    private void initData() {
        Bundle data = getArguments();
        if (data != null) {
            img_url = data.getString("img_url");
            big_url = data.getString("iamge_data");
            name = data.getString("img_name");
            price = data.getString("img_price");
            quality = data.getString("img_quality");
            is_op = data.getString("is_op");
        }
    }

    private void initView(View rootView) {
        imageView = (ImageView) rootView.findViewById(R.id.roleskin);

        // An empty URL leaves the image view as laid out.
        if(!TextUtils.isEmpty(img_url)){
            ImageLoader.getInstance().displayImage(img_url, imageView,ImgListener.heroSkinImageOption);
        }
        skin_name = (TextView) rootView.findViewById(R.id.skin_name);
        skin_price = (TextView) rootView.findViewById(R.id.skin_price);
        jueban = (ImageView) rootView.findViewById(R.id.jueban);
        skin_name.setText(name);
        // Quality values "0" to "3" each map to a color; any other value keeps the layout color.
        // Expects quality, price and is_op to be present, since equals is called on each of them.
        if (quality.equals("0")) {
            skin_name.setTextColor(getResources().getColor(R.color.qulity0));
        } else if (quality.equals("1")) {
            skin_name.setTextColor(getResources().getColor(R.color.qulity1));
        } else if (quality.equals("2")) {
            skin_name.setTextColor(getResources().getColor(R.color.qulity2));
        } else if (quality.equals("3")) {
            skin_name.setTextColor(getResources().getColor(R.color.qulity3));
        }

        // A price of "0" shows no text and removes the text view's compound drawables.
        if (!price.equals("0")) {
            skin_price.setText(price);
        } else {
            skin_price.setText("");
            skin_price.setCompoundDrawables(null, null, null, null);
        }

        // The jueban marker is shown only when is_op is "1"; otherwise it keeps its layout
        // visibility.
        if (is_op.equals("1")) {
            jueban.setVisibility(View.VISIBLE);
        }

    }

}
