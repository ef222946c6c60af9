/*
 * Serializable record for one anonymous category. It holds an int cid, a name, abstracts text, a
 * status, action and action-message strings, a sum, content, and creation and update times as
 * longs. Every member is a plain accessor pair with no validation.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;

public class AnonymousCategoryBean implements Serializable {
    private int cid;
    private String name;
    private String abstracts;
    private int status;
    private String action;
    private int sum;
    private String content;
    private String actionMsg;
    private long createAt;
    private long updateAt;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActionMsg() {
        return actionMsg;
    }

    public void setActionMsg(String actionMsg) {
        this.actionMsg = actionMsg;
    }

    /**
     * The timestamp accessors use underscore names (getCreate_at, getUpdate_at) while the fields
     * are camelCase, so anything reading JavaBeans properties sees create_at and update_at rather
     * than the field names.
     */
    public long getCreate_at() {
        return createAt;
    }

    public void setCreate_at(long createAt) {
        this.createAt = createAt;
    }

    public long getUpdate_at() {
        return updateAt;
    }

    public void setUpdate_at(long updateAt) {
        this.updateAt = updateAt;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }
}
