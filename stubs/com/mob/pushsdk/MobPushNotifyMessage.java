package com.mob.pushsdk;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Stand-in for MobPush's notification message: its content and extras. A tapped MobPush
 * notification starts the app with it under the extra "msg".
 */
public class MobPushNotifyMessage implements Serializable {
    private final String content;
    private final HashMap<String, String> extras;

    public MobPushNotifyMessage(String content, HashMap<String, String> extras) {
        this.content = content;
        this.extras = extras;
    }

    public String getContent() {
        return content;
    }

    public HashMap<String, String> getExtrasMap() {
        return extras;
    }
}
