package com.evvenix.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvenix.support.component.util.IntentUtil;

import java.util.HashMap;

/**
 * The page maps through which the library layer opens screens by number: its own pages, and the
 * external pages of the larger app. A number with no screen in this app opens nothing.
 */
public class TopicHelper {
    private HashMap<Integer, Class> pages = new HashMap<>();
    private HashMap<Integer, Class> externalPages = new HashMap<>();

    public void init(HashMap<Integer, Class> pages, HashMap<Integer, Class> externalPages) {
        this.pages = pages;
        this.externalPages = externalPages;
    }

    public HashMap<Integer, Class> getExternalClasses() {
        return externalPages;
    }

    public void gotoPage(Activity activity, int key, Bundle extras) {
        open(activity, pages.get(key), extras);
    }

    public void gotoExternalPage(Activity activity, int key, Bundle extras) {
        open(activity, externalPages.get(key), extras);
    }

    /** Opens the external page of that key for a result; a key with no page here opens nothing. */
    public void startPageForResult(Activity activity, int key, Bundle extras, int requestCode) {
        Class target = externalPages.get(key);
        if (activity != null && target != null) {
            IntentUtil.startActivityForResult(activity, target, extras, requestCode);
        }
    }

    private static void open(Activity activity, Class target, Bundle extras) {
        if (activity == null || target == null) {
            return;
        }
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
}
