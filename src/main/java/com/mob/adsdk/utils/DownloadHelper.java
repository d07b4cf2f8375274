/*
 * Downloads an ad's app package through the system DownloadManager, then launches the installer,
 * and once the package is installed opens the ad's deep link. startDownload captures the
 * application context on first use and registers one receiver for both download-complete and
 * package-added broadcasts. It then enqueues the file and records the ad entry under its download
 * id. When the download succeeds, the receiver moves the entry from pendingDownloads to
 * installingApps, keyed by package name, and the package-added branch consumes it from there.
 * Tracking URLs are reported at start, completion, install start, installation and open.
 */
package com.mob.adsdk.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.mob.adsdk.MobADFileProvider;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.msad.DownloadAdEntry;
import com.mob.tools.utils.ReflectHelper;

import java.io.File;
import java.util.HashMap;

/**
 * 下载辅助类，辅助下载功能
 * 
 */
public final class DownloadHelper {

	/**
	 * Created lazily by getInstance().
	 */
	private static DownloadHelper instance = null;

	private Context appContext;

	private DownloadManager downloadManager;
	/**
	 * Id of the most recent enqueue; used as the fallback when a completion broadcast carries no
	 * download id.
	 */
	private long downloadId;

	/**
	 * Maps a DownloadManager id to its ad until the download succeeds or fails.
	 */
	private static HashMap<Long, DownloadAdEntry> pendingDownloads = new HashMap();

