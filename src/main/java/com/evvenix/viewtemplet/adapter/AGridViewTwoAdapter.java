/*
 * A grid adapter over a fixed item list plus a replaceable list of guide tags, which are matched
 * to items by name. Tapped tag ids persist in a private SharedPreferences file. findTag is used
 * both when drawing a cell and when marking a tap, and it skips any tag whose id is stored, so a
 * hidden tag stays hidden across restarts.
 */
package com.evvenix.viewtemplet.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.evvenix_viewtemplet_lib.R;
import com.evvenix.viewtemplet.bean.AGridViewTwoBean.AGridViewTwoMasterBean;
import com.evvenix.viewtemplet.bean.GuideTagBean.GuideTag;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of the grid templet: picture, name, and the item's guide tag until the item is
 * tapped (kept by tag id, so a new tag shows again).
 */
public class AGridViewTwoAdapter extends BaseAdapter {
    private static final String PREFS = "guide_tags_clicked";

    private final Activity activity;
    private final List<AGridViewTwoMasterBean> items;
    private final SharedPreferences clickedTags;
    /**
     * Starts empty so findTag can run before setGuideTags; a later null is turned back into an
     * empty list.
     */
    private List<GuideTag> guideTags = new ArrayList<GuideTag>();

    public AGridViewTwoAdapter(Activity activity, List<AGridViewTwoMasterBean> items) {
        this.activity = activity;
        this.items = items;
        this.clickedTags = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setGuideTags(List<GuideTag> tags) {
        guideTags = tags != null ? tags : new ArrayList<GuideTag>();
        notifyDataSetChanged();
    }

    /** Hides the item's guide tag from now on. */
    public void markClicked(AGridViewTwoMasterBean item) {
        GuideTag tag = findTag(item);
        if (tag != null) {
            // apply changes the in-memory preferences at once and writes the file in the
            // background, so the redraw right after already hides the tag.
            clickedTags.edit().putBoolean(tag.getId(), true).apply();
            notifyDataSetChanged();
        }
    }

    /** The item's tag not yet tapped away, or null. */
    private GuideTag findTag(AGridViewTwoMasterBean item) {
        for (GuideTag tag : guideTags) {
            // The first tag whose name equals the item's and whose id is not stored wins. For
            // example, with {id a, name X} stored and {id b, name X} not stored, item X gets b. An
            // item with a null name never matches.
            if (item.getName() != null && item.getName().equals(tag.getName())
                    && !clickedTags.getBoolean(tag.getId(), false)) {
                return tag;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AGridViewTwoMasterBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_agridview_two, parent, false);
        }
        AGridViewTwoMasterBean item = items.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.grid_item_name);
        name.setText(item.getName());
        ThemeUtil.setTextColor(R.attr.t_1, new TypedValue(), name);
        ImageLoader.getInstance().displayImage(item.getIcon(), (ImageView) convertView.findViewById(R.id.grid_item_icon),
                GlobalDefine.emptyOption);
        TextView tagView = (TextView) convertView.findViewById(R.id.grid_item_tag);
        GuideTag tag = findTag(item);
        // INVISIBLE rather than GONE keeps the tag's space, so cells with and without a tag keep
        // the same layout.
        tagView.setVisibility(tag != null ? View.VISIBLE : View.INVISIBLE);
        // The text is always reset, so a recycled cell cannot carry over an old tag.
        tagView.setText(tag != null ? tag.getTag() : null);
        return convertView;
    }
}
