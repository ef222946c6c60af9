/*
 * Models one sticker group read from JSON: an id, name, title, cover, isVip flag and the
 * StickerNode entries listed under "items". It can be built from a JSONObject, from a JSON string
 * with the same keys, or from a bare array that fills only the items. toJson writes those keys
 * back, so its output can be passed to the String constructor again. toPlannerJson writes only the
 * items array, in the form the JSONArray constructor reads. Two groups are equal when their ids
 * match, and the static getStickerId reads just the id from a JSON string.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class StickerNodes implements Serializable{
	
	
	/**
	 * Stays 0 when the JSON has no usable "id", and callers elsewhere treat 0 as "no id"; it is
	 * the only field equals compares.
	 */
	private int id;
	private String name;
	/**
	 * Stays null unless the source held an "items" array; the no-argument constructor also leaves
	 * it null, and copy() iterates it, so it must be set before copying.
	 */
	private ArrayList<StickerNode> stickerNodes;
	/**
	 * Never read from or written to JSON here; only the setter and copy() touch it.
	 */
	private String downloadUrl;
	/**
	 * Runtime state only: it is not serialized to JSON and not carried over by copy().
	 */
	private boolean selected;
	private String title;
	private String cover;
	private boolean vip;
	
	
	public StickerNodes()
	{
		
	}
	
	public StickerNodes(
			JSONObject info)
	{
			if(null != info)
			{
				// An explicit default of 0 matches the plain optInt("id") used by the String
				// constructor.
				this.id = info.optInt("id", 0);
				this.name = info.optString("name");
				this.title = info.optString("title");
				this.vip = info.optBoolean("isVip");
				this.cover = info.optString("cover");
				
				// Non-object entries are skipped, so [{..}, 5, {..}] yields two items rather than
				// three.
				JSONArray array = info.optJSONArray("items");
				if(null != array)
				{
					JSONObject o;
					StickerNode node;
					stickerNodes = new ArrayList<>();
					for(int i = 0; i < array.length(); i++)
					{
						o = array.optJSONObject(i);
						if(null != o)
						{
							node = new StickerNode(o);
							stickerNodes.add(node);
						}
					}
				}
				
			}

	}

	//判断是否是同一个对象
	@Override
	public boolean equals(Object v) {
		boolean retValue = false;
		if (v instanceof StickerNodes) {
			StickerNodes ent = (StickerNodes) v;
			// Only ids are compared, so two groups with id 12 but different names or items are
			// equal; any other type falls back to Object identity.
			retValue = this.id == ent.id;
		} else
			retValue = super.equals(v);
		return retValue;
	}


	/**
	 * Returns the group's id, or 0 when the string is empty, is not valid JSON, or has no id; for
	 * example "{\"id\":12}" gives 12.
	 */
	public static int getStickerId(String sSticker)
	{
		if(!ActivityLib.isEmpty(sSticker))
		{
			try
			{	

				StickerNodes node = new StickerNodes();
				JSONObject info = new JSONObject(sSticker);
				node.setId(info.optInt("id"));
				
				return node.getId();
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return 0;
	}
	
	
	/**
	 * On a parse error the stack trace is printed and every field keeps its default: id 0, strings
	 * and items null.
	 */
	public StickerNodes(String sSticker)
	{
		if(!ActivityLib.isEmpty(sSticker))
		{
			try
			{	

				JSONObject info = new JSONObject(sSticker);
				this.id = info.optInt("id");
				this.name = info.optString("name");
				this.title = info.optString("title");
				this.vip = info.optBoolean("isVip");
				this.cover = info.optString("cover");
				
				JSONArray array = info.optJSONArray("items");
				if(null != array)
				{
					JSONObject o;
					StickerNode node;
					stickerNodes = new ArrayList<>();
					for(int i = 0; i < array.length(); i++)
					{
						o = array.optJSONObject(i);
						if(null != o)
						{
							node = new StickerNode(o);
							stickerNodes.add(node);
						}
					}
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The "items" key is always written, as an empty array when the list is null or empty;
	 * downloadUrl and selected are not included.
	 */
	public JSONObject toJson()
	{
		JSONObject o = null;
		try
		{
			o = new JSONObject();
			
			o.put("id", this.id);
			o.put("name", this.name);
			o.put("title", this.title);
			o.put("cover", this.cover);
			o.put("isVip", this.vip);
			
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
			o.put("items", array);
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return o;
	}
	

	/**
	 * Fills only the items, leaving id at 0 and the other fields null; each entry is handed to
	 * StickerNode as a string rather than as an object.
	 */
	public StickerNodes(
			JSONArray array)
	{
		
			if(null != array)
			{
				JSONObject o;
				StickerNode node;
				stickerNodes = new ArrayList<>();
				for(int i = 0; i < array.length(); i++)
				{
					o = array.optJSONObject(i);
					if(null != o)
					{
						node = new StickerNode(o.toString());
						stickerNodes.add(node);
					}
				}
			}
		
	}
	
	/**
	 * Produces only the array of item planner JSON; the group's own fields are left out.
	 */
	public JSONArray toPlannerJson()
	{
		JSONArray array = new JSONArray();
		if(null != stickerNodes)
		{
			int n = stickerNodes.size();
			if(n > 0)
			{
				for(int i = 0; i < n; i++)
				{
					array.put(stickerNodes.get(i).toPlannerJson());
				}
			}
		}
		return array;
	}
	
	/**
	 * Each item is copied through StickerNode.copy into a new list, so editing the copy's list
	 * does not change this group's list.
	 */
	public StickerNodes copy()
	{
		StickerNodes node = new StickerNodes();
		
		node.setId(this.getId());
		node.setDownload_url(this.getDownload_url());
		node.setName(this.getName());
		node.setCover(this.getCover());
		
		ArrayList<StickerNode> items = new ArrayList<StickerNode>();
		StickerNode item;
		
		for(StickerNode sub:getStickerNodes())
		{
			item = sub.copy();
			
			items.add(item);
		}
		
		node.setStickerNodes(items);
		
		node.setTitle(getTitle());
		
		return node;
	}
	
	
	public ArrayList<StickerNode> getStickerNodes() {
		return stickerNodes;
	}

	public void setStickerNodes(ArrayList<StickerNode> stickerNodes) {
		this.stickerNodes = stickerNodes;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getDownload_url() {
		return downloadUrl;
	}

	public void setDownload_url(String download_url) {
		this.downloadUrl = download_url;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
	
	public StickerNode getFirst()
	{
		// Returns null instead of throwing when Util.listIsValid rejects the list, which includes
		// the case where items were never set.
		return Util.listIsValid(stickerNodes) ? stickerNodes.get(0) : null;
	}
}
