/*
 * Turns a tap on a native ad into an action and reports it to the ad's tracker URLs. When the
 * click redirect type is 1, handleClick first asks the click URL for the real destination link and
 * click id and stores them in the ad's AdSlotInfo. It then calls dispatchClick, which opens a
 * deeplink, starts an APK download, shows the landing page in WebViewActivity, or hands the page
 * to an external viewer. Each path reports trackers through AdLogUploader with a click type
 * string: "1" when a deeplink was launched, "2" for a download, and "0" otherwise.
 */
package com.mob.adsdk.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.mob.adsdk.activity.WebViewActivity;
import com.mob.adsdk.report.AdLogUploader;
import com.mob.adsdk.common.ResultCallback;
import com.mob.adsdk.msad.DownloadAdEntry;
import com.mob.adsdk.msad.NativeAd;
import com.mob.adsdk.utils.DownloadHelper;
import com.mob.adsdk.utils.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdClickHandler {

    public static void handleClick(final NativeAd ad) {
        AdSlotInfo adSlotInfo = ad.getAdSlot();
        // Redirect type 1 reads element 0 of clickUrls, so that list must be non-empty for such
        // ads.
        if (adSlotInfo.adData.clickRedirectType == 1) {
            // The click URL has to be resolved first into the real destination link and click id
            AdLogUploader.requestUrl(adSlotInfo.adData.clickUrls.get(0), new ResultCallback() {
                @Override
                public final void onSuccess(Object o) {
                    HttpResponse response = (HttpResponse) o;
                    // Only HTTP 200 with the success flag set goes on. Any other response, and
                    // onFailure, leave the click undispatched with no trackers reported.
                    if (response.code == 200 && response.success) {
                        try {
                            JSONObject responseJSON = new JSONObject(response.body);
                            // A missing "data", "dstlink" or "clickid" key throws JSONException,
                            // which is caught below, so the click is dropped.
                            JSONObject dataJson = (JSONObject) responseJSON.get("data");
                            String dstLink = (String) dataJson.get("dstlink");
                            // Overwriting element 0 means dispatchClick and startDownload later
                            // use the resolved destination as the landing page or download URL.
                            // The click id is likewise stored so later macro replacement sees it.
                            ad.getAdSlot().adData.clickUrls.set(0, dstLink);
                            ad.getAdSlot().clickInfo.clickId = (String) dataJson.get("clickid");
                            AdClickHandler.dispatchClick(ad);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public final void onFailure() {
                }
            });
        } else {
            dispatchClick(ad);
        }
    }

    /**
     * Picks one action for the click and ends by always reporting clickTrackers with the click
     * type that action produced.
     */
    private static void dispatchClick(final NativeAd ad) {
        AdSlotInfo adSlotInfo = ad.getAdSlot();
        Context context = ad.getAdView().getContext();
        String clickType = "0";
        // The deeplink and landing page URLs are expanded with type arguments "1" and "0", and the
        // download URL uses "2". The landing page stays "" when clickUrls is null or empty.
        String deeplink = AdLogUploader.replaceMacros(adSlotInfo.adData.deeplinkUrl, adSlotInfo.clickInfo, "1", 0, "");
        String landingPageUrl = "";
        if (adSlotInfo.adData.clickUrls != null && adSlotInfo.adData.clickUrls.size() > 0) {
            landingPageUrl = AdLogUploader.replaceMacros(adSlotInfo.adData.clickUrls.get(0), adSlotInfo.clickInfo, "0", 0, "");
        }
        // An empty or null deeplink skips straight to the interaction type fallback in the else
        // branch.
        if (!TextUtils.isEmpty(deeplink)) {
            Intent in = new Intent();
            in.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(deeplink);
            in.setData(uri);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an
            // Activity, such as the view's context.
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checking first avoids ActivityNotFoundException when no installed app handles the
            // deeplink. In that case the interaction type fallback runs instead.
            if (canResolve(context, in)) {
                clickType = "1";
                // The try trackers are reported before the launch, and only when some app can
                // handle the deeplink.
                AdLogUploader.reportUrls(context, adSlotInfo.adData.deeplinkTryTrackers, adSlotInfo.clickInfo, "1", 0, adSlotInfo.reportTag);
                context.startActivity(in);
            } else {
                // Interaction type 1 downloads, 0 opens the in-app web view, and 2 opens the
                // external viewer. Any other value takes no action, but clickType stays "0" and
                // trackers are still reported.
                if (ad.getInteractionType() == 1) {
                    clickType = "2";
                    startDownload(ad);
                } else if (ad.getInteractionType() == 0) {
                    clickType = "0";
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("urlIntent", landingPageUrl);
                    context.startActivity(intent);
                } else if (ad.getInteractionType() == 2) {
                    clickType = "0";
                    if (!TextUtils.isEmpty(landingPageUrl)) {
                        Intent in1 = new Intent();
                        in1.setAction(Intent.ACTION_VIEW);
                        Uri uri1 = Uri.parse(landingPageUrl);
                        in1.setData(uri1);
                        context.startActivity(in1);
                    }
                }
            }
            // The success and fail trackers are reported only when a deeplink existed. For
            // example, a deeplink with no handler and interaction type 1 gives clickType "2", so
            // the fail and not-installed trackers get "2".
            if ("1".equals(clickType)) {
                AdLogUploader.reportUrls(context, adSlotInfo.adData.deeplinkSuccessTrackers, adSlotInfo.clickInfo, clickType, 0, adSlotInfo.reportTag);
                AdLogUploader.reportUrls(context, adSlotInfo.adData.appInstalledTrackers, adSlotInfo.clickInfo, clickType, 0, adSlotInfo.reportTag);
            } else {
                AdLogUploader.reportUrls(context, adSlotInfo.adData.deeplinkFailTrackers, adSlotInfo.clickInfo, clickType, 0, adSlotInfo.reportTag);
                AdLogUploader.reportUrls(context, adSlotInfo.adData.appNotInstalledTrackers, adSlotInfo.clickInfo, clickType, 0, adSlotInfo.reportTag);
            }
        } else {
            if (ad.getInteractionType() == 1) {
                clickType = "2";
                startDownload(ad);
            } else if (ad.getInteractionType() == 0) {
                clickType = "0";
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("urlIntent", landingPageUrl);
                context.startActivity(intent);
            } else if (ad.getInteractionType() == 2) {
                clickType = "0";
                if (!TextUtils.isEmpty(landingPageUrl)) {
                    Intent in1 = new Intent();
                    in1.setAction(Intent.ACTION_VIEW);
                    Uri uri1 = Uri.parse(landingPageUrl);
                    in1.setData(uri1);
                    context.startActivity(in1);
                }
            }
        }
        AdLogUploader.reportUrls(context, adSlotInfo.adData.clickTrackers, adSlotInfo.clickInfo, clickType, 0, adSlotInfo.reportTag);
    }


    /**
     * MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, which is
     * what an implicit startActivity call requires.
     */
    private static boolean canResolve(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }


    /**
     * Does nothing when clickUrls is null or empty. The DownloadAdEntry wraps the ad so the
     * download can be tied back to it.
     */
    private static void startDownload(NativeAd ad) {
        AdSlotInfo adSlotInfo = ad.getAdSlot();
        if (adSlotInfo.adData.clickUrls != null && adSlotInfo.adData.clickUrls.size() > 0) {
            String downloadUrl = AdLogUploader.replaceMacros(adSlotInfo.adData.clickUrls.get(0), adSlotInfo.clickInfo, "2", 0, "");
            DownloadHelper.getInstance().startDownload(ad.getAdView().getContext(), downloadUrl, fileNameOf(adSlotInfo.adData.appName) + ".apk", new DownloadAdEntry(ad));
        }
    }

    private static String fileNameOf(String appName) {
        // String.valueOf turns a null appName into "null", giving "null.apk". Both slash kinds
        // become underscores so the name holds no path separator, for example "a/b\c" becomes
        // "a_b_c".
        return String.valueOf(appName).replace('/', '_').replace('\\', '_');
    }
}
