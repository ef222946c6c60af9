package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;

/**
 * 女生认证的申请状态. Bound by field name through PinkJSON, so the field names are the JSON keys.
 */
public class GirlApplyAuthNode implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Kept as a string, so check it with "1".equals rather than parsing.
     */
    private String canapply; // "1" 可以申请, "0" 不能申请
    private String status; // 上次申请的状态

    /**
     * Parsing is left wholly to PinkJSON, so its handling of null or malformed input applies.
     */
    public static GirlApplyAuthNode objectFromData(String json) {

        return PinkJSON.parseObject(json, GirlApplyAuthNode.class);
    }

    public String getCanapply() {
        return canapply;
    }

    public void setCanapply(String canapply) {
        this.canapply = canapply;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
