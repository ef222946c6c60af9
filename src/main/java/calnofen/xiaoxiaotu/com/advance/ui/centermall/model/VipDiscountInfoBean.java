/*
 * Plain holder for a VIP price string with its content text and action. The vipPrice field is
 * reached through the underscore-named accessors getVip_price and setVip_price.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.model;

public class VipDiscountInfoBean {
	private String vipPrice;
	private String content;
	private String action;

	public String getVip_price() {
		return vipPrice;
	}

	public void setVip_price(String vip_price) {
		this.vipPrice = vip_price;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
