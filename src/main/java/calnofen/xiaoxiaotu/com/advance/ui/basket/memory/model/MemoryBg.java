/*
 * Serializable holder for one memory background choice: an image path, a checked flag and an int
 * type that callers compare against the three constants declared here. The constructors and
 * setters only store what they are given, so nothing stops a null path or a type outside 0, 1 and
 * 2.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.memory.model;

import java.io.Serializable;

public class MemoryBg implements Serializable {
    public static final int DEFAULT_MEMORY_BG_TYPE = 0;
    public static final int ADD_MEMORY_BG_TYPE = 1;
    public static final int CUSTOMER_MEMORY_BG_TYPE = 2;

    private String path;
    private boolean checked;
    /**
     * Plain int rather than an enum, so any code switching on it must also handle values other
     * than the three constants.
     */
    private int type;

    public MemoryBg() {
    }

    public MemoryBg(String path, boolean checked, int type) {
        this.path = path;
        this.checked = checked;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "MemoryBg{" +
                "path='" + path + '\'' +
                ", checked=" + checked +
                ", type=" + type +
                '}';
    }
}
