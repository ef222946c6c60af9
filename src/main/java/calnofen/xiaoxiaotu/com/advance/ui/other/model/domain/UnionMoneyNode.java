/*
 * A MainNode that also carries a list of MainNode records and a list of AccountTypeNode types;
 * both start null, and the setters keep the very list passed in.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.domain;

import java.io.Serializable;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

public class UnionMoneyNode extends MainNode implements Serializable{
	private List<MainNode> list;
	private List<AccountTypeNode> typeNodes;
	
	public List<MainNode> getList() {
		return list;
	}
	public void setList(List<MainNode> list) {
		this.list = list;
	}
	public List<AccountTypeNode> getTypeNodes() {
		return typeNodes;
	}
	public void setTypeNodes(List<AccountTypeNode> typeNodes) {
		this.typeNodes = typeNodes;
	}
	
	

}
