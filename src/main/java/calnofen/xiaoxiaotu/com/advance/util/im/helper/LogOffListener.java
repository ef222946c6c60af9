/*
 * Callback for a user logging out or dropping offline.
 */
package calnofen.xiaoxiaotu.com.advance.util.im.helper;

/**
 * 用户退出或者掉线接口
 */
public interface LogOffListener {
    void logOut();
}
