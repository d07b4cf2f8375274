package com.evvenix.app;

/**
 * How the signed-in session behaves when the account is signed in elsewhere: this app does not
 * sign in again by itself, so the notice shows at once.
 */
public class UserSession {
    public boolean isAutoRelogin() {
        return false;
    }

    /** Seconds before a sign-in of its own; none here. */
    public int getRelogDelay() {
        return 0;
    }
}