	/**
	 * Maps an app package name to its ad, from launching the installer until the package-added
	 * broadcast arrives.
	 */
	private static HashMap<String, DownloadAdEntry> installingApps = new HashMap();

	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {

				// The data string has the form package:<name>; the prefix is stripped so it
				// matches the keys stored from adInfo.packageName.
				String packageName = intent.getDataString();
				if (packageName != null && packageName.startsWith("package:")) {
					packageName = packageName.substring("package:".length());
				}
				MobAdLogger.d("App packageName = " + String.valueOf(packageName));
				try {
					final DownloadAdEntry entry = installingApps.get(packageName);
					AdLogUploader.uploadEvent(entry.ad.getAdView().getContext(), entry.ad.getAdSlot().adInfo.installedUrl,
							entry.ad.getAdSlot().trackInfo, null, 0, entry.ad.getAdSlot().slotInfo);
					MobAdLogger.i("NativeDownloadListener onInstalled: 安装完成");
					// The deep link is filled with the ad's tracking info first; an empty result
					// skips both the open report and the activity launch.
					String deeplink = AdLogUploader.buildEventUrl(entry.ad.getAdSlot().adInfo.deepLinkUrl,
							entry.ad.getAdSlot().trackInfo, "1", 0, "");
					if (!TextUtils.isEmpty(deeplink)) {
						Intent deeplinkIntent = new Intent();
						deeplinkIntent.setAction(Intent.ACTION_VIEW);
						deeplinkIntent.setData(Uri.parse(deeplink));
						// NEW_TASK lets the launch work even when the view's context is not an
						// activity.
						deeplinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						AdLogUploader.uploadEvent(entry.ad.getAdView().getContext(), entry.ad.getAdSlot().adInfo.openUrl,
								entry.ad.getAdSlot().trackInfo, "1", 0, entry.ad.getAdSlot().slotInfo);
						entry.ad.getAdView().getContext().startActivity(deeplinkIntent);
					}
					// Removed only after the reports and launch succeed; if any earlier step
					// throws, the entry stays in the map.
					installingApps.remove(packageName);
				} catch (Throwable t) {
					MobAdLogger.e("", t);
				}

			} else {
				DownloadManager.Query query = new DownloadManager.Query();
				// Uses the id carried by the broadcast, falling back to the last enqueued id.
				query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
				Cursor c = downloadManager.query(query);
				try {
				if (c.moveToFirst()) {
					int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
					// The row's own id selects the ad entry.
					long id = c.getLong(c.getColumnIndex("_id"));
					DownloadAdEntry entry = pendingDownloads.get(id);
					switch (status) {
					case DownloadManager.STATUS_FAILED:
						// 下载失败
						if (entry != null) {
							MobAdLogger.i("NativeDownloadListener onDownloadFailed: 下载失败");
							pendingDownloads.remove(id);
						}
						c.close();
						break;

					case DownloadManager.STATUS_SUCCESSFUL:

						if (entry != null) {
							AdLogUploader.uploadEvent(entry.ad.getAdView().getContext(),
									entry.ad.getAdSlot().adInfo.completeUrl, entry.ad.getAdSlot().trackInfo, null, 0,
									entry.ad.getAdSlot().slotInfo);
							MobAdLogger.i("NativeDownloadListener onDownloaded: 下载完成" + entry.hashCode());
							// The title was set to the file name in startDownload, so this
							// rebuilds the same destination path.
							String fileName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));

							File destFile = new File(
									appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);

							try {

								// Makes the file readable by all apps so the package installer can
								// open it from the app's external files directory.
								destFile.setReadable(true, false);

							} catch (SecurityException e) {
								e.printStackTrace();
							}

							Intent intent2 = new Intent(Intent.ACTION_VIEW);

							intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							if (Build.VERSION.SDK_INT >= 24) {

								try {

									// Throws into the catch below when the support-library
									// FileProvider class cannot be loaded.
									ReflectHelper.importClass("android.support.v4.content.FileProvider");

									Uri uri = MobADFileProvider.getUriForFile(appContext,
											appContext.getPackageName() + ".MobADFileProvider", destFile);

									intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

									intent2.setDataAndType(uri, "application/vnd.android.package-archive");

								} catch (Throwable e) {
									e.printStackTrace();
								}

							} else {

								intent2.setDataAndType(Uri.fromFile(destFile), "application/vnd.android.package-archive");

							}

							appContext.startActivity(intent2);

							// Keyed by the ad's declared package name, which is what the
							// package-added branch looks up to finish the flow.
							installingApps.put(entry.ad.getAdSlot().adInfo.packageName, entry);
							AdLogUploader.uploadEvent(entry.ad.getAdView().getContext(),
									entry.ad.getAdSlot().adInfo.installStartUrl, entry.ad.getAdSlot().trackInfo, null, 0,
									entry.ad.getAdSlot().slotInfo);
							MobAdLogger.i("NativeDownloadListener onInstallStart: 开始安装");
							pendingDownloads.remove(id);
						}
						c.close();
						break;

					}
				}
				} finally {
					c.close();
				}
			}

		}

	};

	public void startDownload(Context context, String downloadUrl, String fileName, final DownloadAdEntry downloadData) {
		// Only the first call captures the application context and registers the receiver; later
		// calls reuse both.
		if (appContext == null) {
			appContext = context.getApplicationContext();
			try {
				ReflectHelper.invokeInstanceMethod(appContext, "registerReceiver", downloadReceiver,
						new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
				IntentFilter filter2 = new IntentFilter();
				filter2.addAction(Intent.ACTION_PACKAGE_ADDED);
				// Package-added broadcasts carry a package: data URI, so the filter needs that
				// scheme to match them.
				filter2.addDataScheme("package");
				ReflectHelper.invokeInstanceMethod(appContext, "registerReceiver", downloadReceiver, filter2);
			} catch (Throwable t) {
				MobAdLogger.e("", t);
			}
		}

		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

		request.setAllowedOverRoaming(false);

		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

		request.setTitle(fileName);
		request.setDescription(fileName + "下载中...");

		request.setVisibleInDownloadsUi(true);

		File destFile = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
		request.setDestinationUri(Uri.fromFile(destFile));
		if (downloadManager == null) {
			downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
		}
		// If the service is unavailable, downloadId keeps its previous value and the entry below
		// is stored under that id.
		if (downloadManager != null) {
			downloadId = downloadManager.enqueue(request);
		}
		pendingDownloads.put(downloadId, downloadData);
		AdLogUploader.uploadEvent(downloadData.ad.getAdView().getContext(), downloadData.ad.getAdSlot().adInfo.startUrl,
				downloadData.ad.getAdSlot().trackInfo, null, 0, downloadData.ad.getAdSlot().slotInfo);
		MobAdLogger.i("NativeDownloadListener onDownloaded: 下载开始");
	}

	private DownloadHelper() {

	}

	/**
	 * Creates the single instance on the first call.
	 */
	public static DownloadHelper getInstance() {
		if (instance == null) {
			instance = new DownloadHelper();
		}
		return instance;
	}

}
