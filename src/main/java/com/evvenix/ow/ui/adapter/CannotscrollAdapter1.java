/*
 * Shows each shuxing item from a GetRankBeanlist as a row with a name and a value, inflating one
 * cannotscorll_griditem view per row and recycling row views through a holder kept in the view
 * tag.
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

public class CannotscrollAdapter1 extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is held by reference, so changes to it appear once the adapter is
	 * refreshed; a null list makes getCount throw.
	 */
	private List<shuxing> mlist;
	
	public CannotscrollAdapter1(Context context,List<shuxing> mlist) {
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
		// Only a new row is inflated and searched with findViewById; a recycled row reuses the
		// holder saved by setTag, so the lookups run once per row view.
		if (convertView==null) {
			holder=new CannotScrollHolder1();
			convertView=LayoutInflater.from(context).inflate(R.layout.cannotscorll_griditem, parent, false);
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
