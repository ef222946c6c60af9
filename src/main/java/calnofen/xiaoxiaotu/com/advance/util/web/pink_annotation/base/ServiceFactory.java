/*
 * Contract for building an instance of a given API interface type.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.base;

import android.content.Context;

public interface ServiceFactory {
	<T> T createService(Context context, Class<T> apiInterface);

}
