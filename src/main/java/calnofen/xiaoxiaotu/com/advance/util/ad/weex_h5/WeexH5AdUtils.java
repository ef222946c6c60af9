/*
 * Static helpers that pull typed values out of loosely typed maps for the hybrid page: a string
 * from a parameter map, or an ad node from a map keyed by ad position. Each returns null when the
 * key is missing or the value fails a type or content check.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.weex_h5;

import android.text.TextUtils;

import java.util.Map;

import calnofen.xiaoxiaotu.com.advance.util.ad.CustomerAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.PinkSSPAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.TTAdStdNode;

/**
 * 混合静态页帮助类
 */
public class WeexH5AdUtils {

    /**
     * Returns the value only when the map holds the key and the value is a String. A null map, an
     * empty key, a missing key or a non-String value such as an Integer all give null.
     */
    public static String getValueByKey(Map params, String key) {
        String value = null;
        if (params != null && !TextUtils.isEmpty(key) && params.containsKey(key)) {
            Object objValue = params.get(key);
            if (objValue != null && objValue instanceof String) {
                value = (String) objValue;
            }
        }
        return value;
    }

    /**
     * 获取视频对象
     */
    public static PinkSSPAdStdNode getVideoAdStdNodeByPosition(Map<String, AdStdNode> adMap, String position) {
        PinkSSPAdStdNode nodes = null;
        if (!TextUtils.isEmpty(position) && adMap != null && adMap.containsKey(position)) {
            AdStdNode std = adMap.get(position);
            if (std != null && std instanceof PinkSSPAdStdNode) {
                PinkSSPAdStdNode temp = (PinkSSPAdStdNode) std;
                // A PinkSSP node counts as a video ad only if it has a video object whose source
                // is non-empty.
                if (temp.getVideoObject() != null && !TextUtils.isEmpty(temp.getVideoObject().getSrc())) {
                    nodes = temp;
                }
            }
        }
        return nodes;
    }

    /**
     * 获取广告对象
     */
    public static AdStdNode getAdStdNodeByPosition(Map<String, AdStdNode> adMap, String position) {
        AdStdNode nodes = null;
        if (!TextUtils.isEmpty(position) && adMap != null && adMap.containsKey(position)) {
            AdStdNode std = adMap.get(position);
            if (null != std) {
                // TT nodes pass as they are, and PinkSSP nodes pass only with a non-empty video
                // source, as in the video lookup. Any other node passes only when
                // CustomerAdUtils.isShowingAd accepts it; otherwise the result stays null.
                if (std instanceof TTAdStdNode) {
                    nodes = std;
                } else if (std instanceof PinkSSPAdStdNode) {
                    PinkSSPAdStdNode temp = (PinkSSPAdStdNode) std;
                    if (temp.getVideoObject() != null && !TextUtils.isEmpty(temp.getVideoObject().getSrc())) {
                        nodes = temp;
                    }
                } else if (CustomerAdUtils.isShowingAd(std)) {
                    nodes = std;
                }
            }
        }
        return nodes;
    }
}
