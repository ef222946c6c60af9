/*
 * Wraps a list of ReceivedGiftNode entries in the field recived; the list is null until set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.gift.bean;

import java.util.List;

public class ReceivedGiftNodes {
	private List<ReceivedGiftNode> recived;

	public List<ReceivedGiftNode> getRecived() {
		return recived;
	}

	public void setRecived(List<ReceivedGiftNode> recived) {
		this.recived = recived;
	}
}
