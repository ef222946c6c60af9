/*
 * Holds one time-based price option, read from a JSON object, as strings plus an int down value.
 * It extends MatPriceStdModel so it can be used wherever that type is expected.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.model;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.other.MatPriceStdModel;

public class UseTimePriceBean extends MatPriceStdModel {
	private String time;
	private String priceOrigin;//原价
	private String priceFinal;//折扣价
	private String priceSource;
	private String vipPrice;//vip价
	private int down;
	

	/**
	 * Leaves every field unset. Only the JSON constructor fills them.
	 */
	public UseTimePriceBean() {
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPrice_origin() {
		return priceOrigin;
	}

	public void setPrice_origin(String priceOrigin) {
		this.priceOrigin = priceOrigin;
	}

	public String getPrice_final() {
		return priceFinal;
	}

	public void setPrice_final(String priceFinal) {
		this.priceFinal = priceFinal;
	}

	public String getPrice_source() {
		return priceSource;
	}

	public void setPrice_source(String priceSource) {
		this.priceSource = priceSource;
	}

	public String getVip_price() {
		return vipPrice;
	}

	public void setVip_price(String vip_price) {
		this.vipPrice = vip_price;
	}

	public int getDown() {
		return down;
	}

	public void setDown(int down) {
		this.down = down;
	}

	/**
	 * A null object returns right after super(), leaving every field null or 0. Otherwise
	 * optString and optInt make a missing key give an empty string or 0, not an exception. The
	 * snake_case keys, such as price_final, match the underscore accessor names.
	 */
	public UseTimePriceBean(JSONObject jsonObject) {
		super();
		if (jsonObject==null) {
			return;
		}
		this.time=jsonObject.optString("time");
		this.priceOrigin=jsonObject.optString("price_origin");
		this.priceFinal=jsonObject.optString("price_final");
		this.priceSource=jsonObject.optString("price_source");
		this.vipPrice=jsonObject.optString("vip_price");
		this.down=jsonObject.optInt("down");
	}
	
}
