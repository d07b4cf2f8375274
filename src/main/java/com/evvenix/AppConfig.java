package com.evvenix;

/**
 * Values that tell this app apart from the other games built on the same library.
 */
public class AppConfig {
    /** The game family; push tags add "dnf_new" for "dnf". */
    public static String GAME_TYPE = "ow";
    /** The prefix of the app's own broadcast actions. */
    public static String ACTION_PREFIX = "com.evvenix.ow";
    /** The names of the guess currencies ("a" and the default); empty takes the app's strings. */
    public static String coinNameTypeA = "";
    public static String coinNameDefault = "";
}
