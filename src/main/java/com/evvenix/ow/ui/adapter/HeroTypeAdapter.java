/*
 * Binds hero rows, each with a round icon loaded through ImageLoader, the hero's nickname and a
 * role icon chosen from the hero's type code. The list is held by reference, not copied. getItem
 * and getItemId both return the position rather than a bean. Rows reuse a ViewHolder stored in the
 * view's tag.
 */
package com.evvenix.ow.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.ow.R;
import com.evvenix.ow.bean.HeroInfoListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HeroTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<HeroInfoListBean.HeroInfoBean> mHeroInfoList;

    public HeroTypeAdapter(Context mContext,List<HeroInfoListBean.HeroInfoBean> data){
        this.mContext=mContext;
        this.mHeroInfoList=data;
    }
    @Override
    public int getCount() {
        // A null list yields zero rows, so no row is requested from it.
        return mHeroInfoList==null?0:mHeroInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if(convertView ==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.herotype_item,null);
            holder = new ViewHolder();
            holder.heroIcon = (ImageView) convertView.findViewById(R.id.role_img);
            holder.typeIcon1 =(ImageView) convertView.findViewById(R.id.herotype_icon);
            holder.heroName = (TextView) convertView.findViewById(R.id.role_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null bean skips all binding, so a recycled row keeps what it showed for its previous
        // item.
        HeroInfoListBean.HeroInfoBean herobean = mHeroInfoList.get(position);
        if (herobean!=null){
            if(!TextUtils.isEmpty(mHeroInfoList.get(position).getIcon_big_ossdata())){

            }
            // The URL is handed to ImageLoader together with DisplayImage's circle option and this
            // row's reused ImageView.
            ImageLoader.getInstance().displayImage(mHeroInfoList.get(position).getIcon_big_ossdata(),
                    holder.heroIcon, DisplayImage.getCircleOption(mContext));
            holder.heroName.setText(herobean.getNickname());

//            1 突击 2 防御 3 重装 4 支援
            if("1".equals(herobean.getHerotype())){
                // Codes "1" to "4" each pick one drawable. Any other value, including null, has no
                // branch and leaves whatever icon the ImageView already holds.
                holder.typeIcon1.setImageResource(R.drawable.sniper_icon);
            }else if("2".equals(herobean.getHerotype())){
                holder.typeIcon1.setImageResource(R.drawable.defence);
            }else if("3".equals(herobean.getHerotype())){
                holder.typeIcon1.setImageResource(R.drawable.tank_icon);
            }else if("4".equals(herobean.getHerotype())){
                holder.typeIcon1.setImageResource(R.drawable.surport_icon);
            }
        }
        return convertView;
    }

    /**
     * Caches the three views found at inflation so later binds skip findViewById.
     */
    private class ViewHolder {
        public ImageView heroIcon;
        public ImageView typeIcon1;
        public TextView heroName;
    }
}
