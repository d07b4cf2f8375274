/*
 * Shows GetRankChinaBeanlist shuxing items as name/value rows inflated from cannotscorll_griditem,
 * reusing row views through a tagged holder, and exposes the backing list so callers can change
 * the items in place.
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

public class CannotscrollChinaAdapter1 extends BaseAdapter {
	private Context context;
	/**
	 * The constructor replaces this empty list with its argument, so the adapter ends up sharing
	 * the caller's list; passing null leaves the field null.
	 */
	private List<shuxing> mlist=new ArrayList<>();
	
	public CannotscrollChinaAdapter1(Context context,List<shuxing> mlist) {
		this.context=context;
		this.mlist=mlist;
	}
	
	/**
	 * Returns the held list itself, so adding or removing through it changes what the grid shows
	 * after the next refresh.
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
		// A fresh row is inflated and its TextViews cached in the tag; a recycled row only reads
		// that holder back.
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
