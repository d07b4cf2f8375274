package com.evvenix.viewtemplet.listener;

/**
 * The taps on a ring row, by its position: the row, its play and set buttons, and the three
 * set-as buttons of its open panel.
 */
public interface IRingClickListener {
    void onLayoutClick(int pos);

    void onRingSetClick(int pos);

    void onRingPlayClick(int pos);

    void onRingStoneSetClick(int pos);

    void onRingAlarmSetClick(int pos);

    void onRingNotificationSetClick(int pos);
}
