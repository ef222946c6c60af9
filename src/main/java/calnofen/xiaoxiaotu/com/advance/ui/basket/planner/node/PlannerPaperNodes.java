/*
 * Holds a group of planner papers with its own id, title, name, cover and VIP flag, read from a
 * JSON object whose "items" array lists the papers. toJson writes the group back in the same
 * shape, using each paper's long form. getPaperId pulls just the "id" from such an object, which
 * PlannerPaperNodess uses to list ids. Groups are equal when their ids match.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class PlannerPaperNodes implements Serializable{
	private int id;
	private String name;
	private boolean selected;
	private String cover;
	private String title;
	private boolean vip;
	private ArrayList<PlannerPaperNode> plannerPaperNodes;

	public PlannerPaperNodes() {
	}

	public PlannerPaperNodes(String json) {
		if (!ActivityLib.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				id = object.optInt("id");
				title = object.optString("title");
				name = object.optString("name");
				cover = object.optString("cover");
				vip = object.optBoolean("isVip");
				// Without "items" the list stays null, and entries that are not objects are
				// skipped.
				JSONArray paperNodes = object.optJSONArray("items");
				if (paperNodes != null) {
					plannerPaperNodes = new ArrayList<PlannerPaperNode>();
					for (int i = 0; i < paperNodes.length(); i++) {
						JSONObject jsonObject = paperNodes.optJSONObject(i);
						if (jsonObject != null) {
							PlannerPaperNode plannerPaperNode = new PlannerPaperNode(jsonObject);
							plannerPaperNodes.add(plannerPaperNode);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * paperId stays 0 when the text is empty or fails to parse. Otherwise the "id" value passes
	 * through a throwaway StickerNodes before being returned.
	 */
	public static int getPaperId(String json) {
		int paperId = 0;
		if (!ActivityLib.isEmpty(json)) {
			StickerNodes stickerNodes = new StickerNodes();
			try {
				JSONObject object = new JSONObject(json);
				stickerNodes.setId(object.optInt("id"));
				paperId = stickerNodes.getId();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return paperId;
	}

	/**
	 * cover and selected are not written. A null or empty list still writes "items" as an empty
	 * array.
	 */
	public JSONObject toJson() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("id", id);
			object.put("name", name);
			object.put("title", title);
			object.put("isVip", vip);
			JSONArray array = new JSONArray();
			if (plannerPaperNodes != null) {
				int size = plannerPaperNodes.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						array.put(plannerPaperNodes.get(i).toJson());
					}
				}
			}
			object.put("items", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof PlannerPaperNodes) {
			PlannerPaperNodes node = (PlannerPaperNodes) o;
			return id == node.id;
		} else {
			return super.equals(o);
		}
	}

	public ArrayList<PlannerPaperNode> getPlannerPaperNodes() {
		return plannerPaperNodes;
	}

	public void setPlannerPaperNodes(
			ArrayList<PlannerPaperNode> plannerPaperNodes) {
		this.plannerPaperNodes = plannerPaperNodes;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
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

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean isVip) {
		this.vip = isVip;
	}

	/**
	 * Returns the first paper, or null when Util.listIsValid rejects the list.
	 */
	public PlannerPaperNode getFirst() {
		if (Util.listIsValid(plannerPaperNodes)) {
			return plannerPaperNodes.get(0);
		} else {
			return null;
		}
	}
}
