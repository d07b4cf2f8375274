package com.mob.pushsdk;

import java.io.Serializable;
import java.util.HashMap;

/** Stand-in for MobPush's custom (pass-through) message: its content and extras. */
public class MobPushCustomMessage implements Serializable {
    private final String content;
    private final HashMap<String, String> extras;

    public MobPushCustomMessage(String content, HashMap<String, String> extras) {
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
