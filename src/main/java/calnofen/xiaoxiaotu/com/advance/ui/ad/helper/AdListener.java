/*
 * Keeps one global map from card id to AdOnListener, so that loaded ad data can be pushed to the
 * listener of one card or to every registered card. The instance is created lazily and dropped by
 * onDestroy, after which getListenerNode builds a fresh one with a new map.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.helper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class AdListener {

    /**
     * Keyed by card id, so registering a second listener for the same id replaces the first.
     */
    private Map<Integer, AdOnListener> listeners = new HashMap<>();
    private String TAG = "ListenerNode";
    private static AdListener instance;

    public static AdListener getListenerNode() {
        if (instance == null) {
            instance = new AdListener();
        }
        return instance;
    }

    public void registerListener(int cardid,AdOnListener listener){
        if(listeners !=null){
            listeners.put(cardid,listener);
        }
    }

    public void unRegisterListener(int cardid){
        if(listeners !=null){
            listeners.remove(cardid);
        }
    }

    /**
     * Does nothing when the node is null or no listener is registered for the id.
     */
    public void refreshListener(int cardId,AdStdNode adStdNode){
        if(adStdNode != null){
            if(listeners!=null){
                AdOnListener listener = listeners.get(cardId);
                if(listener !=null){
                    listener.onLoadAd(cardId,adStdNode);
                }
            }
        }
    }


    /**
     * Passes the same node to each registered listener, together with that listener's own card id.
     */
    public void refreshAllAdListener(AdStdNode adStdNode){
        if(adStdNode != null){
            if(listeners!=null && listeners.size()>0){
                Set<Integer> integers = listeners.keySet();
                for(Integer integer:integers){
                    if(integer != null){
                        AdOnListener adOnListener = listeners.get(integer);
                        if(adOnListener != null){
                            adOnListener.onLoadAd(integer,adStdNode);
                        }
                    }
                }
            }
        }
    }

    public void removeListener(){
        if(listeners!=null&& listeners.size()>0){
                for(int i=0;i<listeners.size();i++){
                    listeners.remove(i);
                }
        }
    }

    /**
     * Clears and drops the singleton and then sets this object's map to null, which is why the
     * other methods check the map before use.
     */
    public void onDestroy(){
        LogUtil.d(TAG, "onDestroy");
        if(instance!=null){
            instance.removeListener();
            instance = null;
        }

        if(listeners!= null){
            listeners.clear();
            listeners = null;
        }
    }
}
