/*
 * Helps with runtime permission requests. checkPermissions filters the given permissions down to
 * those not yet granted. requestCheckedPermissions asks the activity to request that list, and the
 * answer arrives in the activity's permission callback under the given request code.
 */
package com.evrerel.posttv.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {


    /**
     * The result keeps the order of the arguments. It is empty when every permission is granted or
     * none is passed.
     */
    public static List<String> checkPermissions(Context context, String... permissionsToCheck) {
        List<String> permissionsToRequest = new ArrayList<>(2);
        for(String permission : permissionsToCheck) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }
        return permissionsToRequest;
    }

    public static void requestCheckedPermissions(Activity activity, List<String> checkedPermission, int requestCode) {
        ActivityCompat.requestPermissions(activity, checkedPermission.toArray(new String[checkedPermission.size()]), requestCode);
    }
}
