/*
 * Checks the storage permissions first and reports straight away when all are held. Otherwise it
 * adds a viewless RequestFragment to the activity, which asks for the missing ones and reports the
 * answer. It also opens the system screen for changing system settings.
 */
package com.evvenix.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions: the listener hears at once when they are held, else after the
 * user answers the system's request (through a fragment without a view on the screen).
 */
public class PermissionManager {
    public static final int REQUEST_STORAGE = 100;
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Reading and writing the external storage. */
    public static void Storage(Context context, PermissionListener listener) {
        // Only the permissions not yet held are collected, so the system dialog asks for just
        // those.
        List<String> denied = new ArrayList<>();
        for (String permission : STORAGE) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // On success the listener receives the whole storage pair, not only the ones just
            // checked.
            listener.onSucceed(REQUEST_STORAGE, Arrays.asList(STORAGE));
        } else if (context instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.mListener = listener;
            // The fields are set directly before the commit, and onCreate reads them when the
            // fragment is attached.
            fragment.mPermissions = denied.toArray(new String[0]);
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitAllowingStateLoss();
        } else {
            listener.onFailed(REQUEST_STORAGE, denied);
        }
    }

    /** Opens the system screen where the user lets the app change system settings (rings). */
    public static void SystemSetting(Context context, boolean newTask) {
        // The package URI opens the settings screen for this app specifically.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        // A caller without an activity context needs NEW_TASK to start the screen.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Requests the permissions when added and reports the user's answer. */
    public static class RequestFragment extends Fragment {
        PermissionListener mListener;
        String[] mPermissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Plain fields are not saved across a recreation, so a re-created fragment finds them
            // null and removes itself without asking.
            if (mPermissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Every request from this fragment uses REQUEST_STORAGE, whatever permissions it
            // holds.
            requestPermissions(mPermissions, REQUEST_STORAGE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // An empty answer, such as an interrupted request, counts as a failure with an empty
            // denied list.
            if (denied.isEmpty() && permissions.length > 0) {
                mListener.onSucceed(requestCode, Arrays.asList(permissions));
            } else {
                mListener.onFailed(requestCode, denied);
            }
            // The fragment removes itself after reporting, so each request leaves nothing behind
            // in the activity.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
