package com.mob.pushsdk;

/**
 * Stand-in for MobPush, Mob's push service: it keeps the alias the app binds to this device and
 * does no network work.
 */
public class MobPush {
    private static String alias;

    public static void setAlias(String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias() {
        alias = null;
    }
}
