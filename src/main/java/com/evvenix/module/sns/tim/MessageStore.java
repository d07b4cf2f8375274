package com.evvenix.module.sns.tim;

import android.content.Context;

/**
 * The local store of chat messages. The IM service keeps the messages themselves, so the store is
 * ready once it is bound to the app.
 */
public class MessageStore {
    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isReady() {
        return context != null;
    }
}
