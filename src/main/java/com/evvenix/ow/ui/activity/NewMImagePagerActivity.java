/*
 * Shows a full-screen pager of images taken from a list of maps passed in the launching intent,
 * with one fragment per position displaying a cached local copy of its "pic_url". The copy is
 * fetched with NetworkUtils when it is missing. Fragments record their ready files in a static
 * SparseArray keyed by position. The activity reads that array to switch between the save button
 * and the loading view, and to copy the current image into the albums. Scrolling onto the last
 * position of a full page requests more items after mLastId on a background thread; onSuccess
 * appends the new resource paths to dataList and refreshes the adapter. The wallpaper button
 * decodes the current image on a worker thread and reports the outcome through a handler bound to
 * the main looper.
 */
package com.evvenix.ow.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.bean.BaseBean;
import com.evvenix.custom.widget.CatchExceptionViewPager;
import com.evvenix.ow.R;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.zoomimage.ScaleImageView;
import com.evvenix.ui.BaseActivity;
import com.evvenix.viewtemplet.RingFileUtils;
import com.evvenix.viewtemplet.bean.RingListBean;
import com.evvenix.viewtemplet.ui.ViewTempletDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 无标题，图片加载状况
 */
public class NewMImagePagerActivity extends BaseActivity implements IRequestStatusListener {
    public static final String KEY_URLS = "key_urls";
    public static final String KEY_CURPOS = "key_current_pos";

    private CatchExceptionViewPager imgPager;
    private TextView pageNum;
    private View loadingView;
    private View saveImg;
    private TextView mSetWall;

    /**
     * Position of the selected page. An intent value of -1 means none was given, and initView
     * resets it to 0.
     */
    private int currPos = 0;
    private ArrayList<Map<String, Object>> dataList;
    private ImagePagerAdapter adapter;
    /**
     * Fragments cached by position, so getItem hands back the same instance for a position; the
     * array is created lazily in getItem.
     */
    private SparseArray<ImageFragment> imgFragments;
    private Activity ctx;
    private LoadingProgressUtil pageLoadingProgressUtil;
    private LoadingProgressUtil mLoadingProgressUtil;

    private String mRoleId;
    /**
     * Last scroll state reported by the pager. The end-of-list toast checks for 1, so it only
     * appears while the user is dragging.
     */
    private int isScroll;
    private int list_size;//每页的数目;
    /**
     * Paging cursor: the id of the last loaded item, first taken from the intent and then replaced
     * in onSuccess.
     */
    private String mLastId;
    /** The cursor last sent for the next page. */
    private String mRequestedLastId;
    /**
     * Accumulates every item returned by paged requests, so the next cursor can be read from its
     * last entry.
     */
    private RingListBean mRingListBean;
    private ViewTempletDao mViewTempletDao;

    /**
     * Name derived from the current picture URL in getDrawable, using the same slicing as
     * urlToName but keeping the extension.
     */
    String nowWallFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        hiddenAcitonBar();
        mViewTempletDao = new ViewTempletDao(ctx);
        mViewTempletDao.setListener(this);

        setTitle("皮肤");
        mLoadingProgressUtil = new LoadingProgressUtil(this);
        Bundle bundle = getIntent().getExtras();
        // getCount reads this list's size, and onSuccess appends to the same list, so it must be
        // present in the extras.
        dataList = (ArrayList<Map<String, Object>>) bundle.getSerializable("gridItems");
        currPos = bundle.getInt("index", -1);
        list_size = bundle.getInt("list_size", -1);
        mLastId = bundle.getString("mLastId");
        mRoleId = bundle.getString("mRoleId");


        setContentView(R.layout.my_activity_image_pager);

