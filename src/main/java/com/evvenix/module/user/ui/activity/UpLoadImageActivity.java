/*
 * Base activity for attaching one image. openPhotoChooser starts the chooser activity by class
 * name, and a subclass reads the returned path into imagePath. Compression on a worker thread
 * fills imageFile and posts an empty message to handler, then uploadImage sends imageFile through
 * feedBackDao with request code 101. Subclasses must create feedBackDao and handler themselves and
 * handle the upload result, including attachmentId, in the listener they set on the dao.
 */
package com.evvenix.module.user.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.evvenix.module.user.dao.FeedBackDao;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.BitmapUtils;
import com.evvenix.ui.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class UpLoadImageActivity extends BaseActivity {
	public File imageFile;
	public Handler handler;// 压缩完成通知Handler
	public String photoChooseType = "complete";
	public static final String TAG = "UpLoadImageActivity";
	public static final String PHOTO_CHOOSE_ACTIVITY = "com.evvenix.module.sns.topic.activity.PhotoChooseActivity";
	public static final String KEY_TYPE = "type";
	public static final String KEY_MAX_PIC = "max_pic";
	public static final int REQUEST_CODE_PICK_PHOTO = 1;
	public FeedBackDao feedBackDao;
	public String imagePath;// user selected image file absolute path
	public static final int PIC_COUNT_LIMIT = 1;// max pic upload

	public String attachmentId;
	
	public static final String ATTACHMENT_TYPE_IMAGE = "11";

	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			ActivityUtils.goBack(this);
			return true;

		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * compress the image file
	 */
	public void compressSelectedImage() {
		if (!TextUtils.isEmpty(this.imagePath)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					UpLoadImageActivity.this.imageFile = UpLoadImageActivity.this
							.compressImage(UpLoadImageActivity.this.imagePath);
					// The handler is optional here: without one the file is still produced but
					// nobody is notified.
					if (UpLoadImageActivity.this.handler != null) {
						UpLoadImageActivity.this.handler.sendEmptyMessage(0);
					}
				}
			}).start();
		}
	}

	/**
	 * 异步压缩指定的图片
	 * 
	 * @param path
	 */
	public void compressImageAsync(final String path) {
		if (!TextUtils.isEmpty(path)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					UpLoadImageActivity.this.imageFile = UpLoadImageActivity.this.compressImage(path);
					if (UpLoadImageActivity.this.handler != null) {
						UpLoadImageActivity.this.handler.sendEmptyMessage(0);
					}
				}
			}).start();
		}
	}

	/**
	 * upload selected image file
	 */
	public void uploadImage() {
		try {
			// When compression failed imageFile is null, so nothing is sent and no upload callback
			// follows.
			if (imageFile != null && imageFile.exists()) {
				HashMap<String, String> params = new HashMap<>();
				params.put("params[attachment_type]", ATTACHMENT_TYPE_IMAGE);
				feedBackDao.upLoadImageNew(101, imageFile, params, TAG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 图片保存路径的文件名后缀
	 */
	public String createTimestampSuffix() {
		Date date = new Date(System.currentTimeMillis());
		// Formats the current time in the default time zone as a suffix shaped like
		// _yyyyMMdd_HHmmss.
		SimpleDateFormat format = new SimpleDateFormat("_yyyyMMdd_HHmmss");
		return format.format(date);
	}

	/**
	 * 打开图片选择器选择图片
	 */
	public void openPhotoChooser() {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_TYPE, this.photoChooseType);
		// The chooser gets the choose type and a limit of PIC_COUNT_LIMIT images; its reply
		// arrives in onActivityResult under REQUEST_CODE_PICK_PHOTO.
		bundle.putInt(KEY_MAX_PIC, PIC_COUNT_LIMIT);
		ActivityUtils.startActivityForResultByName(this, PHOTO_CHOOSE_ACTIVITY, bundle, REQUEST_CODE_PICK_PHOTO);
	}

	/**
	 * 压缩用户选择的图片文件
	 */
	public File compressImage(String path) {
		// BitmapUtils writes a compressed copy and returns its path; if that file is missing, null
		// is returned and uploadImage treats it as nothing to send.
		String smallPath = BitmapUtils.compressImageToFile(this, path, 560, 2400);
		File file = new File(smallPath);
		if (file == null || !file.exists()) {
			return null;
		} else {
			return file;
		}
	}

}
