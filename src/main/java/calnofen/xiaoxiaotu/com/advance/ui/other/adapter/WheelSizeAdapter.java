/*
 * Wraps a string array as wheel items, returning null for out-of-range indexes and 0 from both
 * counts when the array is null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

public class WheelSizeAdapter implements WheelAdapter {

	private String[] items;
	
	public WheelSizeAdapter(String[] items) {
		this.items = items;
	}
	@Override
	public String getItem(int index) {
		return index >= 0 && index < getItemsCount() ? items[index] : null;
	}

	@Override
	public int getItemsCount() {
		return items != null ? items.length : 0;
	}

	@Override
	public int getMaximumLength() {
		return items != null ? items.length : 0;
	}

}
