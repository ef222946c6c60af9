/*
 * One notice or board entry read from JSON, which can be turned into a MainNode or checked as a
 * diary word. The JSON constructor fills every field except timeHms, which only its setter
 * changes. toMainNode copies selected fields into a new MainNode, and isValidDiaryWord tests two
 * of the parsed strings.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class NoticeNode implements Serializable {

	private int id;
	private String type;
	private String title;
	private String content;
	private String link;
	private String action;
	private String imageSmall;
	private String imageLarge;
	private String timeHms;
	private String date;
	private String extend;
	/**
	 * Starts at 2, but the JSON constructor overwrites it with optInt("tpl"), so a missing key
	 * gives 0. The default of 2 only holds for the no-arg constructor.
	 */
	private int tpl = 2;
	private String image;
	private int num;

	public NoticeNode() {
	}

	/**
	 * The object must not be null, since every field is read from it without a check. Missing
	 * string keys become empty strings, and a missing "id" or "num" becomes 0.
	 */
	public NoticeNode(JSONObject json) {

		this.id = json.optInt("id");

		this.type = json.optString("type");

		this.title = json.optString("title");

		this.content = json.optString("content");
		
		this.imageSmall = json.optString("image_small");
		
		this.imageLarge = json.optString("image_large");

		this.date = json.optString("date");

		this.link = json.optString("link");

		this.action = json.optString("action");

		setTpl(json.optInt("tpl"));

		setExtend(json.optString("extend"));

		this.image = json.optString("image");

		this.num = json.optInt("num");
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getImage_small() {
		return imageSmall;
	}

	public void setImage_small(String image_small) {
		this.imageSmall = image_small;
	}

	public String getImage_large() {
		return imageLarge;
	}

	public void setImage_large(String image_large) {
		this.imageLarge = image_large;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime_hms() {
		return timeHms;
	}

	public void setTime_hms(String time_hms) {
		this.timeHms = time_hms;
	}

	public int getTpl() {
		return tpl;
	}

	public void setTpl(int tpl) {
		this.tpl = tpl;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * Maps image_small to remind_time, action to main_term, link to mainExtend and content to
	 * back_ground, and fixes m_type at 34.
	 */
	public MainNode toMainNode() {
		MainNode node = new MainNode();
		node.setId(getId());
		node.setRemind_time(getImage_small());
		node.setMain_term(getAction());
		node.setMainExtend(getLink());
		node.setBack_ground(getContent());
		node.setM_type(34);
		// date is an integer string, for example "20240101" gives 20240101. An empty or non-numeric
		// date gives 0.
		node.setDate_ymd(MathUtil.parseInt(getDate()));
		// timeHms is never set by JSON parsing, so unless setTime_hms was called, the node gets
		// the current time from CalendarUtil.getNowTime.
		node.setTime_hms(ActivityLib.isEmpty(getTime_hms()) ? CalendarUtil.getNowTime() : getTime_hms());
		return node;
	}

	/**
	 * True only when image_small and content are both non-empty. A notice parsed from JSON without
	 * these keys holds empty strings and returns false.
	 */
	public boolean isValidDiaryWord() {
		return !TextUtils.isEmpty(getImage_small()) && !TextUtils.isEmpty(getContent());
	}
	
}
