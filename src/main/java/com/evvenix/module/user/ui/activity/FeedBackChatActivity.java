/*
 * Shows one feedback conversation as a chat list, loads older pages from the server as the user
 * scrolls to the top, and sends text or image replies. onCreate reads the feedback id, question
 * type and status from the intent, builds the views, then calls loadChatList, whose request id 100
 * is routed back through onStart, onSuccess and onError. Those callbacks toggle the loading or
 * retry overlay and merge pages into the messages list that the adapter renders. Each send first
 * appends a local bean marked sending via addLocalBean, stores it in pendingBean, and hands it to
 * a FeedBackSendTask that later calls markSendSuccess or markSendFailed. lastId is the paging
 * cursor: "0" means a full reload, any other value fetches messages older than that id.
 */
package com.evvenix.module.user.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evvenix.ImageOptionsHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.Params;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.FeedBackChatBean;
import com.evvenix.module.user.bean.FeedBackChatListBean;
import com.evvenix.module.user.dao.FeedBackDao;
import com.evvenix.module.user.ui.adapter.FeedBackChatListAdapter;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.BroadcastActions;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.support.lib.dialogs.ISimpleDialogListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBackChatActivity extends UpLoadImageActivity implements View.OnClickListener,
		FeedBackSendTask.SendCallback, IRequestStatusListener, ISimpleDialogListener {

	/**
	 * Status values stored on each FeedBackChatBean and compared exactly as written; STATUS_SEND
	 * is also assigned to photoChooseType in onCreate.
	 */
	public static final String STATUS_SEND = "send";
	public static final String STATUS_FAILED = "failed";
	public static final String STATUS_SUCCESS = "sucess";
	public static final String STATUS_SENDING = "sending";

	public static final String EXTRA_QUESTION_TYPE = "question_type";
	public static final String EXTRA_QUESTION_STATUS = "question_status";
	public static final String EXTRA_FEEDBACK_ID = "feedbackid";

	/**
	 * A last_id of "0" asks for the newest page, and onSuccess treats this value as a full reload
	 * that clears the list.
	 */
	private static final String DEFAULT_LAST_ID = "0";

	private static final int REQUEST_PICK_IMAGE = 1;
	private static final int REQUEST_CAMERA = 2;

	/**
	 * Measured on the trimmed text in onTextChanged, so surrounding whitespace does not count
	 * toward the limit.
	 */
	private static final int MAX_TEXT_LENGTH = 200;

	private ImageView mediaToggleButton;
	private LinearLayout mediaLayout;
	private ListView listView;
	private String lastId = DEFAULT_LAST_ID;

	private FeedBackChatListAdapter adapter;
	private List<FeedBackChatBean> messages;
	private ProgressBar loadMoreProgress;
	/**
	 * loadingMore blocks a second page request while one is pending; hasMore turns false once a
	 * page comes back null or shorter than list_size.
	 */
	private boolean loadingMore = false;
	private boolean hasMore = true;
	private String feedBackId;

	private String questionType;
	private String questionStatus;
	private LinearLayout bottomBar;
	private EditText messageInput;
	private Button sendButton;
	private ImageView cameraButton;
	private ImageView sendPhotoButton;
	private String inputText;
	/**
	 * Size of messages after the last merge, incremented for each local bean, so the scroll offset
	 * after prepending counts only the newly loaded rows.
	 */
	private int lastMessageCount;
	/**
	 * Bean most recently added locally or chosen for resend; the resend dialog's positive button
	 * acts on whatever this holds.
	 */
	private FeedBackChatBean pendingBean;
	private RelativeLayout loadingStatusLayout;
	private View loadingView;
	private View retryView;

	private static final String TAG2 = FeedBackChatActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar();
		photoChooseType = STATUS_SEND;
		setTitle(getResources().getString(R.string.feedback_chat));
		setContentView(R.layout.activity_feed_back_chat);
		if (getIntent() != null) {
			feedBackId = getIntent().getStringExtra(EXTRA_FEEDBACK_ID);
			questionType = getIntent().getStringExtra(EXTRA_QUESTION_TYPE);
			questionStatus = getIntent().getStringExtra(EXTRA_QUESTION_STATUS);
		}
		feedBackDao = new FeedBackDao(this);
		feedBackDao.setListener(this);
		initViews();
		loadChatList();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			ActivityUtils.goBack(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void initViews() {
		bottomBar = (LinearLayout) findViewById(R.id.bar_bottom);
		// Status "2" hides the whole input bar, so no reply can be typed or sent.
		if ("2".equals(questionStatus)) {
		    bottomBar.setVisibility(View.GONE);
		}
		sendButton = (Button) findViewById(R.id.btn_send_msg);
		sendButton.setOnClickListener(this);
		messageInput = (EditText) findViewById(R.id.et_msg_input);
		messageInput.setOnClickListener(this);
		messageInput.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP closes the media panel; returning false lets the EditText still
				// handle the touch itself.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (mediaLayout != null) {
						if (mediaLayout.getVisibility() == View.VISIBLE) {
							mediaLayout.setVisibility(View.GONE);
							requestInputFocus();
							BroadcastActions.showSoftInput(FeedBackChatActivity.this, messageInput);
						}
					}
				}
				Log.e("MotionEvent", event.getAction() + "");
				return false;
			}
		});
		messageInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Over 200 trimmed characters, the text is replaced by its first 200 and the
				// cursor moved to the end; setText fires this listener again, but the new length
				// passes the check.
				String input = s.toString().trim();
				if (!TextUtils.isEmpty(input)) {
					if (input.length() > MAX_TEXT_LENGTH) {
						ToastUtil.showToast(FeedBackChatActivity.this, getResources().getString(R.string.max_text_length));
						input = input.substring(0, MAX_TEXT_LENGTH);
						messageInput.setText(input);
						messageInput.setSelection(MAX_TEXT_LENGTH);
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mediaLayout = (LinearLayout) findViewById(R.id.ll_media);
		mediaToggleButton = (ImageView) findViewById(R.id.btn_media_pls);
		mediaToggleButton.setOnClickListener(this);
		sendPhotoButton = (ImageView) findViewById(R.id.btn_send_photo);
		sendPhotoButton.setOnClickListener(this);
		cameraButton = (ImageView) findViewById(R.id.btn_camera);
		cameraButton.setOnClickListener(this);

		loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load_more);
		listView = (ListView) findViewById(R.id.list_view);
		messages = new ArrayList<FeedBackChatBean>();
		adapter = new FeedBackChatListAdapter(this, messages, questionType, questionStatus,
				new FeedBackChatListAdapter.OnResendListener() {

					@Override
					public void onResend(FeedBackChatBean chatBean) {
						// pendingBean is assigned right after show(), before the user can press a
						// button, so onPositiveButtonClicked resends this bean.
						SimpleDialogFragment.createBuilder(FeedBackChatActivity.this, getSupportFragmentManager())
								.setMessage((CharSequence) (getResources().getString(R.string.resend_attention)))
								.setPositiveButtonText(R.string.positive_text)
								.setNegativeButtonText(R.string.negative_text).show();
						pendingBean = chatBean;
					}
				});
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Reaching the top loads older messages
					if (view.getFirstVisiblePosition() == 0) {
						if (!loadingMore) {
							if (hasMore && messages != null && messages.size() > 0) {
								loadMoreProgress.setVisibility(View.VISIBLE);
								loadingMore = true;
								if (messages != null && messages.size() > 0) {
									lastId = messages.get(0).getId();
									loadChatList();
								}
							}

						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the list hides the keyboard and media panel; returning false keeps
				// normal scrolling.
				BroadcastActions.hideSoftInput(FeedBackChatActivity.this, messageInput);
				if (mediaLayout.getVisibility() == View.VISIBLE) {
					mediaLayout.setVisibility(View.GONE);
					mediaToggleButton.setImageResource(R.drawable.global_bottom_tool_more);
				}
				return false;
			}
		});

		loadingStatusLayout = (RelativeLayout) findViewById(R.id.loading_status);

		// Both overlays are inflated once and swapped into loadingStatusLayout by onStart and
		// onError.
		loadingView = LayoutInflater.from(this).inflate(R.layout.global_empty_loading, null);
		retryView = LayoutInflater.from(this).inflate(R.layout.global_retry_loading, null);
		retryView.findViewById(R.id.global_retry_loading).setVisibility(View.VISIBLE);
		retryView.setOnClickListener(this);

	}

	public void loadChatList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("params[feedback_id]", feedBackId);
		params.put("params[last_id]", lastId);
		// Request id 100 must match the case labels in onSuccess and onStart, or the result is
		// ignored.
		feedBackDao.getFeedBackChatList(params, TAG2, 100, false);
	}

	@Override
	public void onSuccess(int requestId, BaseBean bean) {
		switch (requestId) {
		case 100:
			try {

				FeedBackChatListBean data = (FeedBackChatListBean) bean;

				// lastId "0" marks a first load or retry; any other value means an older page is
				// being prepended.
				if (DEFAULT_LAST_ID.equals(lastId)) {
					loadingStatusLayout.removeAllViews();
					loadingStatusLayout.setVisibility(View.GONE);
					messages.clear();

					if (data == null || data.getData() == null || data.getData().size() == 0) {
						listView.setEmptyView((EmptyViewUtils.createEmptyView(FeedBackChatActivity.this,
								getResources().getString(R.string.chat_attention))));
					} else {
						for (FeedBackChatBean chatBean : data.getData()) {
							chatBean.setStatus(STATUS_SUCCESS);
							chatBean.setIsLocal(false);
						}
						messages.addAll(data.getData());
						// After reversing, the page reads opposite to the server's order, and
						// selecting index size scrolls to the newest row at the bottom.
						Collections.reverse(messages);
						adapter.notifyDataSetChanged();
						listView.setSelection(messages.size());
					}

				} else {
					loadMoreProgress.setVisibility(View.GONE);
					if (data == null || data.getData() == null) {
						hasMore = false;
					} else {
						for (FeedBackChatBean chatBean : data.getData()) {
							chatBean.setStatus(STATUS_SUCCESS);
							chatBean.setIsLocal(false);
						}
						// Older messages go before the current ones
						Collections.reverse(messages);
						messages.addAll(data.getData());
						Collections.reverse(messages);
						adapter.notifyDataSetChanged();
						// With 20 rows before and 15 loaded, size is 35 and offset 15, so the
						// previously top row stays at the top instead of the view jumping.
						int offset = messages.size() - lastMessageCount;
						if (offset > 0) {
							listView.setSelection(offset);
						}
						// A short page means the server has nothing older; an empty page also ends
						// paging when list_size is above zero.
						if (data.getData().size() < data.getList_size()) {
							hasMore = false;
						}
					}
				}
				// Recorded only after a successful merge, as the baseline for the next offset.
				lastMessageCount = messages.size();
				loadingMore = false;
			} catch (Exception e) {
				loadingMore = false;
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onStart(int requestId) {
		switch (requestId) {
		case 100:
			// The full-screen loading overlay appears only while the list is empty; paging relies
			// on the small progress bar instead.
			if (messages == null || messages.size() == 0) {
				loadingStatusLayout.removeAllViews();
				loadingStatusLayout.addView(loadingView);
				loadingStatusLayout.setGravity(Gravity.CENTER);
				loadingStatusLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(VolleyError error, int requestId) {
		// Handles failures for any request id; with nothing shown it offers the retry view,
		// otherwise it just stops the paging spinner.
		if (messages == null || messages.size() == 0) {
			loadingStatusLayout.removeAllViews();
			loadingStatusLayout.addView(retryView);
			loadingStatusLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			loadingStatusLayout.setVisibility(View.VISIBLE);
		} else {
			loadMoreProgress.setVisibility(View.GONE);
			loadingMore = false;
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (v == retryView) {
			// Retry resets the cursor so onSuccess takes the full-reload branch.
			lastId = DEFAULT_LAST_ID;
			loadChatList();
		} else if (vid == R.id.btn_media_pls) {
			if (mediaLayout.getVisibility() == View.GONE) {
				mediaLayout.setVisibility(View.VISIBLE);
				BroadcastActions.hideSoftInput(this, messageInput);
				mediaToggleButton.setImageResource(R.drawable.btn__toolbar_keyboard_selector);
			} else {
				mediaLayout.setVisibility(View.GONE);
				requestInputFocus();
				BroadcastActions.showSoftInput(this, messageInput);
				mediaToggleButton.setImageResource(R.drawable.global_bottom_tool_more);
			}
		} else if (vid == R.id.btn_send_photo) {
			openPhotoChooser();
		} else if (vid == R.id.btn_camera) {
			openCamera();
		} else if (vid == R.id.btn_send_msg) {
			// inputText is read by addLocalBean, which then clears it, so each typed message
			// produces exactly one bean.
			inputText = messageInput.getText().toString().trim();
			if (TextUtils.isEmpty(inputText)) {
				ToastUtil.showToast(this, getResources().getString(R.string.send_msg_attention));
			} else {
				messageInput.setText("");
				addLocalBean();
				// The task is given this activity as its SendCallback; the shown code keeps no
				// reference to it and calls nothing on it.
				new FeedBackSendTask(this, pendingBean, this);
			}
		} else if (vid == R.id.et_msg_input) {
			mediaToggleButton.setImageResource(R.drawable.global_bottom_tool_more);
		}
	}

	private void openCamera() {
		// imagePath is set before launching the camera because EXTRA_OUTPUT makes the camera write
		// to that file, and onActivityResult reads the path back from the field.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				File desDir = new File(ImageOptionsHelper.photoDirectory);
				if (!desDir.exists()) {
					desDir.mkdirs();
				}
				imagePath = ImageOptionsHelper.photoDirectory + createTimestampSuffix() + ".jpg";
				Log.d(TAG2, "pic file path:" + imagePath);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
				startActivityForResult(camera, REQUEST_CAMERA);
			} catch (Exception e) {
				ToastUtil.showToast(this, getResources().getString(R.string.start_camera_failed) + e.toString());
			}
		} else {
			ToastUtil.showToast(this, getResources().getString(R.string.sd_no_exist));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_PICK_IMAGE) {
				if (data != null) {
					// The picker result carries a list of paths; only the first one is sent.
					List<String> imageArr = data.getStringArrayListExtra("image_path_array");
					if (imageArr != null && imageArr.size() > 0) {
						imagePath = imageArr.get(0);
						addLocalBean();
						new FeedBackSendTask(this, pendingBean, this);
					}
				}
			} else if (requestCode == REQUEST_CAMERA) {
				// The photo is sent only if the path is set and the file was actually written.
				if (imagePath == null || imagePath.length() == 0) {
					Log.e(TAG2, "path null");
				} else {
					File file = new File(imagePath);
					if (file == null || !file.exists()) {
						Log.e(TAG2, "mStrPhotoPath file not exists");
					} else {
						addLocalBean();
						new FeedBackSendTask(this, pendingBean, this);
					}
				}
			}
		}
	}

	private void requestInputFocus() {
		messageInput.requestFocus();
		messageInput.requestFocusFromTouch();
	}

	public void addLocalBean() {
		FeedBackChatBean chatBean = new FeedBackChatBean();
		pendingBean = chatBean;
		// create_time is in seconds, as the server's, stored as a string.
		long timestamp = System.currentTimeMillis() / 1000;
		try {
			chatBean.setCreate_time(String.valueOf(timestamp));
		} catch (Exception e) {
		}

		// A bean carries text, a picture path, or both; each send path fills only the field its
		// flow set, since both are cleared after every bean.
		if (!TextUtils.isEmpty(inputText)) {
			chatBean.setContent(new String(inputText));
		}
		if (!TextUtils.isEmpty(imagePath)) {
			chatBean.setPic_path(new String(imagePath));
		}

		chatBean.setIs_user(true);
		chatBean.setIs_question(false);
		chatBean.setAttachment_id(attachmentId);
		chatBean.setStatus(STATUS_SENDING);
		chatBean.setIsLocal(true);
		chatBean.setFeedback_id(feedBackId);
		messages.add(chatBean);
		// Counting local beans here stops the next page merge from treating them as newly loaded
		// rows.
		lastMessageCount++;
		// Cleared so the next bean does not reuse this text or picture.
		imagePath = "";
		inputText = "";
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPositiveButtonClicked(int requestId, Params params) {
		// The resend dialog is the only dialog opened in this class, so every positive click
		// resends pendingBean after marking it sending again.
		pendingBean.setStatus(STATUS_SENDING);
		adapter.notifyDataSetChanged();
		new FeedBackSendTask(this, pendingBean, this);
	}

	@Override
	public void onNegativeButtonClicked(int requestId, Params params) {
	}

	@Override
	public void onNeutralButtonClicked(int requestId, Params params) {

	}

	@Override
	public void markSendFailed(FeedBackChatBean chatBean) {
		// Matching is by object identity: the task reports the same instance it was given, and a
		// bean dropped by a reload is no longer in the list, so its status is left unchanged.
		for (FeedBackChatBean temp : messages) {
			if (chatBean != null && chatBean == temp) {
				chatBean.setStatus(STATUS_FAILED);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void markSendSuccess(FeedBackChatBean chatBean) {
		for (FeedBackChatBean temp : messages) {
			if (chatBean != null && chatBean == temp) {
				chatBean.setStatus(STATUS_SUCCESS);
				adapter.notifyDataSetChanged();
			}
		}
	}

}
