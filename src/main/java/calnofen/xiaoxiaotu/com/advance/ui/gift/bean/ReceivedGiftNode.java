/*
 * Mutable record of one received-gift entry: int id, uid, type, is_success, gift_num, gift_id and
 * from_uid, string amount, channel, str1, create_time and update_time, and a nested GiftNode in
 * gift_detail. The accessors check and convert nothing, so unset fields read as null or 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.gift.bean;

public class ReceivedGiftNode {
	private int id;
	private int uid;
	private int type;
	/**
	 * amount is text, so it must be parsed before any arithmetic.
	 */
	private String amount;
	private String channel;
	private String str1;
	/**
	 * is_success is an int, not a boolean, so each caller decides which values count as success.
	 */
	private int is_success;
	private String create_time;
	private String update_time;
	/**
	 * gift_num is an int kept separately from amount, and nothing here keeps the two in step.
	 */
	private int gift_num;
	private int gift_id;
	private int from_uid;
	/**
	 * gift_detail holds a whole GiftNode while gift_id above is a plain int; nothing here checks
	 * that they refer to the same gift.
	 */
	private GiftNode gift_detail;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getStr1() {
		return str1;
	}

	public void setStr1(String str1) {
		this.str1 = str1;
	}

	public int getIs_success() {
		return is_success;
	}

	public void setIs_success(int is_success) {
		this.is_success = is_success;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public int getGift_num() {
		return gift_num;
	}

	public void setGift_num(int gift_num) {
		this.gift_num = gift_num;
	}

	public int getGift_id() {
		return gift_id;
	}

	public void setGift_id(int gift_id) {
		this.gift_id = gift_id;
	}

	public int getFrom_uid() {
		return from_uid;
	}

	public void setFrom_uid(int from_uid) {
		this.from_uid = from_uid;
	}

	public GiftNode getGift_detail() {
		return gift_detail;
	}

	/**
	 * Stores the given reference, so later changes to that GiftNode show through this entry.
	 */
	public void setGift_detail(GiftNode gift_detail) {
		this.gift_detail = gift_detail;
	}
}
