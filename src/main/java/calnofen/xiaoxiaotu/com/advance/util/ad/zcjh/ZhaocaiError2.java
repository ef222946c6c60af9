/*
 * Holds the second error body shape: response time, code, result and message. getAd treats a
 * response as this error when the raw JSON has both a code key and a message key, checked before
 * any typed parse.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.zcjh;

public class ZhaocaiError2 {

    private String responseTime;
    private String code;
    private String result;
    private String message;

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Prints all four fields in quotes. A null field appears as 'null', because string
     * concatenation converts null that way.
     */
    @Override
    public String toString() {
        return "ZhaocaiError2{" +
                "responseTime='" + responseTime + '\'' +
                ", code='" + code + '\'' +
                ", result='" + result + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
