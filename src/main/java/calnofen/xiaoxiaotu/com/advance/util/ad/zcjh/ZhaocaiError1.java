/*
 * Holds one of the two error bodies the ad server may send: an error message, an android_id and a
 * request id. getAd detects this shape by an errorMsg key in the raw JSON, without parsing into
 * this class.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.zcjh;

public class ZhaocaiError1 {

    private String errorMsg;
    private String android_id;
    private String reqId;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }
}
