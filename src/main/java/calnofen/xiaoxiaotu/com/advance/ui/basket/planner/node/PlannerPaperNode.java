/*
 * Describes one planner paper (id, name, size, image paths, and optional extension and container
 * data) parsed from JSON and written back in two shapes. toJson writes a long form with name,
 * size, title, paths and "containerMeta". toPlannerJson writes the short form used inside a saved
 * planner, with "n" and "cm". The constructor accepts either form by trying the short keys first.
 * Two papers are equal when their ids match.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import android.graphics.Bitmap;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class PlannerPaperNode implements Serializable {
	private int id;
	private String name;
	/**
	 * mpath and spath are relative paths; tmpath and tspath are the same paths prefixed with the
	 * planner paper folder.
	 */
	private String mpath;
	private String tmpath;
	private String spath;
	private String tspath;
	/**
	 * selected, sType and bmp are runtime state; neither JSON writer includes them.
	 */
	private boolean selected;
	private PlannerExtendNode plannerExtendNode;
	private String category;
	private String title;
	private String url;
	private String sign;
	private int width;
	private int height;
	private int sType;
	private Bitmap bmp;
	private PlannerResourceNode plannerResourceNode;

	public PlannerPaperNode() {
	}

	public PlannerPaperNode(JSONObject jsonObject) {
		if (jsonObject != null) {
			id = jsonObject.optInt("id");
			// The short key "n" wins; "name" is used only when "n" is missing or empty.
			name = jsonObject.optString("n");
			if (ActivityLib.isEmpty(name)) {
				name = jsonObject.optString("name");
			}
			category = jsonObject.optString("category");
			title = jsonObject.optString("title");
			url = jsonObject.optString("url");
			sign = jsonObject.optString("sign");
			width = jsonObject.optInt("width");
			height = jsonObject.optInt("height");
			JSONObject extJson = jsonObject.optJSONObject("ext");
			if (extJson != null) {
				plannerExtendNode = new PlannerExtendNode(extJson);
			}

			mpath = jsonObject.optString("mpath");
			// optString gives "" for a missing key, so tmpath then holds the folder alone, and the
			// same goes for tspath. For example, a paper read from toPlannerJson output has no
			// mpath, so tmpath is just the folder.
			tmpath=SystemUtil.getNewPlannerPaperFolder()+mpath;
			spath = jsonObject.optString("spath");
			tspath=SystemUtil.getNewPlannerPaperFolder()+spath;
			// Same fallback as the name: "cm" first, then "containerMeta". With neither key,
			// plannerResourceNode stays null.
			JSONObject containerMetaJson = jsonObject.optJSONObject("cm");
			if (containerMetaJson == null) {
				containerMetaJson = jsonObject.optJSONObject("containerMeta");
			}
			if (containerMetaJson != null) {
				plannerResourceNode = new PlannerResourceNode(containerMetaJson);
			}
		}
	}

	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			jsonObject.put("name", name);
			jsonObject.put("width", width);
			jsonObject.put("height", height);
			jsonObject.put("title", title);
			jsonObject.put("mpath", mpath);
			jsonObject.put("spath", spath);
			if (plannerExtendNode != null) {
				jsonObject.put("ext", plannerExtendNode.toPlannerPaperJson());
			}
			if (plannerResourceNode != null) {
				jsonObject.put("containerMeta", plannerResourceNode.toJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Keeps only id, name, ext and cm, so category, title, url, sign, size and paths come back
	 * empty or zero when this form is read back.
	 */
	public JSONObject toPlannerJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			jsonObject.put("n", name);
			if (plannerExtendNode != null) {
				jsonObject.put("ext", plannerExtendNode.toPlannerPaperJson());
			}
			if (plannerResourceNode != null) {
				jsonObject.put("cm", plannerResourceNode.toJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public boolean equals(Object o) {
		// Only the id is compared, so name or paths may differ. Any other type falls back to
		// identity comparison.
		if (o instanceof PlannerPaperNode) {
			PlannerPaperNode node = (PlannerPaperNode) o;
			return id == node.id;
		}
		return super.equals(o);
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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public PlannerExtendNode getPlannerExtendNode() {
		return plannerExtendNode;
	}

	public void setPlannerExtendNode(PlannerExtendNode plannerExtendNode) {
		this.plannerExtendNode = plannerExtendNode;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getMpath() {
		return mpath;
	}

	public void setMpath(String mpath) {
		this.mpath = mpath;
	}

	public String getSpath() {
		return spath;
	}

	public void setSpath(String spath) {
		this.spath = spath;
	}

	public Bitmap getBmp() {
		return bmp;
	}

	public void setBmp(Bitmap bmp) {
		this.bmp = bmp;
	}

	public String getTspath() {
		return tspath;
	}

	public void setTspath(String tspath) {
		this.tspath = tspath;
	}

	public String getTmpath() {
		return tmpath;
	}

	public void setTmpath(String tmpath) {
		this.tmpath = tmpath;
	}

	public int getsType() {
		return sType;
	}

	public void setsType(int sType) {
		this.sType = sType;
	}

	public PlannerResourceNode getPlannerResourceNode() {
		return plannerResourceNode;
	}

	public void setPlannerResourceNode(PlannerResourceNode plannerResourceNode) {
		this.plannerResourceNode = plannerResourceNode;
	}
}
