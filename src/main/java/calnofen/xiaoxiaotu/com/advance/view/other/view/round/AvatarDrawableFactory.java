/*
 * Turns a bitmap into a circular avatar drawable, plain or with a white border. Each public method
 * first crops the bitmap with cropToSquare, then wraps the square in RoundedAvatarDrawable or
 * BorderedRoundedAvatarDrawable. The stored Resources is used only to build the AvatarBorder for
 * the bordered variants.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.round;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import calnofen.xiaoxiaotu.com.R;

/**
 * 把图片做成圆形头像（可带白色描边）；非正方形的图先从中间裁成正方形
 */
public class AvatarDrawableFactory {

    private final Resources resources;

    public AvatarDrawableFactory(Resources resources) {
        this.resources = resources;
    }

    /**
     * An already square bitmap is returned as is; otherwise the centred square of side min(width,
     * height) is cut out. Example: 300x200 gives size 200, left offset (300 - 200) / 2 = 50 and
     * top offset 0.
     */
    private static Bitmap cropToSquare(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == height) {
            return bitmap;
        }
        int size = Math.min(width, height);
        return Bitmap.createBitmap(bitmap, (width - size) / 2, (height - size) / 2, size, size);
    }

    public Drawable getRoundedAvatarDrawable(Bitmap bitmap) {
        return new RoundedAvatarDrawable(cropToSquare(bitmap));
    }

    public Drawable getBorderedRoundedAvatarDrawable(Bitmap bitmap) {
        AvatarBorder border = new AvatarBorder(resources);
        border.setColor(R.color.white);
        return new BorderedRoundedAvatarDrawable(border, cropToSquare(bitmap));
    }

    /**
     * @param borderWidth 描边宽度，像素
     */
    public Drawable getBorderedRoundedAvatarDrawable(Bitmap bitmap, final int borderWidth) {
        // The anonymous subclass overrides getRoundWidth so the border reports the caller's pixel
        // width.
        AvatarBorder border = new AvatarBorder(resources) {
            @Override
            public float getRoundWidth() {
                return borderWidth;
            }
        };
        border.setColor(R.color.white);
        return new BorderedRoundedAvatarDrawable(border, cropToSquare(bitmap));
    }
}
