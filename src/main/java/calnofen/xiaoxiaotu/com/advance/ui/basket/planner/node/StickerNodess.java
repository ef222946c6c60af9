/*
 * Holds a list of sticker groups parsed from a JSON array string, where each element is
 * re-serialized and read by the StickerNodes String constructor. toString writes the groups back
 * through toJson, so its output can be fed to the String constructor again. The static getStickers
 * reads only the nonzero ids.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class StickerNodess  implements Serializable{

	private ArrayList<StickerNodes> stickerNodes;
	/**
	 * Static, so it is shared by all instances; each successful getStickers call replaces it, and
	 * the caller receives that same list object.
	 */
	private static ArrayList<Integer> stickerIds;

	public StickerNodess()
	{
		
	}
	
	public StickerNodess(String json)
	{
		// If the string is empty or not a valid JSON array, stickerNodes stays null.
		if(!ActivityLib.isEmpty(json))
		{
			try
			{
				JSONArray jArr = new JSONArray(json);
				stickerNodes = new ArrayList<>();
				JSONObject  obj;
				StickerNodes node;
				for(int i = 0; i < jArr.length(); i++)
				{
					obj = (JSONObject)jArr.get(i);
					node = new StickerNodes(obj.toString());
					stickerNodes.add(node);					
				}
				
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns null for an empty or unparsable string; otherwise it returns the ids in array order
	 * with zeros skipped, so [{"id":3},{"name":"a"}] gives [3].
	 */
	public static ArrayList<Integer> getStickers(String json) {
		if(!ActivityLib.isEmpty(json))
		{
			try
			{
				JSONArray jArr = new JSONArray(json);
				stickerIds = new ArrayList<>();
				JSONObject  obj;
			
				int s =jArr.length();
				for(int i=0;i<s;i++){
					obj = (JSONObject)jArr.get(i);
					int id=StickerNodes.getStickerId(obj.toString());
					if(id!=0){
						stickerIds.add(id);
					}
				}
				
				return stickerIds;
				
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	@Override
	public String toString()
	{
		// With no groups, or a null list, the result is "[]".
		JSONArray array = new JSONArray();
		if(null != stickerNodes)
		{
			int n = stickerNodes.size();
			if(n > 0)
			{
				for(int i = 0; i < n; i++)
				{
					array.put(stickerNodes.get(i).toJson());
				}
			}
		}
		return array.toString();
	}
	
	public ArrayList<StickerNodes> getStickerNodess() {
		return stickerNodes;
	}

	public void setStickerNodess(ArrayList<StickerNodes> stickerNodes) {
		this.stickerNodes = stickerNodes;
	}

}
