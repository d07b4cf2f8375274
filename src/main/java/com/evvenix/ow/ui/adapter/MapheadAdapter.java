/*
 * Feeds a pinned-header sectioned list. Each section is one entry of MapTypeBean.data, and the
 * section's rows are the ListInfo items found in the map under that entry's id. setData must
 * provide both sources before counts are non-zero. The font and listener are applied while each
 * row view is bound. Clicking a row's header area reports the item's id, name, background text,
 * mechanism text and header image URL through ItemListener. Errors while building a row or header
 * view are caught, and a blank View is returned in its place.
 */
package com.evvenix.ow.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.ow.R;
import com.evvenix.ow.Tool.ImageLoad;
import com.evvenix.ow.bean.MapTypeBean;
import com.evvenix.ow.bean.MapTypeListInfoBean;
import com.evvenix.ow.ui.listener.ItemListener;
import com.evvenix.support.lib.pinnedheaderlistview.SectionedBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class MapheadAdapter extends SectionedBaseAdapter {


    private MapTypeBean mapTypeBean;
    /**
     * Keyed by a section's id from mapTypeBean.data. A section with no entry, or an entry whose
     * data is null, has zero rows.
     */
    private Map<String, MapTypeListInfoBean> map;
    private Typeface fontFace;
    private Context mContext;
    private ItemListener listener;

    public MapheadAdapter(Context context) {
        mContext = context;

    }


    public void setData(MapTypeBean mapTypeBean, Map<String, MapTypeListInfoBean> map, Typeface fontFace) {
        this.mapTypeBean = mapTypeBean;
        this.map = map;
        this.fontFace = fontFace;
    }

    public void setLister(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getItem(int section, int position) {
        // Returns null when either source is missing or the section's entry has no data. A
        // position outside the data list is not checked.
        if (mapTypeBean != null && map != null) {
            String code = mapTypeBean.data.get(section).id;
            if (map.get(code) != null && map.get(code).data != null) {
                return map.get(code).data.get(position);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is only the position within its section, so ids repeat across sections.
        return position;
    }

    @Override
    public int getSectionCount() {
        // Section count comes from mapTypeBean alone, so sections can appear with zero rows when
        // the map is missing or lacks their ids.
        return mapTypeBean != null ? mapTypeBean.data.size() : 0;
    }

    @Override
    public int getCountForSection(int section) {

        if (mapTypeBean != null && map != null) {

            String code = mapTypeBean.data.get(section).id;
            // Example: a section whose id maps to an entry holding 5 items shows 5 rows, and an id
            // absent from the map shows 0.
            if (map.get(code) != null && map.get(code).data != null) {
                return map.get(code).data.size();
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {

        View contextView;
        try {
            ViewHolder holder;
            // A new view stores its holder as a tag so recycled views skip the findViewById
            // lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                contextView = inflater.inflate(R.layout.item_maplist, parent, false);

                holder.itemNameText = (TextView) contextView.findViewById(R.id.itemNameText);
                holder.itemContentImg = (ImageView) contextView.findViewById(R.id.itemContentImg);
                holder.itemCountryImg = (ImageView) contextView.findViewById(R.id.itemCountryImg);
                holder.Itemheader = (RelativeLayout) contextView.findViewById(R.id.Itemheader);

                contextView.setTag(holder);
            } else {
                contextView = convertView;
                holder = (ViewHolder) contextView.getTag();
            }

            // Unlike getCountForSection there are no null checks here. A missing entry throws, and
            // the catch below supplies the row.
            String code = mapTypeBean.data.get(section).id;
            final MapTypeListInfoBean.ListInfo info = map.get(code).data.get(position);
            // A null font leaves the text view's current typeface, which on a recycled view may be
            // one set earlier.
            if (fontFace != null) {
                holder.itemNameText.setTypeface(fontFace);
            }
            holder.itemNameText.setText(info.name);
            ImageLoader.getInstance().displayImage(info.country_image_url_ossdata, holder.itemCountryImg, ImageLoad.gameSeatImgOption);
            ImageLoader.getInstance().displayImage(info.image_list_url_ossdata, holder.itemContentImg, GlobalDefine.topicImageOption);
            // The click handler is attached only when a listener exists, and it captures this
            // row's info so a recycled view reports its current item.
            if (null != listener) {
                holder.Itemheader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.itemClickListener(info.id, info.name, info.map_background_desc, info.map_mechanism, info.image_header_url_ossdata);
                    }
                });
            }
        } catch (Exception e) {
            // The blank View has no tag. If the list hands it back as convertView, the null holder
            // makes binding throw again and another blank View is produced.
            contextView = new View(mContext);
        }
        return contextView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

        View view;
        try {
            ViewTiletHolder holder;
            if (convertView == null) {
                holder = new ViewTiletHolder();
                LayoutInflater inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.item_maphead, parent, false);

                holder.itemTitelName = (TextView) view.findViewById(R.id.itemTitelName);
                holder.item_icon = (ImageView) view.findViewById(R.id.item_icon);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewTiletHolder) view.getTag();
            }
            // The header shows the section's name and icon straight from mapTypeBean.data,
            // independent of the map.
            final MapTypeBean.TypeMap map = mapTypeBean.data.get(section);
            holder.itemTitelName.setText(map.name);
            ImageLoader.getInstance().displayImage(map.image_url_ossdata, holder.item_icon, GlobalDefine.gloablImageWhiteOption);
        } catch (Exception e) {
            // Same fallback as for rows: a tagless blank View stands in when anything in the
            // header binding throws.
            view = new View(mContext);
        }
        return view;
    }

    public class ViewTiletHolder {
        public TextView itemTitelName;
        public ImageView item_icon;
    }

    public class ViewHolder {
        public RelativeLayout Itemheader;
        public TextView itemNameText;
        public ImageView itemContentImg;
        public ImageView itemCountryImg;
    }
    

}
