/*
 * Callback that hands a single LocalUsableEmotionNode to the implementer when it is invoked.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.callback;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNode;

public interface EmotionCallback {
    void emotionCallback(LocalUsableEmotionNode node);
}
