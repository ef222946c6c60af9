/*
 * Data holder for the result of the cancellation check. It carries a condition string and a
 * message, and the presenter receives it as the parsed response object.
 */
package calnofen.xiaoxiaotu.com.advance.ui.account.model;

public class CancelBean {
    private String cancelCondition;
    private String msg;

    public String getCancelCondition() {
        return cancelCondition;
    }

    public void setCancelCondition(String cancelCondition) {
        this.cancelCondition = cancelCondition;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
