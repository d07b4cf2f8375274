/*
 * Lists tactical maps grouped by type. initData reads two local JSON files, the map types and the
 * map introductions, and builds a map from each non-empty type id to a MapTypeListInfoBean. Each
 * bean holds the introductions whose map_type equals that id. initView gives the types, this
 * grouping and a font loaded from assets to MapheadAdapter on a PinnedHeaderListView. The item
 * callback opens MapDetailsActivity with the extras it reads; initData runs before initView so the
 * adapter receives the loaded data.
 */
package com.evvenix.ow.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.evvenix.ow.R;
import com.evvenix.ow.bean.MapTypeBean;
import com.evvenix.ow.bean.MapTypeListInfoBean;
import com.evvenix.ow.ui.adapter.MapheadAdapter;
import com.evvenix.ow.ui.listener.ItemListener;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.lib.pinnedheaderlistview.PinnedHeaderListView;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapListActivity extends BaseActivity implements ItemListener {
    private MapTypeBean mapTypeBean;
    private PinnedHeaderListView MapListRecycler;
    private Map<String, MapTypeListInfoBean> map;
    private MapheadAdapter adapter;
    private int typesize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        getSupportActionBar().setTitle("战术地图-掌游宝");
        setContentView(R.layout.activity_map_list);
        initData();
        initView();
    }

    private void initView() {
        MapListRecycler = (PinnedHeaderListView) findViewById(R.id.MapListRecycler);
        MapListRecycler.setPinHeaders(false);
        adapter = new MapheadAdapter(this);
        //typeface
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/fonts.otf");
        adapter.setData(mapTypeBean, map, typeface);
        adapter.setLister(this);
        MapListRecycler.setAdapter(adapter);

    }

    private void initData() {
        try {
            // Any exception in this block is swallowed, so the fields keep whatever was set before
            // it; for example, map stays null if a read fails before it is created.
            String type = FileUtils.getTextFromLocal(this, "guide/tblmaptype/total/total.json");
            mapTypeBean = (MapTypeBean) GameApiClient.parseJsonObject(type, MapTypeBean.class);
            String mapIntroImgs = FileUtils.getTextFromLocal(this, "guide/tblmapintroduce/total/total.json");
            MapTypeListInfoBean listInfoBean = (MapTypeListInfoBean) GameApiClient.parseJsonObject(mapIntroImgs, MapTypeListInfoBean.class);
            if (listInfoBean != null) {
                // typesize is the total count of introductions across all types and is set only
                // when that file parsed.
                typesize = listInfoBean.data.size();
            }
            map = new HashMap<>();
            // If mapTypeBean or its data is null, this throws, and the catch leaves map empty.
            for (MapTypeBean.TypeMap typeMap : mapTypeBean.data) {
                String id = typeMap.id;
                // Types with a null or empty id get no entry in map.
                if (!TextUtils.isEmpty(id)) {
                    MapTypeListInfoBean bean = new MapTypeListInfoBean();
                    bean.data = new ArrayList<>();
                    // If the introductions file did not parse, an empty list is iterated, so each
                    // type gets an empty list. For types "1" and "2" with introductions typed 1, 1
                    // and 2, "1" gets two entries and "2" gets one.
                    for (MapTypeListInfoBean.ListInfo info : listInfoBean != null ? listInfoBean.data : new ArrayList<MapTypeListInfoBean.ListInfo>()) {
                        if (id.equals(info.map_type)) {
                            bean.data.add(info);
                        }
                    }
                    // A repeated type id replaces the earlier entry, which holds an identical
                    // filtered list.
                    map.put(id, bean);
                }

            }

        } catch (Exception e) {

        }
    }

    @Override
    public void itemClickListener(String id, String name, String desc, String mech, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(MapDetailsActivity.MAPDETAILS_ID, id);
        bundle.putString(MapDetailsActivity.MAPDETAILS_NAME, name);
        bundle.putString(MapDetailsActivity.MAPDETAILS_DESC, desc);
        bundle.putString(MapDetailsActivity.MAPDETAILS_MECH, mech);
        bundle.putString(MapDetailsActivity.MAPDETAILS_HEADER, url);
        ActivityUtils.next(this, MapDetailsActivity.class, bundle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes back through ActivityUtils.goBack and reports the item as handled;
        // any other item is left to the superclass.
        boolean isReturn = true;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                ActivityUtils.goBack(this);
                break;
            default:
                isReturn = super.onOptionsItemSelected(item);
        }
        return isReturn;
    }
}
