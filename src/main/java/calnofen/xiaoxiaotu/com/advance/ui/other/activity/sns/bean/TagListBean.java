/*
 * Stores one tag's id, name, usage count and integer type, with plain accessors and no checks.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;

/**
 * 用户的标签, 和 tag_list 里的一项对应. Bound by field name through PinkJSON.
 */
public class TagListBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    /**
     * Primitive int fields like this one read 0 until set, so an absent value cannot be told apart
     * from a real zero.
     */
    private int count;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
