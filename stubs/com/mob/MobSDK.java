package com.mob;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the MobSDK core (Mob's push and share platform), which is not served by any
 * registry: it keeps the context the app starts it with and the user's privacy grant, and does
 * no network work.
 */
public class MobSDK {
    private static Context context;
    private static boolean policyGranted;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** Keeps the user's answer to the privacy policy; the SDK works only after a grant. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }

    /** The app key from the manifest's meta-data "Mob-AppKey". */
    public static String getAppkey() {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("Mob-AppKey");
        } catch (Exception e) {
            return null;
        }
    }
}
