package calnofen.xiaoxiaotu.com.advance.ui.ad.helper;

import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;

/**
 * Callback that AdListener invokes with the registered card id and the loaded ad node.
 */
public interface AdOnListener {
    public void onLoadAd(int cardId, AdStdNode adStdNode);
}
