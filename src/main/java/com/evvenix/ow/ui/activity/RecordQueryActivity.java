/*
 * Lets the user enter a nickname and numeric suffix, pick a server region and open
 * RecordinfoActivity with "name-suffix" and the server type. Each successful query is saved to
 * SharedPreferences as "name#suffix,type" under key1 to key10, newest first, and shown in a grid
 * whose entries reopen the detail screen. The remote config value "g_record_server" equal to "1"
 * adds the type-4 server and picks the shorter tip text. onCreate must call initdata before
 * initview, because the adapter and popup are built from the lists initdata fills.
 */
package com.evvenix.ow.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.ow.R;
import com.evvenix.ow.Tool.FontBuild;
import com.evvenix.ow.bean.ServerSelectBean;
import com.evvenix.ow.ui.adapter.HistorySaveAdapter;
import com.evvenix.ow.ui.view.HsTwoButtonDialog;
import com.evvenix.ow.ui.view.ServerPopuwindow;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RecordQueryActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout all_page;
    private ImageView servericon;
    private TextView servernametv;
    private RelativeLayout select_server;
    private EditText nickname_edit, endnum_edit;
    private TextView query_record, clear_all_history, recordtips;

    private GridView hero_history_save; //本地搜索记录

    /**
     * Name of the private SharedPreferences file that holds the history slots key1 to key10.
     */
    private static String RECORD_HISTORY = "record_history";
    /**
     * After initdata this is the same object as keyList, since readHistoryKeyWord returns that
     * field, so the adapter sees every refill in place.
     */
    private List<String> mHistorylist;
    private List<String> keyList;
    private HistorySaveAdapter mAdapter;

    private boolean isselect_server;
    private ServerPopuwindow serverPopuwindow;
    private List<ServerSelectBean> serverlist;
    /**
     * Server type sent with the next query; it starts at 1, the type of the second popup entry,
     * until the user picks a server.
     */
    private int givetype = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_query_layout);
        initdata();
        initview();
    }

    /**
     * keyList must be created before readHistoryKeyWord runs, because that method clears it first.
     */
    private void initdata() {
        mHistorylist = new ArrayList<String>();
        keyList = new ArrayList<String>();
        mHistorylist = readHistoryKeyWord();
        initServerListData();
    }

    private void initview() {
        setActionBar();
        setTitle("战绩查询");
        servericon = findViewById(R.id.servericon);
        servernametv = findViewById(R.id.servername);
        recordtips = findViewById(R.id.recordtips);
        all_page = findViewById(R.id.all_page);
        hero_history_save = findViewById(R.id.hero_history_save);
        select_server = findViewById(R.id.select_server);
        select_server.setOnClickListener(this);
        nickname_edit = findViewById(R.id.nickname_edit);
        endnum_edit = findViewById(R.id.endnum_edit);
        query_record = findViewById(R.id.query_record);

        if (UcmManager.getInstance().getConfig("g_record_server").equals("1")) {
            recordtips.setText("1、英文ID区分大小写\n2、中文查询有一定几率失败");
        } else {
            FontBuild fontBuild = FontBuild.build("1、英文ID区分大小写\n2、中文查询有一定几率失败\n3、国服查询暂时不可用");
            recordtips.setText(fontBuild.create());
        }

        query_record.setOnClickListener(this);

        clear_all_history = findViewById(R.id.clear_all_history);
        clear_all_history.setOnClickListener(this);
        mAdapter = new HistorySaveAdapter(RecordQueryActivity.this, mHistorylist);
        hero_history_save.setAdapter(mAdapter);

        // A history entry such as "Foo#1234,2" splits into "Foo#1234" and "2", and the '#' becomes
        // '-' to match the query format, giving playername "Foo-1234". A malformed entry throws,
        // and the empty catch ignores the tap.
        hero_history_save.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                try {
                    String his = mHistorylist.get(position);
                    String[] hiss = his.split(",");
                    bundle.putString("playername", hiss[0].replace("#", "-"));
                    bundle.putString("servertype", hiss[1]);
                    nickname_edit.setText("");
                    endnum_edit.setText("");
                    nickname_edit.setHint("战网昵称");
                    endnum_edit.setHint("数字后缀");
                    ActivityUtils.next(RecordQueryActivity.this, RecordinfoActivity.class, bundle);

                } catch (Exception e) {
                }
            }
        });

        // The clear button is made visible here only when stored history exists; otherwise its
        // starting visibility comes from the layout.
        if (mHistorylist != null && mHistorylist.size() > 0) {
            clear_all_history.setVisibility(View.VISIBLE);
        }

        // The chosen index points into serverlist in the order built by initServerListData, and
        // its type becomes givetype for later queries.
        serverPopuwindow = new ServerPopuwindow(this, serverlist, new ServerPopuwindow.WhlServerSelectListener() {
            @Override
            public void WhlSeverclick(int index) {
                String name = serverlist.get(index).getName();
                givetype = serverlist.get(index).getGive_type();
                servernametv.setText(name);
            }
        });
    }

    /**
     * Moves a repeated entry to the front instead of duplicating it and keeps at most ten. For
     * example, with ten stored entries a new key makes eleven, the loop writes only indexes 0 to
     * 9, and the oldest is dropped. The list read here is the shared keyList field, so it is
     * changed in place.
     */
    private void saveHistoryKeyWord(String key, int type) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        List<String> keyList = readHistoryKeyWord();
        if (keyList.contains(key + "," + type)) {
            keyList.remove(key + "," + type);
        }
        keyList.add(0, key + "," + type);
        SharedPreferences prefs = RecordQueryActivity.this.getSharedPreferences(
                RECORD_HISTORY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        int len = keyList.size();
        for (int i = 0; i < len && i <= 9; i++) {
            String value = keyList.get(i);
            editor.putString("key" + (i + 1), value);
        }
        editor.commit();
    }

    /**
     * Clears and refills the shared keyList from slots 1 to 10 in order and skips empty slots. The
     * same list object is returned on every call.
     */
    public List<String> readHistoryKeyWord() {
        keyList.clear();
        SharedPreferences prefs = RecordQueryActivity.this.getSharedPreferences(
                RECORD_HISTORY, Context.MODE_PRIVATE);
        for (int i = 1; i <= 10; i++) {
            String key = prefs.getString("key" + i, "");
            if (!TextUtils.isEmpty(key)) {
                keyList.add(key);
            }
        }
        return keyList;
    }

    /**
     * Removes all ten slots that saveHistoryKeyWord can write; the in-memory list is cleared
     * separately by the caller.
     */
    private void clearHistroyKeyWord() {
        SharedPreferences prefs = RecordQueryActivity.this.getSharedPreferences(
                RECORD_HISTORY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("key1");
        editor.remove("key2");
        editor.remove("key3");
        editor.remove("key4");
        editor.remove("key5");
        editor.remove("key6");
        editor.remove("key7");
        editor.remove("key8");
        editor.remove("key9");
        editor.remove("key10");
        editor.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.query_record:
                String playername = nickname_edit.getText().toString();
                String playnumber = endnum_edit.getText().toString();

                if (TextUtils.isEmpty(playername) || TextUtils.isEmpty(playnumber)){
                    Toast.makeText(this, "战网昵称或数字后缀不能为空", Toast.LENGTH_SHORT).show();
                }else{
                    // Names shorter than three characters, or containing any of the listed
                    // symbols, get the error dialog instead of a query; '#' matters because it
                    // separates name and suffix in stored history.
                    if (playername.length() < 3 || playnumber.length() < 1 || playername.contains("“") ||
                            playername.contains("*") || playername.contains("#") || playername.contains("$")
                            || playername.contains("%") || playername.contains("@")){
                        showUpdateDialog();
                    }else{
                        clear_all_history.setVisibility(View.VISIBLE);

                        // Stored with '#' between name and suffix and ",type" after it; the detail
                        // screen instead gets '-' between them.
                        saveHistoryKeyWord(playername + "#" + playnumber, givetype);
                        // Reloads the list the adapter holds, in place, so notifyDataSetChanged
                        // shows the new order.
                        mHistorylist = readHistoryKeyWord();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("playername", playername + "-" + playnumber);
                        bundle.putString("servertype", givetype + "");
                        nickname_edit.setText("");
                        endnum_edit.setText("");
                        nickname_edit.setHint("战网昵称");
                        endnum_edit.setHint("数字后缀");
                        ActivityUtils.next(this, RecordinfoActivity.class, bundle);
                    }
                }
                break;
            case R.id.clear_all_history:
                // Only the right-hand button acts. It empties the adapter's list, refreshes the
                // grid and then deletes the stored slots.
                new HsTwoButtonDialog(this, "您确定要清空吗？", "保留", "清空", new HsTwoButtonDialog.EventListener() {
                    @Override
                    public void onClickLeft() {
                    }

                    @Override
                    public void onClickRight() {
                        clear_all_history.setVisibility(View.GONE);
                        mHistorylist.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        clearHistroyKeyWord();
                    }
                }).show();
                break;
            case R.id.select_server:
                selectServer();
                break;
        }
    }

    //弹窗  账号非法
    private void showUpdateDialog() {
        // Request code 1001 identifies this dialog to any result listener.
        SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).setTitle("账号非法")
                .setMessage("您的战网id输入有误，请重新输入哦")
                .setPositiveButtonText("确定")
                .setRequestCode(1001).show();
    }

    /**
     * The order added here (types 2, 1, the optional 4, then 3) is the index order the popup
     * reports back, so reordering changes which type each row selects.
     */
    private void initServerListData() {
        ServerSelectBean serverbean = new ServerSelectBean();
        ServerSelectBean serverbean1 = new ServerSelectBean();
        ServerSelectBean serverbean2 = new ServerSelectBean();
        ServerSelectBean serverbean3 = new ServerSelectBean();
        serverbean.setGive_type(4);
        serverbean1.setGive_type(1);
        serverbean2.setGive_type(2);
        serverbean3.setGive_type(3);
        serverbean.setName("国服");
        serverbean1.setName("美服");
        serverbean2.setName("欧服");
        serverbean3.setName("韩服");
        serverlist = new ArrayList<>();
        serverlist.add(serverbean2);
        serverlist.add(serverbean1);
        if (UcmManager.getInstance().getConfig("g_record_server").equals("1")) {
            serverlist.add(serverbean);
        }
        serverlist.add(serverbean3);
    }

    /**
     * Toggles the popup from the server row. The dismiss listener resets the flag when the popup
     * closes some other way, so the next tap opens it again.
     */
    private void selectServer() {
        if (!isselect_server) {
            serverPopuwindow.showAsDropDown(select_server);
            isselect_server = true;
        } else {
            serverPopuwindow.dismiss();
            isselect_server = false;
        }
        serverPopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isselect_server = false;
            }
        });
    }

    /**
     * The action bar home button closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
