/*
 * Keeps process-wide mutable state: the screen size, the last danmu send time, two result
 * callbacks and a string-keyed map of ad nodes. Any class can read or replace these values.
 */
package calnofen.xiaoxiaotu.com.advance.constant;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.advance.ui.home.model.DanMuNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.DanMuUIType;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class StaticValues {
    /**
     * Index 0 holds the width and index 1 the height; both stay 0 until some code fills them.
     */
    public static final int[] SCREEN_WH = new int[2];//宽,高
    public static long LAST_SEND_DANMU_TIME = 0;//上次发送弹幕的时间
    /**
     * Null until assigned, so a caller checks it before invoking it.
     */
    public static NetCallbacks.ResultCallback<DanMuNode> sendCallback;//发布弹幕成功后，前端插入弹幕用
    public static NetCallbacks.ResultCallback<DanMuUIType.ListBean> buyCallback;//购买弹幕特效后，直接发该弹幕并插入弹幕用
    public static final Map<String, AdStdNode> weexH5AdStdNodeMap = new HashMap<>();
}
