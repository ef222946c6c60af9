/*
 * Wraps XXPermissions to ask for runtime permissions for an Activity through one shared instance.
 * requestPermission is the common path: it checks that the activity is active, optionally turns on
 * constantRequest, and hands the outcome to an OnPermission. LogoRequestPermission chains two
 * requests, storage first and phone state only after storage is fully granted. On denial it shows
 * a dialog whose cancel button repeats the same step. The location and install-package requests
 * report straight to a PermissionCallback without a dialog.
 */
package calnofen.xiaoxiaotu.com.advance.util.permission;

import android.Manifest;
import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.common.inter.PermissionCallBack;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class PermissionRequest {

    /**
     * Created lazily by getInstance; the constructor is private, so that is the only way to get
     * one.
     */
    private static PermissionRequest instance;

    private String[] requiredPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    public static PermissionRequest getInstance() {
        if (instance == null) {
            instance = new PermissionRequest();
        }
        return instance;
    }

    private PermissionRequest() {

    }

    /**
     * Reports through PermissionCallBack: true once everything is granted, false on any denial. If
     * the activity is not active, nothing is requested and callBack is never called.
     */
    public void requestAllPermission(final Activity activity, final PermissionCallBack callBack) {
        if (Util.activityIsActive(activity)) {
            XXPermissions.with(activity)
                         .request(new OnPermission() {
                             @Override
                             public void hasPermission(List<String> permissions, boolean isAllGranted) {
                                 // A partial grant also reaches noPermission, which reports it, so the
                                 // callback runs once.
                                 if (isAllGranted) {
                                     callBack.isAllPermissionAllow(true);
                                 }
                             }

                             @Override
                             public void noPermission(List<String> permissions, boolean isNeverAsk) {
                                 callBack.isAllPermissionAllow(false);
                             }
                         });
        }
    }

    public void requestPermission(Activity activity, boolean isContinue, boolean isHint, OnPermission onPermission, String... permissions) {

        // chackPermissionIsDeniedPermanent returns false for every input, so only an inactive
        // activity stops the request here. isHint reaches it as chackState and is not otherwise
        // used.
        if (!Util.activityIsActive(activity) || chackPermissionIsDeniedPermanent(activity, isHint, permissions)) {
            return;
        }

        XXPermissions xxPermissions = XXPermissions.with(activity);

        // Set on the builder before the permissions and the callback are attached.
        if (isContinue) {
            xxPermissions.constantRequest();
        }
        xxPermissions.permission(permissions)
                     .request(onPermission);
    }

    /**
     * Works like requestPermission, but takes whole arrays of permissions and skips the
     * permanent-denial check.
     */
    public void requestPermissionGroup(Activity activity, boolean isContinue, OnPermission onPermission, String[]... groups) {
        if (!Util.activityIsActive(activity)) {
            return;
        }


        XXPermissions xxPermissions = XXPermissions.with(activity);
        if (isContinue) {
            xxPermissions.constantRequest();
        }

        xxPermissions.permission(groups)
                     .request(onPermission);
    }

    /**
     * Maps permissions to a user-facing label, and the first matching branch wins. For example,
     * (CAMERA, WRITE_EXTERNAL_STORAGE) gives the storage label, not the camera one, and (CAMERA,
     * RECORD_AUDIO) gives the camera-and-recording label. An empty argument list or any unlisted
     * permission falls through to the recording label.
     */
    public String getPermisssionText(String... permissions) {
        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(permissions));
        if (list.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || list.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return "读写手机存储权限";

        } else if (list.contains(Manifest.permission.READ_PHONE_STATE) || list.contains(Manifest.permission.PROCESS_OUTGOING_CALLS)) {

            return "获取手机信息权限";

        } else if (list.contains(Manifest.permission.ACCESS_FINE_LOCATION) || list.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {

            return "定位权限";

        } else if (list.contains(Manifest.permission.CAMERA) && list.contains(Manifest.permission.RECORD_AUDIO)) {
            return "相机权限和录音权限";
        } else if (list.contains(Manifest.permission.CAMERA) && !list.contains(Manifest.permission.RECORD_AUDIO)) {
            return "相机权限";
        } else {
            //录音权限
            return "录音权限";
        }

    }

    /**
     * Copies the permissions into a list and returns false for any input, including an empty one;
     * chackState is not read.
     */
    public boolean chackPermissionIsDeniedPermanent(Activity activity, boolean chackState, String... permissions) {
        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(permissions));
        return false;
    }

    /**
     * Two-outcome callback used by the Logo, phone, location and install-package flows.
     */
    public interface PermissionCallback {
        void success();

        void failure();

    }

    /**
     * First step of a two-step chain: storage read and write, then requestPhonePermission.
     * success() is only called from the phone step, so the caller hears success only after both
     * steps are fully granted.
     */
    public void LogoRequestPermission(final Activity activity, final PermissionCallback callback) {
        if (!Util.activityIsActive(activity)) {
            callback.failure();
            return;
        }
        getInstance().requestPermission(activity, false, true, new OnPermission() {
            @Override
            public void hasPermission(List<String> permissions, boolean isAllGranted) {
                // A partial grant does nothing here; the chain goes on only when every requested
                // permission is granted.
                if (isAllGranted) {
                    requestPhonePermission(activity, callback);
                }
            }

            @Override
            public void noPermission(final List<String> permissions, boolean isNeverAsk) {

                // The dialog text names the storage label no matter which permissions were denied.
                NewCustomDialog.showDialog(activity, "提示", "禁止访问" + getPermisssionText(Manifest.permission.READ_EXTERNAL_STORAGE) + "将不能使用粉粉日记，您确认禁止吗？" + "\n友情提示：如您勾选“不再询问”，请到设置-授权管理-应用权限管理界面打开权限。", "确定", "取消", true, NewCustomDialog.DIALOG_TYPE.FAILIURE, NewCustomDialog.DIALOG_TYPE.FAILIURE, false, new DialogListener.DialogInterfaceListener() {
                    @Override
                    public void onPositiveListener() {
                        // The positive button confirms the refusal and ends the chain with
                        // failure.
                        callback.failure();
                    }

                    @Override
                    public void onNegativeListener() {
                        // The negative button retries this whole step, so the user can loop
                        // through the system prompt and this dialog until they grant or confirm
                        // the refusal.
                        LogoRequestPermission(activity, callback);
                    }
                });
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * Last step of the Logo chain, and also usable on its own. Denial gets the same
     * confirm-or-retry dialog, and the retry calls this method again rather than restarting from
     * storage.
     */
    public void requestPhonePermission(final Activity activity, final PermissionCallback callback) {
        if (!Util.activityIsActive(activity)) {
            callback.failure();
            return;
        }
        getInstance().requestPermission(activity, false, true, new OnPermission() {
            @Override
            public void hasPermission(List<String> permissions, boolean isAllGranted) {
                if (isAllGranted) {
                    callback.success();
                }
            }

            @Override
            public void noPermission(final List<String> permissions, boolean isNeverAsk) {

                NewCustomDialog.showDialog(activity, "提示", "禁止访问" + getPermisssionText(Manifest.permission.READ_PHONE_STATE) + "将不能使用粉粉日记，您确认禁止吗？" + "\n友情提示：如您勾选“不再询问”，请到设置-授权管理-应用权限管理界面打开权限。", "确定", "取消", true, NewCustomDialog.DIALOG_TYPE.FAILIURE, NewCustomDialog.DIALOG_TYPE.FAILIURE, false, new DialogListener.DialogInterfaceListener() {
                    @Override
                    public void onPositiveListener() {
                        callback.failure();
                    }

                    @Override
                    public void onNegativeListener() {
                        requestPhonePermission(activity, callback);
                    }
                });
            }
        }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS);

    }

    public void requestLocationPermission(final Activity activity, final PermissionCallback callback) {
        if (!Util.activityIsActive(activity)) {
            callback.failure();
            return;
        }
        // isHint is false and no dialog is shown, so any denial goes straight to
        // callback.failure().
        getInstance().requestPermission(activity, false, false, new OnPermission() {
            @Override
            public void hasPermission(List<String> permissions, boolean isAllGranted) {
                if (isAllGranted) {
                    callback.success();
                }
            }

            @Override
            public void noPermission(final List<String> permissions, boolean isNeverAsk) {
                callback.failure();
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

    }


    /**
     * Asks for the single install-packages permission.
     */
    public void requestInstallApkPermission(Activity activity, final PermissionCallback callback) {
        if (!Util.activityIsActive(activity)) {
            callback.failure();
            return;
        }

        getInstance().requestPermission(activity, false, false, new OnPermission() {
            @Override
            public void hasPermission(List<String> permissions, boolean isAllGranted) {
                // Unlike the other flows, a grant that is not complete also reports failure from
                // hasPermission.
                if (isAllGranted) {
                    callback.success();
                    return;
                }

                callback.failure();
            }

            @Override
            public void noPermission(List<String> permissions, boolean isNeverAsk) {
                callback.failure();
            }
        }, Manifest.permission.REQUEST_INSTALL_PACKAGES);

    }



}
