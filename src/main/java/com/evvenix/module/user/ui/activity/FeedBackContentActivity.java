/*
 * Lets the user pick one feedback category fetched from the server, optionally attach a compressed
 * image, a description and a QQ contact, and then commits the feedback with device, network,
 * location and diagnostic details. Pressing commit starts several independent tasks: a location
 * fix, the ping and http-get diagnostics named by the chosen category, and the image upload. Each
 * task puts a false entry in requestStatus before it starts, and its completion callback sets the
 * entry to true and calls checkAllDone, which sends the commit once no entry is false. FeedBackDao
 * reports through the IRequestStatusListener callbacks, told apart by request code: 100 loads
 * categories, 101 uploads the image and 102 commits. A commit that the server confirms opens
 * FeedBackListActivity and closes this screen.
 */
package com.evvenix.module.user.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UpLoadPicBean;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.module.user.bean.FeedBackContentBean;
import com.evvenix.module.user.bean.FeedBackContentBean.FeedBackContent;
import com.evvenix.module.user.dao.FeedBackDao;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.BitmapUtils;
import com.evvenix.support.component.util.DeviceUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * feedback contents selection and commit
 */
public class FeedBackContentActivity extends UpLoadImageActivity implements IRequestStatusListener {
	private ScrollView scrollView;
	private View loadingEmptyView;
	private View loadingRetryView;
	private RelativeLayout loadingStatusLayout;
	private TextView commitView;// commit feedback content
	private ImageView selectPicView;
	private ImageView deleteImageView;
	private LinearLayout contentLayout;
	private List<FeedBackContent> feedBackContents;
	private TextView qqContactView;// input qq contact info
	private TextView descView;// descriptions of feedback
	private FeedBackContent selectedContent;// user selected content

	private String parentId;
	private String parentPrompt;
	public final static String PARENT_ID_KEY = "parent_id";// group feedback
															// parent id params
															// key
	public final static String PARENT_PROMPT_KEY = "parent_prompt";// group
																	// feedback
																	// parent
																	// prompt
																	// params
																	// key
	public static final String PARENT_TYPE_KEY = "parent_type";// group
																// feedback
																// parent type
																// params key

	public static final String TAG3 = "FeedBackContentActivity";

	public static final String NETWORK_WIFI = "WIFI";// wifi mode

	public static final String PHOTO_CHOOSE_ACTIVITY2 = "com.evvenix.module.sns.topic.activity.PhotoChooseActivity";
	public static final int REQUEST_CODE_FEEDBACK_LIST = 10001;

	private ProgressDialog progressDialog;// dialog for showing commit progress

	public static final String TYPE_TELNET = "telnet";
	public static final String TYPE_TRACEROUTE = "traceroute";
	public static final String TYPE_PING = "ping";
	public static final String TYPE_HTTPGET = "httpget";
	public static final String KEY_UPLOAD = "uploaad";
	public static final String KEY_LOCATION = "loaction";

	/**
	 * Keys are KEY_LOCATION, KEY_UPLOAD, "ping" and "httpget", each mapped to whether that task
	 * has finished; checkAllDone commits only when every value is true, and a finished or failed
	 * commit clears the map.
	 */
	private Map<String, Boolean> requestStatus;// record diagnose request status
	/**
	 * Diagnostic output keyed by script name; the map's toString form is sent as
	 * params[script_log].
	 */
	private Map<String, String> scriptResults;

	/**
	 * Network type string, refreshed by getIpAddress as a side effect and sent as params[network].
	 */
	private String network;

	private String networkName;

	/**
	 * Feeds the first city reported after a commit starts into region and marks location done, so
	 * even a failed fix lets the commit proceed.
	 */
	public class FeedBackLocationListener implements BDLocationListener {
		public FeedBackLocationListener() {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Location counts as finished even for a null fix.
			requestStatus.put(KEY_LOCATION, true);
			// Only a non-null fix that arrives while region is still empty fills region. Later
			// fixes are ignored once region is set.
			if (location != null && TextUtils.isEmpty(region)) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();

				region = location.getCity();
			}
			checkAllDone();
		}

