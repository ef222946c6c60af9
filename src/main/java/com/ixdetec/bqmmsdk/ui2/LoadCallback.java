package com.ixdetec.bqmmsdk.ui2;

/**
 * A view showing animated emojis; when a frame of one of them failed to load, it is asked to load
 * its content again if the key is one of its own.
 */
public interface LoadCallback {
    /**
     * key names the emoji whose frame failed; ignore keys not shown here.
     */
    void refreshIfMatch(String key);
}
