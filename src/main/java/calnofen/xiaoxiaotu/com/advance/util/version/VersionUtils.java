/*
 * Decides whether a newer app version must or may be installed, using the LatestVersionInfoNode
 * inside the AdNode saved in preferences, and shows an update dialog or a toast. isVersionUpdate
 * holds the rules, checkToUpdateApk turns its result into UI, and compareVersion orders dotted
 * version strings by number. Automatic checks store the last optional version offered in
 * preferences, so each version is offered once.
 */
package calnofen.xiaoxiaotu.com.advance.util.version;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.LatestVersionInfoNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.view.UpdateVersionDialog;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**
 * 新版本检查
 */
public class VersionUtils {

    /**
     * Single shared instance; the constructor is private.
     */
    public static final VersionUtils INSTANCE = new VersionUtils();

    /** 没有新版本 */
    public static final int NO_UPDATE = 0;
    /** 强制更新 */
    public static final int FORCE_UPDATE = 1;
    /** 非强制更新 */
    public static final int OPTIONAL_UPDATE = 2;

    /** 自动检查时已提示过的非强制更新版本 */
    private static final String PROMPTED_VERSION = "version_update_prompted";

    private VersionUtils() {
    }

    /**
     * 当前网络类型，例如 "wifi"、"lte"；没有网络为 ""
     */
    public String getNetworkTypeForCheckNewVersion() {
        // Delegates entirely to NetUtils.
        return NetUtils.getNetworkType(FApplication.appContext);
    }

    /**
     * 当前版本低于最低版本或在强制更新列表里为强制更新，低于最新版本为非强制更新。
     * onceForVersion 为 true（自动检查）时，同一个新版本的非强制更新只提示一次。
     */
    public int isVersionUpdate(Context context, LatestVersionInfoNode versionInfo, boolean onceForVersion) {
        // Missing info or an empty latest version means no update at all, before the forced rules
        // are checked.
        if (versionInfo == null || TextUtils.isEmpty(versionInfo.getVersion_new())) {
            return NO_UPDATE;
        }
        String current = SystemUtil.getVersionName(context);
        List<String> forcedVersions = versionInfo.getForced_updated_versions();
        // Forced rules come first. Current "1.9.5" with min "2.0" is forced, and so is any current
        // version listed exactly in the forced list, even one not below version_new.
        if (compareVersion(current, versionInfo.getMin_version()) < 0
                || (forcedVersions != null && forcedVersions.contains(current))) {
            return FORCE_UPDATE;
        }
        if (compareVersion(current, versionInfo.getVersion_new()) < 0) {
            if (onceForVersion) {
                // On an automatic check, the latest version is stored the first time it is
                // offered, so the next automatic check for that version returns NO_UPDATE; a
                // different version_new is offered again. Manual checks neither read nor write the
                // key.
                if (versionInfo.getVersion_new().equals(SPUtil.getString(context, PROMPTED_VERSION))) {
                    return NO_UPDATE;
                }
                SPUtil.put(context, PROMPTED_VERSION, versionInfo.getVersion_new());
            }
            return OPTIONAL_UPDATE;
        }
        return NO_UPDATE;
    }

    /**
     * 手动检查新版本：有新版本时弹出更新对话框，没有时提示已是最新版本
     */
    public void checkToUpdateApk(Activity activity, String source, boolean onceForVersion, Handler downloadHandler) {
        // Reads only the ad data already saved in preferences; nothing is fetched here.
        AdNode adNode = AdUtils.getAdNodeFromSp(activity);
        LatestVersionInfoNode versionInfo = adNode == null ? null : adNode.getLatestVersionInfoNode();
        int status = isVersionUpdate(activity, versionInfo, onceForVersion);
        // Missing version data also ends up here and shows the up-to-date toast.
        if (status == NO_UPDATE) {
            ToastUtil.makeToast(activity, "已是最新版本");
            return;
        }
        UpdateVersionDialog dialog = new UpdateVersionDialog(activity, source, status == FORCE_UPDATE,
                versionInfo, downloadHandler);
        // A forced update dialog cannot be cancelled.
        dialog.setCancelable(status != FORCE_UPDATE);
        dialog.show();
    }

    /**
     * 按点分的数字逐段比较，例如 "1.10.0" > "1.9"；空的版本号最小
     */
    public static int compareVersion(String version1, String version2) {
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            // Both empty gives 0, only the first empty gives -1, and only the second empty gives
            // 1.
            return TextUtils.isEmpty(version1) ? (TextUtils.isEmpty(version2) ? 0 : -1) : 1;
        }
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        // Missing segments count as 0, so "1.0" equals "1". "1.10.0" against "1.9" is settled at
        // the second segment, 10 > 9, giving 1.
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int n1 = i < parts1.length ? parseNumber(parts1[i]) : 0;
            int n2 = i < parts2.length ? parseNumber(parts2[i]) : 0;
            if (n1 != n2) {
                return n1 < n2 ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseNumber(String part) {
        // Drops everything from the first non-digit on, so "3beta" gives 3 and "rc1" gives 0.
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
