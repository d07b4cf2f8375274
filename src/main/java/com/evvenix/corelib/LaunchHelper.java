package com.evvenix.corelib;

/**
 * Tells which processes of the app start without the app's init: the ":mini" process, which only
 * shows a wait screen while the first start prepares the app's code.
 */
public class LaunchHelper {

    public static boolean quickStart(String processName) {
        return processName != null && processName.endsWith(":mini");
    }
}
