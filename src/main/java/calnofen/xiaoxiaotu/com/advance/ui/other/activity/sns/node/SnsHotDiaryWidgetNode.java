/*
 * Holds one widget's settings parsed from a JSON object: the title, display type and update type
 * strings, an optional header and footer, link structures and a per-page count. The JSON
 * constructor fills each field from its key, and the no-arg constructor and setters let callers
 * build or change a node by hand. Header and footer use the same SnsHotDiaryWidgetHeaderNode type,
 * and each is parsed from its own key.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnsHotDiaryWidgetNode implements Serializable{
	
	/**动态列表*/
	private static final long serialVersionUID = 1L;

	private String tag = "SnsHotDoaryWidgetNode";
	
	private String title;//页面标题
	private String widgetType;//列表展示类型
	private String dataType;//数据更新类型
	private SnsHotDiaryWidgetHeaderNode headerNodes;//头部列表数据
	private SnsHotDiaryWidgetHeaderNode footerNodes;//底部列表数据
	private UrlStructNodes urlStructNodes;//跳转链接
	private int feedsCounts;//每页数目
	
	public SnsHotDiaryWidgetNode() {}
	
	/**
	 * A null object leaves every field at its Java default. Otherwise a missing string key becomes
	 * an empty string and a missing feeds_counts becomes 0, since the org.json opt methods return
	 * those when no fallback is given.
	 */
	public SnsHotDiaryWidgetNode(JSONObject jsonObject) {
		if (jsonObject != null) {
			title = jsonObject.optString("title");
			widgetType = jsonObject.optString("widget_type");
			dataType = jsonObject.optString("data_type");
			JSONObject headerObject = jsonObject.optJSONObject("header");
			if (headerObject != null) {
				// Header and footer stay null unless their JSON objects exist, so callers must
				// check them before use.
				headerNodes = new SnsHotDiaryWidgetHeaderNode(headerObject);
			}
			JSONObject footerObject = jsonObject.optJSONObject("footer");
			if (footerObject != null) {
				footerNodes = new SnsHotDiaryWidgetHeaderNode(footerObject);
			}
			JSONArray jsonArray = jsonObject.optJSONArray("url_struct");
			// UrlStructNodes is created even when url_struct is absent, and it then receives a
			// null array, so this field is non-null after any non-null input.
			urlStructNodes = new UrlStructNodes(jsonArray);
			feedsCounts = jsonObject.optInt("feeds_counts");
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Getter and setter names keep the JSON key spelling, while the fields use camel case.
	 */
	public String getWidget_type() {
		return widgetType;
	}

	public void setWidget_type(String widgetType) {
		this.widgetType = widgetType;
	}

	public String getData_type() {
		return dataType;
	}

	public void setData_type(String dataType) {
		this.dataType = dataType;
	}

	public SnsHotDiaryWidgetHeaderNode getHeaderNodes() {
		return headerNodes;
	}

	public void setHeaderNodes(SnsHotDiaryWidgetHeaderNode headerNodes) {
		this.headerNodes = headerNodes;
	}

	public SnsHotDiaryWidgetHeaderNode getFooterNodes() {
		return footerNodes;
	}

	public void setFooterNodes(SnsHotDiaryWidgetHeaderNode footerNodes) {
		this.footerNodes = footerNodes;
	}

	public UrlStructNodes getUrlStructNodes() {
		return urlStructNodes;
	}

	public void setUrlStructNodes(UrlStructNodes urlStructNodes) {
		this.urlStructNodes = urlStructNodes;
	}

	public int getFeeds_counts() {
		return feedsCounts;
	}

	public void setFeeds_counts(int feedsCounts) {
		this.feedsCounts = feedsCounts;
	}
	
}
