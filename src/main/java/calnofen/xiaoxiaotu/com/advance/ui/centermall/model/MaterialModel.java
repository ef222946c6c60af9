/*
 * Describes one store material with the fields shared across material types: identity and
 * previews, a type tag, dates, ownership and purchase limit, download state, pricing, author
 * details and recommended-bundle details. Pricing has two parts. One is a single
 * MaterialPriceModel, created lazily so getPriceModel never returns null. The other is an optional
 * list of UseTimePriceBean for time-based prices. Several accessors use underscore names
 * (getCover_s, getExpire_time, getDownload_url) over camelCase fields, so anything that binds by
 * accessor name sees those names, not the field names.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.model;

import java.util.List;

/**
 * 所有素材通用属性
 */
public class MaterialModel {
	
	private int id;          //素材id

	private String coverSmall;//小尺寸预览
	private String cover;	//大尺寸预览
	
	private List<String> preview;  //大尺寸预览图集
	
	private String name;     //素材名称
	/**
	 * Stays 0 until setMaterilType runs. The explicit initializer gives the same value as the int
	 * default.
	 */
	private int materilType = 0; //标记素材类型
	private String desc;          	//素材描述
	/**
	 * dateline and expireTime are plain ints with no conversion in this class, so whoever sets
	 * them and whoever reads them must agree on the unit.
	 */
	private int dateline;         	//上架时间
	private int expireTime;       	//截止时间
	private String tag;

	private boolean own;			//用户是否拥有该素材
	private int limit;				//用户具体购买权限

	private String downloadUrl;//资源下载地址url

	private boolean canDown;		//素材是否可下载
	private boolean validMaterial;

	private MaterialPriceModel priceModel;// 价格对象
	/**
	 * Unlike priceModel there is no lazy default, so getTimePriceBeans returns null until it is
	 * set and callers must check for that.
	 */
	private List<UseTimePriceBean> timePriceBeans;
	
	private String authorName;				//作者昵称
	private String authorDesc;				//作者简介
	private String authorCover;				//作者头像
	private int authorLimit;				//是否可以查看作者

	private String recommendName;			//推荐套餐昵称
	private int recommendId;				//推荐套餐id
	private String recommendCover;			//推荐套餐封面url
	private int recommendPrice;	            //推荐套餐价格
	private int recommendLimit;	            //推荐套餐查看权限

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Reads coverSmall. The accessor is named cover_s rather than after the field.
	 */
	public String getCover_s() {
		return coverSmall;
	}

	public void setCover_s(String cover_s) {
		this.coverSmall = cover_s;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public List<String> getPreview() {
		return preview;
	}

	public void setPreview(List<String> preview) {
		this.preview = preview;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMaterilType() {
		return materilType;
	}

	public void setMaterilType(int materilType) {
		this.materilType = materilType;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getDateline() {
		return dateline;
	}

	public void setDateline(int dateline) {
		this.dateline = dateline;
	}

	public int getExpire_time() {
		return expireTime;
	}

	public void setExpire_time(int expireTime) {
		this.expireTime = expireTime;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isOwn() {
		return own;
	}

	public void setOwn(boolean own) {
		this.own = own;
	}

	public String getDownload_url() {
		return downloadUrl;
	}

	public void setDownload_url(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
	
	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getAuthorDesc() {
		return authorDesc;
	}

	public void setAuthorDesc(String authorDesc) {
		this.authorDesc = authorDesc;
	}

	public String getAuthorCover() {
		return authorCover;
	}

	public void setAuthorCover(String authorCover) {
		this.authorCover = authorCover;
	}

	public int getAuthorLimit() {
		return authorLimit;
	}

	public void setAuthorLimit(int authorLimit) {
		this.authorLimit = authorLimit;
	}

	public String getRecommendName() {
		return recommendName;
	}

	public void setRecommendName(String recommendName) {
		this.recommendName = recommendName;
	}

	public int getRecommendId() {
		return recommendId;
	}

	public void setRecommendId(int recommendId) {
		this.recommendId = recommendId;
	}

	public String getRecommendCover() {
		return recommendCover;
	}

	public void setRecommendCover(String recommendCover) {
		this.recommendCover = recommendCover;
	}

	public int getRecommendPrice() {
		return recommendPrice;
	}

	public void setRecommendPrice(int recommendPrice) {
		this.recommendPrice = recommendPrice;
	}

	public int getRecommendLimit() {
		return recommendLimit;
	}

	public void setRecommendLimit(int recommendLimit) {
		this.recommendLimit = recommendLimit;
	}

	public boolean isCanDown() {
		return canDown;
	}

	public void setCanDown(boolean canDown) {
		this.canDown = canDown;
	}

	public boolean isValidMaterial() {
		return validMaterial;
	}

	public void setValidMaterial(boolean validMaterial) {
		this.validMaterial = validMaterial;
	}

	/**
	 * The first call with no model set creates an empty MaterialPriceModel and stores it. Later
	 * calls return that same instance, so writes made through it persist.
	 */
	public MaterialPriceModel getPriceModel() {
		if (priceModel==null) {
			priceModel = new MaterialPriceModel();
		}
		return priceModel;
	}

	/**
	 * Passing null does not make the getter return null: the next getPriceModel call replaces it
	 * with a fresh empty model, whose prices are all 0.
	 */
	public void setPriceModel(MaterialPriceModel priceModel) {
		this.priceModel = priceModel;
	}

	public List<UseTimePriceBean> getTimePriceBeans() {
		return timePriceBeans;
	}

	public void setTimePriceBeans(List<UseTimePriceBean> timePriceBeans) {
		this.timePriceBeans = timePriceBeans;
	}
	
}
