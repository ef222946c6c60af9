/*
 * A MainNode account type whose name, identifier, money type, icon and hide flag travel as JSON
 * text. The JSON constructor reads them from string6 and getSyncInfo writes the same keys, so its
 * output can be read back. copy builds a new instance through MainNode's copy and then sets this
 * class's own fields.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/* TYPE信息 */
public class AccountTypeNode extends MainNode implements Serializable{
	/**
	 * These strings equal the keys used inside string6 and getSyncInfo.
	 */
	public static String _ID = "_id";
	public static String TYPENAME = "typeName";
	public static String IDENTIFIER = "identifier";
	public static String MONEYTYPE = "moneyType";
	public static String TYPEICON = "typeIcon";
	public static String HIDE = "hide";

	private int recordId;
	private String typeName = "";// 账本类并称
	private String identifier = "";// 类型的标示符
	private int moneyType;// 账目类型
	private int typeIcon;// 账本ICON
	/**
	 * Backs getHide and setHide, which override MainNode's, so hide state reached through a
	 * MainNode reference is this field.
	 */
	private int hide2 = 0;// 是否隐藏

	public AccountTypeNode() {
	}

	public AccountTypeNode(JSONObject data) {
		super(data);
		if (data != null) {
			String extra_info = data.optString("string6");
			try {
				// An empty or unparsable string6 leaves the field defaults, which are empty
				// strings for typeName and identifier and 0 for the rest, and the error is
				// swallowed.
				if (!TextUtils.isEmpty(extra_info)) {
					JSONObject object = new JSONObject(extra_info);
					// Inside parsed text, absent keys give empty strings and 0 as well.
					this.typeName = object.optString("typeName");
					this.identifier = object.optString("identifier");
					this.moneyType = object.optInt("moneyType");
					this.typeIcon = object.optInt("typeIcon");
					this.hide2 = object.optInt("hide");
				}
			} catch (Exception e) {
			}
		}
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
	 * @return the typeName
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * @param typeName
	 *            the typeName to set
	 */
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * @return the identifier
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * @param identifier
	 *            the identifier to set
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * @return the moneyType
	 */
	public int getMoneyType() {
		return moneyType;
	}

	/**
	 * @param moneyType
	 *            the moneyType to set
	 */
	public void setMoneyType(int moneyType) {
		this.moneyType = moneyType;
	}

	/**
	 * @return the typeIcon
	 */
	public int getTypeIcon() {
		return typeIcon;
	}

	/**
	 * @param typeIcon
	 *            the typeIcon to set
	 */
	public void setTypeIcon(int typeIcon) {
		this.typeIcon = typeIcon;
	}

	@Override
	public int getHide() {
		return hide2;
	}

	@Override
	public void setHide(int hide) {
		this.hide2 = hide;
	}

	/**
	 * 复制
	 */
	public Object copy() {
		// The base copy receives a fresh AccountTypeNode and its result is cast back before the
		// fields below are set, so a field added to this class must also be added here.
		AccountTypeNode node = (AccountTypeNode) super
				.copy(new AccountTypeNode());
		node.set_id(this.recordId);
		node.setTypeName(this.typeName);
		node.setIdentifier(this.identifier);
		node.setMoneyType(this.moneyType);
		node.setTypeIcon(this.typeIcon);
		node.setHide(hide2);
		return node;
	}

	/**
	 * 获取同步信息
	 * 
	 * @return
	 */
	public String getSyncInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("typeName", this.typeName);
			obj.put("identifier", this.identifier);
			obj.put("moneyType", this.moneyType);
			obj.put("typeIcon", this.typeIcon);
			obj.put("hide", hide2);
		} catch (Exception e) {

		}
		// Any failure above is swallowed, so the text holds whatever keys were put before it.
		return obj.toString();
	}

	@Override
	public String toString() {
		return "AccountTypeNode{" +
				"_id=" + recordId +
				", typeName='" + typeName + '\'' +
				", identifier='" + identifier + '\'' +
				", moneyType=" + moneyType +
				", typeIcon=" + typeIcon +
				", hide=" + hide2 +
				'}';
	}
}
