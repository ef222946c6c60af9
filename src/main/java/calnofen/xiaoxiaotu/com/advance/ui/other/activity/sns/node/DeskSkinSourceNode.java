/*
 * Plain bean holding a skin's id, picture-file path and mode, each with a getter and setter and no
 * parsing logic of its own.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

/**
 * 桌面皮肤的配置, 读自皮肤包里的文件. Bound by field name through PinkJSON.
 */
public class DeskSkinSourceNode implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * With no constructor or initializers, unset fields keep Java defaults: id 0, path and mode
     * null.
     */
    private int id;
    private String picFilesPath;
    private String mode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPicFilesPath() {
        return picFilesPath;
    }

    public void setPicFilesPath(String picFilesPath) {
        this.picFilesPath = picFilesPath;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
