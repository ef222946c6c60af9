/*
 * Adds to MessageNode a reference to a second MessageNode, held as original.
 */
package calnofen.xiaoxiaotu.com.advance.ui.im.model;

public class ReceivedMessageNode extends MessageNode {
    private MessageNode original;

    public MessageNode getOriginal() {
        return original;
    }

    public void setOriginal(MessageNode original) {
        this.original = original;
    }
}
