/*
 * Downloads an APK from an intent's URL through the system DownloadManager over Wi-Fi, records
 * each URL's progress in a private preferences file, and opens the package installer when the file
 * arrives. Each start command queues one download and registers a receiver that checks that
 * download's status on every download-complete broadcast. Stored values take the form state&name,
 * where name is the file's base name without ".apk", so markLoading must run before markLoaded can
 * find the file. Receivers are collected in a list and unregistered in onDestroy.
 */
package com.evvenix.advert;

import android.app.DownloadManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evvenix.AppConfig;
import com.evvenix.support.component.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdvertDownloadService extends Service {
	
	/**
	 * Used as the state part of stored values, for example "is_loading&12345" or "loaded&12345".
	 */
	public static final String STATE_LOADING = "is_loading";
	public static final String STATE_LOADED = "loaded";
	public static final String PREFS_NAME = "load_share";
	/**
	 * String.split treats this as a regex; "&" has no special meaning there, but a metacharacter
	 * here would change how markLoaded parses values.
	 */
	public static final String SEPARATOR = "&";
	
	/**
	 * Stays null until initPrefs runs in startDownload; until then the mark and clear methods
	 * write nothing.
	 */
	private SharedPreferences prefs;
	
	private DownloadManager downloadManager;
	
	private BroadcastReceiver downloadReceiver;
	/**
	 * Holds every receiver registered in onStartCommand so onDestroy can unregister them all;
	 * downloadReceiver keeps only the latest one.
	 */
	private final List<BroadcastReceiver> downloadReceivers = new ArrayList<>();
	private final static String URL_KEY = "url";
	private final static String TITLE_KEY = "title";
	

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent is null when the system restarts this sticky service, in which case nothing
		// is queued.
		if (intent != null) {
			final String url = intent.getStringExtra(URL_KEY);
			final String pos = intent.getStringExtra("pos");
			// Whole seconds of the current time, e.g. 12345678 ms gives "12345" and the file
			// "12345.apk".
			String name = "" + System.currentTimeMillis() / 1000;
			String title = intent.getStringExtra(TITLE_KEY);
			
			final long downloadId = startDownload(url, pos, name, title);
			// ACTION_DOWNLOAD_COMPLETE fires for any finished download, so the receiver queries
			// only its own id; pending or running statuses fall to default and wait for a later
			// broadcast.
			downloadReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					Cursor c = null;
					try {
						DownloadManager dm = (DownloadManager) getSystemService(Service.DOWNLOAD_SERVICE);
						c = dm.query(new DownloadManager.Query().setFilterById(downloadId));
						if (c != null && c.moveToFirst()) {
							int status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
							switch (status) {
								case DownloadManager.STATUS_SUCCESSFUL:
									markLoaded(url);
									stopSelf();
									break;
								case DownloadManager.STATUS_FAILED:
									markFailed(url);
									stopSelf();
									break;
								default:
									break;
							}
						} else {
							// No row for the id, for example after the download was removed, so
							// the URL's entry is blanked.
							clearState(url);
						}
					} catch (Exception e) {
						stopSelf();
					} finally {
						if (c != null) {
							c.close();
						}
					}
				}
			};
			registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			downloadReceivers.add(downloadReceiver);
		}
		// START_STICKY asks for a restart with a null intent if the process is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		for (BroadcastReceiver receiver : downloadReceivers) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	private static final String DOWNLOAD_PROCESS_PACKAGE = "com.android.providers.downloads";
	
	/**
	 * Returns the DownloadManager id, or 0L when the URL is empty or the downloads provider is
	 * disabled, in which case a settings screen is opened instead.
	 */
	private long startDownload(String url, String pos, String name, String title) {
		
		if (!TextUtils.isEmpty(url)) {
			int downloadState = getPackageManager().getApplicationEnabledSetting(DOWNLOAD_PROCESS_PACKAGE);
			if (downloadState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || downloadState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                    || downloadState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
				// The system download manager is disabled: send the user to its settings page
				try {
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.parse("package:" + DOWNLOAD_PROCESS_PACKAGE));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}else{
				// Prefs must exist before markLoading, or the loading state is not saved.
				initPrefs();
				markLoading(url, name);
				Intent intent = new Intent(AppConfig.ACTION_PREFIX + ".advert.download");
				intent.putExtra("pos", pos);
				sendBroadcast(intent);
				downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				// Wi-Fi only: on mobile data the request stays queued.
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
				
				if (TextUtils.isEmpty(name)) {
					name = "tempApp";
				}
				
				String fileName = name + ".apk";
				// installApk rebuilds this path from the stored name plus ".apk", so the two must
				// stay in step.
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
				request.setMimeType("application/vnd.android.package-archive");
				if (!TextUtils.isEmpty(title)) {
					request.setTitle(title);
				}
				// This id is what the receiver filters its query by.
				long downloadId = downloadManager.enqueue(request);
				ToastUtil.show(AdvertDownloadService.this, getResources().getString(R.string.started));
				return downloadId;
			}
			
			
		}
		return 0L;
	}

	
	public void markLoading(String url, String name) {
		if (null != prefs) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(url, STATE_LOADING + SEPARATOR + name);
			editor.apply();
		}
	}

	
	/**
	 * Splits the stored value on the separator, e.g. "is_loading&12345" gives name "12345",
	 * installs 12345.apk and stores "loaded&12345"; an empty value or one without a name leaves
	 * the entry unchanged.
	 */
	public void markLoaded(String url) {
		if (null != prefs) {
			SharedPreferences.Editor editor = prefs.edit();
			final String curTime = "" + System.currentTimeMillis() / 1000;
			String value = prefs.getString(url, "");

			if (!TextUtils.isEmpty(value)) {
				String[] values = value.split(SEPARATOR);
				if (values.length > 1) {
					String fileName = values[1];
					if (!TextUtils.isEmpty(fileName)) {
						installApk(fileName);
						editor.putString(url, STATE_LOADED + SEPARATOR + fileName);
					}
				}
			}
			editor.apply();
		}
	}

	
	/**
	 * Writes an empty string rather than removing the key, so later reads return "" rather than
	 * their default.
	 */
	public void clearState(String url) {
		if (null != prefs) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(url, "");
			editor.apply();
		}
	}

	
	public void markFailed(String url) {
		if (null != prefs) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(url, "");
			editor.apply();
		}
	}

	
	/**
	 * Opened once and reused by every later call.
	 */
	public void initPrefs() {
		if (null == prefs) {
			prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
	}

	
	public void installApk(String fileName) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		String filePath = Environment.getExternalStorageDirectory() + "/Download/" + fileName + ".apk";

		File apkFile = new File(filePath);
		// The installer is launched only if the downloaded file is present at that path.
		if (apkFile.exists()) {
			intent.setDataAndType(Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
	
}
