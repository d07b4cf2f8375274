/*
 * Shows GetRankChinaBeanlist shuxing items as name/value rows inflated from
 * cannotscorll_griditem2, with the backing list shared with the caller. setMlist refills that same
 * list object, so the list reference stays fixed and only its contents change. Row views are
 * recycled through a holder kept as the view tag.
 */
package com.evvenix.ow.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.ow.R;
import com.evvenix.ow.bean.GetRankChinaBeanlist.shuxing;

import java.util.ArrayList;
import java.util.List;

public class CannotscrollChinaAdapter2 extends BaseAdapter {
	private Context context;
	/**
	 * The constructor replaces this initial list with the caller's list, which setMlist then
	 * clears and refills.
	 */
	private List<shuxing> mlist = new ArrayList<>();

	/**
	 * Clears and refills the held list in place, which is the caller's list from the constructor.
	 * Passing that same list keeps its items, because they are copied before the clear. This does not call
	 * notifyDataSetChanged.
	 */
	public void setMlist(List<shuxing> mlist) {
		List<shuxing> copy = new ArrayList<>(mlist);
		// This needs a non-null list from the constructor that supports clear and addAll; a null
		// list makes this call throw.
		this.mlist.clear();
		this.mlist.addAll(copy);
	}

	public CannotscrollChinaAdapter2(Context context, List<shuxing> mlist) {
		this.context = context;
		this.mlist = mlist;
	}
	
	/**
	 * Returns the live held list, so callers see the contents written by setMlist and can change
	 * them directly.
	 */
	public List<shuxing> getMlist() {
		return mlist;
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
		CannotScrollHolder1 holder;
		// Only a row view not yet created is inflated; a recycled one reuses the holder from its
		// tag.
		if (convertView == null) {
			holder = new CannotScrollHolder1();
			convertView = LayoutInflater.from(context).inflate(R.layout.cannotscorll_griditem2, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			holder.value = (TextView) convertView.findViewById(R.id.item_value);
			convertView.setTag(holder);
		} else {
			holder = (CannotScrollHolder1) convertView.getTag();
		}
		holder.name.setText(mlist.get(position).getName());
		holder.value.setText(mlist.get(position).getValue());
		return convertView;
	}

	private class CannotScrollHolder1 {
		TextView name;
		TextView value;
	}
}
