/*
 * Holds one diary topic read from a JSON object and writes it back out under the same keys, so a
 * topic survives a round trip through toJSONObject and the JSON constructor. beCompare checks
 * content field by field. DiaryTopicNode and DiaryTopicNodes build their lists from this class.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class DiaryTopicMode implements Serializable{

	/**
	 * Log tag taken from the runtime class's simple name, so a subclass logs under its own name.
	 */
	private String tag = getClass().getSimpleName();
	
	private int id;
    private String name;
    private String desc;
    private int type;
    private int hot;
    private String imgSmall;

    public DiaryTopicMode() {

    }
    /**
     * Every field is read with an opt call, so a missing or wrongly typed key gives 0 for ints and
     * optString's fallback for strings instead of throwing. A null object leaves every field at
     * its default.
     */
    public DiaryTopicMode(JSONObject object) {
    	if (object != null) {
    		LogUtil.d(tag, "GeoNode=" + object);
    		this.id = object.optInt("id");
    		this.name = object.optString("name");
    		this.desc = object.optString("desc");
    		this.type = object.optInt("type");
    		this.hot = object.optInt("hot");
    		this.imgSmall = object.optString("img_small");
    		
		}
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
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getHot() {
		return hot;
	}
	public void setHot(int hot) {
		this.hot = hot;
	}
	public String getImg_small() {
		return imgSmall;
	}
	public void setImg_small(String imgSmall) {
		this.imgSmall = imgSmall;
	}
	/**
	 * Uses the same keys the JSON constructor reads, including "img_small" for imgSmall. On a
	 * JSONException the trace is printed and the partly filled object is still returned.
	 */
	public JSONObject toJSONObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			jsonObject.put("name", name);
			jsonObject.put("desc", desc);
			jsonObject.put("type", type);
			jsonObject.put("hot", hot);
			jsonObject.put("img_small", imgSmall);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * Returns true only when all six fields match, ints by == and strings by equals. A null
	 * argument gives false.
	 */
	public boolean beCompare(DiaryTopicMode diaryTopicMode) {

		if (diaryTopicMode != null) {
			
			if (id == diaryTopicMode.getId() && name.equals(diaryTopicMode.getName())) {

				if (desc.equals(diaryTopicMode.getDesc()) && type == diaryTopicMode.getType()) {
					
					if (hot == diaryTopicMode.getHot() && imgSmall.equals(diaryTopicMode.getImg_small())) {
						
						return true;
						
					}

				}

			}

		}

		return false;
	}
	
}
