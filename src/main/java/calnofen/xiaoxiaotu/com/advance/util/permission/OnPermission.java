package calnofen.xiaoxiaotu.com.advance.util.permission;

import java.util.List;

/**
 * Callback pair for a permission request; the interface's own doc comments give the per-argument
 * meaning.
 */
public interface OnPermission {
    /**
     * 授予权限回调
     *
     * @param permissions   权限名字
     * @param isAllGranted 是否全部授予权限，有一个不同意则都未同意
     */
    void hasPermission(List<String> permissions, boolean isAllGranted);

    /**
     * 权限被拒绝的回调
     *
     * @param permissions       权限名字
     * @param isNeverAsk    是否勾选了不在询问
     */
    void noPermission(List<String> permissions, boolean isNeverAsk);
}
