/*
 * Serializable holder with an int status, two content strings and a nested CreateContentBean. The
 * outer accessors use underscore names over camelCase fields.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;

public class CreateGroupBean implements Serializable {

    private int status;
    private String vipContent;
    private String abilityContent;
    private CreateContentBean createContent;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVip_content() {
        return vipContent;
    }

    public void setVip_content(String vipContent) {
        this.vipContent = vipContent;
    }

    public String getAbility_content() {
        return abilityContent;
    }

    public void setAbility_content(String abilityContent) {
        this.abilityContent = abilityContent;
    }

    public CreateContentBean getCreate_content() {
        return createContent;
    }

    public void setCreate_content(CreateContentBean createContent) {
        this.createContent = createContent;
    }

    /**
     * Declared static and Serializable so it can be created without an outer instance and written
     * out as part of its enclosing bean. The used and usable numbers are kept as Strings, so any
     * arithmetic on them needs parsing by the caller.
     */
    public static class CreateContentBean implements Serializable {

        private String usedNum;
        private String usableNum;

        public String getUsedNum() {
            return usedNum;
        }

        public void setUsedNum(String usedNum) {
            this.usedNum = usedNum;
        }

        public String getUsableNum() {
            return usableNum;
        }

        public void setUsableNum(String usableNum) {
            this.usableNum = usableNum;
        }
    }
}
