/*
 * Builds a NinePatchDrawable from a plain bitmap and a stretchable rectangle, without a .9.png
 * source. The public method serializes the chunk that NinePatchDrawable expects, then wraps the
 * bitmap with it and an empty padding Rect. The chunk has two x-dividers, two y-dividers and nine
 * colour slots, so the image splits into a 3x3 grid in which only the middle row and column
 * stretch.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 用普通图片加上拉伸区域生成 .9 图
 */
public class NinePatchBitmapFactory {

    /** 九宫格每一块都不是纯色 */
    private static final int NO_COLOR = 0x00000001;

    /**
     * 横向 left..right、纵向 top..bottom 之间的部分拉伸，四周不变
     */
    public static NinePatchDrawable createNinePathWithCapInsets(Resources res, Bitmap bitmap, int top, int left,
                                                                int bottom, int right, String srcName) {
        ByteBuffer buffer = getByteBuffer(top, left, bottom, right);
        // The empty Rect gives the drawable zero padding; any text padding has to be set on the
        // view by the caller.
        return new NinePatchDrawable(res, bitmap, buffer.array(), new Rect(), srcName);
    }

    /**
     * Res_png_9patch 的序列化格式：两段横向、两段纵向分隔，9 块颜色
     */
    private static ByteBuffer getByteBuffer(int top, int left, int bottom, int right) {
        // 84 bytes is the 32-byte header (4 single bytes and 7 ints), plus 4 divider ints (16
        // bytes), plus 9 colour ints (36 bytes). Native order is used because the chunk is read as
        // in-memory structs.
        ByteBuffer buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
        buffer.put((byte) 0x01); // wasDeserialized
        buffer.put((byte) 0x02); // numXDivs
        buffer.put((byte) 0x02); // numYDivs
        buffer.put((byte) 0x09); // numColors
        buffer.putInt(0); // xDivsOffset
        buffer.putInt(0); // yDivsOffset
        // padding
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0); // colorsOffset
        // The x-dividers come before the y-dividers, which is why left/right are written ahead of
        // top/bottom.
        buffer.putInt(left);
        buffer.putInt(right);
        buffer.putInt(top);
        buffer.putInt(bottom);
        for (int i = 0; i < 9; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer;
    }
}
