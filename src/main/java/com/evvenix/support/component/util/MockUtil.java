package com.evvenix.support.component.util;

import android.content.Context;

import java.io.IOException;

/**
 * Reads the app's configuration files from assets.
 */
public class MockUtil {

    /** The asset's text; "" if it is missing, so a JSON parse fails cleanly. */
    public static String readConfig(Context context, String assetName) {
        try {
            return FileUtils.readText(context.getAssets().open(assetName));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
