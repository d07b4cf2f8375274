/*
 * Binds a list of achievement entries to a RecyclerView. Each row shows an icon loaded by
 * ImageLoader, a name, and a done or not-done background and text colour chosen from the entry's
 * has_done value. The list arrives after construction through setDataList, and until then the
 * adapter reports zero items. Row taps are forwarded by position to the ItemClickListener given to
 * the constructor.
 */
package com.evvenix.ow.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.ow.R;
import com.evvenix.ow.bean.AchievementListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AchievementRecyclerListAdapter extends RecyclerView.Adapter<AchievementRecyclerListAdapter.MyViewHolder> {

	private Context mContext;

	private List<AchievementListBean.AchievementBean> mBean;

	private ItemClickListener mListener;

	private int clickNum = 0;

	public AchievementRecyclerListAdapter(
	        Context context,
	        ItemClickListener listener) {

		mContext = context;
		mListener = listener;
	}

	public void setDataList(
	        List<AchievementListBean.AchievementBean> bean) {

		// A null list is ignored, so whatever was shown before stays shown. A non-null list is
		// kept by reference and the whole list is rebound.
		if (bean != null)
		{
			mBean = bean;
			notifyDataSetChanged();
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent,
	        int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achievement_layout, parent, false);
		MyViewHolder holder = new MyViewHolder(view);

		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {

		// Only a value of exactly 1 counts as done. Any other value, such as 0 or 2, gets the
		// not-done background and colour.
		if (mBean.get(position).getHas_done() == 1)
		{
			holder.layout_frame.setBackgroundResource(R.drawable.achievement_done_bg);
			holder.tv_item.setTextColor(mContext.getResources().getColor(R.color.t_3));
		}
		else
		{
			holder.layout_frame.setBackgroundResource(R.drawable.achievement_undo_bg);
			holder.tv_item.setTextColor(mContext.getResources().getColor(R.color.t_1));
		}

		ImageLoader.getInstance().displayImage(mBean.get(position).getAvatar_url_ossdata(), holder.img_item, GlobalDefine.gameIconImageOption);

		holder.tv_item.setText(mBean.get(position).getName());

		// A new listener is attached on every bind and captures the position passed to that bind,
		// which is the index reported to mListener.
		holder.item_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mListener != null)
					mListener.onItemClick(position);

			}
		});

	}

	@Override
	public int getItemCount() {

		// mBean stays null until setDataList receives a list, so the count is 0 before then.
		return mBean == null ? 0 : mBean.size();
	}

	public interface ItemClickListener {

		public void onItemClick(final int position);
	}

	/**
	 * Caches the four child views found once per inflated row, so binding does not repeat
	 * findViewById.
	 */
	public static class MyViewHolder extends RecyclerView.ViewHolder {

		private final LinearLayout item_layout;
		private final FrameLayout layout_frame;
		private final TextView tv_item;
		private final ImageView img_item;

		public MyViewHolder(View view) {

			super(view);

			item_layout = (LinearLayout) view.findViewById(R.id.item);
			layout_frame = (FrameLayout) view.findViewById(R.id.layout_frame);
			tv_item = (TextView) view.findViewById(R.id.tv_item);
			img_item = (ImageView) view.findViewById(R.id.img_item);
		}
	}

}
