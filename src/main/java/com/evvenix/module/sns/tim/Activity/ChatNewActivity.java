/*
 * Runs a one-to-one chat screen on the TIM SDK: it takes the peer's user id and IM id from the
 * launching intent, opens a C2C conversation and pages its history, 20 messages at a time, into a
 * list adapter. Text, emoji, photo, camera and hold-to-talk voice input all end in sendTimMessage,
 * which adds a custom element of both users' profile JSON, sends, and reloads the latest page. A
 * process-wide message listener appends live messages from this peer and counts others toward a
 * server-side unread reset. HTTP replies for profile, follow and IM-id requests return through
 * onSuccess, keyed by request code.
 */
package com.evvenix.module.sns.tim.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.AppConfig;
import com.evvenix.app.AppContext;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.Params;
import com.evvenix.bean.UserBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.TIMHelper;
import com.evvenix.module.sns.tim.a.ChatApiClient;
import com.evvenix.module.sns.tim.common.ChatMessage;
import com.evvenix.module.sns.tim.common.EmojiManager;
import com.evvenix.module.sns.tim.ui.RecordingIndicator;
import com.evvenix.module.sns.tim.ui.adapter.ChatMsgListAdapter;
import com.evvenix.module.sns.tim.ui.adapter.EmojiAdapter;
import com.evvenix.module.sns.topic.IMSigRequest;
import com.evvenix.module.sns.topic.activity.PhotoChooseActivity;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.module.sns.topic.bean.IMRegisterBean;
import com.evvenix.support.component.util.BroadcastActions;
import com.evvenix.support.component.util.DebugLog;
import com.evvenix.support.component.util.BitmapUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.support.lib.dialogs.ISimpleDialogListener;
import com.evvenix.support.lib.facewidget.EmojiPagerAdapter;
import com.evvenix.ui.BaseActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener for the toolbar buttons, as the HTTP response listener for both
 * request helpers (replies are told apart by request code in onSuccess), and as the listener for
 * the resend confirmation dialog.
 */
