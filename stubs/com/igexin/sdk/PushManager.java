package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Getui SDK's push manager, which no registry serves. It keeps this device's
 * tags and alias, and whether the push service was stopped; it does no network work.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final List<String> tags = new ArrayList<>();
    private String alias;
    private boolean stopped;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** 0 when the tags are set; 20006 for no tags, 20001 for more than 200. */
    public int setTag(Context context, Tag[] newTags) {
        if (newTags == null || newTags.length == 0) {
            return 20006;
        }
        if (newTags.length > 200) {
            return 20001;
        }
        tags.clear();
        for (Tag tag : newTags) {
            tags.add(tag.getName());
        }
        return 0;
    }

    public boolean bindAlias(Context context, String newAlias) {
        alias = newAlias;
        return true;
    }

    public boolean unBindAlias(Context context, String oldAlias, boolean onlyThisDevice) {
        if (oldAlias != null && oldAlias.equals(alias)) {
            alias = null;
        }
        return true;
    }

    public void stopService(Context context) {
        stopped = true;
    }
}
