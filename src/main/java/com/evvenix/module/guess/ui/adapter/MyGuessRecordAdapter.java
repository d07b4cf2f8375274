/*
 * Feeds a ListView of bet records. setBetRecords swaps the list and refreshes, getView inflates or
 * reuses a row through a cached holder, and bindRecord fills that row. Each row tints a type label
 * by relate type and shows a result badge chosen from the numeric result status. It also gets its
 * own nested option list, whose adapter receives the record, its options and its currency type. A
 * null list gives zero rows.
 */
package com.evvenix.module.guess.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.MyBetRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 投注记录适配器
 * 
 */
public class MyGuessRecordAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private List<MyBetRecordBean> betRecords;
	
	public MyGuessRecordAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Stores the caller's list reference directly, so later changes to that list show only after
	 * another call or notifyDataSetChanged.
	 */
	public void setBetRecords(List<MyBetRecordBean> betRecords) {
		this.betRecords = betRecords;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return betRecords != null ? betRecords.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A missing list or an index past the end yields null, and bindRecord skips a null record.
		return (betRecords != null && position < betRecords.size()) ? betRecords.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder;
		// Child views are looked up once per inflated row and kept as its tag, so recycled rows
		// read them back instead of searching again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_bet_record_item, null);
			holder = new RecordViewHolder();

			holder.divider = convertView.findViewById(R.id.record_type_divider);
			holder.typeText = (TextView) convertView.findViewById(R.id.record_type);
			holder.titleText = (TextView) convertView.findViewById(R.id.record_title);
			holder.statusLayout = convertView.findViewById(R.id.result_status);
			holder.statusTitle = (TextView) convertView.findViewById(R.id.result_status_title);
			holder.statusContent = (TextView) convertView.findViewById(R.id.result_status_content);
			holder.statusResult = (TextView) convertView.findViewById(R.id.result_status_1);
			holder.optionList = (ListView) convertView.findViewById(R.id.option_listview);

			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}
		
		bindRecord((MyBetRecordBean) getItem(position), holder);
		
		return convertView;
	}
	
	@SuppressWarnings("deprecation")
	private void bindRecord(MyBetRecordBean record, RecordViewHolder holder) {
		if (record != null) {
			// Relate type "1" marks a topic and uses the red tone with the label 话题. Any other
			// value, including null, is a match shown in blue with 赛事.
			int dividerColor = Color.parseColor("1".equals(record.getRelate_type())?"#a93e1e":"#3c7aab");
			String recordType = "1".equals(record.getRelate_type())?"话题":"赛事";
			holder.divider.setBackgroundColor(dividerColor);
			holder.typeText.setTextColor(dividerColor);
			holder.typeText.setText(recordType);
			
			holder.titleText.setText(TextUtils.isEmpty(record.getTitle())?"":record.getTitle());
			
			//投注结果
			int result = 0;
			// A null or non-numeric status makes Integer.valueOf throw, and the empty catch keeps
			// 0, so such a record is shown as a win.
			try {
				result = Integer.valueOf(record.getResult_status());
			} catch (Exception e) {
			}
			
			try {
				String case_score = record.getResult_score();
				// Statuses 0 and 4 show the win badge, with 4 showing 无收益 instead of the score.
				// Status 1 shows the lose badge with the score. Statuses 2 and 3 hide the badge
				// and show the betting or drawing label instead. Other values leave the status
				// views unchanged.
				switch (result) {
				case 0:
					holder.statusLayout.setVisibility(View.VISIBLE);
					holder.statusLayout.setBackgroundResource(R.drawable.bg_bet_win);
					holder.statusTitle.setText("赢");
					holder.statusContent.setText(TextUtils.isEmpty(case_score)?"":case_score);
					holder.statusResult.setVisibility(View.GONE);
					break;
				case 1:
					holder.statusLayout.setVisibility(View.VISIBLE);
					holder.statusLayout.setBackgroundResource(R.drawable.bg_bet_lose);
					holder.statusTitle.setText("赔");
					holder.statusContent.setText(TextUtils.isEmpty(case_score)?"":case_score);
					holder.statusResult.setVisibility(View.GONE);
					break;
				case 2:
					holder.statusLayout.setVisibility(View.GONE);
					holder.statusResult.setVisibility(View.VISIBLE);
					holder.statusResult.setText("投注中");
					holder.statusResult.setBackgroundResource(R.drawable.bg_bet_wait);
					break;
				case 3:
					holder.statusLayout.setVisibility(View.GONE);
					holder.statusResult.setVisibility(View.VISIBLE);
					holder.statusResult.setText("开奖中");
					holder.statusResult.setBackgroundResource(R.drawable.bg_bet_draw);
					break;
				case 4:
					holder.statusLayout.setVisibility(View.VISIBLE);
					holder.statusLayout.setBackgroundResource(R.drawable.bg_bet_win);
					holder.statusTitle.setText("赢");
					holder.statusContent.setText("无收益");
					holder.statusResult.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// If any view update above throws, the badge text and background are blanked.
				holder.statusTitle.setText("");
				holder.statusContent.setText("");
				holder.statusLayout.setBackgroundDrawable(null);
			}
			
			ArrayList<MyBetRecordBean.MyBetOptionBean> options = record.getBet_option();
			String coinType = record.getCurrency_type();
			// A fresh option adapter is built on every bind, so a recycled row never keeps the
			// previous record's options.
			MyGuessRecordOptionAdapter adapter = new MyGuessRecordOptionAdapter(context);
			holder.optionList.setAdapter(adapter);
			adapter.setData(record, options, coinType);
		}
	}
	
	private static class RecordViewHolder {
		public View divider;
		public TextView typeText;
		public TextView titleText;
		public View statusLayout;
		public TextView statusTitle;
		public TextView statusContent;
		public TextView statusResult;
		
		public ListView optionList;
	}

}
