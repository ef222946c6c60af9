/*
 * Holds a font's detail data: names, images, expiry, pricing, ownership, author, task, VIP
 * discount and use-time price, plus a list of recommended nodes of the same class. It is filled
 * only through setters with underscore-style names. createStdModel copies a subset into a
 * MatStdModel, parses id and expireTime to ints and derives the material limit from the task.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.UseTimeBeans;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.VipDiscountInfoBean;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;

public class FontDetailNode {

	/**
	 * Kept as a string and turned into an int only in createStdModel, through MathUtil.parseInt.
	 */
	private String id;
	private String name;
	private String desc;
	private String cover;
	private String coverS;
	private String thumbnail;
	private String background;
	/**
	 * A string here, parsed to an int when it is passed to setMatExpireTime.
	 */
	private String expireTime;
	private String expireDesc;
	private String label;
	private String category;
	private String zipSize;
	private String copyright;
	private String saleAmount;
	/**
	 * Price strings are handed to MatStdModel unchanged, with no arithmetic on them here.
	 */
	private String priceFinal;
	private String priceDesc;
	private String useRmbAction;
	private String status;
	private String dateline;
	private SnsUserNode author;
	private String own;
	private String downloadUrl;
	private String priceOrigin;
	private String priceSource;
	
	/**
	 * Passed to MallProductsDetialTool.getType to set the material limit. Its getNum is read only
	 * when that type is 1.
	 */
	private Task task;
	private String freeType;
	private VipDiscountInfoBean vipDiscountInfo;
	private UseTimeBeans useTimePrice;
	
	/**
	 * Nested nodes of the same class. createStdModel does not copy them.
	 */
	private List<FontDetailNode> recommendList;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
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

	public void setCover_s(String coverS) {
		this.coverS = coverS;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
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

	public void setExpire_time(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getExpire_desc() {
		return expireDesc;
	}

	public void setExpire_desc(String expireDesc) {
		this.expireDesc = expireDesc;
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

	public void setZip_size(String zipSize) {
		this.zipSize = zipSize;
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

	public void setSale_amount(String saleAmount) {
		this.saleAmount = saleAmount;
	}
	
	public String getPrice_final() {
		return priceFinal;
	}

	public void setPrice_final(String priceFinal) {
		this.priceFinal = priceFinal;
	}

	public String getPrice_desc() {
		return priceDesc;
	}

	public void setPrice_desc(String priceDesc) {
		this.priceDesc = priceDesc;
	}

	public String getUse_rmb_action() {
		return useRmbAction;
	}

	public void setUse_rmb_action(String useRmbAction) {
		this.useRmbAction = useRmbAction;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public SnsUserNode getAuthor() {
		return author;
	}

	public void setAuthor(SnsUserNode author) {
		this.author = author;
	}

	public String getOwn() {
		return own;
	}

	public void setOwn(String own) {
		this.own = own;
	}
	
	public String getDownload_url() {
		return downloadUrl;
	}

	public void setDownload_url(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	public String getPrice_origin() {
		return priceOrigin;
	}

	public void setPrice_origin(String priceOrigin) {
		this.priceOrigin = priceOrigin;
	}

	public String getPrice_source() {
		return priceSource;
	}

	public void setPrice_source(String priceSource) {
		this.priceSource = priceSource;
	}

	public String getFree_type() {
		return freeType;
	}

	public void setFree_type(String freeType) {
		this.freeType = freeType;
	}

	public VipDiscountInfoBean getVip_discount_info() {
		return vipDiscountInfo;
	}

	public void setVip_discount_info(VipDiscountInfoBean vipDiscountInfo) {
		this.vipDiscountInfo = vipDiscountInfo;
	}

	public Task getTask() {
		return task;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	public UseTimeBeans getUse_time_price() {
		return useTimePrice;
	}

	public void setUse_time_price(UseTimeBeans useTimePrice) {
		this.useTimePrice = useTimePrice;
	}

	public List<FontDetailNode> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(List<FontDetailNode> recommendList) {
		this.recommendList = recommendList;
	}

	public MatStdModel createStdModel(int materilType) {
		MatStdModel model = new MatStdModel();
		model.setMatCoverS(coverS);
		model.setMatName(name);
		model.setFree_type(freeType);
		model.setMaterilType(materilType);
		model.setVip_discount_info(vipDiscountInfo);
		model.setUse_time_price(useTimePrice);
		model.setOwn(own);
		model.setId(MathUtil.parseInt(id));
		model.setMatLimit(MallProductsDetialTool.getType(task));
		model.setDateline(dateline);
        model.setPrice_origin(priceOrigin);
        model.setPrice_final(priceFinal);
        model.setMatExpireTime(MathUtil.parseInt(expireTime));
        model.setPrice_source(priceSource);
        // limit type 1 carries the task's grade
        if (MallProductsDetialTool.getType(task) == 1) {
			// For any other limit type the model's material grade keeps whatever default
			// MatStdModel gives it.
			model.setMaterialGrade(task.getNum());
		}
		return model;
	}
	
	
}
