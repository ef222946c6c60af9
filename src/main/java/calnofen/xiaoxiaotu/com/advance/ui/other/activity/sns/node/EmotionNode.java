/*
 * Describes one emotion entry by eid, ref and ename, which are parsed from and written back to
 * JSON under those same keys. copy gives a separate node with the same three values, and toString
 * formats them for logging.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EmotionNode implements Serializable {
	private int eid;
	private String ref;
	private String ename;

	public EmotionNode() {

	}

    /**
     * Fills a new node through the setters. Each field is a primitive or an immutable String, so
     * the copy and the original can then be changed independently.
     */
    public EmotionNode copy() {
        EmotionNode node = new EmotionNode();
        node.setEname(ename);
        node.setRef(ref);
        node.setEid(eid);
        return node;
    }
	/**
	 * A null object leaves eid at 0 and both strings null.
	 */
	public EmotionNode(JSONObject jsonObject) {
		if (jsonObject != null) {
			eid = jsonObject.optInt("eid");
			ref = jsonObject.optString("ref");
			ename = jsonObject.optString("ename");
		}
	}

	public int getEid() {
		return eid;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	@Override
	public String toString() {
		return "EmotionNode{" +
				"eid=" + eid +
				", ref='" + ref + '\'' +
				", ename='" + ename + '\'' +
				'}';
	}

	/**
	 * On a JSONException the trace is printed and the object built so far is returned.
	 */
	public JSONObject toJson(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("eid",eid);
			jsonObject.put("ref",ref);
			jsonObject.put("ename",ename);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}


}
