package com.evvenix.crash;

/**
 * The kinds of step logs that CrashReporter keeps.
 */
public enum LogType {
    VIDEO_PLAY
}
