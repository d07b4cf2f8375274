/*
 * Logs the signed-in app account into the TIM instant-messaging service and keeps the rest of the
 * app informed through local broadcasts. requestLogin fetches a signature from the app server,
 * loginWithSig and loginTIM pass it to TIMManager, and onLoggedIn syncs data and registers the
 * forced-offline listener. loginState moves from UN_LOGIN to LOGINNING to LOGINED, and every
 * failure, logout or forced offline sets it back to UN_LOGIN so a later requestLogin can start
 * again. init must run first, because context, settings and the stores are only set there.
 */
package com.evvenix.module.sns.tim;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.evvenix.app.AppContext;
import com.evvenix.app.UserSession;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.data.IMDataManager;
import com.evvenix.module.sns.tim.data.IMSettings;
import com.evvenix.module.sns.topic.IMSigRequest;
import com.evvenix.module.sns.topic.bean.IMSigBean;
import com.evvenix.support.component.util.CommonUtils;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.tencent.TIMCallBack;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Process-wide singleton; every method after init reads the context and settings that init stored.
 */
public class TIMHelper {
	public static final String TAG = "TIMHelper";

	/**
	 * Sent by this class on login, logout, each incoming message batch, friend-list changes and
	 * blacklist changes.
	 */
	public static final String ACTION_LOGIN = "com.evvenix.im.action.LOGIN";
	public static final String ACTION_LOGOUT = "com.evvenix.im.action.LOGOUT";
	public static final String ACTION_MSG = "com.evvenix.im.action.MSG";
	public static final String ACTION_CONTACTS = "com.evvenix.im.action.CONTACTS";
	public static final String ACTION_BLACKLIST = "com.evvenix.im.action.BLACKLIST";
	public static final String ACTION_USER2BLACKLIST = "com.evvenix.im.action.USER2BLACKLIST";
	public static final String EXTRA_USER_ID = "user_id";

	private static TIMHelper instance = null;
	private Context context;
	public boolean notifyEnabled = true;
	/**
	 * Guards requestLogin: only UN_LOGIN lets a new login attempt start.
	 */
	private LoginState loginState = LoginState.UN_LOGIN;
	private IMSettings settings = null;
	private IMSigRequest sigRequest;

	private TIMHelper() {
	}

	/**
	 * Synchronized so concurrent first calls cannot create two helpers.
	 */
	public static synchronized TIMHelper getInstance() {
		if (instance == null)
			instance = new TIMHelper();
		return instance;
	}

	// 1 非登录状态
	// 2 腾讯IM登录状态
	// 3 登录成功状态
	public enum LoginState {
		UN_LOGIN, LOGINNING, LOGINED
	}

	/**
	 * Settings are created before requestLogin because onLoggedIn reads isNotifyEnabled once the
	 * login completes.
	 */
	public void init(Context ctx) {
		context = ctx;
		settings = new IMSettings(ctx);
		messageStore = new MessageStore();
		contactStore = new ContactStore();
		messageStore.init(ctx);
		contactStore.init(ctx);
		requestLogin();
	}

	/**
	 * A second call while the signature request or TIM login is still pending does nothing,
	 * because the state is already LOGINNING; the same holds after login, in LOGINED.
	 */
	public void requestLogin() {
		if (AppContext.getInstance().getAccount().isLoggedIn()
				&& loginState == LoginState.UN_LOGIN) {
			loginState = LoginState.LOGINNING;
			sigRequest = new IMSigRequest();
			sigRequest.setListener(new ResponseListener() {
				@Override
				public void onStart(int requestId) {
				}

				@Override
				public void onSuccess(int requestId, BaseBean result) {
					try {
						// A result of another type throws here, and the catch below resets the
						// state to UN_LOGIN.
						final IMSigBean sigBean = (IMSigBean) result;
						if (sigBean == null || sigBean.getData() == null)
							loginState = LoginState.UN_LOGIN;
						else {
							loginWithSig(sigBean.getData());
						}
					} catch (Exception e) {
						loginState = LoginState.UN_LOGIN;
						e.printStackTrace();
					}
				}

				@Override
				public void onError(VolleyError error, int requestId) {
					loginState = LoginState.UN_LOGIN;
				}
			});
			sigRequest.request(0);
		}
	}

