/*
 * Maps one paper item's JSON object onto fields in a single constructor. The tag array goes to
 * LetterPaperTagNodes, and the name_tag and task objects go to Name_tag and Task. After
 * construction it is a plain Serializable bean whose setters replace values. ListEmotionRecomNodes
 * builds one for each entry of its papers array; a non-object entry arrives as null and leaves all
 * defaults in place.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class ListPaperNode implements Serializable{
	/**
	 * Filled from the JSON key id, not pid, so the field name and the key differ.
	 */
	private int pid;
	private String name;
	private String desc;
	private String label;
	private String cover_s;
	private int price_orign;
	private int price_final;
	private String copyright; 
	private int category;
	private int status;
	/**
	 * Unlike the emotion and font items, tags here use LetterPaperTagNodes, which wraps a list of
	 * EmotionTagNode parsed from the tag array.
	 */
	private LetterPaperTagNodes tag;
	private Name_tag name_tag;
	private Task task;
	private int own;
	private String download_url;
	private String banner_url; 
	private int expire_time;
	private int dateline;
	/**
	 * Leaves every reference field null and every int 0, for callers that fill the bean through
	 * setters.
	 */
	public ListPaperNode() {

	}
	public ListPaperNode(JSONObject jsonObject) {
		// For a present object, missing numeric keys read as 0 through optInt and missing string
		// keys read as "". tag, name_tag and task are always built, so they are non-null whenever
		// the object was non-null.
		if (jsonObject!=null) {
			pid=jsonObject.optInt("id");
			name=jsonObject.optString("name");
			desc=jsonObject.optString("desc");
			label=jsonObject.optString("label");
			cover_s=jsonObject.optString("cover_s"); 
			price_orign=jsonObject.optInt("price_orign");
			price_final=jsonObject.optInt("price_final");
			copyright=jsonObject.optString("copyright");
			category=jsonObject.optInt("category");
			status=jsonObject.optInt("status");
			// A missing tag key passes null, which LetterPaperTagNodes turns into an empty list.
			// For an array of three elements where one is not an object, the list holds two
			// entries.
			tag=new LetterPaperTagNodes(jsonObject.optJSONArray("tag"));
			name_tag=new Name_tag(jsonObject.optJSONObject("name_tag"));
			task=new Task(jsonObject.optJSONObject("task"));
			own=jsonObject.optInt("own");
			download_url=jsonObject.optString("download_url"); 
			banner_url=jsonObject.optString("banner_url");  
			expire_time=jsonObject.optInt("expire_time"); 
			dateline=jsonObject.optInt("dateline"); 
		}
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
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
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getCover_s() {
		return cover_s;
	}
	public void setCover_s(String cover_s) {
		this.cover_s = cover_s;
	}
	public int getPrice_orign() {
		return price_orign;
	}
	public void setPrice_orign(int price_orign) {
		this.price_orign = price_orign;
	}
	public int getPrice_final() {
		return price_final;
	}
	public void setPrice_final(int price_final) {
		this.price_final = price_final;
	}
	public String getCopyright() {
		return copyright;
	}
	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public LetterPaperTagNodes getTag() {
		return tag;
	}
	public void setTag(LetterPaperTagNodes tag) {
		this.tag = tag;
	}
	public Name_tag getName_tag() {
		return name_tag;
	}
	public void setName_tag(Name_tag name_tag) {
		this.name_tag = name_tag;
	}
	public Task getTask() {
		return task;
	}
	public void setTask(Task task) {
		this.task = task;
	}
	public int getOwn() {
		return own;
	}
	public void setOwn(int own) {
		this.own = own;
	}
	public String getDownload_url() {
		return download_url;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	public String getBanner_url() {
		return banner_url;
	}
	public void setBanner_url(String banner_url) {
		this.banner_url = banner_url;
	}
	public int getExpire_time() {
		return expire_time;
	}
	public void setExpire_time(int expire_time) {
		this.expire_time = expire_time;
	}
	public int getDateline() {
		return dateline;
	}
	public void setDateline(int dateline) {
		this.dateline = dateline;
	}

}
