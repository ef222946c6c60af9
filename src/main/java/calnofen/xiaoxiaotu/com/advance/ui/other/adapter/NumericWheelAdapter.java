/*
 * Maps wheel positions onto a run of consecutive integers from minValue to maxValue inclusive. A
 * position becomes a number by adding it to minValue, and that number is optionally rendered
 * through a String.format pattern. For example, min 1, max 12 and format "%02d" give 12 items,
 * where item 0 is "01" and item 11 is "12".
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

/**
 * 滚轮数字适配器
 */
public class NumericWheelAdapter implements WheelAdapter {

    /**
     * 默认最小的数字
     */
    private static final int DEFAULT_MIN_VALUE = 0;

    // 默认最大的数字
    public static final int DEFAULT_MAX_VALUE = 9;

    /**
     * 显示数字的表达式
     */
    private String format;
    // 最小的数字
    private int minValue;
    // 最大的数字
    private int maxValue;

    /**
     * 构造器
     */
    public NumericWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * 构造器
     *
     * @param minValue 最小的数字
     * @param maxValue 最大的数字
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    /**
     * 构造器
     *
     * @param minValue 最小的数字
     * @param maxValue 最大的数字
     * @param format   显示数字的表达式
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public String getItem(int index) {
        // Any index outside 0 to count − 1 yields null.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(format, value)
                    : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // If maxValue is below minValue the count is zero or negative, so getItem then returns
        // null for every index.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        // Counts digits of the larger magnitude plus one for a minus sign: min −5 and max 12 give
        // 2 + 1 = 3.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0)
            maxLen++;
        return maxLen;
    }

    /**
     * The setters change the range but don't notify the wheel.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
}
