/*
 * Shows one point type as its icon and name. init inflates item_point_type into this layout and
 * looks up tv_name and img_icon, which setData then fills. The name is set directly, and the icon
 * comes through the shared ImageLoader with the map point display options.
 */
package com.evvenix.ow.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.ow.R;
import com.evvenix.ow.Tool.ImageLoad;
import com.evvenix.ow.bean.MapPointListType;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PointTypeView extends RelativeLayout {

    private Context mContext;
    private TextView tv_name;
    private ImageView img_icon;

    public PointTypeView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PointTypeView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.item_point_type, this);

        tv_name = (TextView) findViewById(R.id.tv_name);
        img_icon = (ImageView) findViewById(R.id.img_icon);
    }

    public void setData(MapPointListType.MapPointTypeBean bean) {
        // displayImage puts the picture on img_icon when loading finishes, so setData returns
        // before the icon appears.
        ImageLoader.getInstance().displayImage(bean.getIcon_ossdata(), img_icon, ImageLoad.mapPointOption);
        tv_name.setText(bean.getName());
    }
}
