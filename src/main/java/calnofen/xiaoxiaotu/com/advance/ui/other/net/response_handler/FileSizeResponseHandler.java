/*
 * Stores file size settings sent by the server in the "setting" preferences instead of posting a
 * message. It saves a version string plus one integer entry for each key:size pair.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class FileSizeResponseHandler extends BaseResponseHandler {

	public FileSizeResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse response) throws Exception {
		
		JSONObject json = new JSONObject(response.getResult());
		String[] fileSizeSort;
		if(json!=null){
			String version = json.optString("version");
			SPUtil.put(context, "setting", "version", version); 
			
			// "level" holds comma separated "key:size" pairs
			String level = json.optString("level");
			if(level!=null){
				String[] sort = level.split(",");
				for(int i=0; i<sort.length; i++){
					// For example, level "a:10,b:20" splits into "a:10" and "b:20", which stores
					// a=10 and b=20. Each size must parse as an integer, or parseInt throws.
					fileSizeSort = sort[i].split(":");
					SPUtil.put(context, "setting", ""+fileSizeSort[0].trim(), Integer.parseInt(fileSizeSort[1].trim())); 
				}
			}
			
		}
	}

}
