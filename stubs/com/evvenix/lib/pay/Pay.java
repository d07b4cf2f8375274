package com.evvenix.lib.pay;

import android.content.Context;

/**
 * Stand-in for the payment library (billing is not rebuilt here): it keeps the context the app
 * starts it with; no purchase can be made through it.
 */
public class Pay {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
