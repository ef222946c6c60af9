/*
 * Carries the full detail of one skin as private fields with snake_case-style accessors, layered
 * on ListSkinNode. The accessors read and write these private fields, not the public fields
 * inherited from ListSkinNode, so setName changes skinName while the inherited name stays as it
 * was. createStdModel builds a MatStdModel mostly from the private fields but takes the coin and
 * jewel prices from the inherited MatPriceStdModel base. toListSkinNode reads the inherited
 * isLocal. No constructor is declared, so every private field starts null until its setter runs.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.skin.model;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.UseTimeBeans;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.VipDiscountInfoBean;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.EmotionTagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Task;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;

public class SkinDetail extends ListSkinNode {
	/**
	 * Kept as text; createStdModel and toListSkinNode turn it into an int with MathUtil.parseInt.
	 */
	private String skinId; // 皮肤ID
	private String skinName; // 皮肤名称
	private String skinDesc; // 皮肤描述
	private String cover; // 底图
	private String coverS; // 封面
	private String thumbnailUrl; // 缩略图
	private String background; // 背景图
	/**
	 * Also text; createStdModel parses it into the model's expire time.
	 */
	private String expireTime; // 失效时间
	private String expireDesc; // 失效时间说明
	private String datelineText; // 创建时间
	private String labelText; // 标签
	private String skinCategory; // 皮肤类型
	private String zipSize; // 压缩包大小
	private String copyrightText; // 版权
	private String saleAmount; // 销量
	private String priceFinalText; // 最终价
	private String priceDescText; // 价格说明
	private String useRmbActionText; // 用人民币购买的地址
	private String skinStatus; // 状态
	/**
	 * Separate from the inherited task field; getTask and createStdModel use this one.
	 */
	private Task taskInfo; // 需求
	private SnsUserNode author; // 作者
	/**
	 * A String, unlike the inherited int own; createStdModel passes it to the model unchanged.
	 */
	private String ownFlag; // 是否拥有
	private String downloadUrl; // 包下载链接
	private UseTimeBeans useTimePrice; // 使用时长价格
	private String priceOrigin; // 原价
	private String priceSource;
	private String freeType; // 免费类型
	private String priceType; // 计费方式
	private VipDiscountInfoBean vipDiscountInfo; // vip折扣信息
	/**
	 * Holds further SkinDetail objects of the same kind.
	 */
	private List<SkinDetail> recommendList; // 推荐列表
	private String apkName; // 皮肤包名字
	private List<EmotionTagNode> tagList; // 标签列表

	/**
	 * Returns the String skinId, not the inherited int id, which this class never sets.
	 */
	public String getId() {
		return skinId;
	}

	public void setId(String id) {
		this.skinId = id;
	}

	public String getName() {
		return skinName;
	}

	public void setName(String name) {
		this.skinName = name;
	}

	public String getDesc() {
		return skinDesc;
	}

	public void setDesc(String desc) {
		this.skinDesc = desc;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCover_s() {
		return coverS;
	}

	public void setCover_s(String cover_s) {
		this.coverS = cover_s;
	}

	/**
	 * Returns thumbnailUrl; this pair does not touch the inherited thumbnail field or its split
	 * thumbnails array.
	 */
	public String getThumbnail() {
		return this.thumbnailUrl;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnailUrl = thumbnail;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getExpire_time() {
		return expireTime;
	}

	public void setExpire_time(String expire_time) {
		this.expireTime = expire_time;
	}

	public String getExpire_desc() {
		return expireDesc;
	}

	public void setExpire_desc(String expire_desc) {
		this.expireDesc = expire_desc;
	}

	/**
	 * Returns datelineText, while the inherited dateline field is separate; the createStdModel
	 * override uses this one.
	 */
	public String getDateline() {
		return datelineText;
	}

	public void setDateline(String dateline) {
		this.datelineText = dateline;
	}

	public String getLabel() {
		return labelText;
	}

	public void setLabel(String label) {
		this.labelText = label;
	}

	/**
	 * A String category, separate from the inherited int category.
	 */
	public String getCategory() {
		return skinCategory;
	}

	public void setCategory(String category) {
		this.skinCategory = category;
	}

	public String getZip_size() {
		return zipSize;
	}

	public void setZip_size(String zip_size) {
		this.zipSize = zip_size;
	}

	public String getCopyright() {
		return copyrightText;
	}

	public void setCopyright(String copyright) {
		this.copyrightText = copyright;
	}

	public String getSale_amount() {
		return saleAmount;
	}

	public void setSale_amount(String sale_amount) {
		this.saleAmount = sale_amount;
	}

	/**
	 * Text form of the final price, kept apart from the inherited int price_final and passed to
	 * the model as a String.
	 */
	public String getPrice_final() {
		return priceFinalText;
	}

	public void setPrice_final(String price_final) {
		this.priceFinalText = price_final;
	}

	public String getPrice_desc() {
		return priceDescText;
	}

	public void setPrice_desc(String price_desc) {
		this.priceDescText = price_desc;
	}

	public String getUse_rmb_action() {
		return useRmbActionText;
	}

	public void setUse_rmb_action(String use_rmb_action) {
		this.useRmbActionText = use_rmb_action;
	}

	public String getStatus() {
		return skinStatus;
	}

	public void setStatus(String status) {
		this.skinStatus = status;
	}

	/**
	 * Returns taskInfo; the inherited task field is not read here.
	 */
	public Task getTask() {
		return taskInfo;
	}

	public void setTask(Task task) {
		this.taskInfo = task;
	}

	public SnsUserNode getAuthor() {
		return author;
	}

	public void setAuthor(SnsUserNode author) {
		this.author = author;
	}

	/**
	 * Returns the String ownFlag, not the inherited int own.
	 */
	public String getOwn() {
		return ownFlag;
	}

	public void setOwn(String own) {
		this.ownFlag = own;
	}

	/**
	 * Returns downloadUrl, not the inherited download_url field.
	 */
	public String getDownload_url() {
		return downloadUrl;
	}

	public void setDownload_url(String download_url) {
		this.downloadUrl = download_url;
	}

	public UseTimeBeans getUse_time_price() {
		return useTimePrice;
	}

	public void setUse_time_price(UseTimeBeans use_time_price) {
		this.useTimePrice = use_time_price;
	}

	public String getPrice_origin() {
		return this.priceOrigin;
	}

	public void setPrice_origin(String price_origin) {
		this.priceOrigin = price_origin;
	}

	public String getPrice_source() {
		return this.priceSource;
	}

	public void setPrice_source(String price_source) {
		this.priceSource = price_source;
	}

	public String getFree_type() {
		return this.freeType;
	}

	public void setFree_type(String free_type) {
		this.freeType = free_type;
	}

	public String getPrice_type() {
		return this.priceType;
	}

	public void setPrice_type(String price_type) {
		this.priceType = price_type;
	}

	public VipDiscountInfoBean getVip_discount_info() {
		return this.vipDiscountInfo;
	}

	public void setVip_discount_info(
			VipDiscountInfoBean vip_discount_info) {
		this.vipDiscountInfo = vip_discount_info;
	}

	public List<SkinDetail> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(List<SkinDetail> recommendList) {
		this.recommendList = recommendList;
	}

	/**
	 * Returns apkName, separate from the inherited skinApkName.
	 */
	public String getApk_name() {
		return apkName;
	}

	public void setApk_name(String apk_name) {
		this.apkName = apk_name;
	}

	/**
	 * Returns a plain list; the inherited tag holder that the JSON constructor builds is separate.
	 */
	public List<EmotionTagNode> getTag() {
		return tagList;
	}

	public void setTag(List<EmotionTagNode> tag) {
		this.tagList = tag;
	}

	@Override
	public MatStdModel createStdModel(int materilType) {
		// Unlike the base version, ownership comes from ownFlag instead of a fixed "1". The model
		// also receives the name, cover, free type, VIP discount, use-time price, price texts,
		// price source and expiry.
		MatStdModel mm = new MatStdModel();
		mm.setMatCoverS(coverS);
		mm.setMatName(skinName);
		mm.setMaterilType(materilType);
		mm.setFree_type(freeType);
		mm.setVip_discount_info(vipDiscountInfo);
		mm.setUse_time_price(useTimePrice);
		mm.setOwn(ownFlag);
		// MathUtil.parseInt turns the skinId text into the model id; expireTime is converted the
		// same way below.
		mm.setId(MathUtil.parseInt(skinId));
		mm.setMatLimit(MallProductsDetialTool.getType(taskInfo));
		mm.setDateline(datelineText);
		mm.setPrice_origin(priceOrigin);
		mm.setPrice_final(priceFinalText);
		mm.setMatExpireTime(MathUtil.parseInt(expireTime));
		mm.setPrice_source(priceSource);
		mm.setDownload_url(downloadUrl);

		// getType runs on taskInfo; the grade is set only when it returns 1, and otherwise no
		// grade is set.
		if (MallProductsDetialTool.getType(taskInfo) == 1) {
			mm.setMaterialGrade((taskInfo.getNum()));
		}
		// These six prices come from the inherited base, which nothing in this class fills; they
		// hold only what was set through the base setters.
		mm.setCoin_origin(getCoin_origin());
		mm.setCoin_final(getCoin_final());

		mm.setCoin_svip(getCoin_svip());
		mm.setJewel_origin(getJewel_origin());
		mm.setJewel_final(getJewel_final());
		mm.setJewel_svip(getJewel_svip());

		return mm;
	}


	/**
	 * Builds a minimal node with id, name, download_url, apk name and isLocal, the fields that
	 * toJsonString writes.
	 */
	public ListSkinNode toListSkinNode() {
		ListSkinNode node = new ListSkinNode();
		// The id is parsed from the skinId text, so the int the node gets depends on
		// MathUtil.parseInt.
		node.id = MathUtil.parseInt(skinId);
		node.name = skinName;
		node.download_url = downloadUrl;
		node.skinApkName = apkName;
		// isLocal is the inherited public field, since this class has no private copy of it.
		node.isLocal = isLocal;
		return node;
	}

}
