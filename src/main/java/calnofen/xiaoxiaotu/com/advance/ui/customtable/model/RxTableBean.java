/*
 * Plain data holder carrying a path, an own value and a type, each with a getter and a setter; the
 * ints start at 0 and path starts as null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.model;

/**
 * 桌面预览消息：素材目录、是否拥有、预览类型
 */
public class RxTableBean {
    private String path;
    private int own;
    private int type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getOwn() {
        return own;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
