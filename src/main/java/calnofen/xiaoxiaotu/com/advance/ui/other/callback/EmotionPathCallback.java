/*
 * Callback that delivers one string path, using the same method name as EmotionCallback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

public interface EmotionPathCallback {
    void emotionCallback(String path);
}
