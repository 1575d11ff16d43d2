/*
 * Requests Android runtime permissions through an invisible dialog fragment and hands the outcome
 * to a callback. showPermissionRequest adds the fragment, onAttach issues the request, and
 * onRequestPermissionsResult corrects grant results on certain device and OS combinations before
 * passing them to PermissionRequester. If the fragment detaches before a result was delivered,
 * onDetach reports a rationale or a denial instead, so the callback is notified at most once; each
 * path clears the callback and dismisses the fragment.
 */
package lib.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import checker.AudioPermissionChecker;
import checker.CameraPermissionChecker;
import checker.ContactsReadPermissionChecker;
import checker.ContactsWritePermissionChecker;
import checker.LocationPermissionChecker;
import checker.StorageReadPermissionChecker;
import checker.StorageWritePermissionChecker;
import lib.core.utils.PermissionRequester;
import lib.core.utils.StringUtils;

public class PermissionFragment extends DialogFragment {
    private String[] permissions;
    private int requestCode;
    private PermissionRequester.PermissionCallback callback;
    /**
     * Set only after a result has been forwarded, so onDetach does not also report a denial.
     */
    private boolean resultDelivered;
    /**
     * Lowercased once at class load so the vendor check can match by substring.
     */
    private static final String manufacturer = Build.MANUFACTURER.toLowerCase();
    private boolean rationaleEnabled;

    public PermissionFragment() {
    }

    @SuppressLint("ValidFragment")
    public PermissionFragment(String[] permissions, int requestCode, PermissionRequester.PermissionCallback callback, boolean rationaleEnabled) {
        this.callback = callback;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.rationaleEnabled = rationaleEnabled;
    }

    /**
     * Shows the fragment under the tag "PermissionFragment" and returns it; the request itself
     * starts when it attaches.
     */
    public static Fragment showPermissionRequest(FragmentActivity activity, String[] permissions, int requestCode,
                                                 PermissionRequester.PermissionCallback fragmentRequester, boolean rationaleEnabled) {
        DialogFragment fragment = new PermissionFragment(permissions,
                requestCode, fragmentRequester, rationaleEnabled);
        try {
            // If show throws, the fragment is instead added under the same tag through a
            // transaction that allows state loss.
            fragment.show(activity.getSupportFragmentManager(),
                    "PermissionFragment");
        } catch (Exception e) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(fragment, "PermissionFragment");
            transaction.commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (permissions == null) {
            // Re-created by the framework without its request; nobody would receive a result.
            dismissAllowingStateLoss();
            return;
        }
        // The request goes out as soon as the fragment attaches; the system answers through
        // onRequestPermissionsResult.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, lib.permission.R.style.Permission);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A hidden empty view keeps the dialog from showing any content.
        View view = new View(getContext());
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reached when the fragment goes away without a result: a RationaleCallback receives
        // onRationale with an empty message and the original permissions, and any other callback
        // receives onDenied with an empty string.
        if (!resultDelivered && !StringUtils.isNull(callback)) {
            if (callback instanceof PermissionRequester.RationaleCallback) {
                ((PermissionRequester.RationaleCallback) callback).onRationale(requestCode, "", permissions);
            } else {
                callback.onDenied("");
            }
        }
        callback = null;
        dismissAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!StringUtils.isNull(callback)) {
            // The correction runs only when permissions came back; an empty array, as when the
            // request is interrupted, is forwarded unchanged.
            if (!StringUtils.isEmpty(permissions)) {
                // grantResults is changed in place, so PermissionRequester sees the corrected
                // values.
                applyVendorPermissionFix(getActivity(), permissions, grantResults);
            }
            PermissionRequester.getInstance().onRequestPermissionsResult(requestCode, grantResults, permissions, callback, rationaleEnabled);
            // Marked only after forwarding, and only when a callback existed; with no callback
            // nothing is reported, and onDetach stays silent because the callback is already null.
            resultDelivered = true;
        }
        callback = null;
        dismissAllowingStateLoss();
    }

    // on some OPPO/vivo releases the system reports granted even when access is blocked, so each permission is probed
    private void applyVendorPermissionFix(FragmentActivity activity, String[] permissions, int[] grantResults) {
        // && binds tighter than ||, so this matches the first manufacturer on API 23 only, or the
        // second manufacturer on API 23 through 25.
        if (manufacturer.contains("oppo") && Build.VERSION.SDK_INT == Build.VERSION_CODES.M ||
                manufacturer.contains("vivo") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            // Each listed permission is probed with its checker, and a failing probe turns its
            // result into PERMISSION_DENIED; results are only ever downgraded, and permissions
            // outside the switch keep the system's value.
            for (int index = 0; index < permissions.length; index++) {
                switch (permissions[index]) {
                    case Manifest.permission.CAMERA:
                        if (!new CameraPermissionChecker(activity).isGranted()) {
                            grantResults[index] = PackageManager.PERMISSION_DENIED;
                        }
                        break;
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        if (!new LocationPermissionChecker(activity).isGranted()) {
                            grantResults[index] = PackageManager.PERMISSION_DENIED;
                        }
                        break;
                    case Manifest.permission.RECORD_AUDIO:
                        if (!new AudioPermissionChecker(activity).isGranted()) {
                            grantResults[index] = PackageManager.PERMISSION_DENIED;
                        }
                        break;
                    case Manifest.permission.READ_CONTACTS:
                        if (!new ContactsReadPermissionChecker(activity).isGranted()) {
                            grantResults[index] = PackageManager.PERMISSION_DENIED;
                        }
                        break;
                    case Manifest.permission.WRITE_CONTACTS:
                        if (!new ContactsWritePermissionChecker(activity).isGranted()) {
                            grantResults[index] = PackageManager.PERMISSION_DENIED;
                        }
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        if (!new StorageReadPermissionChecker().isGranted()) {
                            grantResults[index] = PackageManager.PERMISSION_DENIED;
                        }
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        if (!new StorageWritePermissionChecker(activity).isGranted()) {
                            grantResults[index] = PackageManager.PERMISSION_DENIED;
                        }
                        break;
                }
            }
        }
    }
}
