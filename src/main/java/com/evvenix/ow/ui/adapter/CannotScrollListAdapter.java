/*
 * Binds GetRankBeanlist.Herodata entries to rows of the noscolllist_item layout. Each row shows an
 * image loaded through ImageLoader with roleImageOption, plus four text fields copied from the
 * entry's counts and rates. Views are reused through convertView, with the holder kept as the
 * view's tag. The list passed to the constructor is used as is and must not be null.
 */
package com.evvenix.ow.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.GetRankBeanlist;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CannotScrollListAdapter extends BaseAdapter {
	private Context context;
	private List<GetRankBeanlist.Herodata> mlist;

	public CannotScrollListAdapter(Context context, List<GetRankBeanlist.Herodata> mlist) {
		super();
		this.context = context;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		noScrollListHolder listHolder = null;
		// Only a newly inflated row looks up its five child views. A recycled row gets them from
		// the holder in its tag.
		if (convertView == null) {
			listHolder = new noScrollListHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.noscolllist_item, parent, false);
			listHolder.changci = (TextView) convertView
					.findViewById(R.id.changci);
			listHolder.winchangci = (TextView) convertView
					.findViewById(R.id.win_chanci);
			listHolder.winrate = (TextView) convertView
					.findViewById(R.id.winrate);
			listHolder.mingzhongrate = (TextView) convertView
					.findViewById(R.id.mingzhongrate);
			listHolder.imgicon = (ImageView) convertView
					.findViewById(R.id.recordhero_img);
			convertView.setTag(listHolder);
		} else {
			listHolder = (noScrollListHolder) convertView.getTag();
		}
		// The image is requested on every bind, recycled rows included, so each row asks for its
		// own entry's image rather than keeping the one shown before.
		ImageLoader.getInstance().displayImage(mlist.get(position).getImageurl(), listHolder.imgicon,
				GlobalDefine.roleImageOption);
		listHolder.changci.setText(mlist.get(position).getAllCount());
		listHolder.winchangci.setText(mlist.get(position).getWinCount());
		listHolder.winrate.setText(mlist.get(position).getWinRate());
		listHolder.mingzhongrate.setText(mlist.get(position).getHitRate());
		return convertView;
	}

	private class noScrollListHolder {
		TextView changci;
		TextView winchangci;
		TextView winrate;
		TextView mingzhongrate;
		ImageView imgicon;
	}

}
