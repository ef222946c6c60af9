/*
 * Holds one picture's file path, name, time and rotation degree as a serializable record, and
 * counts two records as equal when their paths match regardless of letter case.
 */
package calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean;

import java.io.Serializable;

/**
 * 图片实体
 */
public class Image implements Serializable {
    public String path;
    public String name;
    public long time;
    public int degree;

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public Image(String path, String name, long time, int degree) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.degree = degree;
    }

    /**
     * An argument that is not an Image fails the cast; the exception is printed and the result
     * falls back to Object identity comparison.
     */
    @Override
    public boolean equals(Object o) {
        try {
            Image other = (Image) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
