package calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.base;

import android.content.Context;

/**
 * Api动态工具类
 *
 */

public class ApiServiceUtils {

	private static final String TAG = "ApiServiceUtils";

	/**
	 * 根据类型得到类实例
	 *
	 * @param context
	 * @param apiInterface
	 * @param <T>
	 * @return
	 */

	public static <T> T getService(Context context, Class<T> apiInterface) {
		// A new factory is built on every call; nothing is cached between calls.
		return new ApiServiceFactory().createService(context, apiInterface);
	}

}