		public void handleLocation(BDLocation location) {

		}

	}

	private LoadingProgressUtil imageCompressDialog = null;
	/**
	 * Stays empty until a location fix arrives; commitFeedBack sends it only when non-empty.
	 */
	private String region = "";
	private LocationClient locationClient;
	private double latitude;
	private double longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBar();
		setTitle(getResources().getString(R.string.select_feedback_title));

		setContentView(R.layout.activity_feed_back_content);

		// Extras are optional: without them the exception is swallowed, parentId and parentPrompt
		// stay null and the default title stays.
		try {
			Bundle bundle = getIntent().getExtras();
			parentId = bundle.getString(PARENT_ID_KEY);
			parentPrompt = bundle.getString(PARENT_PROMPT_KEY);
			setTitle(bundle.getString(PARENT_TYPE_KEY));
		} catch (Exception e) {
		}

		// The dao must exist before fetchFeedBackTypes runs, and this activity is its listener, so
		// every dao result comes back through onStart, onSuccess or onError.
		feedBackDao = new FeedBackDao(this);
		feedBackDao.setListener(this);
		requestStatus = new HashMap<>();
		scriptResults = new HashMap<>();

		initViews();

		fetchFeedBackTypes();
	}

	@Override
	protected void onDestroy() {
		// Stops the locating client started by a commit so it stops reporting once the screen is
		// gone.
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * initialize views
	 */
	public void initViews() {
		feedBackContents = new ArrayList<>();
		deleteImageView = (ImageView) findViewById(R.id.image_del);
		deleteImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing imagePath keeps the next commit from uploading, and removing KEY_UPLOAD
				// keeps checkAllDone from waiting on an upload; imageFile itself is left in place.
				FeedBackContentActivity.this.imagePath = "";
				FeedBackContentActivity.this.requestStatus.remove(KEY_UPLOAD);
				FeedBackContentActivity.this.selectPicView.setImageBitmap(null);
				FeedBackContentActivity.this.deleteImageView.setVisibility(View.GONE);
			}
		});
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		qqContactView = (TextView) findViewById(R.id.feedback_qq_contact);// qq
																			// edit
		commitView = (TextView) findViewById(R.id.feedback_commit);// button
																	// commit
		descView = (TextView) findViewById(R.id.feedback_define_desc);// definition
																		// description
		descView.setHint(parentPrompt);
		descView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Without this the ScrollView would take drags inside the description as page
				// scrolls; returning false still lets the text view handle the touch.
				FeedBackContentActivity.this.scrollView.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		selectPicView = (ImageView) findViewById(R.id.select_pic);// image view
																	// for
																	// select
																	// picture
																	// from
																	// mobile
		selectPicView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedBackContentActivity.this.openPhotoChooser();
			}
		});

		contentLayout = (LinearLayout) findViewById(R.id.feedback_content);
		loadingStatusLayout = (RelativeLayout) findViewById(R.id.loading_status);
		loadingEmptyView = LayoutInflater.from(this).inflate(R.layout.global_empty_loading, null);
		loadingRetryView = LayoutInflater.from(this).inflate(R.layout.global_retry_loading, null);
		loadingRetryView.findViewById(R.id.global_retry_loading).setVisibility(View.VISIBLE);
		// Tapping the retry view reloads the categories with request code 100.
		loadingRetryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedBackContentActivity.this.fetchFeedBackTypes();
			}
		});

		commitView.setOnClickListener(new View.OnClickListener() {// button
																	// response
			@Override
			public void onClick(View v) {

				// A category must be chosen first; without one only a toast is shown and no task
				// starts.
				if (FeedBackContentActivity.this.selectedContent == null) {
					ToastUtil.showToast(FeedBackContentActivity.this, FeedBackContentActivity.this.getResources()
							.getString(R.string.commit_select_attention));
				} else {
					FeedBackContentActivity.this.progressDialog = ProgressDialog.show(FeedBackContentActivity.this,
							"",
							FeedBackContentActivity.this.getResources().getString(R.string.attation_commiting), true,
							false);// show
																									// progress
																									// dialog
					FeedBackContentActivity.this.progressDialog.setCancelable(true);
					// Back dismisses the dialog but outside touches don't; dismissing only hides
					// it, and the started tasks keep running.
					FeedBackContentActivity.this.progressDialog.setCanceledOnTouchOutside(false);

					// Location is started on every commit, so KEY_LOCATION is always pending and
					// the commit waits at least for the location callback.
					FeedBackContentActivity.this.startLocation();

					// With diagnostics the scripts start before the upload. In both branches
					// KEY_UPLOAD is set to false before uploadImage, so checkAllDone can't commit
					// before the attachment id is known.
					if (FeedBackContentActivity.this.selectedContent != null
							&& !TextUtils.isEmpty(FeedBackContentActivity.this.selectedContent.getScript_name())) {
						FeedBackContentActivity.this.runScripts();
						if (!TextUtils.isEmpty(FeedBackContentActivity.this.imagePath)) {
							FeedBackContentActivity.this.requestStatus.put(KEY_UPLOAD, false);
							FeedBackContentActivity.this.uploadImage();
						}
					} else if (!TextUtils.isEmpty(FeedBackContentActivity.this.imagePath)) {
						FeedBackContentActivity.this.requestStatus.put(KEY_UPLOAD, false);
						FeedBackContentActivity.this.uploadImage();
					}
				}
			}
		});

		// Receives the message sent when background compression finishes. It was created on the UI
		// thread, so it can safely show the 130x130 thumbnail, reveal the delete button and hide
		// the compress dialog.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				FeedBackContentActivity.this.deleteImageView.setVisibility(View.VISIBLE);
				Bitmap bitmap = BitmapUtils.decodeSampledBitmap(FeedBackContentActivity.this.imagePath, 130,
						130);
				FeedBackContentActivity.this.selectPicView.setImageBitmap(bitmap);
				FeedBackContentActivity.this.hideCompressDialog();
			}
		};
	}

	/**
	 * fetch feedback types
	 */
	public void fetchFeedBackTypes() {
		HashMap<String, String> params = new HashMap<>();
		// The category list is scoped to the parent group from the extras; request code 100 routes
		// the result to the category branches of the callbacks.
		params.put("params[parent_id]", parentId);
		feedBackDao.getFeedBackType(params, TAG3, 100, false);// first load
																// page from net
	}

	// execute diagnose items
	public void runScripts() {
		try {
			if (selectedContent != null) {
				String script_name = selectedContent.getScript_name();
				String script_url = selectedContent.getScript_url();

				if (TextUtils.isEmpty(script_name)) {
					return;
				}
				// script_name lists diagnostics joined by '-', and script_url is a JSON object
				// mapping each name to its target. For example, "ping-httpget" with
				// {"ping":"h","httpget":"u"} starts one ping of h and one request to u. Any other
				// name runs nothing and adds no status entry.
				String[] names = script_name.split("-");
				if (names != null && names.length > 0) {
					for (int i = 0; i < names.length; i++) {
						String name = names[i];
						if ("ping".equals(name) && !TextUtils.isEmpty(script_url)) {
							JSONObject jsonObject = new JSONObject(script_url);
							String url = jsonObject.optString(name);
							// The entry is added before the task starts so checkAllDone waits for
							// its result.
							requestStatus.put(name, false);
							new PingTask(url).execute();
						}
						if (TYPE_HTTPGET.equals(name) && !TextUtils.isEmpty(script_url)) {
							JSONObject jsonObject = new JSONObject(script_url);
							String url = jsonObject.optString(name);
							requestStatus.put(name, false);
							httpGet(url);
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Sends the commit with request code 102; it is reached only through checkAllDone once every
	 * tracked task has finished.
	 */
	private void commitFeedBack() {
		try {
			HashMap<String, String> params = new HashMap<>();
			if (attachmentId != null) {
				params.put("params[attachment_id]", attachmentId);
			}
			// Description and QQ contact are sent only when non-blank after trimming.
			if (descView.getText() != null && !TextUtils.isEmpty(descView.getText().toString().trim())) {
				params.put("params[content]", descView.getText().toString().trim());
			}
			// An empty HashMap prints as "{}", so script_log is always sent; with results it reads
			// like {ping=success-..., httpget=...}.
			String script_log = scriptResults.toString();
			if (!TextUtils.isEmpty(script_log)) {
				params.put("params[script_log]", script_log);
			}
			params.put("params[fq_id]", selectedContent.getId());
			params.put("params[equipment]", getResources().getString(R.string.phone_model) + android.os.Build.MODEL
					+ ", " + getResources().getString(R.string.os_version) + Build.VERSION.RELEASE);
			params.put("params[fq_parent_id]", parentId);
			// getIpAddress has to run before network is read, because it is the call that
			// refreshes the network field.
			params.put("params[ip]", getIpAddress());
			params.put("params[network]", network);
			params.put("params[version_name]", DeviceUtils.getVersionName((Context) FeedBackContentActivity.this));
			if (qqContactView.getText() != null && !TextUtils.isEmpty(qqContactView.getText().toString().trim())) {
				params.put("params[qq]", qqContactView.getText().toString().trim());
			}
			if (!TextUtils.isEmpty(region)) {
				params.put("params[region]", region);
			}
			feedBackDao.commitFeedBackContent(params, TAG3, 102, false);// commit
																		// feedback
																		// content
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * add diagnose items
	 */
	public void addFeedBackItems() {
		// Adds one selectable row per category to contentLayout; a null or empty list adds
		// nothing.
		if (feedBackContents != null && feedBackContents.size() > 0) {
			for (int i = 0; i < feedBackContents.size(); i++) {
				FeedBackContent content = feedBackContents.get(i);
				View itemView = getLayoutInflater().inflate(R.layout.feedback_content_items, null);
				TextView contentView = (TextView) itemView.findViewById(R.id.content_name);
				LinearLayout selectLayout = (LinearLayout) itemView.findViewById(R.id.select_linear);
				View lineView = itemView.findViewById(R.id.line);
				// The last row gets no divider line.
				if (i == feedBackContents.size() - 1) {
					lineView.setVisibility(View.GONE);
				}
				if (content != null) {
					contentView.setText(content.getName());
					// The tag carries the category so the click handler can read it back from the
					// clicked row.
					selectLayout.setTag(content);
				}
				selectLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Every row is first reset to the unselected icon, so only the clicked
							// row shows as selected.
							for (int i = 0; i < FeedBackContentActivity.this.contentLayout.getChildCount(); i++) {
								View childView = FeedBackContentActivity.this.contentLayout.getChildAt(i);
								ImageView selectorImageView = (ImageView) childView.findViewById(R.id.selected_image);
								selectorImageView.setBackgroundResource(R.drawable.album_photo_unselect);
							}
							ImageView selectorImageView = (ImageView) v.findViewById(R.id.selected_image);
							selectorImageView.setBackgroundResource(R.drawable.album_photo_select);
							FeedBackContentActivity.this.selectedContent = (FeedBackContent) v.getTag();
							v.setSelected(true);
							// The description hint switches to the chosen category's prompt. A row
							// without content has no tag, so selectedContent becomes null, the
							// empty catch absorbs the hint step, and commit still asks for a
							// selection.
							FeedBackContentActivity.this.descView.setHint(FeedBackContentActivity.this.selectedContent.getPrompt());
						} catch (Exception e) {
						}
					}
				});
				contentLayout.addView(itemView);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_PICK_PHOTO:
			if (data != null) {
				// Only the first returned path is used; if nothing comes back, an earlier
				// non-empty imagePath is compressed again.
				ArrayList<String> paths = data.getStringArrayListExtra("image_path_array");
				if (paths != null && paths.size() > 0) {
					this.imagePath = paths.get(0);
				}
			}
			if (!TextUtils.isEmpty(this.imagePath)) {
				showCompressDialog();

				// Compression runs off the UI thread; the empty message to handler then updates
				// the views on the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						FeedBackContentActivity.this.imageFile = FeedBackContentActivity.this
								.compressImage(FeedBackContentActivity.this.imagePath);
						FeedBackContentActivity.this.handler.sendEmptyMessage(0);
					}
				}).start();
			}
			// super is called only for the photo request code; other codes fall through the switch
			// untouched.
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onSuccess(int requestCode, BaseBean bean) {
		try {
			switch (requestCode) {
			case 100:// feedback content request
				if (bean != null) {
					// Categories are appended and rows are built from the whole list; a null bean
					// returns before the loading overlay is hidden.
					feedBackContents.addAll(((FeedBackContentBean) bean).getData());
					addFeedBackItems();// add feedback items to page
				} else {
					return;
				}
				break;
			case 101:
				if (bean != null) {
					if (((UpLoadPicBean) bean).getData() != null) {
						// The upload counts as done only when the response carries data; the
						// stored attachmentId is then sent with the commit.
						attachmentId = ((UpLoadPicBean) bean).getData().getAttachment_id();

						requestStatus.put(KEY_UPLOAD, true);

						checkAllDone();
					}
				}
				break;
			case 102:// feedback commit
				BooleanBean booleanBean = (BooleanBean) bean;
				// Only a true data flag counts as success. Either way the status map is cleared so
				// the next commit starts fresh, and the progress dialog is dismissed.
				if (booleanBean != null && booleanBean.isData()) {
					ToastUtil.showToast(FeedBackContentActivity.this, FeedBackContentActivity.this.getResources()
							.getString(R.string.attation_commit_succcess));
					ActivityUtils.startActivityForResult(FeedBackContentActivity.this, FeedBackListActivity.class, REQUEST_CODE_FEEDBACK_LIST);
					finish();
				} else {
					ToastUtil.showToast(FeedBackContentActivity.this, FeedBackContentActivity.this.getResources()
							.getString(R.string.attation_commit_failed));
				}
				requestStatus.clear();
				progressDialog.dismiss();
				break;
			}
			// The loading overlay is removed after any handled success, and the catch does the
			// same, so a failed cast still removes it.
			loadingStatusLayout.removeAllViews();
			loadingStatusLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			loadingStatusLayout.removeAllViews();
			loadingStatusLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(VolleyError error, int requestCode) {
		switch (requestCode) {
		case 100:// fetch feedback content error
			loadingStatusLayout.removeAllViews();
			loadingStatusLayout.addView(loadingRetryView);
			// Gravity 1 is CENTER_HORIZONTAL for the retry view, against 17 (CENTER) for the
			// loading view in onStart.
			loadingStatusLayout.setGravity(1);
			loadingStatusLayout.setVisibility(View.VISIBLE);
			break;
		case 101:
			// The dialog is dismissed but KEY_UPLOAD stays false, so later completions in this
			// round find a pending entry and don't commit.
			progressDialog.dismiss();
			ToastUtil.showToast(FeedBackContentActivity.this,
					FeedBackContentActivity.this.getResources().getString(R.string.attation_commit_failed));
			break;
		case 102:
			progressDialog.dismiss();
			// Clearing the map lets the next commit tap start from an empty status set.
			requestStatus.clear();
			ToastUtil.showToast(FeedBackContentActivity.this,
					FeedBackContentActivity.this.getResources().getString(R.string.attation_commit_failed));
			break;
		}
	}

	@Override
	public void onStart(int requestCode) {
		switch (requestCode) {
		case 100:// start request
			loadingStatusLayout.removeAllViews();
			loadingStatusLayout.addView(loadingEmptyView);
			loadingStatusLayout.setGravity(17);
			loadingStatusLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void showCompressDialog() {
		// Created on first use and reused for later compressions.
		if (this.imageCompressDialog == null) {
			this.imageCompressDialog = new LoadingProgressUtil(this);
		}
		this.imageCompressDialog.show(getString(R.string.image_compressing));
	}

	private void hideCompressDialog() {
		if (this.imageCompressDialog != null)
			this.imageCompressDialog.hide();
	}

	/**
	 * Returns the Wi-Fi address when the type is "WIFI", DeviceUtils.getLocalIpAddress otherwise,
	 * or "" with no network type; it also stores the type and address in fields.
	 */
	private String getIpAddress() {
		this.network = AndroidApiUtils.GetNetworkType(this);
		if (TextUtils.isEmpty(this.network))
			return "";
		if ("WIFI".equals(this.network)) {
			this.networkName = DeviceUtils.getWifiIpAddress(this);
		} else {
			this.networkName = DeviceUtils.getLocalIpAddress();
		}
		return this.networkName;
	}

	public String ping(String url) {
		String str = "";
		try {
			// the host is passed as a single argument so it cannot add options
			Process localProcess = Runtime.getRuntime().exec(new String[] { "ping", "-c", "3", "-w", "5", url });
			// Waits for the process to exit before reading its output; the exit status then
			// decides the prefix.
			int status = localProcess.waitFor();

			InputStream is = localProcess.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuffer sb = new StringBuffer();
			String line;
			// Output lines are joined with no separator between them.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			localProcess.destroy();
			System.out.println("Return ============" + sb.toString());
			// Exit status 0 gives "success-" plus the output, any other status "faild-"; an
			// exception leaves the result as "".
			if (status == 0) {
				str = "success-" + sb.toString();
			} else {
				str = "faild-" + sb.toString();
			}
		} catch (Exception e) {

		}
		return str;
	}

	/**
	 * run the http get diagnose request
	 * 
	 * @param url
	 *            request url
	 */
	public void httpGet(final String url) {
		// Both the response and the error listener mark httpget done, so a failed request still
		// lets the commit go out.
		Response.Listener response = new Response.Listener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onResponse(Object response) {
						onHttpGetResult((String) response);
					}

					public void onHttpGetResult(String result) {
						requestStatus.put("httpget", true);

						scriptResults.put("httpget", result);

						Log.i("httpget", result);

						checkAllDone();
					}

				};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				requestStatus.put("httpget", true);

				// A null error marks the task done but records no result.
				if (error != null) {
					scriptResults.put("httpget", error.toString());
					Log.i("httpget", error.toString());
				}

				checkAllDone();
			}

		};

		// The request goes through postReqWithUrl with an empty parameter map.
		GameApiClient.postReqWithUrl(new HashMap<String, String>(), TAG3, response, errorListener, false, url);
	}

	/**
	 * check whether all requests are finished and commit the feedback if so
	 */
	public boolean checkAllDone() {
		// For example {KEY_LOCATION=false, ping=true} returns false; once the location callback
		// sets its entry to true, that call commits. An empty map commits at once.
		for (String status : requestStatus.keySet()) {
			if (!requestStatus.get(status)) {
				return false;
			}
		}

		commitFeedBack();

		return true;
	}
	
	private void startLocation(){
		// Marked pending before the client starts so checkAllDone waits for the callback; any
		// earlier client is stopped and replaced so repeated commits don't leave several clients
		// reporting.
		requestStatus.put(KEY_LOCATION, false);

		if (locationClient != null) {
			locationClient.stop();
		}
		locationClient = new LocationClient(getApplicationContext());

		locationClient.registerLocationListener(new FeedBackLocationListener());
		LocationClientOption option = new LocationClientOption();
		option.setProdName(this.getPackageName());
		option.setOpenGps(true);
		option.setPriority(2);
		option.setAddrType("all");
		option.disableCache(false);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * Pings the url given to the constructor on a background thread; the execute arguments are
	 * empty and not used. On the UI thread it then stores the output under "ping", marks ping done
	 * and calls checkAllDone.
	 */
	private class PingTask extends AsyncTask<String, String, String> {
		private String pingUrl;

		public PingTask(String url) {
			pingUrl = url;
		}

		@Override
		protected String doInBackground(String... params) {
			String result = executePing(params);
			return result;
		}

		protected String executePing(String... params) {
			String result = ping(pingUrl);
			Log.i(TYPE_PING, result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			onPingResult(result);
		}

		protected void onPingResult(String result) {
			super.onPostExecute(result);

			requestStatus.put("ping", true);

			scriptResults.put("ping", result);

			checkAllDone();
		}

	}
}
