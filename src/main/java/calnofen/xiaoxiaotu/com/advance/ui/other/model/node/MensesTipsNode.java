/*
 * Holds one tip (id, title, body text, category id and category name) and converts it to and from
 * JSON. initWithJson reads the five JSON_* keys and toJson writes the same five, so the two work
 * as a pair.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class MensesTipsNode implements Serializable {

	private int id;
	private String title;
	private String content;
	private int cid;// category_id
	private String category;
	
	public static final String JSON_ID = "id";
	public static final String JSON_TITLE = "title";
	public static final String JSON_CONTENT = "content";
	public static final String JSON_CID = "cid";// category_id
	public static final String JSON_CATEGORY = "category";

	public MensesTipsNode() {
	}

	public MensesTipsNode(int id, String title, String content, int cid,
			String category) {
		super();
		this.id = id;
		this.title = title;
		this.content = content;
		this.cid = cid;
		this.category = category;
	}

	public MensesTipsNode(JSONObject json) {
	}

	/**
	 * All five keys are required. If any is missing or can't be read as its type, null is returned
	 * instead of a partly filled node, so callers must check for null. A null json throws, because
	 * only JSONException is caught.
	 */
	public static MensesTipsNode initWithJson(JSONObject json) {
		MensesTipsNode node = new MensesTipsNode();
		try {
			node.setId(json.getInt(JSON_ID));
			node.setCid(json.getInt(JSON_CID));
			node.setCategory(json.getString(JSON_CATEGORY));
			node.setTitle(json.getString(JSON_TITLE));
			node.setContent(json.getString(JSON_CONTENT));
		} catch (JSONException e) {
			e.printStackTrace();
			node = null;
		}

		return node;
	}

	/**
	 * Writes id, cid, category, title and content in that order. If the stringer throws, the
	 * default "{}" is returned.
	 */
	public String toJson() {
		String jsonText = "{}";
		try {
			jsonText = new JSONStringer().object().key(JSON_ID).value(this.id)
					.key(JSON_CID).value(this.cid).key(JSON_CATEGORY)
					.value(this.category).key(JSON_TITLE).value(this.title)
					.key(JSON_CONTENT).value(this.content).endObject()
					.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonText;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
