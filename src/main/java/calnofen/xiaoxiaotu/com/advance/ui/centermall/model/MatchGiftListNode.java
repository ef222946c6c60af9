/*
 * Wraps a gift list with a count. count is set independently, so it need not equal list.size().
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.model;

import java.util.List;

public class MatchGiftListNode {
	private int count;
	private List<MatchGiftNode> list;
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public List<MatchGiftNode> getList() {
		return list;
	}
	public void setList(List<MatchGiftNode> list) {
		this.list = list;
	}
}
