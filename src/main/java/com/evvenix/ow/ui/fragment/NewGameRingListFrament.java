/*
 * Shows a paged list of rings fetched for the related id given in the fragment arguments, plays
 * one ring at a time, and passes a chosen ring to RingHelper.setRing as a ringtone, alarm or
 * notification sound. Loads go through ViewTempletDao under request id 100. Its onStart, onSuccess
 * and onError callbacks drive the pull-to-refresh list, where mLastId "0" means a first page or
 * refresh and a row id means the next page. Row taps arrive through IRingClickListener. Playback
 * keeps one MediaPlayer in mediaPlayer, prepared on a worker thread, and mirrors its state into
 * each row's isPlayState for the adapter.
 */
package com.evvenix.ow.ui.fragment;

import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evvenix.bean.BaseBean;
import com.evvenix.ow.R;
import com.evvenix.permission.PermissionListener;
import com.evvenix.permission.PermissionManager;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;
import com.evvenix.toolbox.RingHelper;
import com.evvenix.ui.BaseActivity;
import com.evvenix.viewtemplet.RingFileUtils;
import com.evvenix.viewtemplet.adapter.MoreRingListAdapter;
import com.evvenix.viewtemplet.bean.RingListBean;
import com.evvenix.viewtemplet.listener.IRingClickListener;
import com.evvenix.viewtemplet.ui.ViewTempletDao;
import com.evvenix.viewtemplet.ui.dialog.RingDescDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class NewGameRingListFrament extends AbstractListFragment<RingListBean> implements IRequestStatusListener, IPullToRefreshRetryListener, IRingClickListener {

    /**
     * Argument key under which the caller passes the ring tag id; onCreate reads it into tagId.
     */
    public static final String KEY_RING_TAG_ID = "KEY_RING_TAG_IDKEY_RING_TAG_ID";
    /**
     * Sent as params[relatedId] on every list request and taken from the VIEWTEMPLET_PARAM_ID
     * argument.
     */
    private String mRelatedId;
    private String tagId;
    private int pos;
    /**
     * All rows loaded so far. Later pages are appended to its data list, and a refresh replaces
     * the whole bean. It stays null until a first non-null response arrives, which onStart uses to
     * decide whether to show the full loading view.
     */
    private RingListBean mRingListBean;
    /**
     * The single player shared by the UI thread, the prepare thread and onPrepareFailed. Null
     * means nothing is loaded, and every release path sets it back to null.
     */
    private MediaPlayer mediaPlayer = null;
    private MoreRingListAdapter mMoreRingListAdapter;
    /**
     * Row index of the ring last handed to the player. onRingPlayClick compares it with the tapped
     * row to decide whether the old player must be released first.
     */
    private int mPlayPos;
    private String mRoleId;
    private String[] selArrays = new String[]{"设为来电铃声", "设为通知铃声", "设为闹钟铃声"};
    private ViewTempletDao mViewTempletDao;
    private boolean isLoadMore = true;

    /**
     * True from onStart until onSuccess or onError. loadOldMsg reads it so that scrolling cannot
     * queue a second page request.
     */
    private boolean isLoading;

    /**
     * Supplies the loaded bean to the list base class. onStart also reads it, where null means no
     * page has arrived yet.
     */
    @Override
    public RingListBean getList() {
        return mRingListBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing arguments bundle leaves mRelatedId null, so requests are then sent with a null
        // relatedId value.
        Bundle bundle = this.getArguments();
        if (null != bundle) {
            mRoleId = bundle.getString("VIEWTEMPLET_PARAM_ID");
            tagId = bundle.getString
                    (KEY_RING_TAG_ID);
            mRelatedId = bundle.getString("VIEWTEMPLET_PARAM_ID");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The DAO is created here rather than in onCreate, and this fragment becomes its listener,
        // so request callbacks land in onStart, onSuccess and onError below.
        this.mViewTempletDao = new ViewTempletDao(this.getActivity());
        this.mViewTempletDao.setListener(this);
        // Starts the first page right away. mLastId still holds the base class value at this
        // point, and onSuccess treats the first response as a fresh list because mRingListBean is
        // still null.
        initRingList(false);
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The toolbar up arrow navigates back and consumes the event. Every other item goes to
            // the superclass.
            case android.R.id.home:
                ActivityUtils.goBack(getActivity());
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void buildListAdapter() {
        // Nothing has been loaded yet, so the list is left as it is.
        if (mRingListBean == null) {
            return;
        }
        // An empty first page drops the footer and shows the empty illustration instead of an
        // adapter, so no load-more footer appears.
        if (mRingListBean.getData().isEmpty()) {
            mPullRefreshListView.removeFooter();
            isLoadMore = false;
            mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), R.drawable.empty_icon__4, getString
                    (R.string.role_ring_empty)));
        } else {
            // A new adapter is built over the bean's own data list. Later pages are added to that
            // same list, so notifyDataSetChanged alone is enough to show them.
            mMoreRingListAdapter = new MoreRingListAdapter(getActivity(), mRingListBean.getData(), this);
            getListView().setAdapter(mMoreRingListAdapter);
        }

    }

    @Override
    protected void initTitle(View titleView) {

    }

    @Override
    protected void loadNewMsg() {

        this.mLastId = "0";
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        initRingList(false);
    }

    @Override
    protected void loadOldMsg() {
        mPullRefreshListView.showFooterView();
        // Paging continues from the id of the last loaded row. This assumes at least one page with
        // one or more rows has already arrived.
        // isLoading is set in onStart and cleared in onSuccess and onError, so a second load-more
        // is not sent while one is in flight.
        if (!isLoading) {
            // Example: with 20 rows loaded, the request asks for rows after the id of row 19.
            this.mLastId = mRingListBean.getData().get(mRingListBean.getSize() - 1).getId();
            initRingList(false);
        }
    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {

    }


    /**
     * Builds the list request. Request id 100 is the value matched in onStart, onSuccess and
     * onError, and the page cursor comes from mLastId. The isRefresh flag is handed to the DAO
     * unchanged.
     */
    public void initRingList(boolean isRefresh) {
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("params[lastId]", mLastId);
        mapParam.put("params[type]", "2");
        mapParam.put("params[relatedId]", mRelatedId);
        mapParam.put("params[relatedType]", "10");
        mapParam.put("api", "aroundthegame.getaroundbyrelated");
        this.mViewTempletDao.getRingOrImageWallList(mapParam, 100, isRefresh);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    @Override
    public void onRequestRetry() {
        initRingList(false);
    }

    @Override
    public void onRequestLoadMoreRetry() {
        initRingList(false);
    }


    @Override
    public void onSuccess(int requestId, BaseBean bean) {
        // Responses that arrive after the fragment has been detached are dropped before any view
        // is touched.
        if (!isAdded()) {
            return;
        }
        switch (requestId) {
            case 100:
                // First response. A null bean leaves mRingListBean null, so the next response is
                // again treated as the first.
                if (this.mRingListBean == null) {
                    mRingListBean = (RingListBean) bean;
                    if (null == bean) {
                        mPullRefreshListView.onRefreshComplete();
                        isLoading = false;
                        break;
                    }
                    mPullRefreshListView.removeFooter();
                    buildListAdapter();
                } else {
                    if (null != bean) {
                        // mLastId "0" marks a refresh, and the new page replaces the old rows.
                        if ("0".equals(mLastId)) {
                            mRingListBean = (RingListBean) bean;
                            mPullRefreshListView.removeFooter();
                            buildListAdapter();
                        } else {
                            if (((RingListBean) bean).getData().isEmpty()) {
                                mPullRefreshListView.showNoMoreFooterView();
                            } else {
                                // A short page means the end of the data. Example: list_size 20
                                // and 12 rows received shows the no-more footer, while 20 rows
                                // removes the footer so scrolling can ask for more.
                                if (((RingListBean) bean).getData().size() < bean.getList_size()) {
                                    mPullRefreshListView.showNoMoreFooterView();
                                } else {
                                    mPullRefreshListView.removeFooter();
                                }
                                mRingListBean.getData().addAll(((RingListBean) bean).getData());
                                mMoreRingListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                // Every case for request 100, including a null bean on a later page, ends the
                // refresh spinner and clears isLoading.
                mPullRefreshListView.onRefreshComplete();
                isLoading = false;
                break;
        }
    }


    @Override
    public void onStart(int requestId) {
        // Set before the request goes out. loadOldMsg checks it to avoid overlapping page loads.
        isLoading = true;
        switch (requestId) {
            case 100:
                // The full-screen loading view is shown only before any data exists, so refreshes
                // and later pages keep the rows visible.
                if (null == getList()) {
                    mPullRefreshListView.onStart(mLoadingView, "0");
                }
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int requestId) {
        // Cleared so a later scroll or retry can send a new request.
        isLoading = false;
        switch (requestId) {
            case 100:
                // The current mLastId is passed along, so the list widget can tell a failed first
                // page ("0") from a failed next page. This fragment is registered as the retry
                // listener.
                mPullRefreshListView.onFailure(mRetryView, this, this.mLastId);
                break;
        }
    }


    private void showDescDialog(RingListBean.RingMasterModel ringMasterModel) {
        RingDescDialog dialog = new RingDescDialog(getActivity(), ringMasterModel);
        dialog.showAtLocation(mPullRefreshListView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onLayoutClick(int pos) {
        if (mRingListBean != null && mRingListBean.getData() != null && mRingListBean.getData().get(pos) != null && !TextUtils
                .isEmpty(mRingListBean.getData().get(pos)
                .getDescription())) {
            showDescDialog(mRingListBean.getData().get(pos));
        }
    }

    @Override
    public void onRingSetClick(int pos) {

        if (mRingListBean != null) {
            // Clears the operate flag on every row. The check below then always finds this row
            // cleared and sets it, so only the tapped row ends up with isShowOperate true.
            for (int i = 0; i < mRingListBean.getData().size(); i++) {
                mRingListBean.getData().get(i).isShowOperate = false;
            }
        }

        if (mRingListBean != null && mRingListBean.getData() != null && mRingListBean.getData().get(pos) != null) {
            if (mRingListBean.getData().get(pos).isShowOperate) {
                mRingListBean.getData().get(pos).isShowOperate = false;

            } else {
                mRingListBean.getData().get(pos).isShowOperate = true;

            }
        }
        mMoreRingListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRingPlayClick(final int pos) {
        PermissionManager.Storage(getContext(), new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // Switching to another row throws away the old player, so a new one is created
                // below for the new path.
                if (mPlayPos != pos && mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                if (pos < mRingListBean.getData().size()) {
                    mPlayPos = pos;
                    // RingFileUtils.getFile for this row runs on its own thread. Its return value
                    // is not used here.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRingListBean != null && mRingListBean.getData() != null && pos < mRingListBean.getData().size()) {
                                RingFileUtils.getFile(mRingListBean.getData().get(pos).getResource_path(), RingtoneManager.TYPE_RINGTONE);
                            }
                        }
                    }).start();
                    final String path = mRingListBean.getData().get(pos).getResource_path();

                    // All other rows are reset to idle, so at most the current row shows a playing
                    // state.
                    for (int i = 0; i < mRingListBean.getData().size(); i++) {
                        if (i != mPlayPos) {
                            mRingListBean.getData().get(i).isPlayState = "0";
                        }
                    }

                    if ("0".equals(mRingListBean.getData().get(pos).isPlayState)) {
                        if (mediaPlayer != null) {
                            mRingListBean.getData().get(pos).isPlayState = "2";
                        } else {
                            mRingListBean.getData().get(pos).isPlayState = "1";
                        }

                    } else if ("2".equals(mRingListBean.getData().get(pos).isPlayState)) {
                        mRingListBean.getData().get(pos).isPlayState = "0";
                    }
                    mMoreRingListAdapter.notifyDataSetChanged();

                    // An existing player belongs to this same row, since a different row released
                    // it above, so the tap only pauses or resumes it.
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        } else {
                            mediaPlayer.start();
                        }
                    }
                    if (mediaPlayer == null) {

                        // A new player is stored in mediaPlayer at once, before preparing. A quick
                        // second tap then finds a non-null player and does not create another one.
                        final MediaPlayer player = new MediaPlayer();
                        mediaPlayer = player;
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // prepare() blocks until the source is ready, so it runs off the
                                // main thread. Both failure kinds go to onPrepareFailed, which
                                // hands cleanup back to the main thread.
                                try {
                                    player.setDataSource(path);
                                    player.prepare();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    onPrepareFailed(player, pos);
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                    onPrepareFailed(player, pos);
                                }
                            }
                        }).start();

                        // When a ring finishes, only its row returns to idle. The player is kept,
                        // so a later tap on the same row restarts it through start().
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (mRingListBean != null && mRingListBean.getData() != null && pos < mRingListBean.getData().size()) {
                                    mRingListBean.getData().get(pos).isPlayState = "0";
                                    mMoreRingListAdapter.notifyDataSetChanged();
                                }
                            }
                        });

                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // Playback starts only if the row index is still inside the
                                // current data, for example after a refresh has shortened the
                                // list.
                                if (mRingListBean != null && mRingListBean.getData() != null && pos < mRingListBean.getData().size()) {
                                    mRingListBean.getData().get(pos).isPlayState = "2";
                                    mMoreRingListAdapter.notifyDataSetChanged();
                                    mp.start();
                                }
                            }
                        });
                    }
                    mMoreRingListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        });


    }

    @Override
    public void onRingStoneSetClick(final int pos) {
        // Needs storage permission first. On Android M and later it also needs permission to write
        // system settings. Without that, PermissionManager.SystemSetting is called instead and no
        // ring is set, so the user has to tap again afterwards.
        PermissionManager.Storage(BaseActivity.getCurrentActivity(), new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(BaseActivity.getCurrentActivity())) {
                        PermissionManager.SystemSetting(BaseActivity.getCurrentActivity(), true);
                    } else {
                        try {
                            if (mRingListBean != null && mRingListBean.getData() != null && pos < mRingListBean.getData()
                                    .size()) {
                                String name = mRingListBean.getData().get(pos).getName();
                                String path = "" + mRingListBean.getData().get(pos).getResource_path();
                                // The ring file is resolved from the row's resource path before it
                                // is handed to RingHelper with its display name. Any exception is
                                // printed and leaves the row unchanged.
                                String files = RingFileUtils.getFile(path, RingtoneManager.TYPE_RINGTONE);
                                RingHelper.setRing(getActivity(), RingtoneManager.TYPE_RINGTONE, files, name);
                                hideOperateLayout(pos);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Below Android M there is no write-settings check, and the same steps run
                    // straight away.
                    try {
                        if (mRingListBean != null && mRingListBean.getData() != null && pos < mRingListBean.getData().size()) {
                            String name = mRingListBean.getData().get(pos).getName();
                            String path = "" + mRingListBean.getData().get(pos).getResource_path();
                            String files = RingFileUtils.getFile(path, RingtoneManager.TYPE_RINGTONE);
                            RingHelper.setRing(getActivity(), RingtoneManager.TYPE_RINGTONE, files, name);
                            hideOperateLayout(pos);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        });


    }

    @Override
    public void onRingAlarmSetClick(final int pos) {
        PermissionManager.Storage(BaseActivity.getCurrentActivity(), new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(BaseActivity.getCurrentActivity())) {
                        PermissionManager.SystemSetting(BaseActivity.getCurrentActivity(), true);
                    } else {
                        try {
                            if (mRingListBean != null && mRingListBean.getData() != null && pos < mRingListBean.getData().size()) {
                                String name = mRingListBean.getData().get(pos).getName();
                                String path = "" + mRingListBean.getData().get(pos).getResource_path();
                                String files = RingFileUtils.getFile(path, RingtoneManager.TYPE_RINGTONE);
                                // The file lookup still uses TYPE_RINGTONE. Only the type given to
                                // RingHelper.setRing differs from the ringtone case.
                                RingHelper.setRing(getActivity(), RingtoneManager.TYPE_ALARM, files, name);
                                hideOperateLayout(pos);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        if (mRingListBean != null && mRingListBean.getData() != null && pos < mRingListBean.getData().size()) {
                            String name = mRingListBean.getData().get(pos).getName();
                            String path = "" + mRingListBean.getData().get(pos).getResource_path();
                            String files = RingFileUtils.getFile(path, RingtoneManager.TYPE_RINGTONE);
                            RingHelper.setRing(getActivity(), RingtoneManager.TYPE_ALARM, files, name);
                            hideOperateLayout(pos);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        });


    }

    @Override
    public void onRingNotificationSetClick(final int pos) {
        PermissionManager.Storage(BaseActivity.getCurrentActivity(), new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(BaseActivity.getCurrentActivity())) {
                        PermissionManager.SystemSetting(BaseActivity.getCurrentActivity(), true);
                    } else {
                        try {
                            if (mRingListBean != null && mRingListBean.getData() != null && pos < mRingListBean.getData().size()) {
                                String name = mRingListBean.getData().get(pos).getName();
                                String path = "" + mRingListBean.getData().get(pos).getResource_path();
                                String files = RingFileUtils.getFile(path, RingtoneManager.TYPE_RINGTONE);
                                RingHelper.setRing(getActivity(), RingtoneManager.TYPE_NOTIFICATION, files, name);
                                hideOperateLayout(pos);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        if (mRingListBean != null && mRingListBean.getData() != null && pos < mRingListBean.getData().size()) {
                            String name = mRingListBean.getData().get(pos).getName();
                            String path = "" + mRingListBean.getData().get(pos).getResource_path();
                            String files = RingFileUtils.getFile(path, RingtoneManager.TYPE_RINGTONE);
                            RingHelper.setRing(getActivity(), RingtoneManager.TYPE_NOTIFICATION, files, name);
                            hideOperateLayout(pos);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        });
    }

    private void hideOperateLayout(int pos) {

    }

    private void onPrepareFailed(final MediaPlayer player, final int pos) {
        // Called from the prepare thread, so the cleanup is posted to the main looper, where the
        // fields and the adapter are otherwise used.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                player.release();
                // The field is cleared only if it still points at this player. A newer player
                // created for another row in the meantime is left alone, and the failed row goes
                // back to idle.
                if (mediaPlayer == player) {
                    mediaPlayer = null;
                    if (mRingListBean != null && mRingListBean.getData() != null && pos < mRingListBean.getData().size()) {
                        mRingListBean.getData().get(pos).isPlayState = "0";
                        mMoreRingListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Public way to stop and free the player from outside the fragment. It does nothing when no
     * player exists.
     */
    public void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
