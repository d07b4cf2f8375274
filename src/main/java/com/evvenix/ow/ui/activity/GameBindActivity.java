/*
 * Shows a form for binding game account details: rows are built from a parsed bind configuration,
 * split into required and optional lists, and each row keeps its config entry as its view tag.
 * Once the rows exist, the saved bind info is fetched (from cache when offline), and its first
 * record fills the right-hand values. A click opens a selection popup or an input dialog, chosen
 * by the row's input type, and the callbacks write the chosen value back into the row and raise a
 * shared edited flag. The bind menu item checks that every required row has text, then posts all
 * row values. Success finishes the page with RESULT_OK and a broadcast, while leaving with edits
 * first asks whether to exit.
 */
package com.evvenix.ow.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.Params;
import com.evvenix.module.user.bean.BindGameOkBean;
import com.evvenix.module.user.bean.GameBindBean;
import com.evvenix.module.user.bean.GameBindBean.GameBindData;
import com.evvenix.module.user.bean.GameBindInfoBean;
import com.evvenix.module.user.dao.GameBindDao;
import com.evvenix.module.user.templet.SelectDialog;
import com.evvenix.module.user.utils.UserBindParser;
import com.evvenix.ow.R;
import com.evvenix.ow.ui.dialog.GameBindDlg;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.StringUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.dialogs.IInputDialogListener;
import com.evvenix.support.lib.dialogs.ISimpleDialogListener;
import com.evvenix.support.lib.dialogs.InputDialogFragment;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Listens for its own network requests (flag 100 for the fetch, 101 for the submit), the bind
 * dialog, and both input and simple dialogs; each callback routes on its flag or request code.
 */
