/*
 * Turns a bind row's configuration into one or two chained dialogs. popup loads the row's source
 * data, then either lists groups, whose tap opens the grid of that group's items, or opens the
 * grid straight away. The current value passes through every step unchanged and is used only to
 * highlight the matching name. Picking a cell closes the grid and reports the name once through
 * the listener; nothing is reported if the user cancels.
 */
package com.evvenix.module.user.templet;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.module.user.bean.GameBindBean.GameBindData;
import com.evvenix.module.user.bean.GridTempletBean;
import com.evvenix.module.user.bean.GridTempletBean.GridItemBean;
import com.evvenix.module.user.templet.data.GameBindDataHelper;
import com.evvenix.ow.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The chooser of a bind row whose value is picked: the items of the row's source (local templet
 * data) as a two-stage list ("TwoStageList": a group, then one of its items) or as a grid of names
 * ("SimpleGrid") or of pictures with names ("ImageGrid"). The item named by current is marked.
 * The item picked goes to the listener, its name as text, bound value and display value.
 */
public class SelectDialog {
    private final Activity mActivity;

    public SelectDialog(Activity activity) {
        mActivity = activity;
    }

    public void popup(GameBindData data, String current, OnMenuSelectListener listener) {
        // The source names the local data set; a missing set, or one without items, ends the call
        // with no dialog shown.
        GridTempletBean bean = (GridTempletBean) GameBindDataHelper.getOtherRolesData(mActivity, data.getSource());
        if (bean == null || bean.getData() == null) {
            return;
        }
        // Matched ignoring case; any other value, null included, falls through to the grid, which
        // serves both grid templates.
        if ("TwoStageList".equalsIgnoreCase(data.getGototemplate())) {
            showGroups(data.getName(), bean.getData(), current, listener);
        } else {
            showGrid(data.getName(), bean.getData(), current, listener);
        }
    }

    private void showGroups(String title, final List<GridItemBean> groups, final String current,
                            final OnMenuSelectListener listener) {
        // Only the group names are listed here; a group's items are passed on to the grid when it
        // is tapped.
        String[] names = new String[groups.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = groups.get(i).getName();
        }
        new AlertDialog.Builder(mActivity).setTitle(title).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The grid takes the group's name as its title; the list dialog closes by itself
                // after the tap, as AlertDialog item lists do.
                showGrid(groups.get(which).getName(), groups.get(which).getData(), current, listener);
            }
        }).show();
    }

    private void showGrid(String title, final List<GridItemBean> items, final String current,
                          final OnMenuSelectListener listener) {
        GridView grid = new GridView(mActivity);
        grid.setNumColumns(3);
        // Resource id 0 is never inflated, because getView below supplies its own layout.
        grid.setAdapter(new ArrayAdapter<GridItemBean>(mActivity, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(mActivity).inflate(R.layout.item_game_task, parent, false);
                GridItemBean item = getItem(position);
                ImageView image = (ImageView) view.findViewById(R.id.image);
                // Items without an icon hide the image, which is how the same adapter renders both
                // name-only grids and picture grids.
                image.setVisibility(TextUtils.isEmpty(item.getIcon_ossdata()) ? View.GONE : View.VISIBLE);
                ImageLoader.getInstance().displayImage(item.getIcon_ossdata(), image, GlobalDefine.emptyOption);
                ((TextView) view.findViewById(R.id.tv_desc)).setText(item.getName());
                // Resetting to 0 for names that do not match clears a highlight left on a recycled
                // cell.
                view.setBackgroundResource(item.getName().equals(current) ? R.color.bind_choice : 0);
                return view;
            }
        });
        // The dialog is created before the click listener, so the listener can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle(title).setView(grid).show();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                String name = items.get(position).getName();
                listener.onMenuSelect(name, name, name);
            }
        });
    }

    /**
     * Receives the pick; in this class all three arguments are always the same name.
     */
    public interface OnMenuSelectListener {
        void onMenuSelect(String text, String bindvalue, String displayvalue);
    }
}
