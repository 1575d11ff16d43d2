/*
 * Works out which Android runtime permissions still need asking, hands them to PermissionFragment,
 * and turns the answers into callbacks and a localized denial message. requestPermissionsInternal
 * builds a "#"-joined list through appendPermission and appendForOemQuirk, then shows the fragment
 * or, when nothing is pending or the SDK is below M, calls onAllGranted at once.
 * onRequestPermissionsResult maps denied results back to permission names through
 * buildPermissionMessage, which toasts the message and calls onRationale for a RationaleCallback;
 * only a plain PermissionCallback then gets onDenied.
 */
package lib.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import lib.core.PermissionFragment;
import lib.permission.R;

public class PermissionRequester {
    /**
     * Joins pending permission names into one string that is later split back into an array; the
     * standard Android permission names contain no "#", so the split restores them exactly.
     */
    String separator = "#";

    public interface PermissionCallback {
        void onAllGranted(int requestCode);

        void onDenied(String message);
    }

    /**
     * A RationaleCallback gets onRationale with the denied names and message in place of onDenied;
     * onAllGranted still arrives through the inherited method.
     */
    public interface RationaleCallback extends PermissionCallback {
        void onRationale(int requestCode, String message, String[] permissions);
    }

    public void requestPermission(FragmentActivity activity, String permission,
                                  int requestCode, PermissionCallback callback) {
        // Single and array requests both pass true, so denial messages are toasted; only a direct
        // requestPermissionsInternal call can turn that off.
        this.requestPermissionsInternal(activity, new String[]{permission},
                requestCode, callback, true);
    }

    public void requestPermissions(FragmentActivity activity, String[] permissions,
                                   int requestCode, PermissionCallback callback) {
        this.requestPermissionsInternal(activity, permissions,
                requestCode, callback, true);
    }

