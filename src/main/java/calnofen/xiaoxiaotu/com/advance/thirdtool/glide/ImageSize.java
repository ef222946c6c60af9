/*
 * Holds a fixed width and height in pixels; both fields are final, so a size never changes after
 * construction.
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.glide;

/**
 * 图片的宽高（像素）
 */
public class ImageSize {

    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
