/*
 * Runs an OkHttp request on a worker thread through BaseAsyncTask and uses fastjson to turn a 200
 * response body into an object of the type the callback declares. Failures yield a result built
 * from a fixed error JSON instead.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.pink_annotation.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSource;
import okio.Okio;

import calnofen.xiaoxiaotu.com.advance.util.task.BaseAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * Rx之同步任务
 */

public class RxJavaSyncTask<Result> extends BaseAsyncTask<Request, Result> {

	private final Class<Result> resultClass;

	public RxJavaSyncTask(NetCallbacks.ResultCallback<Result> callbacks) {
		super(callbacks);

		// The callback's class must list a parameterized interface first, and its first type
		// argument must be a concrete class, or this cast fails.
		Type[] types = ((ParameterizedType) callbacks.getClass().getGenericInterfaces()[0]).getActualTypeArguments();
		if (types == null || types.length == 0)
			throw new RuntimeException("不允许在" + getClass().getName() + "中调用此方法");

		resultClass = (Class<Result>) types[0];
	}

	@Override
	protected Result doInChildThread(Request... params) {
		try {
			// Only the first request is sent, and each call uses a fresh client.
			if (params != null
					&& params[0] != null
					&& resultClass != null) {
				Request request = params[0];
				OkHttpClient client = new OkHttpClient();
				Response response = null;
				response = client.newCall(request).execute();

				if (response != null
						&& response.code() == 200) {
					BufferedSource source = Okio.buffer(response.body().source());
					String json = source.readUtf8();
					source.close();

					if (!TextUtils.isEmpty(json)) {
						return JSON.parseObject(json, resultClass);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached on a non-200 status, an empty body or any exception.
		return JSON.parseObject("{\"errorNo\":\"json_parse_error\",\"errorMsg\":\"\"}", resultClass);
	}
}
