/*
 * Lazily creates one shared Gson instance on first request and reuses it.
 */
package calnofen.xiaoxiaotu.com.advance.util.common;

import com.google.gson.Gson;

public class GsonUtil {
	private static Gson gson;
	private GsonUtil(){

	}

	public static Gson getInstence(){
		if(gson==null)
			gson=new Gson();
		return gson;
	}
}
