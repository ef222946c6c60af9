/*
 * One pair of error code and message, passed in any number to the PinkErrorFunc constructor to
 * build its lookup table.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.model;

import java.io.Serializable;

public class PinkErrorModel implements Serializable {
    /**
     * 错误码
     */
    private String errorNo;

    /**
     * 错误信息
     */
    private String errorMsg;

    public PinkErrorModel() {
    }

    /**
     * PinkErrorFunc drops a model whose code or message is null or empty, so both must be set for
     * the entry to count.
     */
    public PinkErrorModel(String errorNo, String errorMsg) {
        this.errorNo = errorNo;
        this.errorMsg = errorMsg;
    }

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

    @Override
    public String toString() {
        return "PinkErrorModel{" +
                "errorNo='" + errorNo + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
