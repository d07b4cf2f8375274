/*
 * Turns a list of chat messages into list rows, choosing a left-hand or right-hand layout for each
 * text, tip, image or voice message. getView picks and recycles a layout through getItemViewType
 * and inflateItemView, fills the shared avatar, time and send-status parts, and then hands the
 * message to the bind method for its type. Tapping an image fetches the original picture into a
 * cache file and opens it full screen. Voice playback goes through one static MediaPlayer, the
 * playingView and playingAnimation fields and readStatusMap, so the playing row stays animated
 * while rows are rebound and the animation stops when the clip stops or ends.
 */
package com.evvenix.module.sns.tim.ui.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.AppConfig;
import com.evvenix.app.AppContext;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.Activity.ChatNewActivity;
import com.evvenix.ow.ui.activity.DisplayLocalImage;
import com.evvenix.module.sns.tim.sound.SoundPlayer;
import com.evvenix.module.sns.tim.common.ChatMessage;
import com.evvenix.module.sns.tim.common.EmojiManager;
import com.evvenix.module.sns.tim.common.TimeUtils;
import com.evvenix.support.component.util.BroadcastActions;
import com.evvenix.support.component.util.CommonUtils;
import com.evvenix.support.component.util.IntentUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMSNSSystemType;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatMsgListAdapter extends BaseAdapter {

	public static final int TYPE_TEXT_RIGHT = 0x0000;
	public static final int TYPE_TEXT_LEFT = 0x0001;
	public static final int TYPE_PIC_RIGHT = 0x0002;
	public static final int TYPE_PIC_LEFT = 0x0003;
	public static final int TYPE_PTT_RIGHT = 0x0006;
	public static final int TYPE_PTT_LEFT = 0x0007;

	/**
	 * Static, so it is shared by every adapter instance; playVoice replaces it, and stopPlayback
	 * and the completion listener release it and set it back to null.
	 */
	public static MediaPlayer mediaPlayer = null;
	/**
	 * Set to the tapped sound row just before its clip is fetched and played.
	 */
	public View playingItemView = null;
	/**
	 * True from a successful start in playVoice until stopPlayback or the completion listener
	 * runs. getView checks it to decide whether a rebound voice row should show the animation.
	 */
	public boolean isPlaying = false;
	private static String TAG = ChatMsgListAdapter.class.getSimpleName();
	/**
	 * Replaced on every image tap. Callbacks capture their own copy because a later tap would
	 * overwrite this field before an earlier download finishes.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Cache path of the original picture chosen on the last image tap. It is rebuilt on each tap
	 * and may switch to the app files directory.
	 */
	private String currentImagePath;
	/**
	 * Image view that currently shows the playback animation. Its tag holds the Boolean isSelf,
	 * which stopPlayback reads to choose the idle icon.
	 */
	private ImageView playingView;
	private AnimationDrawable playingAnimation;
	private List<ChatMessage> messages = null;
	private Context context;
	private Activity activity;
	private Map<String, String> userInfo;
	public ChatItemListener listener;
	private LayoutInflater inflater;
	/**
	 * Keyed by message id. An entry is set to true when that clip starts playing, and every true
	 * entry is reset to false when playback stops or completes. A rebound row uses it to find the
	 * clip that is playing.
	 */
	private HashMap<String, Boolean> readStatusMap;

	/**
	 * The view type values go up to 7, and the list uses them to pick recycled views, so this
	 * count has to stay above the largest type value.
	 */
	private static final int VIEW_TYPE_COUNT = 9;

	/**
	 * Pixel sizes computed from dp values in the constructor. They are static, so the last adapter
	 * created sets them for all instances.
	 */
	private static int maxImageWidth;
	private static int maxImageHeight;
	private static int minImageWidth;
	private static int minImageHeight;
	private static float aspectThreshold;

	/**
	 * Added in front of a local file path so that ImageLoader treats the path as a file URI.
	 */
	public static final String FILE_PREFIX = "file://";

	/**
	 * Sent to the image viewer in place of a path when the original picture cannot be downloaded.
	 */
	public static final String FAILED_VALUE = "failed";

	/**
	 * Implemented by the host screen. It receives avatar taps and the resend request from the
	 * failure icon on the user's own messages.
	 */
	public interface ChatItemListener {
		public void onSelfAvatarClick();

		public void onOtherAvatarClick();

		public void onResend(TIMMessage message);
	}

	/**
	 * Cached in the row's tag so recycled rows skip findViewById. Which fields get filled depends
	 * on the message type and side that first inflated the row.
	 */
	static class ViewHolder {
		public TextView timeText;
		public TextView contentText;
		public ImageView contentImage;
		public ImageView avatarView;
		public ProgressBar progressBar;
		public ImageView statusIcon;
		public ImageView unreadIcon;
		public RelativeLayout soundLayout;
		public RelativeLayout extraLayout;
	}

	/**
	 * The context is cast to Activity, so it has to be one: dialogs and the image viewer
	 * transition are started from it.
	 */
	public ChatMsgListAdapter(Context context, List<ChatMessage> messages,
			Map<String, String> userInfo, ChatItemListener listener,
			HashMap<String, Boolean> messageReadStatusMap) {
		super();
		this.messages = messages;
		this.context = context;
		this.activity = ((Activity) context);
		this.userInfo = userInfo;
		this.listener = listener;
		this.readStatusMap = messageReadStatusMap;
		this.inflater = LayoutInflater.from(context);

		// The dp values are converted to pixels for the current screen density, so the size limits
		// follow the device.
		maxImageHeight = BroadcastActions.dpToPx(context, 160);
		maxImageWidth = BroadcastActions.dpToPx(context, 125);

		aspectThreshold = maxImageHeight / maxImageWidth;

		minImageHeight = BroadcastActions.dpToPx(context, 50);
		minImageWidth = BroadcastActions.dpToPx(context, 50);

	}

	/**
	 * Shows the image view and sets it to the full maximum box. Any exception, for example from
	 * missing layout params, is printed and ignored.
	 */
	private static void applyDefaultSize(ImageView imageView) {
		try {
			imageView.setVisibility(View.VISIBLE);
			imageView.getLayoutParams().width = maxImageWidth;
			imageView.getLayoutParams().height = maxImageHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fits the view to the bitmap's shape within the size limits. For a 200x600 bitmap the
	 * height-to-width ratio is 3.0, which takes the tall branch. With a 480 px maximum height and
	 * a 150 px minimum, the height becomes 480 and the width 480/3 = 160. For a 1000x500 bitmap
	 * the ratio is 0.5: the width is capped at a 375 px maximum, so the height becomes 187.
	 */
	private static void applyBitmapSize(ImageView imageView, Bitmap bitmap) {
		try {

			int xWidth = bitmap.getWidth();
			int yHeight = bitmap.getHeight();
			float bitmapAspect = (float) yHeight / xWidth;
			int containerWidth = 0;
			int containerHight = 0;

			if (bitmapAspect > aspectThreshold) {
				containerHight = Math.min(maxImageHeight, yHeight);
				containerHight = Math.max(minImageHeight, containerHight);
				containerWidth = (int) (containerHight / bitmapAspect);
			} else {
				containerWidth = Math.min(maxImageWidth, xWidth);
				containerWidth = Math.max(minImageWidth, containerWidth);
				containerHight = (int) (containerWidth * bitmapAspect);
			}

			imageView.getLayoutParams().width = containerWidth;
			imageView.getLayoutParams().height = containerHight;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null list is treated as empty, so the list shows no rows.
	 */
	@Override
	public int getCount() {
		return messages != null ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return messages != null ? messages.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Picks the layout type from the message's element type and its side. SNS tips reuse the text
	 * layouts. Any other element type returns -1.
	 */
	@Override
	public int getItemViewType(int position) {
		ChatMessage msg = messages.get(position);
		int viewType = -1;

		if (msg.getElem().getType() == TIMElemType.Text
				|| msg.getElem().getType() == TIMElemType.SNSTips) {
			if (msg.isSelf()) {
				viewType = TYPE_TEXT_RIGHT;

			} else {

				viewType = TYPE_TEXT_LEFT;
			}
		} else if (msg.getElem().getType() == TIMElemType.Image) {
			if (msg.isSelf()) {
				viewType = TYPE_PIC_RIGHT;
			} else {
				viewType = TYPE_PIC_LEFT;
			}
		} else if (msg.getElem().getType() == TIMElemType.Sound) {
			if (msg.isSelf()) {
				viewType = TYPE_PTT_RIGHT;
			} else {

				viewType = TYPE_PTT_LEFT;
			}
		}

		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	/**
	 * Inflates the layout for the row's view type with no parent. An unknown type falls back to
	 * the right-hand text layout.
	 */
	private View inflateItemView(int position) {
		View view = null;

		switch (getItemViewType(position)) {
		case TYPE_TEXT_LEFT:
			view = inflater.inflate(R.layout.chat_item_text_left, null);
			break;
		case TYPE_TEXT_RIGHT:
			view = inflater.inflate(R.layout.chat_item_text_right, null);
			break;
		case TYPE_PIC_LEFT:
			view = inflater.inflate(R.layout.chat_item_pic_left, null);
			break;
		case TYPE_PIC_RIGHT:
			view = inflater.inflate(R.layout.chat_item_pic_right, null);
			break;
		case TYPE_PTT_LEFT:
			view = inflater.inflate(R.layout.chat_item_ptt_left, null);
			break;
		case TYPE_PTT_RIGHT:
			view = inflater.inflate(R.layout.chat_item_ptt_right, null);
			break;
		default:
			view = inflater.inflate(R.layout.chat_item_text_right, null);
			break;
		}

		return view;
	}

	/**
	 * Builds or recycles a row. A new row gets its holder fields looked up by element type. Each
	 * bind then resets the avatar, time header, status views and content, so nothing from the
	 * row's earlier message stays visible.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TIMElem elem;
		boolean isSelf;

		final ViewHolder viewHolder;
		ChatMessage msgObj = null;

		if (messages != null) {
			msgObj = messages.get(position);
		}

		// A missing message produces an empty placeholder view instead of a filled row.
		if (msgObj == null) {
			return new View(context);
		}
		elem = msgObj.getElem();

		isSelf = msgObj.isSelf();

		if (convertView == null) {
			convertView = inflateItemView(position);

			viewHolder = new ViewHolder();
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.im_tv_time);
			viewHolder.avatarView = (ImageView) convertView
					.findViewById(R.id.iv_avatar);
			viewHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.pb_status);
			// Only the user's own layouts carry a status icon. The status code below touches it
			// only for those rows.
			if (msgObj.isSelf()) {
				viewHolder.statusIcon = (ImageView) convertView
						.findViewById(R.id.iv_msg_status);
			}
			if (elem != null && elem.getType() != TIMElemType.GroupTips) {
				if (elem.getType() == TIMElemType.Text) {
					viewHolder.contentText = (TextView) convertView
							.findViewById(R.id.tv_chat_item_content);

				} else if (elem.getType() == TIMElemType.Image) {
					viewHolder.contentImage = (ImageView) convertView
							.findViewById(R.id.iv_chat_item_content);

				} else if (elem.getType() == TIMElemType.Sound) {
					if (!msgObj.isSelf()) {
						viewHolder.unreadIcon = (ImageView) convertView
								.findViewById(R.id.iv_ptt_unread);
					}

					viewHolder.contentText = (TextView) convertView
							.findViewById(R.id.tv_total_time);
					viewHolder.contentImage = (ImageView) convertView
							.findViewById(R.id.iv_chat_item_content);
					viewHolder.soundLayout = (RelativeLayout) convertView
							.findViewById(R.id.rl_chat_item_content);

				} else if (elem.getType() == TIMElemType.SNSTips) {

					viewHolder.contentText = (TextView) convertView
							.findViewById(R.id.tv_chat_item_content);
				}
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The avatar URL comes from userInfo: "my_avatar" for the user's own messages, "avatar"
		// for the other side.
		if (isSelf) {
			ImageLoader.getInstance().displayImage(userInfo.get("my_avatar"),
					viewHolder.avatarView,
					AppConfig.AVATAR_DISPLAY_OPTIONS);
		} else {
			ImageLoader.getInstance().displayImage(userInfo.get("avatar"),
					viewHolder.avatarView,
					AppConfig.AVATAR_DISPLAY_OPTIONS);
		}

		viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSelf) {
					listener.onSelfAvatarClick();
				} else {
					listener.onOtherAvatarClick();
				}
			}
		});
		// The first row always shows its time. Later rows show it only when
		// TimeUtils.needsTimeDivider reports that this timestamp and the previous message's
		// timestamp call for one.
		if (position == 0) {
			viewHolder.timeText.setText(CommonUtils.formatTimestamp(""
					+ msgObj.getTimestamp()));
			viewHolder.timeText.setVisibility(View.VISIBLE);

		} else {
			if (TimeUtils.needsTimeDivider(msgObj.getTimestamp(), messages
					.get(position - 1).getTimestamp())) {

				viewHolder.timeText.setText(CommonUtils.formatTimestamp(""
						+ msgObj.getTimestamp()));
				viewHolder.timeText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.timeText.setVisibility(View.GONE);
			}

		}

		// sending or send failure
		Log.d(TAG, "msg status:" + msgObj.getStatus());
		// Both status views are set on every bind because a recycled row may still show the
		// spinner or failure icon of another message.
		if (isSelf) {
			if (msgObj.getStatus() == TIMMessageStatus.Sending) {
				viewHolder.progressBar.setVisibility(View.VISIBLE);
				viewHolder.statusIcon.setVisibility(View.GONE);
			} else if (msgObj.getStatus() == TIMMessageStatus.SendFail) {
				viewHolder.statusIcon.setVisibility(View.VISIBLE);
				viewHolder.progressBar.setVisibility(View.GONE);
				// The TIMMessage is stored in the icon's tag so the shared click handler resends
				// the message bound to the row now, not the one bound when the listener was made.
				viewHolder.statusIcon.setTag(msgObj.getTimMessage());
				viewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						listener.onResend((TIMMessage) v.getTag());
					}
				});
			} else {
				// success
				viewHolder.progressBar.setVisibility(View.GONE);
				viewHolder.statusIcon.setVisibility(View.GONE);
			}
		}

		// Dispatch by element type. A type with no branch keeps whatever content the recycled row
		// already held.
		if (elem.getType() == TIMElemType.Text) {

			bindTextMessage(elem, isSelf, viewHolder, position,
					msgObj.getStatus());

		} else if (elem.getType() == TIMElemType.Image) {

			bindImageMessage(elem, isSelf, msgObj.getStatus(), viewHolder,
					position);

		} else if (elem.getType() == TIMElemType.Sound) {

			bindSoundMessage(msgObj, isSelf, viewHolder, position,
					msgObj.getStatus());
		} else if (elem.getType() == TIMElemType.SNSTips) {

			bindSnsTips(elem, viewHolder, position);
		}
		return convertView;
	}

	/**
	 * Only the add-friend subtype gets a fixed text. Other subtypes are only logged, so the row
	 * keeps its previous text.
	 */
	private void bindSnsTips(TIMElem elem, final ViewHolder viewHolder,
			final int position) {

		TIMSNSSystemElem snsElem = (TIMSNSSystemElem) elem;
		if (snsElem.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND) {

			viewHolder.contentText.setText(context.getResources().getString(
					R.string.ad_friend_attention));

		} else {
			Log.d(TAG, "sns tips:" + snsElem.getSubType());
		}

	}

	/**
	 * Emoji codes in the text are replaced with spans by EmojiManager before the text is shown.
	 */
	private void bindTextMessage(TIMElem elem, boolean isSelf,
			final ViewHolder viewHolder, int position, TIMMessageStatus status) {
		TIMTextElem textElem = (TIMTextElem) elem;

		SpannableString spannable = EmojiManager.getInstance().replaceEmoji(
				context, textElem.getText());

		viewHolder.contentText.setText(spannable);
	}

	/**
	 * Creates missing parent folders, then writes the whole array and closes the stream in
	 * finally. Write failures are logged and not rethrown, so the caller carries on as though the
	 * file exists.
	 */
	private void saveBytesToFile(String cacheImagePath, byte[] bytes) {
		try {

			File file = new File(cacheImagePath);

			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			FileOutputStream fileOutputStream = new FileOutputStream(
					cacheImagePath);
			try {
				fileOutputStream.write(bytes);
				fileOutputStream.flush();
			} finally {
				fileOutputStream.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			Log.e(TAG, ex.toString());
		}

	}

	/**
	 * The user's own pictures load from the local file first and fall back to the server thumbnail
	 * if that fails. Received pictures load the thumbnail straight away. A tap shows the original
	 * full screen.
	 */
	private void bindImageMessage(final TIMElem elem, boolean isSelf,
			final TIMMessageStatus status, final ViewHolder viewHolder,
			final int position) {
		TIMImageElem imageElem = (TIMImageElem) elem;

		// display image content

		if (isSelf) {
			ImageLoader.getInstance().displayImage(
					FILE_PREFIX + imageElem.getPath(),
					viewHolder.contentImage,
					AppConfig.getImageDisplayOptions(context),
					new ImageLoadingListener() {

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

							// Only the first thumbnail entry is loaded. If the list has none, the
							// view keeps its current image.
							for (TIMImage image : imageElem.getImageList()) {
								if (image.getType() == TIMImageType.Thumb) {
									ImageLoader.getInstance().displayImage(
											image.getUrl(),
											viewHolder.contentImage,
											AppConfig
													.getImageDisplayOptions(context),
											new ImageLoadListener(
													viewHolder.contentImage));
									break;
								} else {
									continue;

								}

							}

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

						}

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}
					});

		} else {
			for (TIMImage image : imageElem.getImageList()) {
				if (image.getType() == TIMImageType.Thumb) {
					ImageLoader.getInstance().displayImage(
							image.getUrl(),
							viewHolder.contentImage,
							AppConfig.getImageDisplayOptions(context),
							new ImageLoadListener(viewHolder.contentImage));
					break;
				} else {
					continue;

				}

			}

		}

		viewHolder.contentImage.setClickable(true);

		viewHolder.contentImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The dialog is made cancelable after it is shown, so the user can back out of a
				// slow download.
				progressDialog = ProgressDialog
						.show(activity, "",
								context.getResources()
										.getString(R.string.attation_loading),
								true, false);
				progressDialog.setCancelable(true);

				// Only the first Original entry is used, because its branch always returns.
				for (TIMImage image : imageElem.getImageList()) {

					if (image.getType() == TIMImageType.Original) {
						// The cache file name is the image UUID plus ".jpg", so a picture
						// downloaded once opens from disk on later taps.
						currentImagePath = AppConfig.IMAGE_CACHE_DIR
								+ image.getUuid() + ".jpg";

						try {
							File dir = new File(AppConfig.IMAGE_CACHE_DIR);

							if (!dir.exists()) {
								dir.mkdirs();
								// If the cache folder still cannot be created, the path moves to a
								// cache folder under the app's files directory.
								if (!dir.exists()) {
									String systemDir = AppContext
											.getInstance().getContext()
											.getFilesDir().getAbsolutePath();
									currentImagePath = systemDir + "/cache/"
											+ image.getUuid() + ".jpg";

								}

							}
						} catch (Exception e) {
							// A failure while preparing the folder ends the tap and leaves the
							// progress dialog showing until the user cancels it.
							return;
						}
						File file = new File(currentImagePath);

						if (file.exists()) {
							Intent intent = new Intent(activity,
									DisplayLocalImage.class);

							ArrayList<String> imageList = new ArrayList<String>();
							imageList.add(currentImagePath);
							intent.putStringArrayListExtra("iamge_data",
									imageList);
							IntentUtil.startWithTransition(activity,
									intent, viewHolder.contentImage,
									context.getString(
											R.string.transition_view_hd,
											position));

							progressDialog.dismiss();
						} else {

							final String imagePath = currentImagePath;
							final ProgressDialog dialog = progressDialog;
							// Downloads the original bytes. Success saves them and opens the
							// viewer, and failure opens the viewer with FAILED_VALUE. Both dismiss
							// the captured dialog.
							image.getImage(new TIMValueCallBack<byte[]>() {

								@Override
								public void onSuccess(byte[] result) {

									byte[] imageBuffer = result;
									showImageBytes(imageBuffer);

								}

								@Override
								public void onError(int code, String desc) {

									Intent intent = new Intent(activity,
											DisplayLocalImage.class);

									ArrayList<String> imageList = new ArrayList<String>();
									imageList.add(FAILED_VALUE);
									intent.putStringArrayListExtra(
											"iamge_data", imageList);
									IntentUtil
											.startWithTransition(
													activity,
													intent,
													viewHolder.contentImage,
													context.getString(
															R.string.transition_view_hd,
															position));

									dialog.dismiss();

								}

								// Called from onSuccess. The bytes are saved before the viewer
								// starts so the viewer can read the file at imagePath.
								public void showImageBytes(byte[] bytes) {

									// Uses the path captured at click time, not the
									// currentImagePath field at callback time.
									saveBytesToFile(imagePath, bytes);
									Intent intent = new Intent(activity,
											DisplayLocalImage.class);

									ArrayList<String> imageList = new ArrayList<String>();
									imageList.add(imagePath);
									intent.putStringArrayListExtra(
											"iamge_data", imageList);
									IntentUtil
											.startWithTransition(
													activity,
													intent,
													viewHolder.contentImage,
													context.getString(
															R.string.transition_view_hd,
															position));

									dialog.dismiss();

									// Marks the chat screen as active again once the viewer has
									// been launched.
									ChatNewActivity.sIsActive = true;
								}
							});

						}
						return;

					} else {
						continue;
					}
				}
				// No original yet (an own picture still sending, or failed): the local file is shown.
				if (isSelf && imageElem.getPath() != null) {
					Intent intent = new Intent(activity, DisplayLocalImage.class);
					ArrayList<String> imageList = new ArrayList<String>();
					imageList.add(imageElem.getPath());
					intent.putStringArrayListExtra("iamge_data", imageList);
					IntentUtil.startWithTransition(activity, intent,
							viewHolder.contentImage, context.getString(
									R.string.transition_view_hd, position));
				}
				progressDialog.dismiss();

			}
		});

	}

	// play voice
	private void playVoice(boolean isSelf, ImageView image,
			final String cachePath) {

		try {
			if (isPlaying) {

				stopPlayback();
			}
			mediaPlayer = new MediaPlayer();
			File audioFile = new File(cachePath);
			FileInputStream finS = new FileInputStream(audioFile);
			try {
				mediaPlayer.setDataSource(finS.getFD());
			} finally {
				// Closing the stream once setDataSource returns is allowed, because MediaPlayer
				// does not need the caller to keep the descriptor open.
				finS.close();
			}
			mediaPlayer.prepare();
			mediaPlayer.start();
			isPlaying = true;
			startPlaybackAnimation(isSelf, image);

		} catch (Exception e) {
			Log.e(TAG, "ptt paly  failed" + e.toString());
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}

	}

	/**
	 * Releases the player, stops the animation, and puts back the idle icon for the side stored in
	 * the view's tag. It also clears every playing mark, so no rebound row resumes the animation.
	 */
	private void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		playingAnimation.stop();
		if (playingView != null) {
			if ((Boolean) playingView.getTag() == true) {
				playingView
						.setImageResource(R.drawable.skin_aio_ptt_record_user_nor);
			} else {
				playingView
						.setImageResource(R.drawable.skin_aio_ptt_record_friend_nor);
			}
		}
		clearPlayingStates();
		isPlaying = false;
	}

	/**
	 * Sets every true entry in readStatusMap to false in place through the entry set, without
	 * adding or removing keys.
	 */
	private void clearPlayingStates() {
		Set<Map.Entry<String, Boolean>> set = readStatusMap.entrySet();
		for (Map.Entry<String, Boolean> entry : set) {
			if (entry.getValue()) {

				entry.setValue(false);
			}
		}

	}

	/**
	 * Must run after mediaPlayer has been assigned, because it attaches the completion listener to
	 * that player. The view and animation are stored in fields so stopPlayback and later rebinds
	 * can reach them.
	 */
	private void startPlaybackAnimation(boolean isSelf, ImageView imageView) {

		try {
			int imageResourceId = isSelf ? R.anim.mystop : R.anim.stop;
			AnimationDrawable animationDrawable = (AnimationDrawable) context
					.getResources().getDrawable(imageResourceId);
			playingView = imageView;
			playingView.setTag(isSelf);
			playingAnimation = animationDrawable;
			imageView.setImageDrawable(animationDrawable);
			animationDrawable.start();

			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer arg0) {
							clearPlayingStates();
							isPlaying = false;
							if (mediaPlayer != null) {
								mediaPlayer.release();
								mediaPlayer = null;
							}
							playingAnimation.stop();
							if (isSelf) {
								imageView
										.setImageResource(R.drawable.skin_aio_ptt_record_user_nor);
							} else {
								imageView
										.setImageResource(R.drawable.skin_aio_ptt_record_friend_nor);
							}
						}
					});
		} catch (Exception ex) {
			Log.e(TAG, "ptt paly  failed" + ex.toString());
		}
	}

	/**
	 * Shows the duration only after a successful send and hides it otherwise. It also moves the
	 * playback animation onto this row when its clip is the one playing, and wires the tap to
	 * start or stop playback.
	 */
	private void bindSoundMessage(final ChatMessage mchatMessage,
			final boolean isSelf, final ViewHolder viewHolder,
			final int position, TIMMessageStatus status) {
		final TIMSoundElem soundElem = (TIMSoundElem) mchatMessage.getElem();
		viewHolder.contentText.setVisibility(View.GONE);

		if (status == TIMMessageStatus.SendSucc) {
			viewHolder.contentText.setVisibility(View.VISIBLE);
			viewHolder.contentText.setText(soundElem.getDuration()
					+ context.getResources().getString(R.string.time_attention));
		}
		final ImageView contentImage = viewHolder.contentImage;
		final String msgId = mchatMessage.getTimMessage().getMsgId();

		// True while this message's clip is the one playing, because the map is set on start and
		// cleared on stop or completion.
		boolean isHeard = readStatusMap.get(msgId);
		Log.e(position + "", isHeard + "");
		if (isPlaying) {
			// The playing row may have been rebound to a different view, so the old view is reset
			// to idle and the animation restarts on this row's image.
			if (isHeard) {

				if (playingAnimation != null && playingView != null) {

					playingAnimation.stop();
					if (isSelf) {
						playingView
								.setImageResource(R.drawable.skin_aio_ptt_record_user_nor);
					} else {
						playingView
								.setImageResource(R.drawable.skin_aio_ptt_record_friend_nor);
					}
				}

				startPlaybackAnimation(isSelf, contentImage);

			} else {
				// Other voice rows are reset to the idle icon because a recycled view may still
				// show the animation from another message.
				if (isSelf) {
					contentImage
							.setImageResource(R.drawable.skin_aio_ptt_record_user_nor);
				} else {
					contentImage
							.setImageResource(R.drawable.skin_aio_ptt_record_friend_nor);
				}
			}
		}

		viewHolder.soundLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {

				// Tapping the row that is playing stops it. Any other tap goes through
				// SoundPlayer, which hands back a local file path before playback starts.
				if (playingView == contentImage && isPlaying) {

					stopPlayback();

				} else {
					playingItemView = view;

					SoundPlayer.SoundPlayerListener listener = new SoundPlayer.SoundPlayerListener() {

						@Override
						public void onSuccess(String NetPath, String localFilePath) {

							// Marked after playback starts, since stopping the previous clip
							// clears every mark, so rebinds during playback can find the
							// playing row.
							playVoice(isSelf, contentImage, localFilePath);
							readStatusMap.put(msgId, true);
							Log.e("onLoadSuccmsgId", msgId + "");

						}

						@Override
						public void onError(String errorMsg) {

						}
					};

					SoundPlayer.getInstance().play(soundElem, listener);

				}

			}
		});

		// The unread dot appears only on received voice messages, and hides once the TIMMessage
		// reports it as read.
		if (!mchatMessage.isSelf()) {
			if (mchatMessage.getTimMessage() != null
					&& mchatMessage.getTimMessage().isRead()) {
				viewHolder.unreadIcon.setVisibility(View.GONE);
			} else {
				viewHolder.unreadIcon.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Passed to ImageLoader for thumbnail loads. Every callback is empty, so loading, failure and
	 * completion change nothing beyond what ImageLoader does itself.
	 */
	private static class ImageLoadListener implements
			ImageLoadingListener {
		private ImageView imageView;

		public ImageLoadListener(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}
	}

}
