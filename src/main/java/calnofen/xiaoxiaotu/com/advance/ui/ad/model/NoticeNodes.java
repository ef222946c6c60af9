/*
 * Converts a JSON array into a list of NoticeNode, one per element, in array order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeNodes implements Serializable {

	private ArrayList<NoticeNode> noticeNodes;
	/**
	 * Empty holder; the list stays null until setNoticeNodes is called.
	 */
	public NoticeNodes() {
	}
	/**
	 * A null or empty array leaves the list null. A non-object element passes null to the
	 * NoticeNode constructor, which reads it without a check and throws.
	 */
	public NoticeNodes(JSONArray json) {
		
		if (json != null && json.length() > 0) {
			noticeNodes = new ArrayList<NoticeNode>();
			
			for (int i = 0; i < json.length(); i++) {

				JSONObject p = json.optJSONObject(i);

				NoticeNode pNode = new NoticeNode(p);

				noticeNodes.add(pNode);
			}
		}
	}
	
	public ArrayList<NoticeNode> getNoticeNodes() {
		return noticeNodes;
	}
	public void setNoticeNodes(ArrayList<NoticeNode> noticeNodes) {
		this.noticeNodes = noticeNodes;
	}
}
