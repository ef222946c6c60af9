/*
 * Plain mutable record of one gift: id, type, status and gift_id as ints, and name, jewel, icon,
 * preview, downurl, sort, create_at, update_at and gift_desc as strings. Each field has one getter
 * and one setter that store or return the value with no checks or conversion, so unset strings
 * read as null and unset ints as 0. ReceivedGiftNode nests one of these as its detail, and
 * GiftNodes groups a list of them.
 */
package calnofen.xiaoxiaotu.com.advance.ui.gift.bean;

public class GiftNode {
	private int id;
	private int type;
	private String name;
	/**
	 * jewel is held as text, so a caller that compares or adds it must parse it first and deal
	 * with a non-numeric value.
	 */
	private String jewel;
	private String icon;
	private String preview;
	private String downurl;
	private int status;
	/**
	 * sort is a String, so ordering by it is lexical: "10" comes before "9" unless the caller
	 * parses it.
	 */
	private String sort;
	private String create_at;
	private String update_at;
	/**
	 * gift_id is stored apart from id, and setting one never changes the other.
	 */
	private int gift_id;
	private String gift_desc;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJewel() {
		return jewel;
	}

	public void setJewel(String jewel) {
		this.jewel = jewel;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public String getDownurl() {
		return downurl;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getCreate_at() {
		return create_at;
	}

	public void setCreate_at(String create_at) {
		this.create_at = create_at;
	}

	public String getUpdate_at() {
		return update_at;
	}

	public void setUpdate_at(String update_at) {
		this.update_at = update_at;
	}

	public int getGift_id() {
		return gift_id;
	}

	public void setGift_id(int gift_id) {
		this.gift_id = gift_id;
	}

	public String getGift_desc() {
		return gift_desc;
	}

	public void setGift_desc(String gift_desc) {
		this.gift_desc = gift_desc;
	}
}
