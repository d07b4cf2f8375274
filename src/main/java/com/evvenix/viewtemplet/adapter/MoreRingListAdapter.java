/*
 * A row adapter over a caller-owned ring list. Each row's isPlayState and isShowOperate fields set
 * the play label and show or hide the operations panel, and the caller changes those fields and
 * calls notifyDataSetChanged. Each bind rewires six click targets, so every tap reports the row's
 * current position to one IRingClickListener.
 */
package com.evvenix.viewtemplet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.viewtemplet.bean.RingListBean.RingMasterModel;
import com.evvenix.viewtemplet.listener.IRingClickListener;

import java.util.List;

/**
 * The rows of a ring list: the name, a play button showing the ring's play state ("0" idle, "1"
 * preparing, "2" playing) and a set button whose panel offers ringtone, alarm and notification.
 * Taps go to the listener by position.
 */
public class MoreRingListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<RingMasterModel> mRings;
    private final IRingClickListener mListener;

    public MoreRingListAdapter(Context context, List<RingMasterModel> rings, IRingClickListener listener) {
        mInflater = LayoutInflater.from(context);
        // The list is held, not copied, so state the listener sets on these models shows at the
        // next redraw.
        mRings = rings;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mRings.size();
    }

    @Override
    public Object getItem(int position) {
        return mRings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_ring, parent, false);
        }
        RingMasterModel ring = mRings.get(position);
        ((TextView) convertView.findViewById(R.id.ring_name)).setText(ring.getName());
        TextView play = (TextView) convertView.findViewById(R.id.ring_play);
        // Any state other than "1" or "2" shows the play label. Calling equals on the literal
        // means a null state needs no check.
        play.setText("2".equals(ring.isPlayState) ? R.string.ring_pause : "1".equals(ring.isPlayState) ? R.string.ring_preparing : R.string.ring_play);
        // GONE collapses the panel, so a closed row takes no room.
        convertView.findViewById(R.id.ring_operate).setVisibility(ring.isShowOperate ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind, because a recycled row's old listeners would
        // still carry the position it was first bound to.
        listen(convertView, R.id.ring_layout, position);
        listen(convertView, R.id.ring_play, position);
        listen(convertView, R.id.ring_set, position);
        listen(convertView, R.id.ring_set_ringtone, position);
        listen(convertView, R.id.ring_set_alarm, position);
        listen(convertView, R.id.ring_set_notification, position);
        return convertView;
    }

    /**
     * One listener per view picks the callback from the captured id. ring_layout, and any id not
     * named below, falls through to onLayoutClick.
     */
    private void listen(View row, final int id, final int position) {
        row.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (id == R.id.ring_play) {
                    mListener.onRingPlayClick(position);
                } else if (id == R.id.ring_set) {
                    mListener.onRingSetClick(position);
                } else if (id == R.id.ring_set_ringtone) {
                    mListener.onRingStoneSetClick(position);
                } else if (id == R.id.ring_set_alarm) {
                    mListener.onRingAlarmSetClick(position);
                } else if (id == R.id.ring_set_notification) {
                    mListener.onRingNotificationSetClick(position);
                } else {
                    mListener.onLayoutClick(position);
                }
            }
        });
    }
}
