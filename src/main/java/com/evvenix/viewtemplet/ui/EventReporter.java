package com.evvenix.viewtemplet.ui;

import android.content.Context;

import com.evvenix.UMengAgent;

/**
 * Reports the taps of the templet pages to the statistics, as an event with a label.
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void reportEvent(Context context, String eventId, String label) {
        UMengAgent.onEvent(context, eventId, label);
    }
}
