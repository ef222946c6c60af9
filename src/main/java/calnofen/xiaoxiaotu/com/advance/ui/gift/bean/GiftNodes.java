/*
 * Pairs a count with a list of GiftNode; both are set separately, so count need not equal the
 * list's size.
 */
package calnofen.xiaoxiaotu.com.advance.ui.gift.bean;

import java.util.List;

public class GiftNodes {
	private int count;
	private List<GiftNode> gifts;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<GiftNode> getGifts() {
		return gifts;
	}

	public void setGifts(List<GiftNode> gifts) {
		this.gifts = gifts;
	}
}
