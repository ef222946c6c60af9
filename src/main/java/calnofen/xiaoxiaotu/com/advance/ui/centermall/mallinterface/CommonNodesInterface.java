/*
 * Declares one contract: an implementor wraps its own data into a MaterialModel for the given
 * material type.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.mallinterface;

import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.MaterialModel;

public interface CommonNodesInterface {
	/**
	 * 将nodes包装进相应的标准model
	 * @param materialType 素材类型
	 */
	public MaterialModel createMaterialModel(int materialType);
}
