package calnofen.xiaoxiaotu.com.advance.ui.common.inter;

/**
 * 权限申请的结果
 */
public interface PermissionCallBack {

    /**
     * isAllGranted 为 true 表示申请的权限全部被允许
     */
    void isAllPermissionAllow(boolean isAllGranted);
}
