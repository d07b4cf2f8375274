/*
 * Lists the options of one bet record inside a record row. setData stores the record, its options
 * and currency type, and each row then shows the option's name, rate, stake, formatted winnings,
 * coin name and time. The shared record's result status decides whether the winnings line appears.
 * Tapping a row serializes the whole record with fastjson and adds the bet record id at the row's
 * position. For match records it then opens the detail page through the app's page router, and
 * every tap logs an analytics event.
 */
package com.evvenix.module.guess.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evvenix.AppConfig;
import com.evvenix.app.AppContext;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.MyBetRecordBean;
import com.evvenix.module.guess.util.DateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 投注记录投注选项适配器
 * 
 */
public class MyGuessRecordOptionAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	
	private MyBetRecordBean betRecord;
	private List<MyBetRecordBean.MyBetOptionBean> options;
	private String currencyType;
	
	public MyGuessRecordOptionAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * All three values are replaced together. getCount reads only options, so a null option list
	 * shows no rows even when a record is set.
	 */
	public void setData(MyBetRecordBean betRecord, List<MyBetRecordBean.MyBetOptionBean> options, String currencyType) {
		this.betRecord = betRecord;
		this.options = options;
		this.currencyType = currencyType;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return options != null ? options.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (options != null && position < options.size()) ? options.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OptionViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_bet_record_option_item, null);
			holder = new OptionViewHolder();

			holder.container = convertView.findViewById(R.id.item_container);
			holder.teamText = (TextView) convertView.findViewById(R.id.bet_team);
			holder.rateText = (TextView) convertView.findViewById(R.id.bet_rate);
			holder.scoreText = (TextView) convertView.findViewById(R.id.bet_score);
			holder.winText = (TextView) convertView.findViewById(R.id.bet_win);
			holder.timeText = (TextView) convertView.findViewById(R.id.bet_time);
			holder.coinNameText = (TextView) convertView.findViewById(R.id.bet_coin_name);

			convertView.setTag(holder);
		} else {
			holder = (OptionViewHolder) convertView.getTag();
		}
		
		bindOption((MyBetRecordBean.MyBetOptionBean) getItem(position), holder);

		// The listener is set again on every bind, so a reused row opens the position it now
		// shows, not the one it was first inflated for.
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDetail(betRecord, position);
			}
		});
		
		return convertView;
	}
	
	@SuppressWarnings("deprecation")
	private void bindOption(MyBetRecordBean.MyBetOptionBean option, OptionViewHolder holder) {
		if (option != null) {
			holder.teamText.setText(TextUtils.isEmpty(option.getName())?"":option.getName());
			holder.rateText.setText(TextUtils.isEmpty(option.getRate())?"":option.getRate());
			holder.scoreText.setText(TextUtils.isEmpty(option.getBet_score())?"":option.getBet_score());
			
			//币种
			if ("a".equals(currencyType)) {
				holder.coinNameText.setText(TextUtils.isEmpty(AppConfig.coinNameTypeA) ? context.getResources().getString(R.string.task_cell_text2) : AppConfig.coinNameTypeA);
			} else {
				holder.coinNameText.setText(TextUtils.isEmpty(AppConfig.coinNameDefault) ? context.getResources().getString(R.string.task_cell_text) : AppConfig.coinNameDefault);
			}
			
			//投注结果
			int result = 0;
			// A null record or an unparsable status keeps 0, which counts as settled and shows the
			// winnings line.
			try {
				if (betRecord != null) {
					result = Integer.valueOf(betRecord.getResult_status());
				}
			} catch (Exception e) {
			}
			
			// Statuses 2 (betting) and 3 (drawing) have no settled winnings, so the line is
			// hidden.
			if (result == 2 || result == 3) {
				holder.winText.setVisibility(View.GONE);
			} else {
				String winScore = formatWinScore(option.getWin_score());
				holder.winText.setVisibility(View.VISIBLE);
				holder.winText.setText(winScore);
				// Negative amounts are drawn green and everything else red-toned, including 无收益.
				// 无收益 is set at 13sp, against 15sp for numbers.
				holder.winText.setTextColor(winScore.startsWith("-")?Color.parseColor("#5d8b31"):Color.parseColor("#aa433c"));
				holder.winText.setTextSize(TypedValue.COMPLEX_UNIT_SP, "无收益".equals(winScore)?13:15);
			}
			
			holder.timeText.setText(DateUtil.formatTime(option.getCreate_time(), DateUtil.TIME_PATTERN));
		}
	}
	
	/**
	 * Null, empty or "0" become 无收益, and a leading minus is kept. Any other value gets a plus
	 * sign: "25" becomes "+25", while "-10" stays "-10".
	 */
	private String formatWinScore(String winScore) {
		String ret = winScore;
		if (TextUtils.isEmpty(winScore) || "0".equals(winScore)) {
			ret = "无收益";
		} else {
			if (!winScore.startsWith("-")) {
				ret = "+" + winScore;
			}
		}
		return ret;
	}
	
	/**
	 * 打开投注详情
	 * 
	 * @param position
	 *            位置
	 */
	private void openDetail(MyBetRecordBean record, int position) {
		// For match records the adapter's context is cast to Activity, so it must be one when a
		// match option is tapped.
		Bundle bundle = new Bundle();
		bundle.putString("extra_bet_record", 
				JSON.toJSONString(record, SerializerFeature.BrowserCompatible));
		
		try {
			// Ids pair with options by position. A null or shorter id list just leaves extra_id
			// out, and any exception here is ignored.
			List<String> ids = record.getBet_record_id();
			if (ids != null && ids.size() > position) {
				bundle.putString("extra_id", ids.get(position));
			}
		} catch (Exception e) {
		}
		
		// Topic records pass the option index (for the topic guess record screen of the larger
		// program, not here). All other records go through page router page 2, request code 200.
		if ("1".equals(record.getRelate_type())) {
			//话题
			bundle.putInt("bet_option_index", position);
		} else {
			//赛事
			AppContext.getInstance().getPageRouter().openPage((Activity) context, 2, bundle, 200);
		}
		
		MobclickAgent.onEvent(context, "my_Guess", "quizRecord");
	}
	
	private static class OptionViewHolder {
		public View container;
		public TextView teamText;
		public TextView rateText;
		public TextView scoreText;
		public TextView winText;
		public TextView timeText;
		public TextView coinNameText;
	}

}
