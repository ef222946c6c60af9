/*
 * Holds the single cardbg string read from a JSON object; a null object leaves it null, and a
 * missing key gives an empty string.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class SnsVipNode implements Serializable{
	private String cardbg;
	
	public SnsVipNode(){
		super();
	}
	
	public SnsVipNode(JSONObject jsonObject){
		if (null != jsonObject) {
			this.cardbg = jsonObject.optString("cardbg");
		}
	}
	
	public String getCardbg() {
		return cardbg;
	}


	public void setCardbg(String cardbg) {
		this.cardbg = cardbg;
	}


}
