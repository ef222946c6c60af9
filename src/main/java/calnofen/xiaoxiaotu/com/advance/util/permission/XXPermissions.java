/*
 * Requests Android runtime permissions through a builder and a headless Fragment. request fills
 * the list from the manifest when it is empty and answers at once when nothing is missing.
 * Otherwise it hands the list, the constant flag and the callback to a PermissionFragment added to
 * the Activity. The fragment asks for the missing permissions and re-checks them after the dialog.
 * It asks again in constant mode, then calls back and removes itself.
 */
package calnofen.xiaoxiaotu.com.advance.util.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请。没有指定权限时申请清单里声明的全部权限。
 * 结果：有权限被授予时回调 hasPermission(已授予的, 是否全部授予)，有权限被拒绝时回调 noPermission(被拒绝的, 是否有勾选“不再询问”的)。
 * constantRequest 后，被拒绝而没有勾选“不再询问”的权限会一直重新申请。
 */
public class XXPermissions {

    private static final String FRAGMENT_TAG = "XXPermissions";
    /**
     * Fixed request code; the fragment's result handler uses it to ignore results of other
     * requests.
     */
    private static final int REQUEST_CODE = 0x5858;

    private Activity activity;
    /**
     * Grows across permission calls, and duplicates are kept.
     */
    private List<String> permissions = new ArrayList<>();
    private boolean constant;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /** 被拒绝后继续申请，直到授予或勾选了“不再询问” */
    public XXPermissions constantRequest() {
        constant = true;
        return this;
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            permissions.addAll(Arrays.asList(group));
        }
        return this;
    }

    public void request(OnPermission callback) {
        if (permissions.isEmpty()) {
            permissions.addAll(getManifestPermissions(activity));
        }
        List<String> denied = getDenied(activity, permissions);
        // Below Android M, getDenied returns an empty list anyway, so both conditions lead here.
        // The callback then runs synchronously with every requested permission and true.
        if (denied.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // Data is passed by field assignment, not by arguments, so it lives only in this fragment
        // instance; this is why onCreate treats a null callback as a recreated instance.
        fragment.permissions = permissions;
        fragment.constant = constant;
        fragment.callback = callback;
        // commitAllowingStateLoss lets the request start even after the Activity has saved its
        // state; the fragment's onCreate then opens the system dialog.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private static List<String> getManifestPermissions(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                // Arrays.asList gives a fixed-size view, but request only copies it into its own
                // ArrayList through addAll.
                return Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    private static List<String> getDenied(Activity activity, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                // Checked one by one, keeping the input order.
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied;
    }

    /**
     * 没有界面的 Fragment，用来发出申请并接收结果，处理完就移除自己
     */
    public static class PermissionFragment extends Fragment {

        private List<String> permissions;
        private boolean constant;
        private OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // 重建出来的实例没有回调，直接移除
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Asks only for the permissions still missing, not the whole list.
            requestPermissions(getDenied(getActivity(), permissions).toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            // Re-reads the granted state with checkSelfPermission instead of using grantResults,
            // so the outcome covers the whole list, including permissions granted earlier.
            List<String> denied = getDenied(getActivity(), permissions);
            boolean neverAsk = false;
            for (String permission : denied) {
                // After a denial, a false rationale flag marks a permission the user set to never
                // ask again. One such permission makes neverAsk true for the whole batch.
                if (!shouldShowRequestPermissionRationale(permission)) {
                    neverAsk = true;
                }
            }
            // Constant mode asks again, for the denied ones only, while every denied permission
            // can still be asked. Once any is set to never ask, the loop ends and the callbacks
            // run.
            if (!denied.isEmpty() && constant && !neverAsk) {
                requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
                return;
            }
            List<String> granted = new ArrayList<>(permissions);
            granted.removeAll(denied);
            if (!granted.isEmpty()) {
                // Both callbacks can fire for one request. With CAMERA granted and STORAGE denied,
                // hasPermission([CAMERA], false) runs, then noPermission([STORAGE], neverAsk).
                callback.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.noPermission(denied, neverAsk);
            }
            // Removed after the callbacks, so no later result reaches this instance.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
