/*
 * Generic envelope for a server reply: an error code, an error message, the server time as an int,
 * and a typed payload. PinkErrorFunc reads errorNo and errorMsg and may write errorMsg on the same
 * instance.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.model;

public class HttpResult<T> {
    /**
     * 错误码
     */
    private String errorNo;

    /**
     * 错误信息
     */
    private String errorMsg;

    /**
     * 服务器时间
     */
    private int serverTime;

    /**
     * 结果数据
     */
    private T resultData;

    public String getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(String errorNo) {
        this.errorNo = errorNo;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * PinkErrorFunc calls this to fill an empty message, so the object passed downstream has
     * already been changed.
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getServerTime() {
        return serverTime;
    }

    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
    }

    public T getResultData() {
        return resultData;
    }

    public void setResultData(T resultData) {
        this.resultData = resultData;
    }
}
