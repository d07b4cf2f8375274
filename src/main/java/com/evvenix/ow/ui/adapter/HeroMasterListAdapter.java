/*
 * Shows a ranked list of HeroMasterBean players, each row drawing its rank as digit images, an
 * avatar, a stat chosen by mType, a server tag, win and loss counts and a win-ratio bar.
 * setDataList replaces the rows and addDataList appends pages, both refreshing the list. The bar
 * width is measured after layout by posting to the row view, and a tap on a row passes its bean to
 * the listener.
 */
package com.evvenix.ow.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.ow.R;
import com.evvenix.ow.Tool.ImageLoad;
import com.evvenix.ow.Tool.RankNumberTool;
import com.evvenix.ow.bean.HeroMasterListBean.HeroMasterBean;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HeroMasterListAdapter extends AbstractAppListAdapter{
	
	
	/**
	 * Maps to the row tag as 4 CN, 1 US, 2 EU, 3 KR; any other value leaves the tag text a
	 * recycled row already had.
	 */
	private String serverType="4";
	/**
	 * Read only when mType is 1: a value of 1 prefixes the win rate with 胜率.
	 */
	private int adapterType=0;

	public void setServerType(String serverType){
		this.serverType = serverType;
	}
	
	/**
	 * A null list is ignored; otherwise the caller's list becomes the backing list, with no copy.
	 */
	public void setDataList(List<HeroMasterBean> bean){
		if(bean!=null){
			this.bean = bean;
			this.notifyDataSetChanged();
		}
		
	}
	public void setAdapterType(int type){
		adapterType = type;
	}
	private ListMasterItemListener mListener;
	/**
	 * Chooses the stat shown in win_rate: 0 grade, 1 win rate with %, 2 play time with h, 3 medal
	 * count, 4 kd; other values leave the recycled text.
	 */
	private int mType=0;
	
	public int getmType() {
		return mType;
	}
	public void setmType(int mType) {
		this.mType = mType;
	}

	public interface ListMasterItemListener{
    	public void onMasterItemClick(HeroMasterBean bean);
    }
	
    public HeroMasterListAdapter(Context context,ListMasterItemListener mListener)
    {
    	// Starts with an empty list so addDataList can append before any setDataList call.
    	super(context,new ArrayList<HeroMasterBean>());
    	this.mListener = mListener;
    }
	//添加更多数据
	public void addDataList(List<HeroMasterBean> list){
		if(list!=null){
			bean.addAll(list);
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Caches every child view of a row so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView avatar;
		TextView nike_name;
		TextView wins;
		TextView fails;
		RelativeLayout item_all;
		TextView field_tag;
		TextView win_rate;
		ImageView allprogress_bg;
		ImageView attackpro;
		ImageView img_rank0;
		ImageView img_rank1;
		ImageView img_rank2;
		FrameLayout progress_layout;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_hero_master_lauout, parent, false);
			holder = new ViewHolder();
			holder.item_all = (RelativeLayout) convertView.findViewById(R.id.item_all);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nike_name = (TextView) convertView.findViewById(R.id.tv_nick_name);
			holder.wins = (TextView) convertView.findViewById(R.id.tv_wins);
			holder.fails = (TextView) convertView
					.findViewById(R.id.tv_fails);
			holder.field_tag = (TextView) convertView.findViewById(R.id.tv_field_tag);
			holder.win_rate = (TextView) convertView.findViewById(R.id.tv_win_rate);
			holder.allprogress_bg = (ImageView) convertView.findViewById(R.id.allprogress_bg);
			holder.attackpro = (ImageView) convertView.findViewById(R.id.attack_progress);
			holder.img_rank0 = (ImageView) convertView.findViewById(R.id.img_rank0);
			holder.img_rank1 = (ImageView) convertView.findViewById(R.id.img_rank1);
			holder.img_rank2 = (ImageView) convertView.findViewById(R.id.img_rank2);
			holder.progress_layout = (FrameLayout) convertView.findViewById(R.id.progress_layout);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		 }
		//show the rank number as digit images
		if(position<3){
			holder.img_rank1.setVisibility(View.GONE);
			holder.img_rank2.setVisibility(View.GONE);
			holder.img_rank0.setImageResource(RankNumberTool.getColorRankDrawable(position + 1));
		}else if(position<9){
			holder.img_rank1.setVisibility(View.GONE);
			holder.img_rank2.setVisibility(View.GONE);
			holder.img_rank0.setImageResource(RankNumberTool.getRankNumber(position + 1));
		}else if(position<99){
			holder.img_rank1.setVisibility(View.VISIBLE);
			holder.img_rank2.setVisibility(View.GONE);
			holder.img_rank0.setImageResource(RankNumberTool.getRankNumber((position + 1) / 10));
			holder.img_rank1.setImageResource(RankNumberTool.getRankNumber((position + 1) % 10));
		}else {
			holder.img_rank1.setVisibility(View.VISIBLE);
			holder.img_rank2.setVisibility(View.VISIBLE);
			holder.img_rank0.setImageResource(RankNumberTool.getRankNumber((position + 1) / 100));
			holder.img_rank1.setImageResource(RankNumberTool.getRankNumber((position + 1) % 100 / 10));
			holder.img_rank2.setImageResource(RankNumberTool.getRankNumber((position + 1) % 100 % 10));
		}

		// The list element is cast to HeroMasterBean, so the backing list must hold only that
		// type.
		bindDataToView(holder, (HeroMasterBean) getList().get(position), convertView);
		
	return convertView;
	}

	private void bindDataToView(final ViewHolder holder,final HeroMasterBean masterBean, final View itemView) {
		// A null bean skips all binding, so the row keeps whatever a recycled view showed.
		if (masterBean != null) {
			ImageLoader.getInstance().displayImage(
					masterBean.getAvatar_url(),
					holder.avatar, ImageLoad.gameAvatarImageOption);
			holder.nike_name.setText(masterBean.getIdentify());
			if(1 == mType){
				if(adapterType == 1){
					holder.win_rate.setText("胜率" +masterBean.getWin_rate()+"%");
				}else{
					holder.win_rate.setText(masterBean.getWin_rate()+"%");
				}
			}else if(4 == mType){
				holder.win_rate.setText(masterBean.getKd());
			}else if(mType==0){
				holder.win_rate.setText(masterBean.getGrade());
			}else if(2 == mType){
				holder.win_rate.setText(masterBean.getPlay_time()+"h");
			}else if(3 == mType){
				holder.win_rate.setText(masterBean.getMedal_num());
			}
			
			if("4".equals(serverType)){
				holder.field_tag.setText("CN");
			}else if("1".equals(serverType)){
				holder.field_tag.setText("US");
			}else if("2".equals(serverType)){
				holder.field_tag.setText("EU");
			}else if("3".equals(serverType)){
				holder.field_tag.setText("KR");
			}
			
			holder.wins.setText(masterBean.getWin_count()+"胜");
			holder.fails.setText(masterBean.getFail_count()+"负");
			
			
			
			
			// Set on every bind so a recycled row reports its current bean; the listener from the
			// constructor must be non-null or the tap throws.
			holder.item_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onMasterItemClick(masterBean);
				}
			});
			try{
				// Posting delays the width math until the row is laid out; before layout
				// allprogress_bg.getWidth() is 0 and the bar would always be empty.
				itemView.post(new Runnable() {
					@Override
					public void run() {
						// Bar width is background width times wins over total games, e.g. 300 px
						// with 60 wins and 40 losses gives 300 * 60 / 100 = 180 px. With 0 wins
						// and 0 losses the result is NaN, which the int cast turns into 0.
						double progress = (holder.allprogress_bg.getWidth() * Double.valueOf(masterBean.getWin_count()))
								/ (Double.valueOf(masterBean.getWin_count()) + Double.valueOf(masterBean.getFail_count()));
						LayoutParams lp = new LayoutParams((int) progress, LayoutParams.MATCH_PARENT);
						holder.attackpro.setLayoutParams(lp);
						// The progress frame is shown only after the bar has a measured width.
						holder.progress_layout.setVisibility(View.VISIBLE);
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

}
