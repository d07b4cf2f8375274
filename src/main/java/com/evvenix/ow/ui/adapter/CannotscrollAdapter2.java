/*
 * Binds each GetRankBeanlist shuxing item's name and value into a row inflated from
 * cannotscorll_griditem2, caching the row's two TextViews in a holder stored as the view tag so
 * recycled rows skip the lookups.
 */
package com.evvenix.ow.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.ow.R;
import com.evvenix.ow.bean.GetRankBeanlist.shuxing;

import java.util.List;

public class CannotscrollAdapter2 extends BaseAdapter {
	private Context context;
	/**
	 * This is the list passed to the constructor, with no copy; getCount, getItem and getView all
	 * read it at call time, so each position indexes straight into it.
	 */
	private List<shuxing> mlist;
	
	public CannotscrollAdapter2(Context context,List<shuxing> mlist) {
		this.context=context;
		this.mlist=mlist;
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
		// convertView is null only for a row view the list has not made yet; recycled views
		// already carry a holder in their tag.
		if (convertView==null) {
			holder=new CannotScrollHolder1();
			convertView=LayoutInflater.from(context).inflate(R.layout.cannotscorll_griditem2, parent, false);
			holder.name=(TextView)convertView.findViewById(R.id.item_name);
			holder.value=(TextView)convertView.findViewById(R.id.item_value);
			convertView.setTag(holder);
		}else {
			holder=(CannotScrollHolder1)convertView.getTag();
		}
		holder.name.setText(mlist.get(position).getName());
		holder.value.setText(mlist.get(position).getValue());
		return convertView;
	}

	private class CannotScrollHolder1{
		TextView name;
		TextView value;
	}
}
