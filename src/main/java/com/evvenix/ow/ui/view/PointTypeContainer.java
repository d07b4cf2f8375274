/*
 * Lists point types as one PointTypeView per entry. setData removes earlier children and adds one
 * view for each bean, in list order. An empty list leaves the container empty, and a null list
 * throws when iterated.
 */
package com.evvenix.ow.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evvenix.ow.bean.MapPointListType;

import java.util.List;

public class PointTypeContainer extends LinearLayout {

    private Context mContext;

    public PointTypeContainer(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PointTypeContainer(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        init();
    }

    private void init() {

    }

    public void setData(List<MapPointListType.MapPointTypeBean> mapPointTypeBeans) {
        this.removeAllViews();
        for (MapPointListType.MapPointTypeBean bean : mapPointTypeBeans) {
            PointTypeView view = new PointTypeView(mContext);
            view.setData(bean);
            addView(view);
        }
    }
}