public class ChatNewActivity extends BaseActivity implements View.OnClickListener, ResponseListener,
        ISimpleDialogListener {
    /**
     * Intent extra holding the peer's IM account id; the same key names the IM id inside the
     * custom JSON built by buildCustomExtraBytes.
     */
    public static final String IM_ID_EXTRA = "im_id";

    public static final String NICKNAME_EXTRA = "nickname";

    /**
     * Used three ways: as the intent extra for the peer avatar, as the key for that avatar in
     * userInfoMap shared with the adapter, and as a key in the custom JSON.
     */
    public static final String AVATAR_EXTRA = "avatar";

    /**
     * Key under which the current user's avatar is stored in userInfoMap, so the adapter can draw
     * both sides of the chat.
     */
    public static final String MY_AVATAR_EXTRA = "my_avatar";

    public static final String IS_ATTENT_EXTRA = "is_attent";

    /**
     * Shared key for the peer's user id in the launching intent, in the bundle passed to the
     * profile page, and in the blacklist broadcast read by the login receiver.
     */
    public static final String USER_ID_EXTRA = "user_id";

    /**
     * The profile reply reports follow relations as strings; only an exact match with this value
     * counts as true in refreshUserInfo.
     */
    public static final String FLAG_TRUE = "1";

    /**
     * Form field name carrying the peer's user id in both the profile request and the follow
     * request.
     */
    public static final String PARAM_TO_USER_ID = "params[touserid]";

    /**
     * Boolean extra read from the profile page's result; when true the chat is closed.
     */
    public static final String IS_BLACK_EXTRA = "isblack";

    /**
     * Only when this extra equals DEFAULT_CHAT_TYPE does initViews set the title, open the
     * conversation and show the profile button.
     */
    public static final String CHAT_TYPE_EXTRA = "chatType";

    public static final String TYPE_KEY = "type";

    /**
     * Key in the custom JSON whose value describes the current user; it is also passed to the
     * photo picker as the value of TYPE_KEY.
     */
    public static final String SEND_KEY = "send";

    /**
     * Key in the custom JSON whose value describes the peer, the receiving side of the message.
     */
    public static final String UNSEND_KEY = "unsend";

    /**
     * Appended to the app's private files directory, so every voice recording writes to the same
     * file and overwrites the previous one.
     */
    public static final String RECORD_TMP_FILE = "/record_tmp.mp3";

    /**
     * Passed to the photo picker under "max_pic" to cap how many images one pick may return.
     */
    public static final int MAX_PHOTO_COUNT = 5;

    public static final String LOG_TAG = ChatNewActivity.class.getSimpleName();

    public static int DEFAULT_CHAT_TYPE = 0;

    /**
     * Request codes for the HTTP helpers; replies for them are routed in onSuccess, next to the
     * literal codes 102 (IM info), 103 (sent notice) and 104 (unread reset).
     */
    protected static final int REQUEST_ATTENTION = 100;

    protected static final int REQUEST_OTHER_USER_INFO = 101;

    /**
     * Request codes for startActivityForResult; onActivityResult branches on these three values.
     */
    private static final int REQUEST_CODE_PHOTO = 1;

    private static final int REQUEST_CODE_CAMERA = 2;

    private static final int REQUEST_CODE_PROFILE = 3;

    public static boolean sIsActive = false;

    /**
     * Both recording statics are replaced on every onCreate, so they always refer to the most
     * recently created chat screen.
     */
    private static Handler recordHandler;

    private static Runnable recordTimeoutTask;

    private ListView messageListView;

    private ImageView emojiButton;

    private ImageView mediaButton;

    private EditText inputEditText;

    private Button sendButton;

    private ImageView voiceButton;

    private TextView voiceHintText;

    private TextView attentionButton;

    private RecordingIndicator recordingIndicator;

    private LinearLayout mediaPanel;

    private LinearLayout emojiStatusLayout;

    private LinearLayout moreContainer;

    private LinearLayout emojiTypeContainer;

    private ImageView sendPhotoButton;

    private ImageView cameraButton;

    private ImageView backButton;

    private ChatMsgListAdapter messageAdapter;

    private RelativeLayout emojiPanel;

    /**
     * Null until initViews (default chat type), the IM-info reply or a login broadcast sets it;
     * loadMessages and sendTimMessage do nothing while it is null.
     */
    private TIMConversation conversation;

    private int chatType;

    /**
     * Holds one entry per displayable element rather than per message, so a message with two
     * visible elements takes two rows; the adapter reads this same list, so edits show after
     * notifyDataSetChanged.
     */
    private List<ChatMessage> messageEntities;

    private String photoPath;

    private String avatarUrl;

    /**
     * Set by startVoiceRecording and cleared right after the recording is sent, which keeps a file
     * from being sent twice.
     */
    private File recordFile;

    /**
     * While recording this holds the start time in milliseconds; after a successful
     * finishVoiceRecording it holds the elapsed time in whole seconds, for example a start at
     * 10000 and stop at 13500 gives 3.
     */
    private long recordDuration;

    private ViewPager emojiViewPager;

    private String myUserId;

    private String myNickname;

    /**
     * Size of messageEntities after the previous load; loadMessages uses it to keep the reader's
     * place after older messages are inserted above.
     */
    private int lastMessageCount;

    /**
     * Non-null only while the unread-reset timer runs; the message listener starts it once and
     * onPause stops it.
     */
    private Timer pollTimer;

    private ArrayList<View> emojiPageViews;

    private List<EmojiAdapter> emojiAdapters;

    private List<List<String>> emojiGroups;

    private ProgressBar loadMoreProgress;

    private String imId;

    private String nickname;

    private String myAvatarUrl;

    /**
     * Avatar URLs keyed by AVATAR_EXTRA for the peer and MY_AVATAR_EXTRA for the current user; the
     * adapter holds the same map, so refreshUserInfo's update reaches the list.
     */
    private Map<String, String> userInfoMap;

    private RelativeLayout attentionBanner;

    private String userId;

    private ChatApiClient imRequest;

    private IMSigRequest topicRequest;

    private UserBean.UserMasterBean userInfo;

    private boolean isFollowing;

    private boolean isFollowedBy;

    private boolean isBlacklisted;

    /**
     * Message chosen for resending from a list row; it waits here until the confirmation dialog's
     * positive button sends it.
     */
    private TIMMessage pendingResendMessage;

    /**
     * Anchor for paging: null asks loadMessages for the newest page and replaces the list,
     * otherwise the page before this message is loaded and merged in.
     */
    private TIMMessage lastLoadedMessage;

    private BroadcastReceiver loginReceiver;

    /**
     * Page size for every getMessage call, and the threshold below which a scroll load ends
     * paging.
     */
    private final int pageSize = 20;

    private MediaRecorder mediaRecorder = null;

    private int currentEmojiPage = 0;

    private boolean isLoadingMore = false;

    private boolean hasMoreMessages = true;

    /**
     * Grows by pageSize on each scroll load but is only written to the log; the actual page size
     * always comes from pageSize.
     */
    private int messageFetchCount = 20;

    /**
     * Stays true until the first scroll-triggered load; while true, a short page does not end
     * paging, so a small first page still lets the user scroll up later.
     */
    private boolean isFirstLoad = true;

    /**
     * Passed to TIMImageElem.setLevel for every image sent; it is never changed from 0 here.
     */
    private int imageLevel = 0;

    /**
     * Set when the follow button is tapped; the next profile reply sends the follow request and
     * clears it, and onPause also clears it so a late reply does not follow.
     */
    private boolean pendingFollowRequest = false;

    /**
     * Message ids already shown or counted; the listener skips any id present here, and history
     * loads add their ids so a live message already in the list is not added again. The adapter
     * receives the same map.
     */
    private HashMap<String, Boolean> handledMsgIds = new HashMap<>();

    /**
     * Starts at the conversation's unread count and grows by one per live message from this peer;
     * it is only written to the log.
     */
    private long ownMsgCount = 0;

    /**
     * Live messages from other peers since the last reset; the tenth one triggers
     * resetUnreadCount, which sets it back to 0.
     */
    private long otherMsgCount = 0;

    /**
     * Order matters: initViews binds widgets and sets the conversation before loadMessages runs,
     * and the recording handler exists before any touch can reach the voice button's listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setStateTranslucent(R.id.root_layout);
        hiddenAcitonBar();
        MobclickAgent.onEvent(this, "message_chatDetail");
        initViews();
        // Created on the main thread, so the timeout task runs on the main thread and may touch
        // views.
        recordHandler = new Handler();
        // Fires 60 seconds after a press on the voice button if the finger is still down: it ends
        // the recording and sends it just as lifting the finger would. It acts only while
        // mediaRecorder is non-null, that is, while still recording.
        recordTimeoutTask = new Runnable() {

            @Override
            public void run() {
                if (mediaRecorder != null) {
                    ToastUtil.show(ChatNewActivity.this,
                            getResources().getString(R.string.record_time_long));
                    if (voiceHintText != null) {
                        voiceHintText.setText(R.string.voice_up_text);
                    }
                    if (recordingIndicator != null) {
                        recordingIndicator.stopAnim();
                    }
                    if (!finishVoiceRecording()) {
                        Log.d(LOG_TAG, "recording ret false");
                    }
                    // After this timeout path mediaRecorder is null, so the later ACTION_UP gets
                    // false from finishVoiceRecording and breaks before sending; the recording is
                    // not sent a second time.
                    if (recordFile != null) {
                        sendMediaFile(recordFile.getAbsolutePath(), TIMElemType.Sound);
                        recordFile = null;
                    }
                }
            }
        };
        // Fetches the peer's profile to fill follow state and avatar; the call does nothing when
        // userId is empty or "0".
        fetchOtherUserInfo(false);
        registerLoginReceiver();
        // Loads the newest page when a conversation is open; with a non-default chat type the
        // conversation is still null here, so this only logs.
        loadMessages();
    }

    /**
     * Listens for three local broadcasts: a login reloads the profile, reopens the conversation
     * and reloads the newest page; blacklisting closes the chat only when the blocked id is this
     * peer; logout always closes it. onDestroy unregisters it.
     */
    private void registerLoginReceiver() {
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts can still arrive after finish() was called; a finishing screen
                // ignores them.
                if (isFinishing()) {
                    return;
                }
                if ("com.evvenix.im.action.LOGIN".equals(intent.getAction())) {
                    fetchOtherUserInfo(false);
                    // Clearing the anchor makes loadMessages fetch the newest page and replace the
                    // whole list instead of merging.
                    lastLoadedMessage = null;
                    conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C,
                            imId);
                    loadMessages();
                } else if ("com.evvenix.im.action.USER2BLACKLIST".equals(intent.getAction())) {
                    String blockedUserId = intent.getStringExtra(USER_ID_EXTRA);
                    if (userId.equals(blockedUserId)) {
                        finish();
                    }
                } else if ("com.evvenix.im.action.LOGOUT".equals(intent.getAction())) {
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.evvenix.im.action.LOGIN");
        filter.addAction("com.evvenix.im.action.USER2BLACKLIST");
        filter.addAction("com.evvenix.im.action.LOGOUT");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, filter);
    }

    /**
     * Reads the intent extras, then binds every widget and listener, but only when both the IM id
     * and the user id are non-empty; otherwise the screen's views stay unbound.
     */
    @SuppressWarnings("deprecation")
    protected void initViews() {
        imRequest = new ChatApiClient(this);
        imRequest.setListener(this);
        topicRequest = new IMSigRequest();
        topicRequest.setListener(this);
        if (getIntent() != null) {
            // The avatar map is created before the id check so that refreshUserInfo and the
            // adapter always have a map to write into.
            userInfoMap = new HashMap<>();
            isFollowing = getIntent().getBooleanExtra(IS_ATTENT_EXTRA, false);
            userId = getIntent().getStringExtra(USER_ID_EXTRA);
            imId = getIntent().getStringExtra(IM_ID_EXTRA);
            nickname = getIntent().getStringExtra(NICKNAME_EXTRA);
            avatarUrl = getIntent().getStringExtra(AVATAR_EXTRA);
            userInfoMap.put(AVATAR_EXTRA, avatarUrl);
            // The current user's avatar, id and nickname are read only when the whole app-context
            // chain is present; otherwise they stay null and appear as null in the custom JSON.
            if (AppContext.getInstance() != null && AppContext.getInstance().getUserManager() != null
                    && AppContext.getInstance().getUserManager().getCurrentUser() != null) {
                myAvatarUrl = AppContext.getInstance().getUserManager().getCurrentUser().getAvatar();
                myUserId = AppContext.getInstance().getUserManager().getCurrentUser().getUser_id();
                myNickname = AppContext.getInstance().getUserManager().getCurrentUser().getNickname();
                userInfoMap.put(MY_AVATAR_EXTRA, myAvatarUrl);
            }
            if (!TextUtils.isEmpty(imId) && !TextUtils.isEmpty(userId)) {
                // Asks the server for the peer's IM id by user id; the reply (code 102) overwrites
                // imId and reopens the conversation, so the intent's IM id may be replaced.
                requestImId();
                moreContainer = (LinearLayout) findViewById(R.id.ll_more_container);
                // 表情类型
                emojiTypeContainer = (LinearLayout) findViewById(R.id.emoji_type);
                // Builds the single emoji-category tab: one emoji icon centred in a 40 dp square
                // with the theme's b_5 colour as background.
                @SuppressLint("InflateParams")
                View emojiView = getLayoutInflater().inflate(R.layout.item_emoji, null);
                ImageView emojiIcon = (ImageView) emojiView
                        .findViewById(R.id.item_iv_face);
                emojiIcon.setImageResource(R.drawable.emoji06);
                TypedArray topicTheme = this.obtainStyledAttributes(null,
                        R.styleable.EvvenixTheme);
                int emojiBg = ThemeUtil.getAttrColor(this, R.attr.b_5);
                LinearLayout emojiWrapper = new LinearLayout(this);
                emojiWrapper.addView(emojiView);
                int iconSize = BroadcastActions.dpToPx(this, 40);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize,
                        iconSize);
                emojiWrapper.setLayoutParams(params);
                emojiWrapper.setGravity(Gravity.CENTER);
                emojiWrapper.setBackgroundColor(emojiBg);
                topicTheme.recycle();
                emojiTypeContainer.addView(emojiWrapper);
                emojiStatusLayout = (LinearLayout) findViewById(R.id.emoji_status);
                attentionBanner = (RelativeLayout) findViewById(R.id.cha_attention);
                backButton = (ImageView) findViewById(R.id.btn_chat_back);
                backButton.setOnClickListener(this);
                attentionButton = (TextView) findViewById(R.id.go_attention);
                attentionButton.setOnClickListener(this);
                recordingIndicator = (RecordingIndicator) findViewById(R.id.voice_recording);
                TypedArray themeStyle = this.obtainStyledAttributes(null, R.styleable.EvvenixTheme);
                int normalColor = ThemeUtil.getAttrColor(this, R.attr.b_16);
                themeStyle.recycle();
                recordingIndicator.setIndicatorColor(normalColor);
                messageListView = (ListView) findViewById(R.id.lv_msg_items);
                emojiButton = (ImageView) findViewById(R.id.btn_emoji);
                emojiButton.setOnClickListener(this);
                mediaButton = (ImageView) findViewById(R.id.btn_media_pls);
                mediaButton.setOnClickListener(this);
                inputEditText = (EditText) findViewById(R.id.et_msg_input);
                inputEditText.setOnClickListener(this);
                // On finger lift with either panel open, both panels are hidden and the keyboard
                // is shown; returning false lets the EditText handle the touch as usual.
                inputEditText.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if ((emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE)
                                    || (mediaPanel != null && mediaPanel.getVisibility() == View.VISIBLE)) {
                                emojiPanel.setVisibility(View.GONE);
                                mediaPanel.setVisibility(View.GONE);
                                focusInputEditText();
                                BroadcastActions.showSoftInput(ChatNewActivity.this, inputEditText);
                            }
                        }
                        Log.e("MotionEvent", event.getAction() + "");
                        return false;
                    }

                });
                sendButton = (Button) findViewById(R.id.btn_send_msg);
                sendButton.setOnClickListener(this);
                voiceButton = (ImageView) findViewById(R.id.btn_voice);
                voiceButton.setOnClickListener(this);
                voiceHintText = (TextView) findViewById(R.id.tv_voice_arrow);
                mediaPanel = (LinearLayout) findViewById(R.id.ll_media);
                sendPhotoButton = (ImageView) findViewById(R.id.btn_send_photo);
                sendPhotoButton.setOnClickListener(this);
                cameraButton = (ImageView) findViewById(R.id.btn_camera);
                cameraButton.setOnClickListener(this);
                emojiPanel = (RelativeLayout) findViewById(R.id.ll_emojis);
                loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load_more);
                // The chat type decides whether this screen opens the conversation here; any other
                // value leaves the title and profile button unset.
                chatType = getIntent().getIntExtra(CHAT_TYPE_EXTRA, DEFAULT_CHAT_TYPE);
                if (chatType == DEFAULT_CHAT_TYPE) {
                    TextView nicknameTextView = (TextView) findViewById(R.id.chat_name);
                    nicknameTextView.setText(!TextUtils.isEmpty(nickname) ? nickname : imId);
                    conversation = TIMManager.getInstance().getConversation(
                            TIMConversationType.C2C, imId);
                    // Seeds the live-message counter with the messages this conversation already
                    // had unread.
                    ownMsgCount = conversation.getUnreadMessageNum();
                    ImageView userInfoButton = (ImageView) findViewById(R.id.btn_user_info);
                    userInfoButton.setVisibility(View.VISIBLE);
                    userInfoButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openUserProfile(userId);
                        }
                    });
                }
                messageEntities = new ArrayList<>();
                // The adapter gets messageEntities, userInfoMap and handledMsgIds by reference, so
                // later changes to them made here show up in the list.
                messageAdapter = new ChatMsgListAdapter(this, messageEntities, userInfoMap,
                        new ChatMsgListAdapter.ChatItemListener() {

                            // A failed row's resend stores the message and asks for confirmation;
                            // the dialog's positive button reaches onPositiveButtonClicked, which
                            // resends it.
                            @Override
                            public void onResend(TIMMessage message) {
                                // 重发消息
                                if (message != null) {
                                    pendingResendMessage = message;
                                    SimpleDialogFragment
                                            .createBuilder(ChatNewActivity.this, getSupportFragmentManager())
                                            .setMessage((CharSequence) getResources().getString(
                                                    R.string.resend_attention))
                                            .setPositiveButtonText(getResources().getString(R.string.positive_text))
                                            .setNegativeButtonText(R.string.negative_text)
                                            .show();
                                }
                            }

                            @Override
                            public void onOtherAvatarClick() {
                                openUserProfile(userId);
                            }

                            @Override
                            public void onSelfAvatarClick() {
                                openUserProfile(myUserId);
                            }
                        }, handledMsgIds);
                messageListView.setAdapter(messageAdapter);
                // Right after setAdapter the list is normally empty, so this jump to the last row
                // only matters if the adapter starts with items.
                if (messageListView.getCount() > 1) {
                    messageListView.setSelection(messageListView.getCount() - 1);
                }
                addTimMessageListener();
                initEmojiPanel();
                // Swaps the voice button for the send button as soon as the field has any text,
                // and back when it is emptied.
                inputEditText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!TextUtils.isEmpty(s)) {
                            voiceButton.setVisibility(View.GONE);
                            sendButton.setVisibility(View.VISIBLE);
                        } else {
                            voiceButton.setVisibility(View.VISIBLE);
                            sendButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                });
                // Hold-to-talk: pressing starts recording and arms the 60-second timeout, lifting
                // cancels the timeout and sends the recording if it is long enough, and a
                // cancelled gesture stops and discards it. Returning true keeps the later events
                // of the gesture coming here.
                voiceHintText.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                voiceHintText.setBackgroundResource(R.drawable.voice_tv_p);
                                voiceHintText.setText(R.string.voice_down_text);
                                startVoiceRecording();
                                recordingIndicator.startAnim();
                                recordHandler.postDelayed(recordTimeoutTask, 60000);
                                break;
                            case MotionEvent.ACTION_UP:
                                recordHandler.removeCallbacks(recordTimeoutTask);
                                voiceHintText.setBackgroundResource(R.drawable.voice_tv_d);
                                voiceHintText.setText(R.string.voice_up_text);
                                recordingIndicator.stopAnim();
                                // A false result means the recording was under one second or the
                                // recorder failed to stop; either way nothing is sent.
                                if (!finishVoiceRecording()) {
                                    Log.d(LOG_TAG, "recording ret false");
                                    break;
                                }
                                if (recordFile != null) {
                                    sendMediaFile(recordFile.getAbsolutePath(), TIMElemType.Sound);
                                    recordFile = null;
                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                voiceHintText.setBackgroundResource(R.drawable.voice_tv_d);
                                voiceHintText.setText(R.string.voice_up_text);
                                recordingIndicator.stopAnim();
                                // Discards the recording; recordFile keeps its path, but the next
                                // recording overwrites the same file before anything is sent.
                                stopVoiceRecording();
                                break;
                        }
                        return true;
                    }
                });
                // Any touch on the list hides the keyboard and both panels and restores their
                // button icons; returning false lets the list still scroll.
                messageListView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        BroadcastActions.hideSoftInput(ChatNewActivity.this, inputEditText);
                        if (mediaPanel.getVisibility() == View.VISIBLE) {
                            mediaPanel.setVisibility(View.GONE);
                            mediaButton.setImageResource(R.drawable.global_bottom_tool_more);
                        }
                        if (emojiPanel.getVisibility() == View.VISIBLE) {
                            emojiPanel.setVisibility(View.GONE);
                            emojiButton.setImageResource(R.drawable.btn_topic_toolbar_face_selector);
                        }
                        return false;
                    }

                });
                // When scrolling stops with the first row visible, no load running and more
                // history possible, an older page is requested, anchored on the first entry's
                // message.
                messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        switch (scrollState) {
                            case SCROLL_STATE_IDLE:
                                Log.d(LOG_TAG, (view.getFirstVisiblePosition() + ":" + isLoadingMore)
                                        + ":" + hasMoreMessages);
                                if (view.getFirstVisiblePosition() == 0 && !isLoadingMore
                                        && hasMoreMessages) {
                                    loadMoreProgress.setVisibility(View.VISIBLE);
                                    // Clearing isFirstLoad here lets a short page from now on end
                                    // paging.
                                    isFirstLoad = false;
                                    isLoadingMore = true;
                                    messageFetchCount += pageSize;
                                    Log.d(LOG_TAG, "num:" + messageFetchCount);
                                    if (messageEntities != null && !messageEntities.isEmpty()) {
                                        // The first entry is the oldest one shown, so the next
                                        // page is fetched from before it; with an empty list the
                                        // anchor stays as it was.
                                        lastLoadedMessage = messageEntities.get(0).getTimMessage();
                                    }
                                    loadMessages();
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                            int visibleItemCount, int totalItemCount) {
                    }
                });
            }
        }
    }

    /**
     * Turns the profile's string flags into the two follow booleans, puts the peer's current
     * avatar into the shared map and refreshes the list, then updates the blacklist flag and the
     * follow banner. The caller makes sure userInfo is non-null.
     */
    public void refreshUserInfo() {
        if (FLAG_TRUE.equals(userInfo.getAttented_me())) {
            isFollowedBy = true;
        } else {
            isFollowedBy = false;
        }
        if (FLAG_TRUE.equals(userInfo.getAttented_user())) {
            isFollowing = true;
        } else {
            isFollowing = false;
        }
        if (userInfoMap != null) {
            userInfoMap.put(AVATAR_EXTRA, userInfo.getAvatar());
            messageAdapter.notifyDataSetChanged();
        }
        isBlacklisted = userInfo.is_black();
        updateAttentionBanner();
    }

    /**
     * The follow banner is hidden only while the user follows the peer; if the banner was never
     * bound nothing happens.
     */
    public void updateAttentionBanner() {
        if (attentionBanner != null && isFollowing) {
            attentionBanner.setVisibility(View.GONE);
        } else if (attentionBanner != null) {
            attentionBanner.setVisibility(View.VISIBLE);
        }
    }

    /** 初始化表情区 */
    private void initEmojiPanel() {
        // Builds one seven-column GridView page per emoji group, puts them in the pager and a row
        // of page dots under it. currentEmojiPage, kept by the page listener, tells item clicks
        // which page's adapter to read.
        EmojiManager.getInstance().loadEmojis();
        emojiGroups = EmojiManager.getInstance().emojiGroups;
        emojiViewPager = (ViewPager) findViewById(R.id.vPagerEmoji);
        emojiPageViews = new ArrayList<>();
        emojiAdapters = new ArrayList<>();
        for (int index = 0; index < emojiGroups.size(); index++) {
            GridView view = new GridView(getBaseContext());
            EmojiAdapter adapter = new EmojiAdapter(getBaseContext(), emojiGroups.get(index));
            view.setAdapter(adapter);
            emojiAdapters.add(adapter);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The item is read from the adapter of the page marked current rather than
                    // from the clicked grid, so it relies on onPageSelected having kept
                    // currentEmojiPage in step.
                    String emojiName = (String) emojiAdapters.get(currentEmojiPage)
                            .getItem(position);
                    // The delete item removes text before the cursor; any other item inserts that
                    // emoji's span.
                    if (emojiName.equals("EMOJI_DELETE_NAME")) {
                        if (!TextUtils.isEmpty(inputEditText.getText())) {
                            int selection = inputEditText.getSelectionStart();
                            String text = inputEditText.getText().toString();
                            // With the cursor at position 0 there is nothing before it, so delete
                            // does nothing.
                            if (selection > 0) {
                                // When the character before the cursor is "]" and a "[" comes
                                // before it, everything from that "[" up to the cursor is removed
                                // as one emoji code. Example: "hi[smile]" with the cursor at 9
                                // becomes "hi". In every other case a single character is removed.
                                int start = text.lastIndexOf("[", selection - 1);
                                if ("]".equals(text.substring(selection - 1, selection)) && start >= 0) {
                                    inputEditText.getText().delete(start, selection);
                                } else {
                                    inputEditText.getText().delete(selection - 1, selection);
                                }
                            }
                        }
                    } else {
                        SpannableString span = EmojiManager.getInstance()
                                .getEmojiSpan(getBaseContext(), emojiName);
                        if (span != null) {
                            // The span goes in at the cursor; when the cursor is at 0 it is
                            // appended to the end instead, so with existing text and the cursor at
                            // the start the emoji lands after the text.
                            int selection = inputEditText.getSelectionStart();
                            if (selection > 0) {
                                inputEditText.getText().insert(selection, span);
                            } else {
                                inputEditText.append(span);
                            }
                        }
                    }
                }
            });

            view.setCacheColorHint(Color.TRANSPARENT);
            // Seven emoji per row; the transparent selector and cache hint keep the grids from
            // drawing a highlight or dark background.
            view.setNumColumns(7);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            emojiPageViews.add(view);
        }
        // Builds the dots after all pages exist, because the dot count comes from emojiPageViews.
        bindPageIndicator(emojiStatusLayout, R.layout.view_pager_status_layout, R.id.ad_item_v,
                R.drawable.e_select, R.drawable.e_unselect);
        emojiViewPager.setAdapter(new EmojiPagerAdapter(emojiPageViews));
        emojiViewPager.setCurrentItem(0);
        emojiViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Records the page for item clicks and paints only that page's dot as selected; all
            // others get the unselected background.
            @Override
            public void onPageSelected(int position) {
                currentEmojiPage = position;
                if (emojiStatusLayout != null && emojiStatusLayout.getChildAt(position) != null) {
                    for (int i = 0; i < emojiStatusLayout.getChildCount(); i++) {
                        if (i == position) {
                            emojiStatusLayout.getChildAt(position).findViewById(R.id.ad_item_v)
                                    .setBackgroundResource(R.drawable.e_select);
                        } else {
                            emojiStatusLayout.getChildAt(i).findViewById(R.id.ad_item_v)
                                    .setBackgroundResource(R.drawable.e_unselect);
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化指示器
     *
     * @param linearLayout 指示器容器
     * @param ItemLayoutId 指示器表现形式
     * @param view_id 每一项指示器点要设置么表现形式
     * @param selectedId 选中时显示的背景
     * @param unselectedId 未选中时显示的背景
     */
    private void bindPageIndicator(LinearLayout linearLayout, int ItemLayoutId, int view_id,
            int selectedId, int unselectedId) {
        // Clears the container, inflates one item per emoji page and marks the first item's
        // view_id child as selected; the other items keep the look their layout gives them until a
        // page change repaints them.
        if (linearLayout != null) {
            linearLayout.removeAllViewsInLayout();
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int index = 0; index < emojiPageViews.size(); index++) {
                View item = inflater.inflate(ItemLayoutId, null);
                linearLayout.addView(item);
            }
            if (emojiPageViews.size() > 0) {
                linearLayout.getChildAt(0).findViewById(view_id)
                        .setBackgroundResource(selectedId);
            }
        }
    }

    /** 判断该消息事件是否需要展示在本页面中 */
    private boolean isChatActivityOnTop() {
        // Treats the chat as visible when the name of the task's top activity contains this
        // class's simple name; the message listener drops all new messages while another screen is
        // in front.
        boolean isTop = false;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = am.getRunningTasks(1).get(0); // 找到当前的Activity
                                                                             // task
        if (task.topActivity.getClassName().contains(LOG_TAG)) {
            isTop = true; // 根据class name 判断当前Activity
        }
        Log.d(LOG_TAG, "is Top Activity:" + isTop);
        return isTop;
    }

    private void requestImId() {
        // Looks the peer up by user id with request code 102; onSuccess reads the IM id from that
        // reply.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[user_id]", userId);
        topicRequest.requestImInfo(params, 102);
    }

    /** 设置消息监听，当有消息传入时，将直接触发消息监听回调 */
    private void addTimMessageListener() {
        // The listener is registered with the process-wide TIMManager, so it also sees messages of
        // other conversations; onDestroy removes it.
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    // 消息监听事件
    private TIMMessageListener messageListener = new TIMMessageListener() {

        // For each message id not seen before: messages in this peer's conversation get one list
        // entry per displayable element; messages from any other conversation are counted, start
        // the reset timer if needed, and reset unread counts on the tenth. Messages arriving while
        // another screen is on top are not marked as seen.
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            Log.d("回调次数", "new messge listnener:" + msgs.size());
            if (isChatActivityOnTop()) {
                Log.e("msg个数", "" + msgs.size());
                for (TIMMessage msg : msgs) {
                    Log.e("msg", "-------------------------------------------");
                    // The id is marked before anything else, so a message delivered again, or
                    // already added by a history load, is skipped.
                    if (handledMsgIds.get(msg.getMsgId()) == null) {
                        handledMsgIds.put(msg.getMsgId(), false);
                        if (imId.equals(msg.getConversation().getPeer())) {
                            // ownMsgCount starts at this conversation's unread count.
                            ownMsgCount++;
                            DebugLog.i("IMReport", "curReceiveOwnMsgNum:" + ownMsgCount);
                            int eleCount = 0;
                            for (int index = 0; index < msg.getElementCount(); index++) {
                                Log.e("ele", "-------------------------------------------");
                                Log.e("新消息个数", msg.getElementCount() + "");
                                // Custom elements carry the profile JSON rather than visible
                                // content, and deleted messages are hidden, so neither gets a row.
                                if (msg.getElement(index) != null
                                        && !(msg.getElement(index) instanceof TIMCustomElem)
                                        && msg.status() != TIMMessageStatus.HasDeleted) {
                                    ChatMessage entity = new ChatMessage();
                                    entity.setMessage(msg);
                                    entity.setElem(msg.getElement(index));
                                    entity.setSelf(msg.isSelf());
                                    entity.setTimestamp(msg.timestamp());
                                    entity.setConversationType(msg.getConversation().getType());
                                    entity.setSender(msg.getSender());
                                    entity.setStatus(msg.status());
                                    messageEntities.add(entity);
                                    eleCount++;
                                    Log.e("新来消息ele记录", eleCount + "");
                                }
                            }
                            Log.e("新来消息msg", 0 + "");
                            messageAdapter.notifyDataSetChanged();
                        } else {
                            otherMsgCount += 1;
                            DebugLog.i("IMReport", "curReceiveOtherMsgNum:" + otherMsgCount);
                            if (pollTimer == null) {
                                startPollTimer();
                            }
                            // The check passes on the tenth counted message, for example counts 1
                            // to 9 do nothing and 10 calls resetUnreadCount, which sets the count
                            // back to 0.
                            if (9 < otherMsgCount) {
                                resetUnreadCount();
                            }
                        }
                    }

                }
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_emoji) {// 表情
            if (emojiPanel.getVisibility() == View.GONE) {
                emojiPanel.setVisibility(View.VISIBLE);
                BroadcastActions.hideSoftInput(this, inputEditText);
                mediaPanel.setVisibility(View.GONE);
                emojiButton.setImageResource(R.drawable.btn__toolbar_keyboard_selector);
            } else {
                focusInputEditText();
                BroadcastActions.showSoftInput(this, inputEditText);
                emojiPanel.setVisibility(View.GONE);
                emojiButton.setImageResource(R.drawable.btn_topic_toolbar_face_selector);
            }
            inputEditText.setVisibility(View.VISIBLE);
            voiceHintText.setVisibility(View.GONE);
            mediaButton.setImageResource(R.drawable.global_bottom_tool_more);
            // With an empty field the voice icon is restored; otherwise the send button replaces
            // the voice button, matching the text watcher's rule.
            if (inputEditText.getText().toString().isEmpty()) {
                voiceButton.setImageResource(R.drawable.btn_topic_toolbar_voice_selector);
            } else {
                voiceButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
            }
        }
        else if (id == R.id.btn_media_pls) {// 图片
            voiceHintText.setVisibility(View.GONE);
            inputEditText.setVisibility(View.VISIBLE);
            if (mediaPanel.getVisibility() == View.GONE) {
                mediaPanel.setVisibility(View.VISIBLE);
                emojiPanel.setVisibility(View.GONE);
                BroadcastActions.hideSoftInput(this, inputEditText);
                mediaButton.setImageResource(R.drawable.btn__toolbar_keyboard_selector);
            } else {
                focusInputEditText();
                mediaButton.setImageResource(R.drawable.global_bottom_tool_more);
                BroadcastActions.showSoftInput(this, inputEditText);
                mediaPanel.setVisibility(View.GONE);
            }
            emojiButton.setImageResource(R.drawable.btn_topic_toolbar_face_selector);
            if (inputEditText.getText().toString().isEmpty()) {
                voiceButton.setImageResource(R.drawable.btn_topic_toolbar_voice_selector);
            } else {
                voiceButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
            }
        }
        else if (id == R.id.btn_voice) {// 语音
            emojiPanel.setVisibility(View.GONE);
            voiceButton.setVisibility(View.VISIBLE);
            // Toggles between hold-to-talk, which hides the keyboard and text field, and text
            // input, which brings them back.
            if (voiceHintText.getVisibility() == View.GONE) {
                BroadcastActions.hideSoftInput(this, inputEditText);
                voiceHintText.setVisibility(View.VISIBLE);
                voiceButton.setImageResource(R.drawable.btn__toolbar_keyboard_selector);
                inputEditText.setVisibility(View.GONE);
            }
            else {
                inputEditText.setVisibility(View.VISIBLE);
                focusInputEditText();
                BroadcastActions.showSoftInput(this, inputEditText);
                voiceHintText.setVisibility(View.GONE);
                voiceButton.setImageResource(R.drawable.btn_topic_toolbar_voice_selector);
            }
            mediaPanel.setVisibility(View.GONE);
            emojiButton.setImageResource(R.drawable.btn_topic_toolbar_face_selector);
            mediaButton.setImageResource(R.drawable.global_bottom_tool_more);
        }
        else if (id == R.id.et_msg_input) {// 输入框
            focusInputEditText();
            inputEditText.setVisibility(View.VISIBLE);
            BroadcastActions.showSoftInput(this, inputEditText);
            emojiPanel.setVisibility(View.GONE);
            voiceHintText.setVisibility(View.GONE);
            mediaPanel.setVisibility(View.GONE);
            emojiButton.setImageResource(R.drawable.btn_topic_toolbar_face_selector);
            mediaButton.setImageResource(R.drawable.global_bottom_tool_more);
            if (inputEditText.getText().toString().isEmpty()) {
                voiceButton.setImageResource(R.drawable.btn_topic_toolbar_voice_selector);
            } else {
                voiceButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
            }
        }
        else if (id == R.id.btn_send_msg) {// 发送
            String msg = inputEditText.getText().toString();
            // A message made only of whitespace is refused with a toast and the field is left as
            // it is; the text itself is sent untrimmed.
            if (msg.trim().length() == 0) {
                ToastUtil.show(this,
                        getResources().getString(R.string.blank_message));
            } else {
                emojiButton.setImageResource(R.drawable.btn_topic_toolbar_face_selector);
                mediaButton.setImageResource(R.drawable.global_bottom_tool_more);
                voiceButton.setImageResource(R.drawable.btn_topic_toolbar_voice_selector);
                mediaPanel.setVisibility(View.GONE);
                sendTextMessage(msg);
            }
        }
        else if (id == R.id.btn_camera) {// 照相机
            openCamera();
        }
        else if (id == R.id.btn_send_photo) {// 图片
            openPhotoPicker();
        }
        else if (id == R.id.go_attention) {// 关注
            // Following is done in two steps: the profile is fetched first, and only its reply
            // (with pendingFollowRequest set) sends the follow request, so isFollowedBy is current
            // when the follow succeeds. Offline taps do nothing.
            if (NetworkUtils.isConnect(this)) {
                pendingFollowRequest = true;
                fetchOtherUserInfo(false);
            }
        }
        else if (id == R.id.btn_chat_back) {// 返回
            finish();
        }
    }

    private void focusInputEditText() {
        inputEditText.requestFocus();
        inputEditText.requestFocusFromTouch();
    }

    /**
     * Opens a profile page through the app router with request code REQUEST_CODE_PROFILE;
     * onActivityResult reads blacklist and follow state back from it. Both avatar taps and the
     * title-bar button come here.
     */
    private void openUserProfile(String userId) {
        Bundle profileData = new Bundle();
        profileData.putString(USER_ID_EXTRA, userId);
        AppContext
                .getInstance()
                .getRouter()
                .startPageForResult(this, 1, profileData,
                        REQUEST_CODE_PROFILE);
    }

    /** 发送关注请求 */
    private void sendAttentionRequest() {
        // Sends the follow request under REQUEST_ATTENTION; onSuccess handles the reply and, on
        // success, posts an automatic greeting to the peer. Any exception thrown while building
        // the request is dropped.
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_TO_USER_ID, userId);
        params.put("api", "user.setuserattention");
        try {
            imRequest.requestAttention(REQUEST_ATTENTION, params, Integer.valueOf("1"));
        } catch (Exception e) {
        }
    }

    /**
     * 获取聊天消息
     */
    private void loadMessages() {
        // Fetches pageSize messages before lastLoadedMessage. A null anchor replaces the list with
        // the newest page; otherwise the current list is reversed, the page appended in the order
        // the SDK returns it, and the whole list reversed again. For example existing [m3, m4]
        // plus a page returned as [m2, m1] gives [m1, m2, m3, m4].
        if (conversation == null) {
            Log.e(LOG_TAG, "conversation null");
        } else {
            try {
                conversation.getMessage(pageSize, lastLoadedMessage,
                        new TIMValueCallBack<List<TIMMessage>>() {

                            @Override
                            public void onSuccess(List<TIMMessage> msgList) {
                                onMessagesLoaded(msgList);
                            }

                            @Override
                            public void onError(int code, String desc) {
                                // A failed fetch hides the spinner and clears isLoadingMore so the
                                // next scroll to the top can try again.
                                loadMoreProgress.setVisibility(View.GONE);
                                isLoadingMore = false;
                            }

                            public void onMessagesLoaded(List<TIMMessage> msgList) {
                                loadMoreProgress.setVisibility(View.GONE);
                                // Only a scroll load that returns fewer than pageSize messages
                                // ends paging; the first load never does.
                                if (!isFirstLoad && msgList.size() < pageSize) {
                                    hasMoreMessages = false;
                                }
                                Log.d(LOG_TAG, "listChatEntity:是否为空"
                                        + String.valueOf(messageEntities));
                                // A null anchor means a fresh load, so old rows, including ones
                                // the listener added, are dropped and rebuilt from the page.
                                if (lastLoadedMessage == null) {
                                    messageEntities.clear();
                                } else {
                                    Collections.reverse(messageEntities);
                                }
                                for (int index = 0; index < msgList.size(); index++) {
                                    TIMMessage msg = msgList.get(index);
                                    for (int eleIndex = 0; eleIndex < msg.getElementCount(); eleIndex++) {
                                        if (msg.getElement(eleIndex) != null
                                                && !(msg.getElement(eleIndex) instanceof TIMCustomElem)
                                                && msg.status() != TIMMessageStatus.HasDeleted) {
                                            ChatMessage entity = new ChatMessage();
                                            entity.setMessage(msg);
                                            entity.setElem(msg.getElement(eleIndex));
                                            entity.setSelf(msg.isSelf());
                                            entity.setTimestamp(msg.timestamp());
                                            entity.setConversationType(msg.getConversation().getType());
                                            entity.setSender(msg.getSender());
                                            entity.setStatus(msg.status());
                                            messageEntities.add(entity);
                                            // Ids seen in history are marked here so the live
                                            // listener will not append the same message again.
                                            if (handledMsgIds.get(msg.getMsgId()) == null) {
                                                handledMsgIds.put(msg.getMsgId(), false);
                                            }
                                        }
                                    }
                                }
                                Collections.reverse(messageEntities);
                                messageAdapter.notifyDataSetChanged();
                                messageListView.setVisibility(View.VISIBLE);
                                // After a scroll load the selection moves to the row that was
                                // first before the load, for example 20 old rows plus 20 older
                                // ones gives 40 rows and selects row 20; any other load jumps to
                                // the last row.
                                if (messageListView.getCount() > 1) {
                                    if (isLoadingMore) {
                                        int sel = messageListView.getCount()
                                                - lastMessageCount;
                                        if (sel > 0) {
                                            messageListView.setSelection(sel);
                                        }
                                    } else {
                                        messageListView
                                                .setSelection(messageListView.getCount() - 1);
                                    }
                                }
                                // Saved after the scroll position is set, so the next scroll load
                                // measures its growth from this size.
                                lastMessageCount = messageEntities.size();
                                isLoadingMore = false;
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds {"unsend": peer info, "send": own info}, each with id, im_id, avatar and nickname, as
     * fastjson text encoded with the platform's default charset. For the current user the im_id
     * field holds myUserId. Returns null when the JSON text is empty.
     */
    private byte[] buildCustomExtraBytes() {
        byte[] customBytes = null;
        Map<String, Object> toMap = new HashMap<String, Object>();
        toMap.put("id", userId);
        toMap.put(IM_ID_EXTRA, imId);
        toMap.put(AVATAR_EXTRA, avatarUrl);
        toMap.put(NICKNAME_EXTRA, nickname);
        Map<String, Object> myInfoMap = new HashMap<String, Object>();
        myInfoMap.put("id", myUserId);
        myInfoMap.put(IM_ID_EXTRA, myUserId);
        myInfoMap.put(AVATAR_EXTRA, myAvatarUrl);
        myInfoMap.put(NICKNAME_EXTRA, myNickname);
        // This local map shadows the field of the same name; the field used by the adapter is not
        // touched.
        Map<String, Object> userInfoMap = new HashMap<String, Object>();
        userInfoMap.put(UNSEND_KEY, toMap);
        userInfoMap.put(SEND_KEY, myInfoMap);
        JSONObject customJson = (JSONObject) JSONObject.toJSON(userInfoMap);
        String extraString = null;
        if (customJson != null) {
            extraString = customJson.toJSONString();
        }
        if (!TextUtils.isEmpty(extraString)) {
            customBytes = extraString.getBytes();
        }
        return customBytes;
    }

    /**
     * Adds the custom profile element only while the message has fewer than two elements, so a
     * fresh one-element message gets it and a resent message that already has it does not get a
     * second. After sendMessage starts, the newest page is reloaded at once, and reloaded again
     * when the send succeeds or fails, so the row's status follows the send.
     */
    private void sendTimMessage(TIMMessage msg) {
        if (msg.getElementCount() < 2) {
            TIMCustomElem customElem = new TIMCustomElem();
            customElem.setData(buildCustomExtraBytes());
            msg.addElement(customElem);
        }
        if (conversation != null) {
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {

                @Override
                public void onSuccess(TIMMessage msg) {
                    onSendSuccess(msg);
                }

                @Override
                public void onError(int errCode, String desc) {
                    lastLoadedMessage = null;
                    loadMessages();
                }

                public void onSendSuccess(TIMMessage msg) {
                    Log.e(LOG_TAG, "Send text Msg ok");
                    lastLoadedMessage = null;
                    loadMessages();
                    // After a successful send the server is told with request code 103; like the
                    // other requests it is skipped when userId is empty or "0".
                    notifyMessageSent();
                }

            });
            lastLoadedMessage = null;
            loadMessages();
        }
    }

    /***
     * 发送文本消息.
     *
     * @param inputStr 输入的字串
     */
    @SuppressLint("InlinedApi")
    private void sendTextMessage(String inputStr) {
        HashMap<String, String> data = new HashMap<>();
        data.put(TYPE_KEY, "message_chatSendText");
        MobclickAgent.onEvent(this, "message_chatSendMsg", data);
        if (!TextUtils.isEmpty(inputStr)) {
            try {
                // Length counts Java chars, so an emoji code such as "[smile]" counts as its seven
                // characters.
                if (inputStr.length() > 500) {
                    ToastUtil.showLong(
                            this,
                            getResources().getString(
                                    R.string.text_long_attention));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            TIMMessage msg = new TIMMessage();
            TIMTextElem contentElem = new TIMTextElem();
            contentElem.setText(inputStr);
            int addResult = msg.addElement(contentElem);
            if (addResult != 0) {
                Log.d(LOG_TAG, "add element error:" + addResult);
            } else {
                inputEditText.setText("");
                sendTimMessage(msg);
            }
        }
    }

    /**
     * Camera results send the photo written to photoPath, picker results send each path under
     * "image_path_array", and profile results close the chat when the peer is blacklisted or hide
     * the follow banner when now followed. Results other than RESULT_OK are ignored.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(LOG_TAG, "WL_DEBUG onActivityResult requestCode " + requestCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                // The camera writes to the file named by photoPath, so the photo is sent only if
                // that file now exists.
                if (photoPath != null && photoPath.length() != 0) {
                    File f = new File(photoPath);
                    if (f != null && f.exists()) {
                        sendMediaFile(photoPath, TIMElemType.Image);
                    } else {
                        Log.e(LOG_TAG, "mStrPhotoPath file not exists");
                    }
                } else {
                    Log.e(LOG_TAG, "mStrPhotoPath null");
                }
            } else if (requestCode == REQUEST_CODE_PHOTO) {
                ArrayList<String> mImageArrayList = null;
                if (data != null) {
                    mImageArrayList = data
                            .getStringArrayListExtra("image_path_array");
                }
                if (mImageArrayList != null && mImageArrayList.size() > 0) {
                    sendImageMessages(mImageArrayList, TIMElemType.Image);
                }
            } else if (requestCode == REQUEST_CODE_PROFILE) {
                // A profile result without the follow flag reads as false, but the banner is
                // updated only when following is true, so a missing flag leaves it as it was.
                if (data != null) {
                    isBlacklisted = data.getBooleanExtra(IS_BLACK_EXTRA, false);
                    isFollowing = data.getBooleanExtra(IS_ATTENT_EXTRA, false);
                    if (isBlacklisted) {
                        finish();
                    } else if (isFollowing) {
                        updateAttentionBanner();
                    }
                }
            }
        }
    }

    /**
     * 打开图片选择器
     */
    private void openPhotoPicker() {
        // The picker is told how many images to allow and that the pick is for sending; the result
        // returns with REQUEST_CODE_PHOTO.
        Intent picIntent = new Intent(this, PhotoChooseActivity.class);
        picIntent.putExtra("max_pic", MAX_PHOTO_COUNT);
        picIntent.putExtra(TYPE_KEY, SEND_KEY);
        startActivityForResult(picIntent, REQUEST_CODE_PHOTO);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Works only with external storage mounted: the photo directory is created if needed and
        // the camera is told to write the picture to a timestamped file under it, whose path stays
        // in photoPath for onActivityResult.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                File file = new File(AppConfig.PHOTO_DIR);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Names have one-second resolution, so two captures in the same second use the
                // same file name.
                photoPath = AppConfig.PHOTO_DIR
                        + buildTimeStamp() + ".jpg";
                Log.d(LOG_TAG, "pic file path:" + photoPath);
                Uri imageUri = Uri.fromFile(new File(photoPath));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            } catch (Exception e) {
                ToastUtil.show(this,
                        getResources().getString(R.string.start_camera_failed)
                                + e.toString());
            }
        } else {
            ToastUtil.show(this,
                    getResources().getString(R.string.sd_no_exist));
        }
    }

    /**
     * 生成时间搓字串
     */
    private String buildTimeStamp() {
        // Formats the current local time as an underscore, year-month-day, another underscore and
        // hour-minute-second, used as a file-name suffix.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat(
                "_yyyyMMdd_HHmmss");
        return format.format(date);
    }

    /**
     * 发送图片消息
     */
    private void sendImageMessages(List<String> imagePathList, TIMElemType type) {
        // Sends each non-empty path as its own one-image message after compressing it to a file;
        // an image whose element cannot be added is skipped and the rest still go. The caller's
        // list is cleared afterwards, and any exception stops the rest of the batch.
        try {
            if (type == TIMElemType.Image) {
                for (String path : imagePathList) {
                    if (path != null && path.length() != 0) {
                        TIMMessage msg = new TIMMessage();
                        TIMImageElem imageElem = new TIMImageElem();
                        imageElem.setLevel(imageLevel);
                        imageElem.setPath(BitmapUtils.compressImageToFile(this, path, 560, 2400));
                        if (msg.addElement(imageElem) != 0) {
                            Log.e(LOG_TAG, "add image element error");
                            continue;
                        }else{
                            sendTimMessage(msg);
                        }
                    }
                }
                imagePathList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(LOG_TAG, "ready send rich msg:" + type);
    }

    /**
     * Requests the peer's profile under REQUEST_OTHER_USER_INFO; onSuccess reads follow state,
     * avatar and blacklist from the reply. Nothing is sent when userId is empty or "0".
     */
    public void fetchOtherUserInfo(boolean fetchFriends) {
        if (!TextUtils.isEmpty(userId) && !userId.equals("0")) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(PARAM_TO_USER_ID, userId);
            params.put("api", "user.getotheruserinfo");
            imRequest.requestUserInfo(REQUEST_OTHER_USER_INFO, params,
                    fetchFriends);
        }
    }

    /**
     * Tells the server, with request code 103, that a message was sent to this peer.
     */
    public void notifyMessageSent() {
        if (!TextUtils.isEmpty(userId) && !userId.equals("0")) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("params[toUserId]", userId);
            imRequest.requestMessageNotify(103, params);
        }
    }

    /**
     * Sends the computed count with request code 104 and marks the whole conversation read. It
     * runs from the message listener, from onPause and, through startPollTimer, every five seconds
     * on the Timer's own thread.
     */
    public void resetUnreadCount() {
        // Count sent to the server: unread messages across all conversations minus this peer's
        // unread ones, never below 0. Example: 12 unread overall with 5 from this peer gives 7.
        long resetNum = getTotalUnreadCount() - (conversation == null ? 0 : conversation.getUnreadMessageNum());
        if (0 > resetNum) {
            resetNum = 0;
        }
        // The counter is cleared even when the request is not sent, so the next tenth message from
        // another peer triggers the next reset.
        otherMsgCount = 0;

        if (!TextUtils.isEmpty(userId) && !userId.equals("0")) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("params[resetNum]", resetNum + "");
            imRequest.requestResetUnread(104, params);
            conversation.setReadMessage();
        }
    }

    /**
     * Sums the unread counts of every conversation the SDK knows, reaching each one by index.
     */
    private int getTotalUnreadCount() {
        int count = 0;
        long convCount = TIMManager.getInstance().getConversationCount();
        for (int index = 0; index < convCount; index++) {
            TIMConversation con = TIMManager.getInstance().getConversationByIndex(
                    index);
            count += con.getUnreadMessageNum();
        }
        return count;
    }

    /**
     * 发送音频，图片消息
     */
    @SuppressLint("InlinedApi")
    private void sendMediaFile(String fromPath, TIMElemType type) {
        // Reads the whole file into memory, then builds an image or sound message; an empty or
        // unreadable file sends nothing, and an element that cannot be added returns before
        // sending. An image is sent from a compressed copy of the file, while a sound sends the
        // bytes just read.
        if (fromPath.length() != 0) {
            File f = new File(fromPath);
            Log.d(LOG_TAG, "file len:" + f.length());
            if (f.length() == 0) {
                Log.e(LOG_TAG, "file empty!");
            } else {
                byte[] byt = new byte[(int) f.length()];
                try {
                    DataInputStream dis = new DataInputStream(new FileInputStream(f));
                    dis.readFully(byt);
                    dis.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                TIMMessage msg = new TIMMessage();
                TIMElem elem = null;
                HashMap<String, String> data = new HashMap<>();
                try {
                    if (type == TIMElemType.Image) {
                        data.put(TYPE_KEY, "message_chatSendImage");
                        elem = new TIMImageElem();
                        Log.d(LOG_TAG, "pic level:" + imageLevel);
                        ((TIMImageElem) elem).setLevel(imageLevel);
                        ((TIMImageElem) elem).setPath(BitmapUtils
                                .compressImageToFile(this, fromPath, 560, 2400));
                        if (msg.addElement(elem) != 0) {
                            Log.e(LOG_TAG, "add image element error");
                            return;
                        }
                    } else if (type == TIMElemType.Sound) {
                        data.put(TYPE_KEY, "message_chatSendAudio");
                        elem = new TIMSoundElem();
                        ((TIMSoundElem) elem).setData(byt);
                        // At this point recordDuration holds whole seconds, as
                        // finishVoiceRecording leaves it, and this value is what the sound element
                        // reports.
                        if (recordDuration < 60000) {
                            ((TIMSoundElem) elem).setDuration(recordDuration);
                        } else {
                            ((TIMSoundElem) elem).setDuration(60000);
                        }
                        Log.d("TAG", "sound  size:" + byt.length);
                        if (msg.addElement(elem) != 0) {
                            Log.e(LOG_TAG, "add sound element error");
                            return;
                        }
                    }
                    // The analytics event is tagged image or audio by the type key put in data
                    // above.
                    MobclickAgent.onEvent(this, "message_chatSendMsg", data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d(LOG_TAG, "ready send rich msg:" + type);
                sendTimMessage(msg);
            }
        }
    }

    /**
     * Creates and prepares a recorder only when none exists, writing a 3GPP container with AAC
     * audio into the fixed temporary file, then stores the start time in recordDuration and
     * starts. A recorder error ends the recording and shows the error code; a failed start is only
     * logged.
     */
    private void startVoiceRecording() {
        try {
            String tmpFilePath = getFilesDir().getAbsolutePath();
            File tmpdir = new File(tmpFilePath);
            if (!tmpdir.exists()) {
                tmpdir.mkdirs();
            }
            recordFile = new File(tmpFilePath + RECORD_TMP_FILE);
            if (mediaRecorder == null) {
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.prepare();
            }
            recordDuration = System.currentTimeMillis();
            mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    finishVoiceRecording();
                    ToastUtil.show(ChatNewActivity.this,
                            getResources().getString(R.string.record_error) + what);
                }
            });
            mediaRecorder.start();
            // The indicator gets the running recorder so it can follow it while animating.
            recordingIndicator.setRecorder(mediaRecorder);
        } catch (IOException e) {
            Log.e(LOG_TAG, "start record error" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(LOG_TAG, "start record error2" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the recorder without any length check or send; the recorder is released
     * and set to null even when stop throws, so the next press builds a new one.
     */
    private void stopVoiceRecording() {
        if (mediaRecorder != null) {
            // The error listener is removed first so an error raised while stopping does not call
            // finishVoiceRecording on a recorder being torn down.
            mediaRecorder.setOnErrorListener(null);
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                Log.e(LOG_TAG, "stop Record Exception:" + e.getMessage());
                mediaRecorder.release();
                mediaRecorder = null;
                return;
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Returns true only when the recorder stopped cleanly and at least one second passed; the
     * elapsed time is then turned into whole seconds, for example 2600 ms becomes 2. Under one
     * second a toast is shown and recordDuration keeps milliseconds. With no recorder it returns
     * false.
     */
    private boolean finishVoiceRecording() {
        boolean isRecordingSuccess = false;
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                Log.e(LOG_TAG, "stop Record Exception:" + e.getMessage());
                mediaRecorder.release();
                mediaRecorder = null;
                return false;
            }
            mediaRecorder.release();
            mediaRecorder = null;
            recordDuration = System.currentTimeMillis() - recordDuration;
            if (recordDuration < 1000) {
                ToastUtil.show(this,
                        getResources().getString(R.string.record_time_short));
            } else {
                isRecordingSuccess = true;
                Log.d(LOG_TAG, "time:" + SystemClock.elapsedRealtime());
                recordDuration = recordDuration / 1000;
            }
        }
        return isRecordingSuccess;
    }

    /**
     * On leaving the screen: stops any voice playback by clicking the playing row, marks the
     * conversation read up to the last row, stops the reset timer and reports the unread reset.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pendingFollowRequest = false;
        // The adapter's playing row toggles playback on click, so clicking it again stops the
        // sound.
        if (messageAdapter != null && messageAdapter.isPlaying && messageAdapter.playingItemView != null) {
            messageAdapter.playingItemView.performClick();
        }
        if (conversation != null) {
            if (conversation != null && messageEntities != null) {
                int size = messageEntities.size();
                if (size > 0) {
                    ChatMessage lastMsg = messageEntities.get(size - 1);
                    if (lastMsg != null) {
                        conversation.setReadMessage(lastMsg.getTimMessage());
                    }
                }
            }
            stopPollTimer();
            resetUnreadCount();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the IM helper to log in each time the screen returns; a successful login broadcast
        // is what reloads the profile and messages here.
        TIMHelper.getInstance().requestLogin();
    }

    @Override
    public void onDestroy() {
        // The message listener is global, so it is removed here to stop callbacks from reaching a
        // destroyed screen.
        TIMManager.getInstance().removeMessageListener(messageListener);
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        }
        super.onDestroy();
    }

    /**
     * HTTP failures for every request code end here and are dropped without feedback.
     */
    @Override
    public void onError(VolleyError error, int requestCode) {

    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        // Replies that arrive after finish() or with no body are ignored; any exception while
        // handling a reply, including a wrong bean type, is swallowed.
        if (isFinishing() || bean == null) {
            return;
        }
        try {
            switch (requestCode) {
                case REQUEST_OTHER_USER_INFO:
                    userInfo = ((UserBean) bean).getData();
                    if (userInfo != null) {
                        refreshUserInfo();
                    }
                    // A follow asked for by the follow button is sent only after this fresh
                    // profile, so isFollowedBy is up to date when the follow reply picks its
                    // greeting.
                    if (pendingFollowRequest) {
                        sendAttentionRequest();
                        pendingFollowRequest = false;
                    }
                    break;
                case REQUEST_ATTENTION:
                    BooleanBean followBean = (BooleanBean) bean;
                    // On a successful follow the banner is hidden and the current user's nickname
                    // plus a greeting string is sent as a text message; the greeting differs when
                    // the peer already follows the user. With no nickname nothing is sent.
                    if (followBean != null && followBean.isData()) {
                        isFollowing = true;
                        updateAttentionBanner();
                        String nickname = "";
                        if (AppContext.getInstance() != null && AppContext.getInstance().getUserManager() != null
                                && AppContext.getInstance().getUserManager().getCurrentUser() != null) {
                            nickname = AppContext.getInstance().getUserManager().getCurrentUser().getNickname();
                        }
                        if (!TextUtils.isEmpty(nickname)) {
                            if (isFollowedBy) {
                                sendTextMessage(nickname
                                        + getResources().getString(R.string.friend_attention_msg));
                            } else {
                                sendTextMessage(nickname
                                        + getResources().getString(R.string.attention_msg));
                            }
                        }
                    }
                    break;
                // The IM-info reply replaces the IM id and opens its conversation; later loads and
                // sends use this conversation.
                case 102:
                    IMRegisterBean registerBean = (IMRegisterBean) bean;
                    if (registerBean != null && registerBean.getData() != null) {
                        imId = registerBean.getData().getIm_id();
                        conversation = TIMManager.getInstance().getConversation(
                                TIMConversationType.C2C, imId);
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Params params) {
        sendTimMessage(pendingResendMessage);
    }

    @Override
    public void onNegativeButtonClicked(int requestCode, Params params) {
    }

    @Override
    public void onNeutralButtonClicked(int requestCode, Params params) {
    }

    /**
     * Calls resetUnreadCount immediately and then every 5000 ms on the Timer's background thread
     * until stopPollTimer cancels it.
     */
    private void startPollTimer() {
        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                resetUnreadCount();
            }
        }, 0, 5000);
    }

    /**
     * Cancels the timer and clears the field so the next message from another peer can start a new
     * one.
     */
    private void stopPollTimer() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }
}
