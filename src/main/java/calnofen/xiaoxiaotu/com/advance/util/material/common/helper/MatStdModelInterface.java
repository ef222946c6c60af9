package calnofen.xiaoxiaotu.com.advance.util.material.common.helper;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.tool.material.help.MaterialEnumConst;

/**
 * @param <Std>
 *            主要用来转换成对应的对象
 */
public interface MatStdModelInterface<Std extends MatStdModel> {
	/**
	 * 获取当前素材类型
	 */
	public MaterialEnumConst.MaterialType getMatType();

	/**
	 * 生成素材
	 * 
	 * @return 对象
	 */
	public Std createMatStdModel();
}
