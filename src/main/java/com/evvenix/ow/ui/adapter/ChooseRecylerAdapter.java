/*
 * Lists strings as tappable choice rows and highlights the chosen row for the current category.
 * The chosen positions live in a map keyed by category type, which the caller supplies and keeps.
 * setType picks which category is shown, and a tap writes the tapped position into the map under
 * that type before telling the listener.
 */
package com.evvenix.ow.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.ow.R;

import java.util.List;
import java.util.Map;

public class ChooseRecylerAdapter extends RecyclerView.Adapter<ChooseRecylerAdapter.MyViewHolder> {
    /**
     * Null until setDataList gets a non-null list; getItemCount reports 0 while it is null.
     */
    private List<String> mBean;
    private int clickNum = 0;
    private Context mContext;
    private ItemClickListener mListener;
    private int mType;
    /**
     * Keys are type values and each value is the chosen position for that type; the map is the
     * caller's own, so the caller also sees selections written by taps.
     */
    private Map<Integer, Integer> selections;//存放已选中的位置

    public interface ItemClickListener {
        public void onItemClick(int postion, int type);
    }

    public ChooseRecylerAdapter(Context context, ItemClickListener mListener, Map<Integer, Integer> selections) {
        this.mContext = context;
        this.mListener = mListener;
        this.selections = selections;
    }

    /**
     * A null list is ignored and the previous list stays in place.
     */
    public void setDataList(List<String> bean) {
        if (bean != null) {
            this.mBean = bean;
            notifyDataSetChanged();
        }
    }

    /**
     * This does not refresh the rows, so a new type's highlight shows only after the rows are
     * bound again.
     */
    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Overwrites any earlier position stored for the same type, so each type has at most one
     * selection.
     */
    public void setSelection(int position, int type) {
        this.selections.put(type, position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_choose, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv_choose_item.setText(mBean.get(position));
        // The map must hold an entry for mType before binding, because a missing key gives null
        // and unboxing it for this comparison throws. For example, with selections {0=2} and mType
        // 0, only position 2 gets drop_box_p and colour t_7.
        if (selections.get(mType) == position) {
            holder.img_choose.setBackgroundResource(R.drawable.drop_box_p);
            holder.tv_choose_item.setTextColor(mContext.getResources().getColor(R.color.t_7));
        } else {
            holder.img_choose.setBackgroundResource(R.drawable.drop_box_d);
            holder.tv_choose_item.setTextColor(mContext.getResources().getColor(R.color.t_1));
        }
        holder.choose_item_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a listener, a tap neither records the selection nor reports it; the
                // adapter does not redraw after setSelection, so the listener must trigger any
                // refresh.
                if (null != mListener) {
                    setSelection(position, mType);
                    mListener.onItemClick(position, mType);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBean == null ? 0 : mBean.size();
    }

    /**
     * Looks up the row's frame, text and indicator image once, when the holder is created.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_choose_item;
        private final ImageView img_choose;
        private final FrameLayout choose_item_layout;


        public MyViewHolder(View itemView) {
            super(itemView);
            choose_item_layout = (FrameLayout) itemView.findViewById(R.id.choose_item_layout);
            tv_choose_item = (TextView) itemView.findViewById(R.id.tv_choose_item);
            img_choose = (ImageView) itemView.findViewById(R.id.img_choose_item);
        }
    }
}
