/*
 * Reply envelope with the same four fields as HttpResult, except that resultData is a plain String
 * rather than a type parameter. PinkErrorFunc takes HttpResult, so it cannot fill in messages for
 * this type.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.model;

public class SimpleHttpResult {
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
    private String resultData;


    public String getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(String errorNo) {
        this.errorNo = errorNo;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getServerTime() {
        return serverTime;
    }

    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
    }

    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    /**
     * String fields are shown in single quotes and serverTime is shown bare. A null field prints
     * as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "SimpleHttpResult{" +
                "errorNo='" + errorNo + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", serverTime=" + serverTime +
                ", resultData='" + resultData + '\'' +
                '}';
    }
}