	/**
	 * The identifier comes from the server's im_id; the account type and app id are fixed values,
	 * and the same app id is passed again to TIMManager.login in loginTIM.
	 */
	private void loginWithSig(IMSigBean.IMSigDataBean sigData) {
		TIMUser loginInfo = new TIMUser();
		loginInfo.setIdentifier(sigData.getIm_id());
		loginInfo.setAccountType(String.valueOf(1526));

		loginInfo.setAppIdAt3rd(String.valueOf(1400002801));

		// 加上消息监听
		TIMManager.getInstance().addMessageListener(messageListener);

		// The message listener is added before login so messages delivered right after the login
		// succeeds reach handleNewMessages.
		getInstance().loginTIM(loginInfo, sigData.getSig());

	}
	/**
	 * Same as logoutTIM, plus an ACTION_LOGOUT broadcast so screens can react.
	 */
	public void logout2() {
		logoutTIM();

		Intent intent = new Intent(ACTION_LOGOUT);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

	}
	/**
	 * Resetting the state first lets requestLogin start a fresh login afterwards, for example from
	 * the offline dialog.
	 */
	public void logoutTIM() {		
		loginState = LoginState.UN_LOGIN;
		// 清理本地各种工作状态
		TIMManager.getInstance().logout();	
		// 缓存变空
		IMDataManager.getInstance().clearCache();
		TIMManager.getInstance().removeMessageListener(messageListener);
	}

	public boolean isStoreReady() {
		return messageStore.isReady();
	}

	public void loginTIM(final TIMUser userInfo, final String userSig) {
		// requestLogin has already set LOGINNING, so without this reset a missing user or
		// signature would block every later login.
		if (userInfo == null || userSig == null) {
			loginState = LoginState.UN_LOGIN;
			return;
		}
		TIMManager.getInstance().login(1400002801, userInfo, userSig, new TIMCallBack() {
			@Override
			public void onError(int code, String errmsg) {
				loginState = LoginState.UN_LOGIN;
				Log.e("LoginToIMServer", "login imserver failed. code: " + code + " errmsg: " + errmsg);
			}

			@Override
			public void onSuccess() {
				loginState = LoginState.LOGINED;
				onLoggedIn();
			}
		});

	}

	private MessageStore messageStore;
	private ContactStore contactStore;