    public void requestPermissionsInternal(
            FragmentActivity activity, String[] permissions,
            int requestCode, PermissionCallback callback, boolean showPermissionRationale) {
        if (activity == null) return;
        // Below M permissions are granted at install, so all checks are skipped and success is
        // reported.
        boolean mayRequestPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (mayRequestPermission) {
            StringBuffer sb = new StringBuffer();
            for (String p : permissions) {
                // Above P without legacy external storage, a write-storage request is replaced by
                // read-storage, and the write name itself is never added.
                if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.P) && !Environment.isExternalStorageLegacy()
                        && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p)
                ) {
                    appendPermission(sb, activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                    continue;
                }
                // Above R the coarse location name is checked before fine, so both appear when
                // neither is granted.
                if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
                        && Manifest.permission.ACCESS_FINE_LOCATION.equals(p)) {
                    appendPermission(sb, activity, Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                appendPermission(sb, activity, p);
            }
            // An empty list means every name is already granted, which falls through to
            // onAllGranted.
            if (sb.length() != 0) {
                PermissionFragment.showPermissionRequest(activity, sb.toString().split(separator), requestCode,
                        callback, showPermissionRationale);
                return;
            }
        }
        if (callback != null) {
            callback.onAllGranted(requestCode);
        }
    }

    private void appendPermission(StringBuffer sb, FragmentActivity activity, String p) {
        // Skips duplicates; both sides are wrapped in separators so only a whole name matches,
        // e.g. with sb "A#B" the test looks for "#A#" inside "#A#B#".
        if ((separator + sb + separator).indexOf(separator + p + separator) != -1) {
            return;
        }
        // Notification posting counts as pending whenever notifications are off for the app, even
        // if the permission reports granted; any other name is pending only while
        // checkSelfPermission reports it not granted.
        if (((Manifest.permission.POST_NOTIFICATIONS.equals(p) && !areNotificationsEnabled(activity))
                || (androidx.core.content.ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED))
        ) {
            if (sb.length() == 0) {
                sb.append(p);
            } else {
                sb.append(separator + p);
            }
            return;
        }
        // Reached only for names the system reports granted, which the quirk check may still add.
        appendForOemQuirk(activity, sb, p);
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Lower-cased once at class load so the contains checks ignore case.
     */
    private static final String manufacturer = Build.MANUFACTURER.toLowerCase();

    private void appendForOemQuirk(FragmentActivity activity, StringBuffer sb, String p) {
        // Goes on only for one manufacturer name at SDK M exactly, or the other at M through
        // N_MR1; everywhere else granted names are taken as reported.
        if (((!manufacturer.contains("oppo") || Build.VERSION.SDK_INT != Build.VERSION_CODES.M)
                && (!manufacturer.contains("vivo")
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1))
        ) {
            return;
        }
        // On those devices the listed names are added even though reported granted, so they are
        // requested anyway; names outside the list are left out.
        switch (p) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.CAMERA:
            case Manifest.permission.RECORD_AUDIO:
            case Manifest.permission.READ_SMS:
            case Manifest.permission.WRITE_CONTACTS:
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.READ_CALL_LOG:
            case Manifest.permission.WRITE_CALL_LOG:
                if (sb.length() == 0) {
                    sb.append(p);
                } else {
                    sb.append(separator + p);
                }
                return;
        }
    }

    public void onRequestPermissionsResult(
            int requestCode, int[] grantResults, String[] permissions,
            PermissionCallback callback, boolean showPermissionRationale) {
        int len = grantResults.length;
        StringBuffer sb = new StringBuffer();
        // Collects indices of denied entries, e.g. grantResults [granted, denied, denied] gives
        // "1#2"; grantResults and permissions must be parallel arrays.
        for (int i = 0; i < len; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (sb.length() == 0) {
                    sb.append("" + i);
                } else {
                    sb.append("#" + i);
                }
            }
        }
        len = sb.length();
        // An empty grantResults array goes to the denial branch with no indices, so the message
        // holds only the generic ex_permission text and onRationale gets an empty array.
        if (len == 0 && grantResults.length != 0) {
            if (callback != null) {
                callback.onAllGranted(requestCode);
            }
        } else {
            String message = buildPermissionMessage(requestCode, len == 0 ? new String[0] : sb.toString().split("#"),
                    permissions, callback, showPermissionRationale);
            if (callback != null && !(callback instanceof RationaleCallback)) {
                callback.onDenied(message);
            }
        }

    }

    private String buildPermissionMessage(int requestCode, String[] requestPermissions,
                                          String[] permissions, PermissionCallback callback, boolean showPermissionRationale) {
        StringBuffer message = new StringBuffer();
        int len = requestPermissions.length;
        for (int i = 0; i < len; i++) {
            // Each index string is overwritten in place with its permission name, so the array
            // handed to onRationale lists denied names rather than indices; a name outside the
            // switch adds no text.
            requestPermissions[i] = permissions[Integer.valueOf(requestPermissions[i])];
            switch (requestPermissions[i]) {
                case Manifest.permission.BODY_SENSORS:
                    message.append(AppUtil.getAppContext().getString(R.string.ex_permission_sensors));
                    break;
                case Manifest.permission.CAMERA:
                    message.append(AppUtil.getAppContext().getString(R.string.ex_permission_camera));
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    message.append(AppUtil.getAppContext().getString(R.string.ex_permission_record));
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    message.append(AppUtil.getAppContext().getString(R.string.ex_permission_location));
                    break;
                case Manifest.permission.READ_SMS:
                case Manifest.permission.SEND_SMS:
                case Manifest.permission.RECEIVE_SMS:
                case Manifest.permission.RECEIVE_MMS:
                case Manifest.permission.BROADCAST_SMS:
                case Manifest.permission.RECEIVE_WAP_PUSH:
                    message.append(AppUtil.getAppContext().getString(R.string.ex_permission_sms));
                    break;
                case Manifest.permission.READ_CONTACTS:
                case Manifest.permission.WRITE_CONTACTS:
                case Manifest.permission.GET_ACCOUNTS:
                case Manifest.permission.ADD_VOICEMAIL:
                case android.Manifest.permission.CALL_PHONE:
                case android.Manifest.permission.READ_PHONE_STATE:
                case android.Manifest.permission.PROCESS_OUTGOING_CALLS:
                case android.Manifest.permission.USE_SIP:
                case android.Manifest.permission.WRITE_CALL_LOG:
                    message.append(AppUtil.getAppContext().getString(R.string.ex_permission_contacts));
                    break;
                case Manifest.permission.POST_NOTIFICATIONS:
                    message.append(AppUtil.getAppContext().getString(R.string.ex_permission_notification));
                    break;
                case Manifest.permission.BLUETOOTH:
                case Manifest.permission.BLUETOOTH_SCAN:
                case Manifest.permission.BLUETOOTH_CONNECT:
                    message.append(AppUtil.getAppContext().getString(R.string.ex_permission_bluetooth));
                    break;
                case Manifest.permission.NEARBY_WIFI_DEVICES:
                    message.append(AppUtil.getAppContext().getString(R.string.ex_permission_WIFI));
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    message.append(AppUtil.getAppContext().getString(R.string.ex_permission_storage));
                    break;
                case Manifest.permission.READ_CALENDAR:
                case Manifest.permission.WRITE_CALENDAR:
                    message.append(AppUtil.getAppContext().getString(R.string.ex_permission_calendar));
                    break;
                case Manifest.permission.READ_CALL_LOG:
                    message.append(AppUtil.getAppContext().getString(R.string.ex_permission_calllog));
                    break;
                case Manifest.permission.INSTALL_SHORTCUT:
                    message.append(AppUtil.getAppContext().getString(R.string.ex_permission_shortcut));
                    break;
                case android.Manifest.permission.READ_MEDIA_IMAGES:
                case android.Manifest.permission.READ_MEDIA_VIDEO:
                case android.Manifest.permission.READ_MEDIA_AUDIO:
                    message.append(AppUtil.getAppContext().getString(R.string.ex_permission_media));
                    break;
            }
        }
        // The generic ex_permission string always ends the message, after the per-category texts
        // in denial order.
        message.append(AppUtil.getAppContext().getString(R.string.ex_permission));
        if (showPermissionRationale) {
            ToastUtils.showLongToastText(message.toString());
        }
        if (callback instanceof RationaleCallback) {
            RationaleCallback rationaleCallback = (RationaleCallback) callback;
            rationaleCallback.onRationale(requestCode, message.toString(), requestPermissions);
        }
        return message.toString();
    }

    private final static class PermissionRequesterHolder {
        private final static PermissionRequester instance = new PermissionRequester();

    }

    private PermissionRequester() {
    }

    public final static PermissionRequester getInstance() {
        return PermissionRequesterHolder.instance;
    }
}
