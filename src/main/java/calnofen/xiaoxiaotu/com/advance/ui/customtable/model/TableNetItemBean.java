/*
 * Receives the values that fastjson parses from an item's data.json: id, type, the ints w and h,
 * and four strings, each stored in a private field behind a getter and a setter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 桌面单品目录下 data.json 的内容
 */
public class TableNetItemBean {
    private int id;
    private String type;
    private int w;
    private int h;
    /**
     * The JSON key default is a Java keyword, so the annotation binds it to defaultX.
     */
    @JSONField(name = "default")
    private String defaultX;
    private String right;
    private String open;
    /**
     * The underscore in the field and accessor names keeps the property name equal to the JSON key
     * open_right.
     */
    private String open_right;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(String defaultX) {
        this.defaultX = defaultX;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getOpen_right() {
        return open_right;
    }

    public void setOpen_right(String open_right) {
        this.open_right = open_right;
    }
}
