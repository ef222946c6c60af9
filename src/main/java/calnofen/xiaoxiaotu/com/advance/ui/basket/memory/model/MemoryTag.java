/*
 * Serializable value object for a memory tag, holding a display name, a code string and a drawable
 * resource id, with no validation. The no-arg constructor leaves both strings null and the
 * resource id 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.memory.model;

import java.io.Serializable;

public class MemoryTag implements Serializable {
    private String name;
    private String code;
    /**
     * Android drawable resource id. It stays 0 when the no-arg constructor is used, and 0 never
     * names a real resource, so check it before loading an image.
     */
    private int drawableResId;

    public MemoryTag() {

    }

    public MemoryTag(String name, String code, int drawableResId) {
        this.name = name;
        this.code = code;
        this.drawableResId = drawableResId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    @Override
    public String toString() {
        return "MemoryTag{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", drawableResId=" + drawableResId +
                '}';
    }
}
