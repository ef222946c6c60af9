/*
 * Holds one discover entry's id and action, plus a first flag set locally.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;

/**
 * 发现页的一个入口. Bound by field name through PinkJSON; first 只在本地分组时用.
 */
public class DiscoverBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String action;
    /**
     * first defaults to false, so only entries given setFirst(true) carry it.
     */
    private boolean first;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
