/*
 * Shows GetRankBeanlist.shuxing entries as name and value text rows from the lifedataitem layout.
 * Rows are recycled through convertView, with a holder stored as the view's tag so each row's two
 * TextViews are looked up only once. The constructor keeps the list by reference, and it must not
 * be null, because getCount calls size on it.
 */
package com.evvenix.ow.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.ow.R;
import com.evvenix.ow.bean.GetRankBeanlist;

import java.util.List;

public class CannotScrollLifeAdapter extends BaseAdapter{
	
	Context context;
	List<GetRankBeanlist.shuxing> mlist;
	public CannotScrollLifeAdapter(Context context,List<GetRankBeanlist.shuxing> mlist) {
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
		LifedataHolder lifedataHolder=null;
		// A new row is inflated and its holder is stored as the tag. A recycled row already
		// carries the holder from its own earlier inflation.
		if (convertView==null) {
			lifedataHolder=new LifedataHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.lifedataitem, parent,false);		
			lifedataHolder.name=(TextView)convertView.findViewById(R.id.lifedataname);
			lifedataHolder.value=(TextView)convertView.findViewById(R.id.lifedatavalue);			
			convertView.setTag(lifedataHolder);
		}
		else{
			lifedataHolder=(LifedataHolder)convertView.getTag();
		}
		lifedataHolder.name.setText(mlist.get(position).getName());
		lifedataHolder.value.setText(mlist.get(position).getValue());
		return convertView;
	}


	private class LifedataHolder{
		TextView name;
		TextView value;
	}

}
