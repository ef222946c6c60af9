/*
 * Reads link entry points from locally cached data: the mall entry inside the stored ad
 * configuration, and the cached daily-sentence notice stored as JSON. Each returns null when
 * nothing usable is stored.
 */
package calnofen.xiaoxiaotu.com.advance.util.web;

import android.content.Context;
import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.TaskSubNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdUtils;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;

/**
 * 本地缓存里的链接入口
 */
public class LinkUtil {

    /**
     * 缓存的广告配置里的商城入口，没有为 null
     */
    public static TaskSubNode getMallNode(Context context) {
        AdNode adNode = AdUtils.getAdNodeFromSp(context);
        // Null when no ad configuration has been cached; the mall node itself may also be null.
        return adNode == null ? null : adNode.getMallNode();
    }

    /**
     * 最近一次取到并缓存的每日一句，没有为 null
     */
    public static NoticeNode getDialyWord(Context context) {
        String value = SpUtils.getFromSP("content_form", "home_early_signin", "");
        // The empty default means nothing has been stored yet.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Malformed JSON is logged and treated the same as no cached value.
            return PinkJSON.parseObject(value, NoticeNode.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
