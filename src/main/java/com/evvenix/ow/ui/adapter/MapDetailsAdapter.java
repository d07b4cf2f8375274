/*
 * Turns a MapTypeDetailsBean into RecyclerView rows, one row per entry in bean.data, and row 0
 * also shows a header with the map's background and mechanism text. setData replaces the texts,
 * the bean and the thumbnail width together, and clears the cached list of full-size image URLs.
 * The two listeners are read while rows are bound, so rows bound before a listener is set get no
 * click handler for it. Tapping the enter icon passes the entry's id, name, detail image URL and
 * point types to ItemListener. Tapping the thumbnail passes every entry's download URL, plus the
 * tapped row's position, to ImgSeeListener.
 */
package com.evvenix.ow.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.ow.R;
import com.evvenix.ow.Tool.ImageLoad;
import com.evvenix.ow.bean.MapTypeDetailsBean;
import com.evvenix.ow.ui.listener.ItemListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MapDetailsAdapter extends RecyclerView.Adapter<MapDetailsAdapter.MapViewHolder> {
    private String background_desc; //地图背景介绍
    private String mechanism;//地图机制
    private MapTypeDetailsBean bean;
    private ImgSeeListener seeListener;
    private ItemListener listener;
    private List<String> ImgList;
    /**
     * A value of 0 or any value up to 50 leaves the thumbnail at its layout size; only larger
     * values resize it in onCreateViewHolder.
     */
    private int width=0;

    public MapDetailsAdapter( ) {
    }

    public void setData(String background_desc, String mechanism, MapTypeDetailsBean bean ,int width) {
        this.background_desc = background_desc;
        this.mechanism = mechanism;
        this.bean = bean;
        // Dropping the cached list makes the next thumbnail tap rebuild it from the new bean, so
        // the image viewer never gets URLs from the previous data.
        this.ImgList = null;
        this.width =width;
    }

    public void SetImgListener(ImgSeeListener seeListener) {
        this.seeListener = seeListener;
    }

    @Override
    public MapViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MapViewHolder holder =new MapViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_madetails, viewGroup, false));
        // The thumbnail is made 2:1. For example, width 600 gives 600 x 300. This runs only when a
        // holder is created, so a width passed to a later setData affects only holders created
        // after that call.
        if(width>50){
            ViewGroup.LayoutParams para;
            para = holder.itemMapInfo.getLayoutParams();
            para.width = width;
            para.height =width/2;
            holder.itemMapInfo.setLayoutParams(para);
        }
        return holder;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(MapViewHolder holder, final int position) {
        // Any exception thrown while binding is caught and ignored, and the holder keeps whatever
        // it showed before.
        try {
            //当查看第一个Item的时候 就需要显示头部布局
            if (position == 0) {
                // Header visibility is set on both branches because holders are recycled. A holder
                // that once showed row 0 would otherwise keep its header at another position.
                holder.itemHead.setVisibility(View.VISIBLE);
                // A null or empty text hides both the title label and the description, so no empty
                // section is shown.
                if (!TextUtils.isEmpty(background_desc)) {
                    holder.itemMagBgDesc.setText(background_desc);
                    holder.itemMagBgDesc.setVisibility(View.VISIBLE);
                    holder.itemMapBg.setVisibility(View.VISIBLE);
                }else {
                    holder.itemMagBgDesc.setVisibility(View.GONE);
                    holder.itemMapBg.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mechanism)) {
                    holder.itemMagMachiningDesc.setText(mechanism);
                    holder.itemMagMachiningDesc.setVisibility(View.VISIBLE);
                    holder.itemMapMachining.setVisibility(View.VISIBLE);
                }else {
                    holder.itemMagMachiningDesc.setVisibility(View.GONE);
                    holder.itemMapMachining.setVisibility(View.GONE);
                }
            } else {
                holder.itemHead.setVisibility(View.GONE);
            }
            setDataView(holder, position);
        } catch (Exception e) {
        }
    }

    private void setDataView(final MapViewHolder holder, final int position) {
        // The header sits inside item 0 rather than being an extra item, so position indexes
        // bean.data directly and the item count equals the data size.
        final MapTypeDetailsBean.MayDetails mayDetails = bean.data.get(position);

        ImageLoader.getInstance().displayImage(mayDetails.thumbnail_image_url_ossdata, holder.itemMapInfo, ImageLoad.gameSeatImgOption);
        // When the name is null or empty the text view is not written, so it keeps its current
        // text.
        if (!TextUtils.isEmpty(mayDetails.name)) {
            holder.itemMapCombat.setText(mayDetails.name);
        }
        if (null != listener) {
            holder.ItemEnterMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last argument is always an empty string from this adapter.
                    listener.itemClickListener(mayDetails.id,mayDetails.name,mayDetails.map_detail_image_url_ossdata,mayDetails.default_pont_types,"");
                }
            });
        }

        if (null != seeListener) {
            holder.itemMapInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full-size image list is built from bean.data on the first tap and reused
                    // for later taps, until setData brings new data.
                    if (null==ImgList){
                        ImgList =new ArrayList<String>();
                        for (MapTypeDetailsBean.MayDetails det :bean.data){
                            ImgList.add(det.download_image_url_ossdata);
                        }
                    }
                    // Both the list and the rows follow bean.data order, so the row position is
                    // also the index of the tapped image in ImgList.
                    seeListener.SetImgListener(ImgList,position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // No bean gives an empty list. A bean whose data is null is not checked here.
        return bean != null ?bean.data.size():0;
    }

    /**
     * Looks up each child view once when the holder is created, so binding only sets values.
     */
    public static class MapViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemHead;//地图头布局（地图背景 地图机制）
        public RelativeLayout itemContentLayout;//内容布局
        public ImageView ItemEnterMap;//进去对应类型地图
        public TextView itemMagBgDesc;//地图背景描述
        public TextView itemMagMachiningDesc;//地图机制描述
        public ImageView itemMapInfo;//地图缩略图
        public TextView itemMapCombat;//地图对战
        public TextView itemMapBg;//地图背景
        public TextView itemMapMachining;//地图机制


        public MapViewHolder(View itemView) {
            super(itemView);
            itemHead = (RelativeLayout) itemView.findViewById(R.id.itemHead);
            itemContentLayout = (RelativeLayout) itemView.findViewById(R.id.itemContentLayout);
            ItemEnterMap = (ImageView) itemView.findViewById(R.id.ItemEnterMap);
            itemMagBgDesc = (TextView) itemView.findViewById(R.id.itemMagBgDesc);
            itemMagMachiningDesc = (TextView) itemView.findViewById(R.id.itemMagMachiningDesc);
            itemMapInfo = (ImageView) itemView.findViewById(R.id.itemMapInfo);
            itemMapCombat = (TextView) itemView.findViewById(R.id.itemMapCombat);
            itemMapBg = (TextView) itemView.findViewById(R.id.itemMapBg);
            itemMapMachining = (TextView) itemView.findViewById(R.id.itemMapMachining);
        }
    }

    /**
     * 图片查看小图监听
     */
    public interface ImgSeeListener {
        /**
         * @param data     图片list
         * @param position 图片索引
         */
        void SetImgListener(List<String> data, int position);
    }

}