public class GameBindActivity extends BaseActivity implements GameBindDlg.DlgListener, IRequestStatusListener,
        IInputDialogListener, ISimpleDialogListener {
    /**
     * Tag attached to every request from bindDao, so cancelRequest(TAG) drops the in-flight fetch
     * and submit calls together.
     */
    private String TAG = "GameBindActivity";
    private LoadingProgressUtil mLoadingProgressUtil;
    /**
     * Attached to the loading dialog in showLoading; cancelling that dialog cancels the requests
     * tagged with TAG.
     */
    DialogInterface.OnCancelListener mOnCancelSendListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            bindDao.cancelRequest(TAG);

        }
    };

    /**
     * TextView of the edit row clicked last, tagged with that row's config entry; the dialog
     * callbacks write into it, read the regex and tips from its tag, and do nothing while it is
     * null.
     */
    private TextView edit_bind_right;
    /**
     * Request codes passed to the dialogs so the shared callbacks can tell an edit result from the
     * unsaved-changes prompt.
     */
    public static final int DIALOG_CODE_EDIT = 1;
    public static final int DIALOG_CODE_PROMPT = 2;
    // 必须绑定的Layout
    private LinearLayout layout_required;
    // 可选绑定的布局
    private LinearLayout layout_optional;

    /**
     * Row configuration from UserBindParser; each entry becomes one row, and a null or empty list
     * leaves the page without rows and without a fetch.
     */
    private GameBindBean mGameBindBean;

    public static final String SOURCEKEY_FILED_ID = "id";// 查询字段（查询字段为ID的数据会赋予一个隐藏值）
    public static final String ITEM_REQUIRED = "1";// 必须填写的项目
    public static final String INPUTTYPE_TEXT = "2";// 选择类型绑定（弹出列表和选择菜单）
    public static final String INPUTTYPE_EDIT = "1";// 手动输入
    public static final String INPUTTYPE_EDIT_NUM = "4";// 手动输入纯数字

    private GameBindDao bindDao;

    /**
     * Records from the bind info response; only index 0 is read, both to fill rows and to supply
     * params[key] on submit.
     */
    private JSONArray gamedata;

    /**
     * Value a selection row held when its popup opened (its tag if set, else its text), compared
     * with the pick to decide the edited flag.
     */
    private String mBindValue;

    /**
     * Created on first use and then reused, so its listener is set only once.
     */
    private GameBindDlg dlg;

    /** 记录点击时间 */
    private long mLastClickTime;
    /**
     * Kept apart from mLastClickTime, so an edit click right after a selection click is not
     * suppressed.
     */
    private long mLastEditClickTime;
    /**
     * Old and new text, compared case-insensitively to decide isDataEdited; editBefore is set in
     * showSignDialog and editAfter in the input dialog's positive callback.
     */
    private String editBefore;
    private String editAfter;
    /**
     * Set by any accepted change and never cleared here; while true, back and home show the prompt
     * instead of leaving.
     */
    private boolean isDataEdited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_bind);
        initView();
        // initView must run first, since initData fills the two layouts that initView looks up.
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.actionbar_menu_bind_game_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            MobclickAgent.onEvent(this, "user_gamebind_cancel");
            // Leaving with edits goes through the prompt; its negative (exit) button finishes the
            // page in onNegativeButtonClicked, while the positive handler has no body, so the page
            // stays open.
            if (isDataEdited) {
                showBindPromptDialog("", getString(R.string.game_bind_text1), DIALOG_CODE_PROMPT);
            } else {
                setResult(RESULT_OK);
                ActivityUtils.goBack(this);
            }
        } else if (i == R.id.menu_bind) {
            MobclickAgent.onEvent(this, "user_gamebind_bind");
            // When there are no required rows, bindGameCanSubmit has already shown its own toast,
            // and this toast follows it.
            if (bindGameCanSubmit()) {
                submitGameBindInfo();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.game_bind_text2));
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDataEdited) {
                showBindPromptDialog("", getString(R.string.game_bind_text1), DIALOG_CODE_PROMPT);
            } else {
                setResult(RESULT_OK);
                ActivityUtils.goBack(this);
            }
            // Back is consumed in both branches, so the default finish never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Positive is save and negative is exit; the button result arrives in the Params callbacks
     * together with requestCode.
     */
    public void showBindPromptDialog(String title, CharSequence msg, int requestCode) {
        SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).setTitle(title).setMessage(msg)
                .setPositiveButtonText(R.string.positive_save).setNegativeButtonText(R.string.negative_exit)
                .setRequestCode(requestCode).show();
    }

    private void initData() {
        bindDao = new GameBindDao();
        bindDao.setListener(GameBindActivity.this);
        mGameBindBean = UserBindParser.getGameBindBean();

        if (mGameBindBean != null && mGameBindBean.getData() != null && mGameBindBean.getData().size() > 0) {
            initLinearLayout();

            // Offline, the fetch asks bindDao for cached data instead of the network; either way
            // the result arrives in onSuccess with flag 100.
            if (NetworkUtils.isConnect(this)) {
                fetchGameBindInfo(false);
            } else {
                fetchGameBindInfo(true);
            }
        }
    }

    private void initLinearLayout() {

        if (mGameBindBean != null && mGameBindBean.getData() != null && mGameBindBean.getData().size() > 0) {
            for (GameBindBean.GameBindData item : mGameBindBean.getData()) {
                View view;
                // An inputrequired value of "1" (in any case) puts the row in the required list,
                // the only list bindGameCanSubmit checks; any other value, null included, makes it
                // optional.
                if (ITEM_REQUIRED.equalsIgnoreCase(item.getInputrequired())) {
                    view = LayoutInflater.from(this).inflate(R.layout.gamebind_layout_item, null);
                    fillLinearLeft(layout_required, view, item);
                } else {
                    view = LayoutInflater.from(this).inflate(R.layout.gamebind_layout_item_option, null);
                    fillLinearLeft(layout_optional, view, item);
                }
                initOnClickLinstener(view, item);
            }
        }
    }

    private void fillLinearLeft(ViewGroup viewGrop, View view, GameBindBean.GameBindData item) {
        // The tag is how every later step finds the row's config: filling, validation and
        // submission all cast it back.
        view.setTag(item);
        TextView tv = (TextView) view.findViewById(R.id.game_bind_item_left);
        tv.setText(item.getName());
        viewGrop.addView(view);
    }

    /**
     * Fills required rows, then optional rows, from the same first record.
     */
    private void fillLinearRight() {
        fillLinearRightData(layout_required);
        fillLinearRightData(layout_optional);
    }

    /**
     * Runs only when gamedata has at least one record, which onSuccess checks before calling.
     */
    private void fillLinearRightData(LinearLayout viewGrop) {
        for (int i = 0; i < viewGrop.getChildCount(); i++) {
            View view = viewGrop.getChildAt(i);
            TextView tv = (TextView) view.findViewById(R.id.game_bind_item_right);
            // For id-keyed rows the raw bind field goes into the TextView tag and the display
            // field into the text. For example, bindinputfield "server_id" and showfield
            // "server_name" over the record {server_id:3, server_name:"A"} tag the view with 3 and
            // show "A".
            if (SOURCEKEY_FILED_ID.equalsIgnoreCase(((GameBindBean.GameBindData) view.getTag()).getSourcekeyfield())) {
                tv.setTag(((JSONObject) gamedata.get(0)).get(((GameBindBean.GameBindData) view.getTag())
                        .getBindinputfield()));
                tv.setText(((JSONObject) gamedata.get(0)).getString(((GameBindBean.GameBindData) view.getTag())
                        .getShowfield()));
            } else {
                // Other rows show the bind field's value directly, and that text is what gets
                // submitted.
                tv.setText(((JSONObject) gamedata.get(0)).getString(((GameBindBean.GameBindData) view.getTag())
                        .getBindinputfield()));
            }
        }
    }

    /**
     * @Description: bindGameCanSubmit校验要绑定的内容
     */
    private boolean bindGameCanSubmit() {
        boolean value = false;
        // Without required rows the method toasts and returns false, so a submit needs at least
        // one required row.
        if (layout_required.getChildCount() > 0) {
            for (int i = 0; i < layout_required.getChildCount(); i++) {
                View view = layout_required.getChildAt(i);
                TextView tv = (TextView) view.findViewById(R.id.game_bind_item_right);
                // One empty required value stops the scan and rejects the form; optional rows are
                // not checked.
                if (TextUtils.isEmpty(tv.getText())) {
                    return value;
                }
            }
            return true;
        } else {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.game_bind_nocontent));
        }
        return value;
    }

    /**
     * @Description: bindGameSubmitParams绑定提交的数据集合
     */
    private HashMap<String, String> bindGameSubmitParams(HashMap<String, String> params) {
        // Required rows go first, then optional ones; if both lists use the same field, the
        // optional row's value wins because later puts overwrite earlier ones.
        bindGameSubmitParamsData(params, layout_required);
        bindGameSubmitParamsData(params, layout_optional);
        return params;
    }

    private void bindGameSubmitParamsData(HashMap<String, String> params, LinearLayout viewGrop) {
        for (int i = 0; i < viewGrop.getChildCount(); i++) {
            View view = viewGrop.getChildAt(i);
            TextView tv = (TextView) view.findViewById(R.id.game_bind_item_right);
            GameBindBean.GameBindData item = (GameBindData) view.getTag();
            String key = item.getBindinputfield();
            // (查询字段为ID的数据赋予它隐藏值)
            if (SOURCEKEY_FILED_ID.equalsIgnoreCase(item.getSourcekeyfield())) {
                // The hidden value from the tag is sent, not the shown text; a row without one
                // sends an empty value.
                params.put("params[" + key + "]", tv.getTag() == null ? "" : tv.getTag() + "");
            } else {
                // Text rows send what is displayed: a row with bindinputfield "nick" showing "abc"
                // puts params[nick]=abc.
                params.put("params[" + key + "]", tv.getText().toString());
            }
            // Written again with the same value for every row. It carries the first record's "id",
            // or "0" when no record was fetched, and it is absent only if there are no rows at
            // all.
            params.put("params[key]",
                    gamedata != null && !gamedata.isEmpty() && gamedata.size() > 0 ? ((JSONObject) gamedata.get(0))
                            .getString("id") : "0");
        }
    }

    private void showLoading() {
        // Created lazily and reused across submits.
        if (mLoadingProgressUtil == null) {
            mLoadingProgressUtil = new LoadingProgressUtil(this);
        }
        mLoadingProgressUtil.show(getString(R.string.game_binding));
        mLoadingProgressUtil.setOnCancelListener(mOnCancelSendListener);
    }

    private void hideLoading() {
        if (mLoadingProgressUtil != null) {
            mLoadingProgressUtil.hide();
        }
    }

    private void initOnClickLinstener(View view, GameBindData item) {
        // Selection rows get a popup only for the three listed templates; other templates, and
        // input types other than "1", "2" and "4", leave the row without a click listener.
        if (INPUTTYPE_TEXT.equalsIgnoreCase(item.getInputtype())) {
            if ("TwoStageList".equalsIgnoreCase(item.getGototemplate())) {
                view.setOnClickListener(new OnTemplatListener(item));
            } else if ("SimpleGrid".equalsIgnoreCase(item.getGototemplate())) {
                view.setOnClickListener(new OnTemplatListener(item));
            } else if ("ImageGrid".equalsIgnoreCase(item.getGototemplate())) {
                view.setOnClickListener(new OnTemplatListener(item));
            }
        } else if (INPUTTYPE_EDIT.equalsIgnoreCase(item.getInputtype())) {
            view.setOnClickListener(new OnEditClickListener(item, false));
        } else if (INPUTTYPE_EDIT_NUM.equalsIgnoreCase(item.getInputtype())) {
            view.setOnClickListener(new OnEditClickListener(item, true));
        }
    }

    private void showSignDialog(String title, String editBeforeText, String hintText, int requestCode, String editLen,
            boolean isNumOnly) {

        // Records the pre-edit text that onPositiveButtonClicked compares against.
        this.editBefore = editBeforeText;
        int len = 0;
        try {
            // A missing or non-numeric length leaves len at 0; the exception is only printed.
            len = Integer.parseInt(editLen);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The parsed length becomes the edit limit, and requestCode routes the result to
        // onPositiveButtonClicked.
        InputDialogFragment.SimpleDialogBuilder dailog = InputDialogFragment
                .createBuilder(this, getSupportFragmentManager()).setTitle(title)
                .setHintText(hintText).setmIsNumOnly(isNumOnly).setMessage(editBeforeText)
                .setPositiveButtonText(R.string.positive_button).setNegativeButtonText(R.string.negative_button)
                .setFlag(4).setEditLen(len).setRequestCode(requestCode);
        dailog.show();
    }

    /**
     * Type and data are set on every call, so the single dialog shows the clicked row's current
     * text.
     */
    private void showDlg(int type, String data) {
        if (dlg == null) {
            dlg = new GameBindDlg();
            dlg.setListener(this);
        }
        dlg.setType(type);
        dlg.setData(data);
        dlg.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onDlgListener(String name, String heroName, int DlgType) {

        // Builds the value. With a non-empty name, type 1 joins name and heroName with '#' (name
        // "abc" and heroName "1234" give "abc#1234"), and other types join them directly. An empty
        // name yields "" whatever heroName is.
        StringBuffer data = new StringBuffer(name);
        if (!TextUtils.isEmpty(name)) {
            if (DlgType == 1 && !TextUtils.isEmpty(heroName)) {
                data.append("#");
            }
            data.append(heroName);
        }
        String str = data.toString();

        if (edit_bind_right != null) {
            GameBindBean.GameBindData item = (GameBindData) edit_bind_right.getTag();
            // An empty regex accepts anything. Otherwise doubled backslashes in the configured
            // pattern are collapsed first, so a stored ^\\d+$ with two backslashes is tested as
            // ^\d+$, and the whole value must match.
            if (TextUtils.isEmpty(item.getInputregex())
                    || str.matches(item.getInputregex().replace("\\\\", "\\"))) {

                // The edited flag is set when old and new values differ (ignoring case); a value
                // left as it was keeps the flag that earlier rows set.
                if (StringUtils.isEmpty(editBefore)) {
                    if (!StringUtils.isEmpty(str)) {
                        isDataEdited = true;
                    }
                } else if (!editBefore.equalsIgnoreCase(editAfter)) {
                    isDataEdited = true;
                }

                edit_bind_right.setText(str);
            } else {
                // A rejected value leaves a required row unchanged and shows the row's tips; an
                // optional row can still be cleared with an empty value.
                if (ITEM_REQUIRED.equalsIgnoreCase(item.getInputrequired())) {
                    ToastUtil.showToast(getApplicationContext(), item.getInputtips());
                } else {

                    if (StringUtils.isEmpty(str)) {
                        edit_bind_right.setText(str);
                    } else {
                        ToastUtil.showToast(getApplicationContext(), item.getInputtips());
                    }
                }
            }
        }

    }

    /**
     * @Description: fetchGameBindInfo获取游戏绑定信息
     */
    private void fetchGameBindInfo(boolean isFormCache) {
        // Sent with no parameters; the result comes back through onSuccess or onError with flag
        // 100.
        HashMap<String, String> params = new HashMap<String, String>();
        bindDao.getGameBindData(params, TAG, 100, isFormCache);
    }

    /**
     * @Description: submitGameBindInfo绑定游戏信息
     */
    private void submitGameBindInfo() {

        // Checked before the loading dialog appears, so an offline tap shows no spinner and sends
        // nothing.
        if (!NetworkUtils.isConnect(getApplicationContext())) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.game_bind_nonetwork));
            return;
        }

        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        // Flag 101 routes the reply to the submit branch of onSuccess.
        bindDao.bindGameData(bindGameSubmitParams(params), TAG, 101);
    }

    private void initView() {
        setActionBar();
        setTitle("我的守望先锋");
        layout_required = (LinearLayout) findViewById(R.id.gamebind_linerlayout_required);
        layout_optional = (LinearLayout) findViewById(R.id.gamebind_linerlayout_optional);
    }

    @Override
    public void onSuccess(int flag, BaseBean data) {
        // Both flags hide the loading dialog; it is shown only for submits, and hideLoading does
        // nothing before the dialog exists.
        hideLoading();
        switch (flag) {
        case 100:
            GameBindInfoBean gameBindInfoBean = (GameBindInfoBean) data;
            if (gameBindInfoBean != null && gameBindInfoBean.getData() != null) {
                gamedata = gameBindInfoBean.getData();
                // An empty record list leaves the rows blank.
                if (!gamedata.isEmpty()) {
                    fillLinearRight();
                }
            }
            break;
        case 101:
            BindGameOkBean bindGameBean = (BindGameOkBean) data;
            // An isData() of false counts as a failed bind even though the request itself
            // succeeded, and the page stays open for another try.
            if (bindGameBean != null && bindGameBean.isData()) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.game_bind_ok));
                setResult(RESULT_OK);
                // The result is set before finish so the caller sees RESULT_OK, and the broadcast
                // notifies receivers in this app.
                sendGameBindInfoOnClickBroadcast();
                finish();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.game_bind_failed));
            }
            break;
        default:
            break;
        }
    }

    private void sendGameBindInfoOnClickBroadcast() {
        try {
            Intent intent = new Intent();
            // The action is prefixed with the package name, and setPackage limits delivery to this
            // app; any exception is only printed, so a failed broadcast does not stop finish.
            intent.setAction(AndroidApiUtils.getPackageName(this) + ".broadcast.action.GAME_BIND_INFO_ON_CLICK");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(int flag) {
        Log.i(TAG, "onStart:" + flag);
    }

    @Override
    public void onError(VolleyError error, int flag) {
        Log.i(TAG, "onError:" + error);
        hideLoading();
        // The same failure toast follows a failed fetch (100) and a failed submit (101).
        ToastUtil.showToast(getApplicationContext(), getString(R.string.game_bind_failed));
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, String inputText) {
        // editAfter is stored before the request code check, so it holds the last positive input
        // from any input dialog.
        this.editAfter = inputText;

        if (requestCode == DIALOG_CODE_EDIT) {
            if (edit_bind_right != null) {
                GameBindBean.GameBindData item = (GameBindData) edit_bind_right.getTag();
                // Same acceptance rule as in onDlgListener: an empty regex, or a full match after
                // collapsing doubled backslashes.
                if (TextUtils.isEmpty(item.getInputregex()) || inputText.matches(item.getInputregex().replace("\\\\", "\\"))) {
                    // From an empty value, any non-empty input counts as an edit; otherwise only a
                    // case-insensitive difference does, so changing "Abc" to "abc" is not an edit.
                    if (StringUtils.isEmpty(editBefore)) {
                        if (!StringUtils.isEmpty(inputText)) {
                            isDataEdited = true;
                        }
                    } else if (!editBefore.equalsIgnoreCase(editAfter)) {
                        isDataEdited = true;
                    }

                    edit_bind_right.setText(inputText);
                } else {
                    if (ITEM_REQUIRED.equalsIgnoreCase(item.getInputrequired())) {
                        ToastUtil.showToast(getApplicationContext(), item.getInputtips());
                    } else {

                        if (StringUtils.isEmpty(inputText)) {
                            edit_bind_right.setText(inputText);
                        } else {
                            ToastUtil.showToast(getApplicationContext(), item.getInputtips());
                        }
                    }
                }

            }
        }

    }

    @Override
    public void onNegativeButtonClicked(int requestCode, String inputText) {
    }

    @Override
    public void onNeutralButtonClicked(int requestCode, String inputText) {
    }

    /**
     * Opens the bind dialog for type 1 and type 4 rows and points edit_bind_right at the clicked
     * row, so the dialog's result lands there.
     */
    class OnEditClickListener implements View.OnClickListener {
        private GameBindData mGameBindData;
        private boolean mIsNumOnly;

        public OnEditClickListener(GameBindData item, boolean isNumOnly) {
            mGameBindData = item;
            mIsNumOnly = isNumOnly;
        }

        @Override
        public void onClick(View v) {
            long nowTimeMillis = System.currentTimeMillis();
            // 500毫秒内的重复点击忽略 (the edit rows share one dialog, which can be added only once)
            if ((nowTimeMillis - mLastEditClickTime) < 500L) {
                return;
            }
            mLastEditClickTime = nowTimeMillis;

            // Overwriting the TextView's tag with the config entry lets the dialog callbacks read
            // the regex, tips and required flag from it.
            edit_bind_right = (TextView) v.findViewById(R.id.game_bind_item_right);
            edit_bind_right.setTag(mGameBindData);
            // The row named 战网昵称 uses dialog type 1, whose result joins name and heroName with
            // '#'; every other edit row uses type 2.
            if ("战网昵称".equals(mGameBindData.getName())) {
                showDlg(1, edit_bind_right.getText().toString());
            } else {

                showDlg(2, edit_bind_right.getText().toString());
            }
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Params params) {
    }

    @Override
    public void onNegativeButtonClicked(int requestCode, Params params) {
        // Only the prompt's negative (exit) button leaves the page, discarding the edits.
        if (requestCode == DIALOG_CODE_PROMPT) {
            setResult(RESULT_OK);
            ActivityUtils.goBack(this);
        }
    }

    @Override
    public void onNeutralButtonClicked(int requestCode, Params params) {
    }

    /**
     * Opens a SelectDialog for selection rows, then stores the picked bind value in the TextView
     * tag and its display value in the text.
     */
    class OnTemplatListener implements View.OnClickListener {

        /** 游戏绑定数据 */
        private GameBindData mGameBindData;

        public OnTemplatListener(GameBindData item) {
            mGameBindData = item;
        }

        @Override
        public void onClick(View v) {

            long nowTimeMillis = System.currentTimeMillis();

            // 500毫秒内的重复点击忽略
            if ((nowTimeMillis - mLastClickTime) < 500L) {
                return;
            }

            mLastClickTime = nowTimeMillis;

            SelectDialog menu = new SelectDialog(GameBindActivity.this);
            final TextView tvValue = (TextView) v.findViewById(R.id.game_bind_item_right);
            // A tag set by an earlier fill or pick is the real bound value; the text is used only
            // when no tag exists.
            if (tvValue.getTag() != null) {
                mBindValue = tvValue.getTag() + "";
            } else {
                mBindValue = tvValue.getText().toString();
            }

            menu.popup(mGameBindData, mBindValue, new SelectDialog.OnMenuSelectListener() {
                @Override
                public void onMenuSelect(String text, String bindvalue, String displayvalue) {
                    Log.i(TAG, "bindvalue:" + bindvalue);
                    // Same edit rule as the input dialogs, compared against the value captured
                    // when the popup opened.
                    if (StringUtils.isEmpty(mBindValue)) {
                        if (!StringUtils.isEmpty(bindvalue)) {
                            isDataEdited = true;
                        }
                    } else if (!mBindValue.equalsIgnoreCase(bindvalue)) {
                        isDataEdited = true;
                    }
                    // Tag and text are set together, so a later submit of an id-keyed row sends
                    // the picked bind value.
                    tvValue.setTag(bindvalue);
                    tvValue.setText(displayvalue);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests still tagged with TAG are cancelled when the page is destroyed.
        if (bindDao != null) {
            bindDao.cancelRequest(TAG);
        }
    }
}
