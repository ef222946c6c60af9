package calnofen.xiaoxiaotu.com.advance.util.device;

import android.graphics.Color;

import calnofen.xiaoxiaotu.com.advance.util.common.TypeCastUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 关于颜色的工具类, 例如颜色渐变, 提取颜色等
 */
@SuppressWarnings({"unused","SpellCheckingInspection"})
public class ColorUtil {

    /**
     * 验明并返回正位的16进制值
     * 由于16进制数字的范围是 0~ff (0~255), 也就是说, 不能使用Integer.toHexString直接赋值
     *
     * @param val the val
     * @return the string
     */
    public static String toHexString(int val) {
        String retVal = Integer.toHexString(val);
        // Pads single digits, e.g. 5 gives "05".
        if (retVal.length() == 1) {
            retVal = "0" + retVal;
        } else if (retVal.length() != 2) {
            retVal = "00";
        }
        return retVal;
    }

    /**
     * Rgb转换为十六进制,
     * 如255,254,254的值得到#fffefe
     *
     * @param rgb: 例如 255,0,0
     * @return the string
     */
    @SuppressWarnings("unused")
    public static String rgbToHex(String rgb) {
        String r, g, b;
        String rgbColor = "#";
        String[] colors = rgb.split(",");
        // Input must be exactly three comma-separated parts; anything else gives "#000000". A part
        // that does not parse is read as 0.
        if (colors.length == 3) {
            int redColor = TypeCastUtil.string2Integer(colors[0], 0);
            int greenColor = TypeCastUtil.string2Integer(colors[1], 0);
            int blueColor = TypeCastUtil.string2Integer(colors[2], 0);
            r = toHexString(redColor);
            g = toHexString(greenColor);
            b = toHexString(blueColor);
            rgbColor += r + g + b;
        } else {
            rgbColor = "#000000";
        }
        return rgbColor;
    }

    /**
     * 16进制字符串转换为RGB模式
     * 这里只处理了"#FBFCFC"这样的情况
     *
     * @param hex 16进制的值 "#FBFCFC"
     * @return String String
     */
    @SuppressWarnings({"unused", "JavadocReference"})
    public static String hexToRgb(String hex) {
        String rgbColor = "0,0,0";
        // Only the length is checked: characters 1..6 are read as three hex pairs, and anything
        // after the seventh character is ignored. Non-hex text makes parseInt throw.
        if (!ActivityLib.isEmpty(hex) && hex.length() >= 7) {
            String r, g, b;
            r = hex.substring(1, 3);
            g = hex.substring(3, 5);
            b = hex.substring(5, 7);
            rgbColor = Integer.parseInt(r, 16) + "," + Integer.parseInt(g, 16) + "," + Integer.parseInt(b, 16);
        }
        return rgbColor;
    }

    /**
     * 解析16进制的颜色返回 int  型
     *
     * @param colorString: The desired color, in the set '#rrggbb' format
     * @return A new color int  object,
     */
    public static int parseColor(String colorString) {
        int c = Color.BLACK;
        // Strings shorter than 7 characters, other than "clear", fall back to black without
        // parsing, so short forms such as "#fff" are never parsed.
        if ("clear".equals(colorString) || (!ActivityLib.isEmpty(colorString) && colorString.length() >= 7)) {
            try {
                // A parse failure is logged and the result stays black.
                c = "clear".equals(colorString) ? 0 : Color.parseColor(colorString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return c;
    }

    /**
     * 将颜色值拆分为 R, G, B 三个分量
     */
    @SuppressWarnings("unused")
    public static int[] RGBColor(int color) {
        int[] rgb = new int[3];
        // Alpha is dropped; e.g. 0xFF336699 gives {0x33, 0x66, 0x99}.
        int R = (color & 0xff0000) >> 16;
        rgb[0] = R;
        int G = (color & 0xff00) >> 8;
        rgb[1] = G;
        int B = (color & 0xff);
        rgb[2] = B;
        return rgb;
    }

    /**
     * 颜色渐变: 数值从0到1 , 颜色从startColor到endColor
     *
     * @param fraction   完成的分量
     * @param startValue 开启颜色
     * @param endValue   最终颜色
     * @return 颜色渐变
     */
    @SuppressWarnings("all")
    public static int eval(float fraction, int startValue, int endValue) {
        //右移24位并与0xff进行与运算，取透明度；其余分量同理
        int startA = (startValue >> 24) & 0xff, endA = (endValue >> 24) & 0xff,
                startR = (startValue >> 16) & 0xff, endR = (endValue >> 16) & 0xff,
                startG = (startValue >> 8) & 0xff, endG = (endValue >> 8) & 0xff,
                startB = startValue & 0xff, endB = endValue & 0xff;
        // Each channel moves by (int) of fraction times its difference, which truncates toward
        // zero. With fraction 0.5, red from 0 to 255 gives 127.
        return (startA + (int) (fraction * (endA - startA))) << 24 |
                (startR + (int) (fraction * (endR - startR))) << 16 |
                (startG + (int) (fraction * (endG - startG))) << 8 |
                (startB + (int) (fraction * (endB - startB)));

    }

    /**
     * 获取颜色值 int 的各个通道, 每个通道 0-255
     *
     * @return 数组顺序为: B (Blue通道), A (alpha通道), R (red通道), G (Green通道)
     */
    @SuppressWarnings("unused")
    public static int[] getArgb(int color_int) {
        // Order is B, A, R, G as the javadoc says. The unsigned shift >>> keeps alpha in 0..255
        // without a mask.
        return new int[]{color_int & 0xff, color_int >>> 24, (color_int >> 16) & 0xff, (color_int >> 8) & 0xff};
    }


}
