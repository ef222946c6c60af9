// Stand-in for the night skin loader (cn.feng.skin.manager), which no package registry serves.
// A plain stand-in: there is no skin engine here and no skin package comes with it, so no skin
// resources are loaded; the app's own night-mode code (colours, events) runs as it is.
package cn.feng.skin.manager.loader;

import java.io.File;

import cn.feng.skin.manager.listener.ICopySkinListener;

public class NightSkinManager {

    private static NightSkinManager instance;

    public static synchronized NightSkinManager getInstance() {
        if (instance == null) {
            instance = new NightSkinManager();
        }
        return instance;
    }

    /**
     * No skin package comes with this stand-in, so there is nothing to write to the file: the
     * listener is told at once that the step is done, as after a copy.
     */
    public void copySkinToSDCard(File file, ICopySkinListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** No skin engine: nothing is loaded, the listener (may be null) is not called back. */
    public void load(String path, Object listener) {
    }

    /** The default theme is the only one this stand-in has, so it is already in use. */
    public void restoreDefaultTheme() {
    }
}
