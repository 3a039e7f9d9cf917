/*
 * Checks each permission against the page's context and collects the ones not granted. It requests
 * only those through the fragment, so the answer reaches that fragment's
 * onRequestPermissionsResult with the same code. True means the caller may go ahead now; false
 * means it must wait for that callback.
 */
package com.dortefen.certify.util;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions a page lacks; true when it holds them all already.
 */
public class PermissionUtil {
    /**
     * An empty array returns true without asking anything.
     */
    public static boolean requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
        return false;
    }
}
