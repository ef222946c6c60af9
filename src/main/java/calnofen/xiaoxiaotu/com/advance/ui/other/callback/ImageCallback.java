/*
 * Declares three hooks: two take an untyped object and one takes nothing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

public interface ImageCallback {
    void addImageCallback(Object obj);
    void addImageListCallback(Object obj);
    void initImageCallback();
}
