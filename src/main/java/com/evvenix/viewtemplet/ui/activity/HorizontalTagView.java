/*
 * Builds a horizontally scrolling row of text tabs from tags that are fetched once, in the
 * constructor, for the given alias. The response handler parses the reply and builds one TextView
 * per tag inside the inner LinearLayout. Only after that does it pass the list to the listener, so
 * the tabs already exist when the listener runs. mTags keeps the parsed beans in tab order, so a
 * tap's index reaches the same bean. setTab recolours every tab and is used both for the first
 * selection and for taps.
 */
package com.evvenix.viewtemplet.ui.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.viewtemplet.bean.RingAndImageWallTagBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A scrolling strip of tags. On creation it fetches the tags of its alias
 * (supersubject.getheaderbyalias) and tells the listener, with null when the fetch fails; a tap on
 * a tag tells the listener too, and setTab marks a tag as the current one.
 */
public class HorizontalTagView extends HorizontalScrollView {

    /**
     * Implemented by the owner of the strip; fetchTagComplete follows the fetch, and onChooseItem
     * follows each tap on a tab.
     */
    public interface EventListener {
        /**
         * Receives the same list the tabs were built from, or null when the reply code is not
         * "200" or the request errors.
         */
        void fetchTagComplete(ArrayList<RingAndImageWallTagBean> beans);

        void onChooseItem(RingAndImageWallTagBean bean, int position);
    }

    private final LinearLayout mTabs;
    private final EventListener mListener;
    /**
     * Filled only in showTags, in the same order as the children of mTabs, so index i in both
     * names the same tag.
     */
    private final List<RingAndImageWallTagBean> mTags = new ArrayList<>();

    public HorizontalTagView(Context context, String alias, EventListener listener) {
        super(context);
        mListener = listener;
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        // The LinearLayout is the single child the scroll view holds; its default horizontal
        // orientation lays the tabs out in a row.
        addView(mTabs);
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "supersubject.getheaderbyalias");
        params.put("params[alias]", alias);
        GameApiClient.post(params, "HorizontalTagView", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject reply = JSON.parseObject(response);
                ArrayList<RingAndImageWallTagBean> tags = null;
                // getString also turns a numeric 200 into "200"; any other code leaves tags null,
                // so no tabs are built.
                if ("200".equals(reply.getString("code"))) {
                    tags = new ArrayList<>(JSON.parseArray(reply.getString("data"), RingAndImageWallTagBean.class));
                    // Tabs are built before the listener hears of the list, so the listener can
                    // call setTab on them at once.
                    showTags(tags);
                }
                mListener.fetchTagComplete(tags);
            }

            @Override
            public void onStart() {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.fetchTagComplete(null);
            }
        }, false);
    }

    private void showTags(List<RingAndImageWallTagBean> tags) {
        mTags.addAll(tags);
        // Horizontal padding is 14dp and top and bottom get half that; the halving is integer
        // division, so an odd pixel value rounds down (43px gives 21px).
        int padding = UiUtils.dp2px(14, getContext());
        for (int i = 0; i < tags.size(); i++) {
            // Copied into a final local so each click listener keeps its own index rather than the
            // loop's changing i.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tags.get(i).getName());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setTextSize(15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTab(position);
                    // The bean comes from mTags rather than the tags argument, but both hold the
                    // same beans at the same indices.
                    mListener.onChooseItem(mTags.get(position), position);
                }
            });
            mTabs.addView(tab);
        }
        // The first tag starts selected; with an empty list no tab exists, so nothing is coloured
        // and the scroll is skipped, because 0 is not below a child count of 0.
        setTab(0);
    }

    /** Marks the tag at the position as the current one and scrolls it into view. */
    public void setTab(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            // Every tab is recoloured on each call, so the previous selection is cleared without
            // tracking which tab it was.
            tab.setTextColor(getResources().getColor(i == position ? R.color.tag_selected : R.color.tag_normal));
            // Resource 0 removes the background from unselected tabs.
            tab.setBackgroundResource(i == position ? R.drawable.tag_selected_bg : 0);
        }
        // A position at or past the tag count leaves all tabs unmarked and skips the scroll.
        if (position < mTabs.getChildCount()) {
            // Scrolls so the chosen tab's left edge sits at the strip's left edge, as far as the
            // scroll range allows.
            smoothScrollTo(mTabs.getChildAt(position).getLeft(), 0);
        }
    }
}
