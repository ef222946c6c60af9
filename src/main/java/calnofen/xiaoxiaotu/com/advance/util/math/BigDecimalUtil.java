/*
 * Performs decimal arithmetic on strings or doubles through BigDecimal, rounding half up wherever
 * a scale is given.
 */
package calnofen.xiaoxiaotu.com.advance.util.math;

import java.math.BigDecimal;

/**
 * 金额等需要精确的十进制运算
 */
public class BigDecimalUtil {

    /** 除法保留的小数位 */
    private static final int DIV_SCALE = 10;

    /** 相加，如 "1.10" + "2.2" = "3.30" */
    public static String addSpit(String first, String second) {
        // No rounding is applied: the result's scale is the larger of the two inputs' scales.
        // Non-numeric text throws NumberFormatException.
        return new BigDecimal(first).add(new BigDecimal(second)).toPlainString();
    }

    /** first - second，保留 scale 位小数（四舍五入） */
    public static String sub(String first, String second, int scale) {
        return new BigDecimal(first).subtract(new BigDecimal(second))
                .setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String sub(double first, double second, int scale) {
        // Double.toString gives the shortest decimal text, so 0.3 - 0.1 with scale 2 becomes
        // "0.20" without carrying binary error.
        return sub(Double.toString(first), Double.toString(second), scale);
    }

    /** first * second，保留 scale 位小数（四舍五入） */
    public static String mul(double first, double second, int scale) {
        return new BigDecimal(Double.toString(first)).multiply(new BigDecimal(Double.toString(second)))
                .setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** first / second，保留 10 位小数 */
    public static double div(double first, double second) {
        // A zero divisor throws ArithmeticException. The 10-digit quotient is turned back into a
        // double.
        return new BigDecimal(Double.toString(first))
                .divide(new BigDecimal(Double.toString(second)), DIV_SCALE, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    /** 金额显示为两位小数，如 "7.5" -> "7.50" */
    public static String showMoney(String money) {
        return new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
