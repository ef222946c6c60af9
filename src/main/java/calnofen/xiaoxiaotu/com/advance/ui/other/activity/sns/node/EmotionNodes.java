/*
 * Groups a list of DataNode emotions with an eid, name, title and cover. It has no JSON
 * constructor and is filled only through setters.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.util.ArrayList;

public class EmotionNodes {
	private ArrayList<DataNode> emotions;
	private int eid;
	private String name;
	private String title;
	private String cover;

	public ArrayList<DataNode> getEmotions() {
		return emotions;
	}

	public void setEmotions(ArrayList<DataNode> emotions) {
		this.emotions = emotions;
	}

	/**
	 * Derived from the list rather than stored. It is 0 while emotions is null and follows any
	 * later change to the list.
	 */
	public int getCounts() {
		return emotions == null?0:emotions.size();
	}

	public int getEid() {
		return eid;
	}

	public void setEid(int eid) {
		this.eid = eid;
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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
