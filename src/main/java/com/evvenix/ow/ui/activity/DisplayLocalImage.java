/*
 * Shows one picture full screen and lets the user save it to external storage. The source comes
 * from the launching intent, either as a URI string or as a path list. It is loaded asynchronously
 * through ImageLoader while a placeholder is shown. The decoded bitmap is kept in a field so that
 * the save button, once storage permission is granted, can write it under Pictures with a
 * timestamp name. Tapping the picture closes the screen.
 */
package com.evvenix.ow.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.evvenix.GlobalDefine;
import com.evvenix.ow.R;
import com.evvenix.permission.PermissionListener;
import com.evvenix.permission.PermissionManager;
import com.evvenix.support.component.util.FileUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.zoomimage.ScaleImageView;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class DisplayLocalImage extends BaseActivity {

    /**
     * Extra key read both as a plain string and as a string list; whichever form the caller used,
     * the read of the other form returns null.
     */
    public static final String IAMGE_DATA = "iamge_data";
    private static String from;
    private Activity ctx;
    private View saveImg;
    private String url;
    private boolean isSave = false;
    private ScaleImageView imageView;
    private Bitmap mLocalBmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        getExtraData();
        hiddenAcitonBar();
        setContentView(R.layout.activity_display_strategy_iamge);
        initView();
    }


    private void getExtraData() {
        Intent intent = getIntent();
        if (intent != null) {
            url = getIntent().getStringExtra(IAMGE_DATA);
            // The feedback and chat conversations hand a local picture's path as a one-item list.
            List<String> paths = intent.getStringArrayListExtra(IAMGE_DATA);
            if (url == null && paths != null && !paths.isEmpty()) {
                url = "file://" + paths.get(0);
            }
        }
    }

    private void initView() {
        saveImg = UiUtils.findViewById(ctx, R.id.save_img);

        imageView = (ScaleImageView) UiUtils.findViewById(DisplayLocalImage.this, R.id.image_view);

            // The placeholder is shown at once and stays if loading fails or is cancelled, because
            // those callbacks do nothing.
            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.placeholder_skin_defout));
            ImageLoader.getInstance().loadImage(url, GlobalDefine.emptyOption, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                        // mLocalBmp is set only here, so a save before loading completes passes
                        // null, compress throws, and the catch shows the failure toast.
                        mLocalBmp=bitmap;
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

        setListener();
    }

    private void setListener() {
            saveImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // Saving runs only in the grant callback; on denial onFailed does nothing, so
                    // the user sees no message.
                    PermissionManager.Storage(view.getContext(), new PermissionListener() {

                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermission) {

                                //保存
                                if (!TextUtils.isEmpty(url)) {
                                    try {

                                        // The current millisecond time names the file, e.g.
                                        // 1700000000000.jpg, so repeated saves create separate
                                        // files.
                                        saveImg( mLocalBmp, System.currentTimeMillis() + "");

                                        // isSave limits the success toast to the first save in
                                        // this activity instance; later saves still write a file
                                        // but show nothing.
                                        if(!isSave){

                                            ToastUtil.showToast(DisplayLocalImage.this, getResources().getString(R.string.save_success_attention)+ GlobalDefine.APP_PATH_NAME+"）");

                                            isSave=true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtil.showToast(DisplayLocalImage.this, "保存失败");


                                    }
                                }


                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull final List<String> deniedPermissions) {

                        }
                    });

                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The isFinishing check keeps a second tap during closing from calling finish
                    // again.
                    if (!isFinishing())
                        finish();
                }
            });


    }


    /**
     * 保存特定图片
     *
     * @param type
     * @param filename
     */

    public static String saveImg(Bitmap type, String filename) throws Exception {

        // The target folder is Pictures/APP_PATH_NAME on primary external storage, and it is
        // created with any missing parents. A same-named file is deleted first, so createNewFile
        // starts empty.
        String path = Environment.getExternalStorageDirectory().getPath()
                + File.separator + "Pictures/" + GlobalDefine.APP_PATH_NAME + "/";

        File tempfile = new File(path + File.separator + filename + ".jpg");
        if (tempfile.exists()) {
            tempfile.delete();
        }
        if (!(new File(path).exists())) {
            (new File(path)).mkdirs();
        }
        tempfile.createNewFile();
        // 将批量数据写入文件
        FileOutputStream fos = new FileOutputStream(tempfile);
        try {
            // Encodes as PNG, which ignores the quality argument. The finally block closes the
            // stream even when compress throws, and the exception still reaches the caller.
            type.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } finally {
            fos.close();
        }
        System.gc();

        return tempfile.getPath();
    }


    /**
     * Copies an existing file into the albums through FileUtils; returning from the catch means
     * the success toast appears only when the copy did not throw.
     */
    private void saveImage(File f) {
        try {
            FileUtils.copyFileToAlbums(ctx, f, false);
        } catch (Exception e) {
            ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.save_failed_attention));
            return;
        }
        ToastUtil.showToastLong(getApplicationContext(), getResources().getString(R.string.save_success_attention) + GlobalDefine.APP_PATH_NAME + "）");

    }


}
