/*
 * A MainNode that also carries a list of MainNode records, which is null until setList stores the
 * given list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.domain;

import java.io.Serializable;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

public class UnionRemindNode extends MainNode implements Serializable{
	private List<MainNode> list;

	public List<MainNode> getList() {
		return list;
	}

	public void setList(List<MainNode> list) {
		this.list = list;
	}
	
	
}
