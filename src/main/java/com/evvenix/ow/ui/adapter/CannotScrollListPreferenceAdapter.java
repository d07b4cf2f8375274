/*
 * Lists heroes by play time, one row each, with an image, whole hours played, a percentage of a
 * total time and a bar striped in one of four colours. setList keeps entries with at least 3600
 * seconds of play and tells IPreferenceAdapter whether any remained for the named colour. It then
 * swaps in the result and refreshes. setInterfacd has to be called before setList receives one of
 * the four colour names, because tempHanshu calls the callback without a null check.
 */
package com.evvenix.ow.ui.adapter;

import android.app.Activity;
import android.util.Log;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CannotScrollListPreferenceAdapter extends BaseAdapter {
	private Activity context;
	private String color = "red";
	/**
	 * After the first setList this field and tempList refer to the same list object, so the next
	 * setList's clear also empties the data this field shows.
	 */
	private List<GetRankChinaBeanlist.Herodata> tujilist1 = new ArrayList<GetRankChinaBeanlist.Herodata>();// 此列表数据调用notifyDataSetChange更新
	private List<GetRankChinaBeanlist.Herodata> tempList = new ArrayList<GetRankChinaBeanlist.Herodata>();
	private IPreferenceAdapter iPreferenceAdapter;

	public void setInterfacd(IPreferenceAdapter iPreferenceAdapter) {
		this.iPreferenceAdapter = iPreferenceAdapter;
	}

	/**
	 * The denominator for both the percentage text and the bar width. When it is 0, no percentage
	 * is written and the bar has zero width.
	 */
	private int allTime;

	public CannotScrollListPreferenceAdapter(Activity context) {
		super();
		this.context = context;
	}

	public void setList(List<GetRankChinaBeanlist.Herodata> list, int alltime,
			String s) {
		tempList.clear();
		// Play time is parsed as whole seconds: 3600 is kept and 3599 is dropped. An empty or
		// non-numeric string makes Integer.valueOf throw, which ends setList before the list is
		// swapped.
		for (int i = 0; i < list.size(); i++) {
			// 只保留游戏时长不少于1小时的英雄
			if (Integer.valueOf(list.get(i).getPlayTime()) * 1.0 / 3600.0 >= 1) {
				tempList.add(list.get(i));
			}
		}
		// Only the four named colours trigger the callback. Any other string skips it but is still
		// stored in color, and getView then sets no stripe drawable for it.
		switch (s) {
		case "red":
			tempHanshu("red");
			break;
		case "blue":
			tempHanshu("blue");
			break;
		case "purple":
			tempHanshu("purple");
			break;
		case "green":
			tempHanshu("green");
			break;
		default:
			break;
		}
		tujilist1 = tempList;
		allTime = alltime;
		color = s;
		notifyDataSetChanged();
	}

	private void tempHanshu(String colorstr) {
		// Exactly one callback fires per call: type 0 when the filtered list is empty, 1
		// otherwise.
		if (tempList.size() == 0) {
			iPreferenceAdapter.callBack(0, colorstr);
		} else if (tempList.size() > 0) {
			iPreferenceAdapter.callBack(1, colorstr);
		}
	}

	@Override
	public int getCount() {
		return tujilist1.size();
	}

	@Override
	public Object getItem(int position) {
		return tujilist1.get(position);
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
					R.layout.noscolllist_preference_item, parent, false);
			listHolder.iv_time_rate = (ImageView) convertView
					.findViewById(R.id.iv_time_rate);
			listHolder.allprogress_bg = (ImageView) convertView
					.findViewById(R.id.allprogress_bg);
			listHolder.imgicon = (CircleImageView) convertView
					.findViewById(R.id.recordhero_img);
			listHolder.tv_time_count = (TextView) convertView
					.findViewById(R.id.tv_time_count);
			listHolder.tv_time_rate = (TextView) convertView
					.findViewById(R.id.tv_time_rate);
			convertView.setTag(listHolder);
		} else {
			listHolder = (noScrollListHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(
				tujilist1.get(position).getImageurl(), listHolder.imgicon,
				GlobalDefine.roleImageOption);
		// Formats with two decimals and no required leading digit, so 30.0 becomes 30.00 and 0.5
		// becomes .50.
		DecimalFormat df = new DecimalFormat("###.00");
		// Hours are truncated by integer division, so 5400 seconds shows as 1h.
		if (!tujilist1.get(position).getPlayTime().equals("")) {
			listHolder.tv_time_count.setText(Integer.valueOf(tujilist1
					.get(position).getPlayTime())
					/ 3600 + "h");
		}
		int pos = Integer.valueOf(tujilist1.get(position).getPlayTime());
		// For example, 5400 of 18000 seconds gives 30.00%.
		if (allTime != 0) {
			listHolder.tv_time_rate.setText(df.format(pos * 1.0
					/ (allTime * 1.0) * 100) + "%");
		}
		if (allTime == 0) {
			FrameLayout.LayoutParams l1 = new FrameLayout.LayoutParams(0, -1);
			listHolder.iv_time_rate.setLayoutParams(l1);
		} else {
			// The bar width is the play-time share of the track's pixel width, set once the row
			// has been laid out and the track has its width. For example, 5400 of 18000 s on a
			// 300px track gives 90px.
			final noScrollListHolder holder = listHolder;
			final int playTime = pos;
			final int total = allTime;
			convertView.post(new Runnable() {
				@Override
				public void run() {
					FrameLayout.LayoutParams l1 = new FrameLayout.LayoutParams(playTime
							* holder.allprogress_bg.getWidth() / total, -1);
					holder.iv_time_rate.setLayoutParams(l1);
					Log.d("getWidth", holder.allprogress_bg.getWidth() + "");
				}
			});
		}
		// Uses the colour stored by the last setList. Only the four names it recognises set a
		// stripe drawable.
		if (color.equals("red")) {
			listHolder.iv_time_rate.setBackgroundResource(R.drawable.stripe_red);
		} else if (color.equals("blue")) {
			listHolder.iv_time_rate
					.setBackgroundResource(R.drawable.stripe_blue);
		} else if (color.equals("purple")) {
			listHolder.iv_time_rate
					.setBackgroundResource(R.drawable.stripe_purple);
		} else if (color.equals("green")) {
			listHolder.iv_time_rate
					.setBackgroundResource(R.drawable.stripe_green);
		}
		return convertView;
	}

	private class noScrollListHolder {
		TextView tv_time_count;
		TextView tv_time_rate;
		ImageView iv_time_rate;
		ImageView allprogress_bg;
		CircleImageView imgicon;
	}

	public interface IPreferenceAdapter {
		/**
		 * @param type
		 *            0 表示没有数据, 1 表示有数据
		 * @param bg
		 *            颜色
		 */
		public void callBack(int type, String bg);
	}

}
