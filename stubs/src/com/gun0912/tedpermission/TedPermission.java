// Stand-in for TedPermission (com.gun0912.tedpermission.TedPermission): checks the permissions with
// ContextCompat.checkSelfPermission; those not granted are requested through the activity (a headless support
// Fragment receives the answer) and the listener is told granted or denied; on denial the denied message is shown.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {

    private final Context context;
    private PermissionListener listener;
    private String deniedMessage;
    private String[] permissions;

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        ArrayList<String> notGranted = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        if (notGranted.isEmpty()) {
            listener.onPermissionGranted();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.request = this;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, RequestFragment.class.getName()).commitNowAllowingStateLoss();
            fragment.requestPermissions(notGranted.toArray(new String[0]), 1);
        } else {
            // Without a FragmentActivity on API 23 or later nothing is asked and all count as
            // denied, whereas TedPermission asks through its own activity from any Context.
            denied(notGranted);
        }
    }

    private void denied(ArrayList<String> deniedPermissions) {
        if (deniedMessage != null && context instanceof Activity) {
            // Only an OK button here; TedPermission's denied dialog also offers to open the app's
            // settings.
            new AlertDialog.Builder(context).setMessage(deniedMessage)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
        listener.onPermissionDenied(deniedPermissions);
    }

    public static class RequestFragment extends Fragment {

        TedPermission request;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A fragment restored after the activity was recreated no longer knows who asked.
            if (request == null) {
                return;
            }
            ArrayList<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            if (deniedPermissions.isEmpty()) {
                request.listener.onPermissionGranted();
            } else {
                request.denied(deniedPermissions);
            }
        }
    }
}
