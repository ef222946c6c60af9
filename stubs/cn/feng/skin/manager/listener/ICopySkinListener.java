// Stand-in for the night skin loader (cn.feng.skin.manager), which no package registry serves:
// told when a skin file has been put in place.
package cn.feng.skin.manager.listener;

public interface ICopySkinListener {
    void onSuccess();
}
