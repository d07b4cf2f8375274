package com.evvenix.base;

import android.app.Activity;
import android.os.Bundle;

import com.evvenix.support.component.util.IntentUtil;

import java.util.HashMap;

/**
 * The guess module's page maps: its own screens, and the screens of other modules it opens.
 */
public class GuessHelper {
    private HashMap<Integer, Class> pages = new HashMap<>();
    private HashMap<Integer, Class> externalPages = new HashMap<>();

    public void init(HashMap<Integer, Class> pages, HashMap<Integer, Class> externalPages) {
        this.pages = pages;
        this.externalPages = externalPages;
    }

    /** Opens the guess page of that key for a result; a key with no page here opens nothing. */
    public void openPage(Activity activity, int key, Bundle extras, int requestCode) {
        Class page = pages.get(key);
        if (page != null) {
            IntentUtil.startActivityForResult(activity, page, extras, requestCode);
        }
    }
}
