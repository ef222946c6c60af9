/*
 * Callback that receives each incoming MessageNode.
 */
package calnofen.xiaoxiaotu.com.advance.util.im.helper;

import calnofen.xiaoxiaotu.com.advance.ui.im.model.MessageNode;

/**
 * 消息接收的回调
 */
public interface OnReceiveMessageListener {

    void onReceived(MessageNode msg);
}
