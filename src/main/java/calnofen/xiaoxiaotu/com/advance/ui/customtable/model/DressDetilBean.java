/*
 * Holds one dress item from the server as mostly string fields plus nested task, author,
 * time-price and VIP objects, and converts it into the generic material model used elsewhere. Coin
 * and jewel prices live in the inherited price fields, while every other value is declared here;
 * createStdModel merges both sources into a fresh MatStdModel. The getters and setters store and
 * return values unchanged, so numeric text is parsed only inside createStdModel.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.model;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.other.MatPriceStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.UseTimeBeans;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.VipDiscountInfoBean;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Task;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;

/**
 * Extending the price model gives this bean the coin and jewel price fields that createStdModel
 * reads through inherited getters.
 */
public class DressDetilBean extends MatPriceStdModel {
    /**
     * Kept as text and converted with MathUtil.parseInt only when a standard model is built.
     */
    private String id;
    private String name;
    private String desc;
    private String cover;
    /**
     * The only image field copied into the standard model; cover, thumbnail and background stay on
     * this bean.
     */
    private String cover_s;
    private String thumbnail;
    private String background;
    /**
     * Parsed to an int for the standard model's expire time, while expire_desc is not carried
     * over.
     */
    private String expire_time;
    private String expire_desc;
    private String dateline;
    private String label;
    private String category;
    private String zip_size;
    private String copyright;
    private String sale_amount;
    /**
     * price_final and price_origin are copied as strings without parsing, unlike id and
     * expire_time.
     */
    private String price_final;
    private String price_desc;
    private String use_rmb_action;
    private String status;
    private String price_origin;
    private String price_source;
    private String free_type;
    private String price_type;

    /**
     * Feeds MallProductsDetialTool.getType, whose result becomes the material limit and decides
     * whether the material grade is set.
     */
    private Task task;
    private SnsUserNode author;
    private String own;
    private String download_url;
    private UseTimeBeans use_time_price;
    private VipDiscountInfoBean vip_discount_info;
    /**
     * Not copied by createStdModel, so recommendations exist only on this bean.
     */
    private List<MatStdModel> recommendList;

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
        return cover_s;
    }

    public void setCover_s(String cover_s) {
        this.cover_s = cover_s;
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
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getExpire_desc() {
        return expire_desc;
    }

    public void setExpire_desc(String expire_desc) {
        this.expire_desc = expire_desc;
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
        return zip_size;
    }

    public void setZip_size(String zip_size) {
        this.zip_size = zip_size;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getSale_amount() {
        return sale_amount;
    }

    public void setSale_amount(String sale_amount) {
        this.sale_amount = sale_amount;
    }

    public String getPrice_final() {
        return price_final;
    }

    public void setPrice_final(String price_final) {
        this.price_final = price_final;
    }

    public String getPrice_desc() {
        return price_desc;
    }

    public void setPrice_desc(String price_desc) {
        this.price_desc = price_desc;
    }

    public String getUse_rmb_action() {
        return use_rmb_action;
    }

    public void setUse_rmb_action(String use_rmb_action) {
        this.use_rmb_action = use_rmb_action;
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
        return own;
    }

    public void setOwn(String own) {
        this.own = own;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public UseTimeBeans getUse_time_price() {
        return use_time_price;
    }

    public void setUse_time_price(UseTimeBeans use_time_price) {
        this.use_time_price = use_time_price;
    }

    public String getPrice_origin() {
        return price_origin;
    }

    public void setPrice_origin(String price_origin) {
        this.price_origin = price_origin;
    }

    public String getPrice_source() {
        return price_source;
    }

    public void setPrice_source(String price_source) {
        this.price_source = price_source;
    }

    public String getFree_type() {
        return free_type;
    }

    public void setFree_type(String free_type) {
        this.free_type = free_type;
    }

    public String getPrice_type() {
        return price_type;
    }

    public void setPrice_type(String price_type) {
        this.price_type = price_type;
    }

    public VipDiscountInfoBean getVip_discount_info() {
        return vip_discount_info;
    }

    public void setVip_discount_info(VipDiscountInfoBean vip_discount_info) {
        this.vip_discount_info = vip_discount_info;
    }

    public List<MatStdModel> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<MatStdModel> recommendList) {
        this.recommendList = recommendList;
    }

    /**
     * Builds a new model on each call, so changes to the result do not flow back here. The
     * material type comes from the caller because this bean only holds category as text and does
     * no mapping. Fields such as desc, label, category, zip_size, author, download_url and
     * recommendList are left out.
     */
    public MatStdModel createStdModel(int matType) {
        MatStdModel model = new MatStdModel();
        model.setMatCoverS(cover_s);
        model.setMatName(name);
        model.setMaterilType(matType);
        model.setFree_type(free_type);
        model.setVip_discount_info(vip_discount_info);
        model.setUse_time_price(use_time_price);
        model.setOwn(own);
        // id and expire_time are the only string fields turned into numbers here.
        model.setId(MathUtil.parseInt(id));
        // getType is evaluated again at the check below, and both uses depend on the same task
        // object.
        model.setMatLimit(MallProductsDetialTool.getType(task));
        model.setDateline(dateline);

        model.setPrice_origin(price_origin);
        model.setPrice_final(price_final);
        model.setMatExpireTime(MathUtil.parseInt(expire_time));
        // The grade is set only when the type is 1. For example, a task of type 1 with num 3 gives
        // limit 1 and grade 3, while any other type leaves the grade at whatever the new model
        // starts with.
        if (MallProductsDetialTool.getType(task) == 1) {
            model.setMaterialGrade(task.getNum());
        }
        // These inherited getters return what was stored on this bean through the parent price
        // model.
        model.setCoin_origin(getCoin_origin());
        model.setCoin_final(getCoin_final());
        model.setCoin_svip(getCoin_svip());
        model.setJewel_origin(getJewel_origin());
        model.setJewel_final(getJewel_final());
        model.setJewel_svip(getJewel_svip());
        return model;
    }
}