        initView();
    }

    private void initView() {

        imgPager = (CatchExceptionViewPager) UiUtils.findViewById(ctx, R.id.img_pager);
        pageNum = (TextView) UiUtils.findViewById(ctx, R.id.page_num);
        saveImg = UiUtils.findViewById(ctx, R.id.save_img);
        loadingView = UiUtils.findViewById(ctx, R.id.empty);
        mSetWall = (TextView) UiUtils.findViewById(ctx, R.id.setWall);

        // The wallpaper button starts hidden and unclickable; after a wallpaper attempt only
        // EventHandler turns clickability back on.
        mSetWall.setVisibility(View.GONE);
        mSetWall.setClickable(false);
        adapter = new ImagePagerAdapter(getSupportFragmentManager());
        imgPager.setAdapter(adapter);

        // Called after setAdapter so the requested position already exists in the pager.
        if (currPos != -1) {
            imgPager.setCurrentItem(currPos);
        } else {
            currPos = 0;
        }

        // imgFiles is static and outlives any activity instance, so entries from an earlier viewer
        // are dropped here; otherwise positions could map to old images.
        clearImageFragment();
        // No file is recorded yet at this point, so the first refresh shows the loading view until
        // a fragment reports in.
        updateUI();
        setListener();
    }

    private void clearImageFragment() {
        ImageFragment.clearImageFile();
    }

    private void setListener() {

        mSetWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog stays up and the button stays disabled until
                // EventHandler.handleMessage hides and re-enables them.
                mLoadingProgressUtil.show();
                mSetWall.setClickable(false);

                Thread mThread = new Thread() {
                    private EventHandler mOwnLooperThreadHandler = null;

                    public void run() {
                        // A looper is prepared for this worker thread, but the handler is built on
                        // the main looper, so handleMessage runs on the UI thread and may touch
                        // views.
                        Looper.prepare();
                        Looper mLooper = Looper.getMainLooper();
                        mOwnLooperThreadHandler = new EventHandler(mLooper);
                        mOwnLooperThreadHandler.removeMessages(0);
                        // Decoding runs off the UI thread. getDrawable returns null when decoding
                        // fails or runs out of memory.
                        Bitmap mbitMap = getDrawable(currPos, 0);
                        Message m;
                        try {
                            if (mbitMap != null) {
                                setWallpaper(mbitMap);

                                // what = 1 maps to the success toast in EventHandler; what = 0
                                // falls through to its default failure branch.
                                m = mOwnLooperThreadHandler.obtainMessage(1, 1, 1, 0);

                                // The bitmap is recycled once setWallpaper has returned, because
                                // nothing else holds it.
                                mbitMap.recycle();
                            } else {
                                // 失败返回
                                m = mOwnLooperThreadHandler.obtainMessage(0, 1, 1, 0);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();

                            // 失败返回
                            m = mOwnLooperThreadHandler.obtainMessage(0, 1, 1, 0);
                        }

                        // A single send covers the success path and both failure paths.
                        mOwnLooperThreadHandler.sendMessage(m);
                    }
                };

                mThread.start();
            }
        });

        imgPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Fires for every scroll callback; the next page after mLastId is requested once.
                // Example: with list_size 20, i = 19 gives 20 % 20 == 0. An unknown size (-1, 0) pages nothing.
                if (list_size <= 0) {
                    return;
                }
                if ((i + 1) % list_size == 0 && !TextUtils.equals(mLastId, mRequestedLastId)) {//(pos+1)/data_size为一页的最大位置，在这里判断可以防止重复滚动至底部出现重复的加载
                    // The cursor is recorded before the request starts, so later scroll callbacks
                    // at the same position don't send it again. onError with request code 100
                    // clears it so the same cursor can be retried.
                    mRequestedLastId = mLastId;
                    // The request starts on a new thread; its results come back through onSuccess
                    // or onError.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initImageWallPagerList(mLastId, false);
                        }
                    }).start();
                }
                // Example: with list_size 20 and 35 items, i = 34 gives 35 % 20 = 15 and 35 ==
                // size. The page is partial and nothing more can come, so the toast shows while
                // dragging.
                if ((i + 1) % list_size != 0 && (i + 1) == dataList.size() && isScroll == 1) {
                    //滚动至度，没有更多数据了
                    ToastUtil.showToast(ctx, "没有更多数据了");
                }
            }

            @Override
            public void onPageSelected(int i) {
                // The save and wallpaper actions both read currPos, so it follows the selected
                // page.
                currPos = i;
                updateUI();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // pager 状态，0：静止，1：拖动没结束，2：松手之后的惯性移动
                isScroll = i;
            }
        });

        saveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is null until the current page's image has been recorded; saveImage
                // turns any exception from the copy into a failure toast.
                saveImage(ImageFragment.getImageFile(currPos));
            }
        });

    }


    /**
     * Builds the form parameters for the page after lastId, with type 1; generalId is added only
     * when a role id is present. Request code 100 is the code onError checks when it clears
     * mRequestedLastId.
     */
    public void initImageWallPagerList(String lastId, boolean refresh) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("params[lastId]", lastId);
        maps.put("params[type]", "1");
        maps.put("api", "aroundthegame.getaroundbyrelated");
        if (!TextUtils.isEmpty(mRoleId)) {
            maps.put("params[generalId]", mRoleId);
        }
        mViewTempletDao.getRingOrImageWallList(maps, 100, refresh);
    }

    /**
     * 保存图片
     *
     * @param file
     */
    private void saveImage(File file) {
        try {
            // Any exception, such as missing storage permission or unavailable storage, ends with
            // the failure toast and no success message.
            FileUtils.copyFileToAlbums(ctx, file, false);
        } catch (Exception ex) {//获取不到存储的权限时，或SD卡不可用
            ToastUtil.showToast(this, "保存失败：图片不存在或者SD卡不可用");
            return;
        }
        ToastUtil.showToastLong(this, "图片已保存（手机相册 -> " + GlobalDefine.APP_PATH_NAME + "）");
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to dir + name, trying "(1)name", "(2)name" and so on
     * while the path is taken. Example: dir "/a/" and name "p.jpg" with "/a/p.jpg" present gives
     * "/a/(1)p.jpg". dir is concatenated directly, so it needs a trailing separator. Returns ""
     * for a null bitmap or a failed write.
     */
    public static String savePicToSdcard(Bitmap bitmap, String dir,
                                         String name) {
        String fileName = "";
        if (bitmap != null) {
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                // mkdir creates only the last directory level.
                dirFile.mkdir();
            }
            fileName = dir + name;
            File savefile = new File(fileName);
            int index = 1;
            while (savefile.exists()) {
                fileName = dir + "(" + index + ")" + name;
                savefile = new File(fileName);
                index++;
            }
            try {
                FileOutputStream fos = new FileOutputStream(savefile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException ie) {
                fileName = "";
            }
        }
        return fileName;
    }

    private void updateUI() {
        updatePageNumText();
        updateSaveButton();
    }

    /**
     * A null file means the current page's image is not ready. The spinner shows, and INVISIBLE
     * keeps the save button's layout space.
     */
    private void updateSaveButton() {
        File file = ImageFragment.getImageFile(currPos);
        if (file == null) {
            saveImg.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            saveImg.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    private void updatePageNumText() {
    }

    /**
     * Called by a fragment the first time its image becomes displayable. pos is not used: the
     * refresh reads currPos, so it always reflects the selected page.
     */
    public void loadSuccess(int pos) {
        //图片加载成功时更新UI
        updateUI();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Handles the home button by going back through ActivityUtils and consuming the
                // event.
                ActivityUtils.goBack(this);
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    /**
     * Backs the pager with fragments; the SparseArray keeps one instance per position across
     * getItem calls.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            if (imgFragments == null) {
                imgFragments = new SparseArray<>();
            }
            ImageFragment imageFragment = imgFragments.get(i);
            if (imageFragment == null) {
                // For a position past the data, no fragment is created and null is returned.
                if (dataList != null && (i < dataList.size())) {
                    imageFragment = new ImageFragment();
                    String url = (String) dataList.get(i).get("pic_url");
                    Bundle bundle = new Bundle();
                    bundle.putString(ImageFragment.KEY_URL, url);
                    bundle.putInt(ImageFragment.KEY_POS, i);
                    imageFragment.setArguments(bundle);

                    imgFragments.put(i, imageFragment);
                }
            }
            return imageFragment;
        }

        @Override
        public int getCount() {
            // The count follows dataList, so it grows once onSuccess appends items and calls
            // notifyDataSetChanged.
            return dataList.size();
        }
    }

    /**
     * Loads its image only once the page becomes visible. isShowView means a readable file is
     * recorded, isViewPrepare means the view exists, and isLoaded means it has been displayed.
     * Both setUserVisibleHint and onViewCreated call updateView because either can happen first.
     */
    public static class ImageFragment extends Fragment {

        private static final String KEY_URL = "key_url";
        private static final String KEY_POS = "key_pos";

        private boolean isShowView = false;
        private boolean isViewPrepare = false;
        private boolean isLoaded = false;
        /**
         * Static, so it is shared by every fragment and every activity instance, and keyed by page
         * position.
         */
        private static SparseArray<File> imgFiles;

        private ScaleImageView imageView;
        private View rootView;


        private String url;
        private int pos;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // The flags reset with each new view, so a recreated view loads its image again.
            isViewPrepare = false;
            isLoaded = false;
            rootView = inflater.inflate(R.layout.fragment_image, container, false);
            imageView = (ScaleImageView) UiUtils.findViewById(rootView, R.id.imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the image closes the viewer; the guard covers a detached fragment or
                    // an activity that is already finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                }
            });
            return rootView;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // If the file was recorded before the view existed, updateView displays it now.
            isViewPrepare = true;
            updateView();
        }

        private void updateView() {
            if (isShowView && isViewPrepare && !isLoaded) {
                // Set before displaying, so a later call from the other path doesn't repeat the
                // load or the loadSuccess callback.
                isLoaded = true;
                if (getActivity() instanceof NewMImagePagerActivity) {
                    //第一次加载时才返回状态
                    ((NewMImagePagerActivity) getActivity()).loadSuccess(pos);
                }
                // Shows the cached file recorded for this fragment's position.
                imageView.setImageUri(imgFiles.get(pos).getAbsolutePath());
            }
        }

        public static void clearImageFile() {
            if (imgFiles != null) {
                imgFiles.clear();
            }
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser) {
                //当前图片Fragment可见，如果图片大图不在，下载再加载，大图在直接加载
                Bundle bundle = getArguments();
                // url and pos are read only when the fragment becomes visible, so updateView
                // relies on this having run first.
                url  = bundle.getString(KEY_URL);
                pos = bundle.getInt(KEY_POS, 0);
                if (imgFiles == null) {
                    imgFiles = new SparseArray<>();
                }
                // Stays false until a readable file is confirmed on disk.
                isShowView = false;
                final File imgFile = getSdcardImg(url);
                if (imgFile != null && imgFile.exists() && imgFile.canRead()) {
                    imgFiles.put(pos, imgFile);
                    isShowView = true;
                    updateView();
                } else {
                    // The download writes into imgFile in the background. onPostExecute runs on
                    // the main thread and checks the file on disk rather than the returned
                    // Boolean.
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... voids) {
                            return NetworkUtils.GetFileFromNet(url, imgFile);
                        }

                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            if (imgFile != null && imgFile.exists() && imgFile.canRead()) {
                                imgFiles.put(pos, imgFile);
                                isShowView = true;
                            } else {
                                isShowView = false;
                            }
                            updateView();
                        }
                    }.execute();
                }
            }
        }

        /**
         * Returns null until the fragment for pos has recorded a readable file, and again after
         * clearImageFile.
         */
        public static File getImageFile(int pos) {
            return imgFiles == null ? null : imgFiles.get(pos);
        }

        /**
         * url转file name
         * @param url
         * @return
         */
        private String urlToName(String url) {
            String name = null;
            if (url.length() > 0) {
                name = url.substring(0, url.lastIndexOf("/")-1);
                name = name.substring(name.lastIndexOf("/") + 1) + "_" + url.substring(url.lastIndexOf("/") + 1);
                if (name.contains(".")) {
                    name = name.substring(0, name.lastIndexOf("."));
                }
            } else {
                return name;
            }

            return name;
        }

        /**
         * 从sdcard获取大图
         *
         * @param url
         * @return
         */
        private File getSdcardImg(String url) {
            String name = urlToName(url);
            // The cache file may not exist yet; setUserVisibleHint checks exists and canRead
            // before using it.
            return new File(GlobalDefine.CACHE_DIR, name);
        }

    }


    public Bitmap getDrawable(int idx, int size) {
        // Requests a collection before decoding a full-size image.
        System.gc();

        Bitmap drawable = null;
        String path = "" + dataList.get(idx).get("pic_url");
        // Local file for the picture URL from RingFileUtils; BitmapFactory.decodeFile returns null
        // when the file can't be decoded.
        String file = RingFileUtils.getFile(path, 0);
        // With the example URL above this gives "de_x.jpg", the same as urlToName but keeping the
        // extension.
        nowWallFileName = path.substring(0, path.lastIndexOf("/") - 1);
        nowWallFileName = nowWallFileName.substring(nowWallFileName.lastIndexOf("/") + 1) + "_" + path.substring(path.lastIndexOf("/") + 1);
        try {
            drawable = BitmapFactory.decodeFile(file);
        } catch (OutOfMemoryError ex) {
            drawable = null;
        }
        if (drawable == null) {
            // After a failed decode, RingFileUtils.deleteFile and getFile are called for the same
            // path, and the method still returns null.
            RingFileUtils.deleteFile(path, 0);
            file = RingFileUtils.getFile(path, 0);
        }
        return drawable;
    }

    @Override
    public void onSuccess(int requestCode, BaseBean data) {
        // A null response is treated as the end of the data.
        if (data == null) {
            ToastUtil.showToast(ctx, "没有更多数据了");
            return;
        }
        RingListBean newBean = (RingListBean) data;
        // An empty page leaves mLastId equal to mRequestedLastId, so the same cursor is not
        // requested again.
        if (newBean.getData().isEmpty()) {
            return;
        }

        // The first response becomes the accumulator, and later pages are appended to it.
        if (mRingListBean == null) {
            mRingListBean = newBean;
        } else {
            mRingListBean.getData().addAll(newBean.getData());
        }
        // The new cursor is the id of the newest page's last item. It differs from
        // mRequestedLastId, so the next page boundary can request again.
        mLastId = mRingListBean.getData().get(mRingListBean.getData().size() - 1).getId();

        // 只追加本次新加载的数据
        ArrayList<Map<String, Object>> maps = new ArrayList<>();
        // Only "pic_url" entries are built, the same key that getItem reads.
        for (int i = 0; i < newBean.getData().size(); i++) {
            RingListBean.RingMasterModel mRingMasterModel = newBean.getData().get(i);
            Map<String, Object> mMap = new HashMap<>();
            mMap.put("pic_url", mRingMasterModel.getResource_path());
            maps.add(mMap);
        }

        dataList.addAll(maps);
        // Lets the pager see the larger count so the new positions become reachable.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // Only the paging request clears its guard, so scrolling back to the boundary retries the
        // same cursor.
        if (requestCode == 100) {
            mRequestedLastId = null;
        }
        // pageLoadingProgressUtil is checked for null before it is hidden.
        if (pageLoadingProgressUtil != null) {
            pageLoadingProgressUtil.hide();
        }
    }

    /**
     * Runs on the main looper. what 1 reports success, what 2 shows the saved path carried in obj
     * and triggers a media scan, and any other value reports failure.
     */
    class EventHandler extends Handler {
        public EventHandler(Looper mLooper) {
            super(mLooper);
        }

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 更换成功
                    ToastUtil.showToast(NewMImagePagerActivity.this, "壁纸设置成功！");
                    break;
                case 2:
                    ToastUtil.showToast(NewMImagePagerActivity.this, "壁纸已下载到:" + msg.obj);

                    // The broadcast asks the media scanner to index the file at the path in obj.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File("" + msg.obj)));
                    sendBroadcast(intent);
                    break;
                default:
                    // 操作失败
                    ToastUtil.showToast(NewMImagePagerActivity.this, "操作失败，请重试！");
                    break;
            }

            // Runs for every message, so the progress dialog always closes and the wallpaper
            // button becomes clickable again.
            mLoadingProgressUtil.hide();
            mSetWall.setClickable(true);
        }
    }
}
