/*
 * Data holder with an integer status and a string type, set and read through plain getters and
 * setters, with no logic of its own.
 */
package calnofen.xiaoxiaotu.com.advance.ui.account.model;

/**
 * @Describe:第三方账号返回实体类
 */


public class ThirdLoginNode {

    private int status;
    private String type;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
