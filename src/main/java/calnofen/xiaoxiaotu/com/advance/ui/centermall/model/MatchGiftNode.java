/*
 * Holds one gift coupon record as strings and converts it into a CardAward through crateCardAward.
 * That method parses the numeric fields to int with MathUtil.parseInt and nests the coupon details
 * in a UserCouponInfo inside an Extends object.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.model;

import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;

public class MatchGiftNode {
	private String id;
	private String rid;
	private String cid;
	private String status;
	/**
	 * The underscore accessors (getEnd_time, getCoupon_type, getCoupon_num) sit over camelCase
	 * fields, so anything that binds by accessor name sees end_time, coupon_type and coupon_num.
	 */
	private String endTime;
	private String name;
	private String abstracts;
	private String direction;
	private String couponType;
	private String couponNum;
	private String icon;
	private String code;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getEnd_time() {
		return endTime;
	}
	public void setEnd_time(String end_time) {
		this.endTime = end_time;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAbstracts() {
		return abstracts;
	}
	public void setAbstracts(String abstracts) {
		this.abstracts = abstracts;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public String getCoupon_type() {
		return couponType;
	}
	public void setCoupon_type(String coupon_type) {
		this.couponType = coupon_type;
	}
	public String getCoupon_num() {
		return couponNum;
	}
	public void setCoupon_num(String coupon_num) {
		this.couponNum = coupon_num;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * Builds the award bottom-up: the coupon info goes into ext, then ext goes into the award.
	 * endTime, cid, rid, id, couponNum and couponType each pass through MathUtil.parseInt, which
	 * decides the resulting int for empty or non-numeric text. name is copied to both the coupon
	 * info and the award. status and code are not carried over.
	 */
	public CardAward crateCardAward() {
		CardAward award=new CardAward();
		CardAward.Extends ext=new CardAward.Extends();
		CardAward.UserCouponInfo uci=new CardAward.UserCouponInfo();
		uci.setIcon(icon);
		uci.setName(name);
		uci.setEnd_time(MathUtil.parseInt(endTime));
		uci.setDirection(direction);
		uci.setAbstracts(abstracts);
		ext.setUserCouponInfo(uci);
		ext.setCid(MathUtil.parseInt(cid));
		ext.setRid(MathUtil.parseInt(rid));
		award.setExtend(ext);
		award.setId(MathUtil.parseInt(id));
		award.setAmount(MathUtil.parseInt(couponNum));
		award.setName(name);
		award.setType(MathUtil.parseInt(couponType));
		return award;
	}
	
}
