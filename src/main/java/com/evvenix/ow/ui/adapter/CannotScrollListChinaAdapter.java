/*
 * Binds GetRankChinaBeanlist.Herodata entries to rows of the noscolllist_china_item layout. Both
 * the constructor and setMlist drop entries whose all-count string is exactly "0". Each row shows
 * the image, kda, win and hit rates, the all count followed by 场, and a bar whose width is the win
 * count's share of 140dp. The adapter keeps its own filtered ArrayList, so later changes to the
 * caller's list are not seen.
 */
package com.evvenix.ow.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.GetRankChinaBeanlist;
import com.evvenix.support.component.util.UiUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CannotScrollListChinaAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Starts as an empty ArrayList so the constructor can addAll into it. A null input leaves it
	 * empty.
	 */
	private List<GetRankChinaBeanlist.Herodata> mlist = new ArrayList<GetRankChinaBeanlist.Herodata>();

	public List<GetRankChinaBeanlist.Herodata> getMlist() {
		return mlist;
	}

	/**
	 * Builds a new filtered list and replaces the field without calling notifyDataSetChanged, so
	 * the caller has to refresh the view.
	 */
	public void setMlist(List<GetRankChinaBeanlist.Herodata> mlist) {
		List<GetRankChinaBeanlist.Herodata> result = new ArrayList<GetRankChinaBeanlist.Herodata>();
		if (mlist != null) {
			for (int i = 0; i < mlist.size(); i++) {
				// An entry is dropped only when its count equals the string "0". Entries whose
				// count is null, empty or "00" are kept, because "0".equals returns false for
				// them.
				if (!"0".equals(mlist.get(i).getAllCount())) {
					result.add(mlist.get(i));
				}
			}
		}
		this.mlist = result;
	}

	public CannotScrollListChinaAdapter(Context context,
			List<GetRankChinaBeanlist.Herodata> mlist) {
		super();
		this.context = context;
		List<GetRankChinaBeanlist.Herodata> result = new ArrayList<GetRankChinaBeanlist.Herodata>();
		if (mlist != null) {
			for (int i = 0; i < mlist.size(); i++) {
				if (!"0".equals(mlist.get(i).getAllCount())) {
					result.add(mlist.get(i));
				}
			}
		}
		this.mlist.addAll(result);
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
		if (convertView == null) {
			listHolder = new noScrollListHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.noscolllist_china_item, parent, false);
			listHolder.kda = (TextView) convertView.findViewById(R.id.kda);
			listHolder.winrate = (TextView) convertView
					.findViewById(R.id.winrate);
			listHolder.mingzhongrate = (TextView) convertView
					.findViewById(R.id.mingzhongrate);
			listHolder.all_changci = (TextView) convertView
					.findViewById(R.id.all_changci);
			listHolder.tv_changci = (ImageView) convertView
					.findViewById(R.id.tv_changci);
			listHolder.allprogress_bg = (ImageView) convertView
					.findViewById(R.id.allprogress_bg);
			listHolder.imgicon = (CircleImageView) convertView
					.findViewById(R.id.recordhero_img);

			convertView.setTag(listHolder);
		} else {
			listHolder = (noScrollListHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(
				mlist.get(position).getImageurl(), listHolder.imgicon,
				GlobalDefine.roleImageOption);
		listHolder.kda.setText(mlist.get(position).getKda());
		listHolder.winrate.setText(mlist.get(position).getWinRate());
		listHolder.mingzhongrate.setText(mlist.get(position).getHitRate());
		listHolder.all_changci.setText(mlist.get(position).getAllCount() + "场");
		// Both values start at 0. If parsing the win count throws, the all count is never parsed.
		// If parsing the all count throws, it stays 0. Either way false_all is 0 and the bar gets
		// zero width.
		int false_all = 0, false_win = 0;
		try {
			false_win = Integer.valueOf(mlist.get(position).getWinCount());
			false_all = Integer.valueOf(mlist.get(position).getAllCount());
		} catch (Exception e) {
		}

		// -1 is MATCH_PARENT for the height, so only the width varies.
		if (false_all == 0) {
			FrameLayout.LayoutParams l1 = new FrameLayout.LayoutParams(0, -1);
			listHolder.tv_changci.setLayoutParams(l1);
		} else {
			// The multiplication is done before the integer division, so the result is truncated
			// only once. For example, 30 wins out of 60 with dp2px returning 420 gives 30*420/60 =
			// 210px.
			FrameLayout.LayoutParams l1 = new FrameLayout.LayoutParams(false_win
					* UiUtils.dp2px(140f, context) / false_all, -1);
			listHolder.tv_changci.setLayoutParams(l1);
		}
		return convertView;
	}

	private class noScrollListHolder {
		TextView all_changci;
		TextView kda;
		TextView winrate;
		TextView mingzhongrate;
		ImageView tv_changci;
		ImageView allprogress_bg;
		CircleImageView imgicon;
	}

}
