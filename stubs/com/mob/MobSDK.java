package com.mob;

import android.content.Context;

/**
 * Stand-in for the MobSDK core (Mob's push and share platform), which is not served by any
 * registry: it keeps the context the app starts it with and does no network work.
 */
public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