	//登录成功需要做些什么
	private void onLoggedIn() {
		// Each successful login clears the user's earlier refusal of the offline dialog.
		offlineDismissed = false;
		try {

			// Server data is only synced when notifications are enabled; the cache is cleared
			// first so the sync starts from empty.
			if (isNotifyEnabled()) {
				IMDataManager.getInstance().clearCache();
				IMDataManager.getInstance().syncConversations();
				IMDataManager.getInstance().syncContacts();
				IMDataManager.getInstance().syncBlacklist();
				IMDataManager.getInstance().syncFriendRequests();
			}
			// 注册IM登录用户状态监听接口
			registerUserStatusListener();

			Intent intent = new Intent(ACTION_LOGIN);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private TIMMessageListener messageListener = new TIMMessageListener() {
		@Override
		public boolean onNewMessages(List<TIMMessage> msgs) {
			return handleNewMessages(msgs);
		}
	}; // 腾讯IM消息监听接口

	/**
	 * Each element of each message is checked, so a batch with two friend-change tips sends
	 * ACTION_CONTACTS twice. ACTION_MSG is sent once per batch, even for an empty list, but it is
	 * skipped if an exception is thrown earlier in the loop.
	 */
	private boolean handleNewMessages(List<TIMMessage> msgs) {

		try {
			for (TIMMessage timMsg : msgs) {
				for (int i = 0; i < timMsg.getElementCount(); ++i) {
					TIMElem elem = timMsg.getElement(i);
					TIMElemType elemType = elem.getType();
					if (elemType == TIMElemType.SNSTips) {
						// This is the same element as elem, cast to read its SNS subtype.
						TIMSNSSystemElem snsTips = (TIMSNSSystemElem) timMsg
								.getElement(i);
						switch (snsTips.getSubType()) {
						case TIM_SNS_SYSTEM_ADD_FRIEND:
						case TIM_SNS_SYSTEM_DEL_FRIEND:
							Intent intent = new Intent(ACTION_CONTACTS);
							LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
							break;
						case TIM_SNS_SYSTEM_ADD_BLACKLIST:
						case TIM_SNS_SYSTEM_DEL_BLACKLIST:
							Intent intent2 = new Intent(ACTION_BLACKLIST);
							LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
							break;
						default:
							break;
						}
					}
				}
			}

			Intent intent = new Intent(ACTION_MSG);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * On a forced offline the session is logged out first. In the foreground a dialog is shown,
	 * delayed by (relogDelay + 1) seconds when auto-relogin is on, for example relogDelay 2 gives
	 * 3000 ms. In the background only ACTION_LOGOUT is broadcast.
	 */
	private void registerUserStatusListener() {
		// 注册IM登录用户状态监听接口
		TIMManager.getInstance().setUserStatusListener(
				new TIMUserStatusListener() {
					@Override
					public void onForceOffline() { // 会话被踢下线

						try {

							MobclickAgent.onEvent(context, "message_onForceOffline");
							logoutTIM();
							if (isAppInForeground()) {
								final UserSession userSession = AppContext
										.getInstance().getUserSession();
								if (userSession != null
										&& userSession.isAutoRelogin()) {
									// new Handler() binds to the Looper of the thread running this
									// callback, so that thread must have one.
									new Handler().postDelayed(
											new Runnable() {
												@Override
												public void run() {
													showOfflineDialog();
												}
											},
											(AppContext.getInstance()
													.getUserSession()
													.getRelogDelay() + 1) * 1000);
								} else {
									showOfflineDialog();
								}
							} else {
								Intent intent = new Intent(ACTION_LOGOUT);
								LocalBroadcastManager.getInstance(context).sendBroadcast(
										intent);
							}

						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				});
	}

	private boolean offlineDismissed = false;

	/**
	 * Nothing is shown when there is no current activity or it is finishing. The positive button
	 * calls requestLogin, which works because logoutTIM reset the state. Both the negative button
	 * and cancelling mark the prompt as dismissed and broadcast ACTION_LOGOUT.
	 */
	private void showOfflineDialog() {
		Activity activity = BaseActivity.getCurrentActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					requestLogin();
				} else if (which == DialogInterface.BUTTON_NEGATIVE) {
					offlineDismissed = true;

					Intent intent = new Intent(ACTION_LOGOUT);
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				}
			}
		};

		DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				offlineDismissed = true;

				Intent intent = new Intent(ACTION_LOGOUT);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		};

		// The current time is passed to formatTime in whole seconds, not milliseconds.
		String time = CommonUtils.formatTime(String.valueOf(System
				.currentTimeMillis() / 1000));
		String message = activity.getString(R.string.offline_tip1) + time
				+ activity.getString(R.string.offline_tip2);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity,
				R.style.MaterialDialogStyle);
		builder.setMessage(message)
				.setPositiveButton(R.string.restart, listener)
				.setNegativeButton(R.string.later, listener)
				.setOnCancelListener(cancelListener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public boolean isLoggedIn() {
		return loginState == LoginState.LOGINED;
	}

	/**
	 * True only when a running process named after this package has foreground importance; a null
	 * process list or any exception gives false.
	 */
	public boolean isAppInForeground() {
		boolean result = false;

		try {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
					.getRunningAppProcesses();
			if (appProcesses == null)
				return result;

			final String packageName = context.getPackageName();
			for (ActivityManager.RunningAppProcessInfo info : appProcesses) {
				if (info.processName.equals(packageName)
						&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * True after the user declines or cancels the offline dialog, until the next successful login.
	 */
	public boolean isOfflineDismissed() {
		return offlineDismissed;
	}

	/**
	 * These setting accessors delegate to IMSettings and need init to have run first.
	 */
	public boolean isNotifyEnabled() {
		return settings.isNotifyEnabled();
	}

	public void setNotifyEnabled(boolean enabled) {
		settings.setNotifyEnabled(enabled);
	}

	public boolean isSoundEnabled() {
		return settings.isSoundEnabled();
	}

	public void setSoundEnabled(boolean enabled) {
		settings.setSoundEnabled(enabled);
	}

	public boolean isVibrateEnabled() {
		return settings.isVibrateEnabled();
	}

	public void setVibrateEnabled(boolean enabled) {
		settings.setVibrateEnabled(enabled);
	}

	public int getSyncMode() {
		return settings.getSyncMode();
	}

	public void setSyncMode(int mode) {
		settings.setSyncMode(mode);
	}

	public boolean isHistoryEnabled() {
		return settings.isHistoryEnabled();
	}

	public void setHistoryEnabled(boolean enabled) {
		settings.setHistoryEnabled(enabled);
	}
}
