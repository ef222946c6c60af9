/*
 * Holds the detail of one paper material as a plain data object, which getDetail in MatPaperUtils
 * fills from a response by class, along with a list of further PaperDetail entries for
 * recommendations. Accessors such as getCover_s, getExpire_time and getOwn use names that differ
 * from the private fields they read and write, so a rename must change both sides. Coin and jewel
 * prices are not held here but inherited from MatPriceStdModel. createStdModel copies the fields a
 * material model needs into a new MatStdModel, parsing the string id and expiry time to int on the
 * way.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.paper.model;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatPaper;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.other.MatPriceStdModel;
import calnofen.xiaoxiaotu.com.advance.tool.material.help.MaterialEnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.UseTimeBeans;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.VipDiscountInfoBean;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Task;
import calnofen.xiaoxiaotu.com.advance.util.material.common.helper.MatStdModelInterface;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;

/**
 * 纸张详情类
 */
public class PaperDetail extends MatPriceStdModel implements MatStdModelInterface<MatPaper> {

	/**
	 * Ids, sizes, dates and status are all kept as strings; only paperId and expireTime are turned
	 * into numbers, and only inside createStdModel.
	 */
	private String paperId,
			paperName,
			coverUrl,
			smallCoverUrl,
			thumbnailUrl,
			backgroundUrl,
			category,
			label,
			description,
			dateline,
			copyright,
			zipSize,
			owner,
			status,
			downloadUrl,
			expireDescription;
	//免费类型
	private String freeType;
	/**
	 * Kept as a string here; createStdModel parses it with MathUtil.parseInt into the model's
	 * expiry time.
	 */
	private String expireTime;
	private String saleAmount;
	private String priceType;
	private String priceSource;

	/**
	 * Copied as is into the standard model by createStdModel.
	 */
	private UseTimeBeans useTimePrice;
	//vip 优惠方案
	private VipDiscountInfoBean vipDiscountInfo;

	private String priceDescription;
	private String useRmbAction;

	/**
	 * Read by createStdModel through MallProductsDetialTool.getType to set the model's limit, and
	 * its count becomes the material grade when that type is 1.
	 */
	private Task task;
	private SnsUserNode author;

	public String getId() {
		return paperId;
	}

	public void setId(String paperId) {
		this.paperId = paperId;
	}

	public String getName() {
		return paperName;
	}

	public void setName(String name) {
		this.paperName = name;
	}

	public String getDesc() {
		return description;
	}

	public void setDesc(String desc) {
		this.description = desc;
	}

	public String getCover() {
		return coverUrl;
	}

	public void setCover(String cover) {
		this.coverUrl = cover;
	}

	public String getCover_s() {
		return smallCoverUrl;
	}

	public void setCover_s(String cover_s) {
		this.smallCoverUrl = cover_s;
	}

	public String getThumbnail() {
		return thumbnailUrl;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnailUrl = thumbnail;
	}

	public String getBackground() {
		return backgroundUrl;
	}

	public void setBackground(String background) {
		this.backgroundUrl = background;
	}

	public String getExpire_time() {
		return expireTime;
	}

	public void setExpire_time(String expire_time) {
		this.expireTime = expire_time;
	}

	public String getExpire_desc() {
		return expireDescription;
	}

	public void setExpire_desc(String expire_desc) {
		this.expireDescription = expire_desc;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getZip_size() {
		return zipSize;
	}

	public void setZip_size(String zip_size) {
		this.zipSize = zip_size;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public String getSale_amount() {
		return saleAmount;
	}

	public void setSale_amount(String sale_amount) {
		this.saleAmount = sale_amount;
	}

	public String getPrice_desc() {
		return priceDescription;
	}

	public void setPrice_desc(String price_desc) {
		this.priceDescription = price_desc;
	}

	public String getUse_rmb_action() {
		return useRmbAction;
	}

	public void setUse_rmb_action(String use_rmb_action) {
		this.useRmbAction = use_rmb_action;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Task getTask() {
		return task;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	public SnsUserNode getAuthor() {
		return author;
	}

	public void setAuthor(SnsUserNode author) {
		this.author = author;
	}

	public String getOwn() {
		return owner;
	}

	public void setOwn(String own) {
		this.owner = own;
	}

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

	public String getPrice_source() {
		return priceSource;
	}

	public void setPrice_source(String price_source) {
		this.priceSource = price_source;
	}

	public String getFree_type() {
		return freeType;
	}

	public void setFree_type(String free_type) {
		this.freeType = free_type;
	}

	public String getPrice_type() {
		return priceType;
	}

	public void setPrice_type(String price_type) {
		this.priceType = price_type;
	}

	public VipDiscountInfoBean getVip_discount_info() {
		return vipDiscountInfo;
	}

	public void setVip_discount_info(VipDiscountInfoBean vip_discount_info) {
		this.vipDiscountInfo = vip_discount_info;
	}

	public List<PaperDetail> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(List<PaperDetail> recommendList) {
		this.recommendList = recommendList;
	}

	/**
	 * Each recommended entry is itself a PaperDetail, so it carries the same fields and can build
	 * its own standard model.
	 */
	private List<PaperDetail> recommendList;

	@Override
	public MatPaper createMatStdModel() {
		return null;
	}

	@Override
	public MaterialEnumConst.MaterialType getMatType() {
		return null;
	}

	/**
	 * Builds a fresh MatStdModel on each call and leaves this object unchanged; typeId comes from
	 * the caller and is stored as the material type, since this class keeps no type of its own.
	 */
	public MatStdModel createStdModel(int typeId) {
		MatStdModel model = new MatStdModel();
		model.setMatCoverS(smallCoverUrl);
		model.setMatName(paperName);
		model.setMaterilType(typeId);
		model.setFree_type(freeType);
		model.setVip_discount_info(vipDiscountInfo);
		model.setUse_time_price(useTimePrice);
		model.setOwn(owner);
		// The id reaches the model only as an int, so the string must hold a number for the model
		// id to match the paper.
		model.setId(MathUtil.parseInt(paperId));
		// The task's type sets the limit on every call; the same call is made again below to
		// choose the grade.
		model.setMatLimit(MallProductsDetialTool.getType(task));
		model.setDateline(dateline);
		model.setPrice_source(priceSource);
		model.setMatExpireTime(MathUtil.parseInt(expireTime));
		// Only a type of 1 reads task.getNum() as the grade; for any other type the model keeps
		// its own default grade.
		if (MallProductsDetialTool.getType(task) == 1) {
			model.setMaterialGrade(task.getNum());
		}

		// The six price values come from the inherited MatPriceStdModel getters, not from fields
		// declared in this class.
		model.setCoin_origin(getCoin_origin());
		model.setCoin_final(getCoin_final());
		model.setCoin_svip(getCoin_svip());
		model.setJewel_origin(getJewel_origin());
		model.setJewel_final(getJewel_final());
		model.setJewel_svip(getJewel_svip());
		return model;
	}

}
