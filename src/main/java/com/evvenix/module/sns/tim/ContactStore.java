package com.evvenix.module.sns.tim;

import android.content.Context;

/**
 * The local store of chat contacts, bound to the app at the IM helper's init. The contacts come
 * from the IM friendship service, which nothing in this app reads.
 */
public class ContactStore {
    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
