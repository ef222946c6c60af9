/*
 * Pairs a type name with one MallOptimumModel as plain fields. Serializing it works only if the
 * nested model and everything it holds are serializable at runtime.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.model;

import java.io.Serializable;

public class MallOptimumListMode implements Serializable{
	private String typename;
	private MallOptimumModel optimumNode;

	public MallOptimumModel getOptimumNode() {
		return optimumNode;
	}

	public void setOptimumNode(MallOptimumModel optimumNode) {
		this.optimumNode = optimumNode;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	
}
