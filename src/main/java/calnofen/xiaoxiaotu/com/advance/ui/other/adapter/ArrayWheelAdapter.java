/*
 * Serves an array to a wheel picker as strings, with the maximum length either given or set to
 * DEFAULT_LENGTH, which is -1.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

public class ArrayWheelAdapter<T> implements WheelAdapter {
    public static final int DEFAULT_LENGTH = -1;

    private T[] items;

    private int maxLength;

    public ArrayWheelAdapter(T[] items, int maxLength) {
        this.items = items;
        this.maxLength = maxLength;
    }

    public ArrayWheelAdapter(T[] items) {
        this(items, DEFAULT_LENGTH);
    }

    @Override
    public String getItem(int index) {
        // Indexes out of range, negatives included, yield null rather than throwing.
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int getMaximumLength() {
        return maxLength;
    }
}
