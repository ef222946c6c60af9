/*
 * Single setter-style callback that passes one boolean flag to the implementer.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

public interface QuickDeleteCallback {
    void setDeleteNote(boolean isDeleteNote);
}
