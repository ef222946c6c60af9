package com.ixdetec.bqmmsdk.manager;

/**
 * 表情云推送变化监听器
 */
public interface PackageChangeListener {

    /**
     * called when package changed
     * @param pkgName same as the one passed in
     *                {@link BqmmManager#init(android.content.Context, String, String, String)}
     * @param action the package change action
     */
    void onPackageChanged(String pkgName, String action);

}
