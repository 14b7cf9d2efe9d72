/*
 * Asks for runtime permissions behind a confirm popup. When every permission is already granted
 * the listener hears true at once. Otherwise the popup explains why the permissions are needed;
 * cancel reports false, confirm asks the system (all-files access through its settings page) and
 * reports whether everything was granted, with the prompt shown as a toast on refusal.
 */
package com.brarefen.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.brarefen.common.widget.dialog.ConfirmDialog;
import com.brarefen.common.widget.dialog.DialogUtil;

public class XXPermissionManager {
    /**
     * Each request adds a new fragment under this tag, so requests running at the same time share
     * the tag.
     */
    private static final String FRAGMENT_TAG = "XXPermissionManager";

    public static void requestPersmissionsOnConfirmPopupPrompt(androidx.fragment.app.Fragment fragment, boolean showConfirm,
                                                               boolean cancelable, String title, String message,
                                                               boolean showDeniedPrompt, String prompt,
                                                               PermissionListener listener, String... permissions) {
        // Delegates with the fragment's host activity as the context.
        requestPersmissionsOnConfirmPopupPrompt(fragment.getActivity(), showConfirm, cancelable, title, message,
                showDeniedPrompt, prompt, listener, permissions);
    }

    public static void requestPersmissionsOnConfirmPopupPrompt(final Context context, boolean showConfirm,
                                                               boolean cancelable, String title, String message,
                                                               final boolean showDeniedPrompt, final String prompt,
                                                               final PermissionListener listener, final String... permissions) {
        // An empty permission list also passes here, because the loop in isGranted never fails;
        // the listener then hears true synchronously, with no popup or fragment.
        if (isGranted(context, permissions)) {
            listener.requestResult(true);
            return;
        }
        // Without the confirm popup the system request starts at once, and title and message go
        // unused.
        if (!showConfirm) {
            request(context, showDeniedPrompt, prompt, listener, permissions);
            return;
        }
        // The cancel button and backing out of the dialog both reach cancel, so the listener hears
        // false either way.
        DialogUtil.showConfirmRreceiptDialog(context, title, message, new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void confirm() {
                request(context, showDeniedPrompt, prompt, listener, permissions);
            }

            @Override
            public void cancel() {
                listener.requestResult(false);
            }
        });
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * All-files access is not reported by checkSelfPermission from Android 11 on, so there it is
     * read from Environment.isExternalStorageManager; below 11 only checkSelfPermission counts.
     */
    private static boolean isGranted(Context context, String permission) {
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager();
    }

    private static void request(Context context, boolean showDeniedPrompt, String prompt, PermissionListener listener,
                                String... permissions) {
        // Permissions can only be asked through an activity; with none behind the context the
        // listener hears false at once.
        Activity activity = findActivity(context);
        if (activity == null) {
            listener.requestResult(false);
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.listener = listener;
        // The fields are set before the fragment is added, so they are in place when its onCreate
        // runs; a null prompt means report shows no toast.
        fragment.prompt = showDeniedPrompt ? prompt : null;
        // The fragment has no view and is found only by tag; commitAllowingStateLoss lets the
        // request go through even after the activity saved its state.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity; an application context ends on a
     * base that is not a wrapper, which gives null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface PermissionListener {
        void requestResult(boolean success);
    }

    /**
     * Invisible fragment that asks the system and hears its answer, then removes itself.
     */
    public static class PermissionFragment extends Fragment {
        /**
         * One code serves both the system dialog and the settings page; the results do not check
         * it, because each fragment handles a single request.
         */
        private static final int REQUEST_CODE = 1025;
        String[] permissions;
        PermissionListener listener;
        String prompt;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields are never saved, so a fragment that the system recreates comes back with
            // a null listener and removes itself without asking.
            if (listener == null) {
                finish();
                return;
            }
            // When all-files access is listed on Android 11 or later, its settings page opens
            // first and the other permissions wait for onActivityResult.
            for (String permission : permissions) {
                if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                            Uri.fromParts("package", getActivity().getPackageName(), null));
                    startActivityForResult(intent, REQUEST_CODE);
                    return;
                }
            }
            // Below Android 11, or without all-files access, every permission goes to the system
            // dialog in one call.
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            // The grant array is ignored: report checks every permission again itself, so its
            // answer also covers all-files access.
            report();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Collects the runtime permissions still missing after the settings page; e.g.
            // [MANAGE_EXTERNAL_STORAGE, CAMERA] with the camera refused gives [CAMERA], which is
            // asked next and answered in onRequestPermissionsResult.
            List<String> rest = new ArrayList<>();
            for (String permission : permissions) {
                if (!Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                        && !isGranted(getActivity(), permission)) {
                    rest.add(permission);
                }
            }
            if (!rest.isEmpty()) {
                requestPermissions(rest.toArray(new String[0]), REQUEST_CODE);
                return;
            }
            report();
        }

        /**
         * Reports true only when every listed permission is granted now; the toast appears only on
         * refusal and only when a prompt was kept.
         */
        private void report() {
            boolean granted = isGranted(getActivity(), permissions);
            if (!granted && !TextUtils.isEmpty(prompt)) {
                ToastUtils.showToastOnUiThread(getActivity(), prompt);
            }
            // The listener is copied before finish clears the field; a later report finds the
            // field null and calls nothing, so the listener hears one answer.
            PermissionListener l = listener;
            finish();
            if (l != null) {
                l.requestResult(granted);
            }
        }

        private void finish() {
            listener = null;
            // Removes the fragment even after the activity saved its state; finish has already
            // cleared the listener, so a late system callback reports nothing.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
