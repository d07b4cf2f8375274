package com.evvenix.permission;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * The answer to a permission request: the permissions granted, or those denied.
 */
public interface PermissionListener {
    void onSucceed(int requestCode, @NonNull List<String> grantPermissions);

    void onFailed(int requestCode, @NonNull List<String> deniedPermissions);
}
