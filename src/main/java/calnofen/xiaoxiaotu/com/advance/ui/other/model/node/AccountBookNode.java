package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import org.json.JSONObject;

/**
 *【生活记账】
 * [string1] 金额
 * [string2] 数量
 * [string3] 类型
 * [string4] type名称
 */
public class AccountBookNode extends MainNode {
	/**
	 * MONEY_OUT and MONEY_IN are non-final and can be reassigned at runtime.
	 */
	public static int MONEY_OUT = 0;
	public static int MONEY_IN = 1;
	public static String TYPE = "type";
	public static final String _ID = "_id";
	public static final String CONTENT = "content";
	public static final String NUMBER = "number";
	public static final String PRICE = "price";
	public static final String MONEY_TYPE = "money_type";

	private int recordId;
	private String content = "";
	private float number;
	private float price;
	private int moneyType;
	private String type;

	public AccountBookNode() {

	}

	/**
	 * Amounts come from the generic string slots, as the class comment above shows. A missing
	 * value becomes NaN through optDouble.
	 */
	public AccountBookNode(JSONObject obj) {
		super(obj);
		this.content = obj.optString("content");
		// optDouble gives NaN when the key is missing, and NaN never equals itself, so beCompare
		// then returns false even for the same node.
		this.number = (float) obj.optDouble("string2");
		this.price = (float) obj.optDouble("string1");
		// The money type is read from string3 as an int and is taken as 0, MONEY_OUT, when it is
		// absent.
		this.moneyType = obj.optInt("string3");
		this.type = obj.optString("string4");
	}

	/**
	 * @return the _id
	 */
	public int get_id() {
		return recordId;
	}

	/**
	 * @param _id
	 *            the _id to set
	 */
	public void set_id(int _id) {
		this.recordId = _id;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return the number
	 */
	public float getNumber() {
		return number;
	}

	/**
	 * @param number
	 *            the number to set
	 */
	public void setNumber(float number) {
		this.number = number;
	}

	/**
	 * @return the price
	 */
	public float getPrice() {
		return price;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(float price) {
		this.price = price;
	}

	/**
	 * @return the money_type
	 */
	public int getMoney_type() {
		return moneyType;
	}

	/**
	 * @param money_type
	 *            the money_type to set
	 */
	public void setMoney_type(int money_type) {
		this.moneyType = money_type;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Copies the base fields through super.copy first, then the fields of this class.
	 */
	public Object copy() {
		AccountBookNode item = (AccountBookNode) super.copy(new AccountBookNode());
		item.set_id(this.recordId);
		item.setContent(this.content);
		item.setPrice(this.price);
		item.setNumber(this.number);
		item.setMoney_type(this.moneyType);
		item.setType(this.type);
		return item;
	}

	@Override
	public String toString() {
		return "AccountBookNode{" +
				"_id=" + recordId +
				", content='" + content + '\'' +
				", number=" + number +
				", price=" + price +
				", money_type=" + moneyType +
				", type='" + type + '\'' +
				'}';
	}

	@Override
	public boolean beCompare(MainNode node) {
		if(node == null){
			return false;
		}
		AccountBookNode accountNode = (AccountBookNode)node;
		// Strings are compared by hashCode only, so different texts with the same hash count as
		// equal.
		if(this.content.hashCode() != accountNode.getContent().hashCode()){
			return false;
		}
		if(this.price != accountNode.getPrice()){
			return false;
		}
		if(this.number != accountNode.getNumber()){
			return false;
		}
		if(this.type.hashCode() != accountNode.getType().hashCode()){
			return false;
		}
		if(this.moneyType != accountNode.getMoney_type()){
			return false;
		}
		return super.beCompare(node);
	}
}
