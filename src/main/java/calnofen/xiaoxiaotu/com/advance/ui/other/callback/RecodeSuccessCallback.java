/*
 * Delivers an Attachment together with an int position when called.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;

public interface RecodeSuccessCallback {
    void recodeSuccess(Attachment node, int position);
}
