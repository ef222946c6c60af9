package calnofen.xiaoxiaotu.com.advance.util.material.common;

import android.app.Application;
import android.content.Context;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.tool.material.help.MaterialEnumConst;
import calnofen.xiaoxiaotu.com.advance.util.material.common.helper.MatBaseManagerInterface;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * @param <Std>
 *            主要用来转换成对应的对象
 */
public abstract class MatBaseManager<Std extends MatStdModel> implements MatBaseManagerInterface {

	/**
	 * May be null; application is then left unset.
	 */
	protected Context context;
	private Application application;

	public MatBaseManager(Context context){
		this.context = context;

		if(context != null){
			// Cast assumes the application context is an Application, which holds for a normal
			// Android context.
			application = (Application) context.getApplicationContext();
		}
	}

	/**
	 * 获取当前资源库类型
	 * @return MaterialEnumConst.MaterialType
	 */
	public abstract MaterialEnumConst.MaterialType getMatType();

	/**
	 * 加载素材
	 * @param type 素材类型
	 * @param groupId 详细分类Id
	 * @param callback 回调函数
	 * @param otherParams 其它化参数
	 * 
	 */
	public abstract void loadMats(MaterialEnumConst.MaterialType type, int groupId,
			NetCallbacks.LoadResultCallback<List<Std>> callback, Object... otherParams);


	/**
	 * 加载素材详细
	 * @param matId 素材ID
	 * @param callback 回调函数listener
	 * @param otherParams 其它化参数
	 *
	 */
	public abstract void loadMatDetail(int matId, int rootDir, NetCallbacks.LoadResultCallback<Std> callback, Object... otherParams);
}
