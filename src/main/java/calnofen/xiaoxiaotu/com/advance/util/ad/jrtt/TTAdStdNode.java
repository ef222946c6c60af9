/*
 * Shared base for the SDK ad nodes, adding to AdStdNode an ad type, a code id, the event record
 * and an integer state with an optional listener. JrttAdUtils' interaction listeners update the
 * state, and onAdClose passes the final value to stateCallback.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.jrtt;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class TTAdStdNode extends AdStdNode {
    private AdEnumConst.JrttAdType jrttAdType;
    private String codeId;

    /**
     * Null for splash nodes; shared with the listeners for the video types.
     */
    private TTAdCallbackInfo adCallbackInfo;//广告回调信息

    /**
     * Starts at -1, meaning no event yet; JrttAdUtils sets 1 on show or completion, 2 on skip or
     * on close while still -1, and 0 on a rewarded video error.
     */
    private int state = -1; // 广告回调状态
    /**
     * May be null; when set, onAdClose reports the final state through it.
     */
    private NetCallbacks.ResultCallback<Integer> stateCallback;

    public TTAdStdNode() {

    }

    public AdEnumConst.JrttAdType getJrttAdType() {
        return jrttAdType;
    }

    public void setJrttAdType(AdEnumConst.JrttAdType jrttAdType) {
        this.jrttAdType = jrttAdType;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public TTAdCallbackInfo getAdCallbackInfo() {
        return adCallbackInfo;
    }

    public void setAdCallbackInfo(TTAdCallbackInfo adCallbackInfo) {
        this.adCallbackInfo = adCallbackInfo;
    }

    public NetCallbacks.ResultCallback<Integer> getStateCallback() {
        return stateCallback;
    }

    public void setStateCallback(NetCallbacks.ResultCallback<Integer> stateCallback) {
        this.stateCallback = stateCallback;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
