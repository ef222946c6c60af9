/*
 * Maps one font item's JSON object onto fields in a single constructor. The tag array, name_tag,
 * task and use_time objects go to EmotionTagNodes, Name_tag, Task and UseTime. After that it is a
 * plain Serializable bean whose setters replace values, and toString prints every field.
 * ListEmotionRecomNodes builds one for each entry of its fonts array.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class ListFontNode implements Serializable {


	/**
	 * With a fixed serialVersionUID the runtime does not derive one from the class shape, so
	 * adding fields does not by itself make earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String desc;
	private String label;
	private String cover_s;
	private int price_orign;
	private int price_final;
	private int price_desc;
	private String copyright;
	private int category;
	private int status;
	private EmotionTagNodes tag;
	private Name_tag name_tag;
	private Task task;
	private int own;
	private String download_url;
	private int dateline;
	private int expire_time;

	public UseTime getUse_time() {
		return use_time;
	}

	public void setUse_time(UseTime use_time) {
		this.use_time = use_time;
	}

	/**
	 * The JSON constructor builds this even when use_time is absent, in which case UseTime
	 * receives null. It is null only after the no-argument constructor.
	 */
	private UseTime use_time;

	/**
	 * Leaves every reference field null and every int 0, for callers that fill the bean through
	 * setters.
	 */
	public ListFontNode() {

	}
	public ListFontNode(JSONObject jsonObject) {
		// A null object keeps those defaults. For a present object, missing numeric keys read as 0
		// through optInt and missing string keys read as "".
		if (jsonObject!=null) {
			id=jsonObject.optInt("id");
			name=jsonObject.optString("name");
			desc=jsonObject.optString("desc");
			label=jsonObject.optString("label");
			cover_s=jsonObject.optString("cover_s");
			price_orign=jsonObject.optInt("price_orign");
			price_final=jsonObject.optInt("price_final");
			copyright=jsonObject.optString("copyright");
			category=jsonObject.optInt("category");
			status=jsonObject.optInt("status");
			// tag, name_tag, task and use_time are always built on this path, each receiving null
			// when its key is absent, so they are non-null whenever the JSON object was non-null.
			tag=new EmotionTagNodes(jsonObject.optJSONArray("tag"));
			name_tag=new Name_tag(jsonObject.optJSONObject("name_tag"));
			task=new Task(jsonObject.optJSONObject("task"));
			own=jsonObject.optInt("own");
			download_url=jsonObject.optString("download_url");
			dateline=jsonObject.optInt("dateline");
            expire_time=jsonObject.optInt("expire_time");
			dateline=jsonObject.optInt("dateline");
			use_time = new UseTime(jsonObject.optJSONObject("use_time"));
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
	public EmotionTagNodes getTag() {
		return tag;
	}
	public void setTag(EmotionTagNodes tag) {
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
	public int getPrice_desc() {
		return price_desc;
	}
	public void setPrice_desc(int price_desc) {
		this.price_desc = price_desc;
	}
	public int getDateline() {
		return dateline;
	}
	public void setDateline(int dateline) {
		this.dateline = dateline;
	}

	@Override
	public String toString() {
		return "ListFontNode{" +
				"id=" + id +
				", name='" + name + '\'' +
				", desc='" + desc + '\'' +
				", label='" + label + '\'' +
				", cover_s='" + cover_s + '\'' +
				", price_orign=" + price_orign +
				", price_final=" + price_final +
				", price_desc=" + price_desc +
				", copyright='" + copyright + '\'' +
				", category=" + category +
				", status=" + status +
				", tag=" + tag +
				", name_tag=" + name_tag +
				", task=" + task +
				", own=" + own +
				", download_url='" + download_url + '\'' +
				", dateline=" + dateline +
				", expire_time=" + expire_time +
				", use_time=" + use_time +
				'}';
	}

	public int getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(int expire_time) {
		this.expire_time = expire_time;
	}
}
