/*
 * Keeps a list of AddContentNode and converts it to and from a JSON object whose contents array
 * holds each node's toJson output. stringStrToArrayList builds unselected nodes from plain names.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class AddContentNodes implements Serializable{
	private static final long serialVersionUID = 1L;
	private ArrayList<AddContentNode> contentNodes;
	
	public AddContentNodes() {
		
	}
	
	public AddContentNodes(JSONObject obj){
		// contentNodes stays null when obj is null or has no contents array, and elements that are
		// not objects are skipped.
		if(obj != null){
			JSONArray arrary = obj.optJSONArray("contents");
			if(arrary != null){
				contentNodes = new ArrayList<AddContentNode>();
				for(int i = 0; i <arrary.length(); i ++){
					JSONObject object = arrary.optJSONObject(i);
					if(object !=null){
						AddContentNode contentNode = new AddContentNode(object);
						LogUtil.d("CustomContentNodes", contentNode.getContentName());
						contentNodes.add(contentNode);
					}
				}
			}
		}
	}
	
	public JSONObject toJson(){
		JSONObject object = null;
		try {
			object = new JSONObject();
			JSONArray array = new JSONArray();
			// A null list and an empty one both give an empty contents array, so reading that back
			// yields an empty list rather than null.
			if(contentNodes != null){
				int size = contentNodes.size();
				if(size > 0){
					for(int i = 0; i < size; i ++){
						AddContentNode node = contentNodes.get(i);
						array.put(node.toJson());
					}
				}
			}
			object.put("contents", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	public ArrayList<AddContentNode> getContentNodes() {
		return contentNodes;
	}

	public void setContentNodes(ArrayList<AddContentNode> contentNodes) {
		this.contentNodes = contentNodes;
	}
	
	/**
	 * str数组转ArrayList<AddContentNode>
	 * @param parent_Array
	 * @return
	 */
	public ArrayList<AddContentNode> stringStrToArrayList(String[] parent_Array){
		// parent_Array must not be null. The new list is only returned and is not stored in
		// contentNodes.
		ArrayList<AddContentNode> addContentNodes = new ArrayList<AddContentNode>();
		for (int i = 0; i < parent_Array.length; i++) {
			AddContentNode node = new AddContentNode();
			node.setContentName(parent_Array[i]);
			addContentNodes.add(node);
		}
		return addContentNodes;
	}
}
