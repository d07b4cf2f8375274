package com.igexin.sdk.message;

/** Stand-in for the Getui SDK's notification message; the app ignores it. */
public class GTNotificationMessage {
}
