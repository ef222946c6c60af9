/*
 * Reports a file result: onSuccess receives the File, while onFailure passes nothing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

import java.io.File;

public interface FileListener {

    public void onSuccess(File f);

    public void onFailure();
}
