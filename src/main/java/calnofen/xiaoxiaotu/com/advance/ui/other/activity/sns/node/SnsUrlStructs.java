/*
 * Turns a JSON array into a list of SnsUrlStruct, building one struct per element in array order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * url结构体
 *
 */
public class SnsUrlStructs implements Serializable{
	
	private ArrayList<SnsUrlStruct> snsUrlStructs;
	
	private String logTag = "SnsUrlStructs";
	
	public SnsUrlStructs(){
		super();
	}
	
	public SnsUrlStructs(JSONArray jsonObject){
		LogUtil.d(logTag, "SnsUrlStructs:jsonObject=="+jsonObject);
		
		// A null or empty array leaves the list null rather than empty, so callers of
		// getSnsUrlStructs must check for null.
		if (null != jsonObject && jsonObject.length() >0) {
			this.snsUrlStructs = new ArrayList<SnsUrlStruct>();
			for (int i = 0; i < jsonObject.length(); i++) {
				// Each element is expected to be an object, because SnsUrlStruct reads its
				// argument without a null check.
				SnsUrlStruct snsUrlStruct = new SnsUrlStruct(jsonObject.optJSONObject(i));
				this.snsUrlStructs.add(snsUrlStruct);
			}
		}
	}

	public ArrayList<SnsUrlStruct> getSnsUrlStructs() {
		return snsUrlStructs;
	}

	public void setSnsUrlStructs(ArrayList<SnsUrlStruct> snsUrlStructs) {
		this.snsUrlStructs = snsUrlStructs;
	}

}
