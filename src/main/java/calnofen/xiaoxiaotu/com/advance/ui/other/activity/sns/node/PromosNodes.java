/*
 * Turns a JSON array into a list of PromosNode entries, one per element in index order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

public class PromosNodes implements Serializable{
	public PromosNodes(JSONArray jsonArray){
		if(jsonArray!=null&&jsonArray.length()>0){
			int length = jsonArray.length();
			for(int i=0;i<length;i++){
				PromosNode promosNode =new PromosNode(jsonArray.optJSONObject(i));
				promosNodeList.add(promosNode);
			}
		}
	}
	/**
	 * Initialized at declaration, so the list exists before the constructor body adds to it, and a
	 * null or empty array leaves it empty rather than null.
	 */
	private ArrayList<PromosNode> promosNodeList = new ArrayList<>();

	public ArrayList<PromosNode> getPromosNodeList() {
		return promosNodeList;
	}

	public void setPromosNodeList(ArrayList<PromosNode> promosNodeList) {
		this.promosNodeList = promosNodeList;
	}
}
