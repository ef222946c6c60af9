/*
 * Holds the emotion material detail returned by the server and converts it into the app's standard
 * material model. MatEmotionUtils.getDetail builds its response handler with this class and passes
 * the resulting object to its callback. Nearly every field is a plain string with a matching
 * getter and setter, and no getter or setter does any checking. createStdModel is the only method
 * with logic. It copies a chosen subset of these fields, together with the coin and jewel prices
 * inherited from MatPriceStdModel, into a new MatStdModel, parsing numeric text and reading the
 * task's limit type along the way.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.emotion.model;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.other.MatPriceStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.UseTimeBeans;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.VipDiscountInfoBean;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Task;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;

public class EmotionDetailNode extends MatPriceStdModel {

    /**
     * createStdModel passes price_source, free_type, vip_discount_info and use_time_price into the
     * standard model unchanged. It uses task only through MallProductsDetialTool.getType and, when
     * that type is 1, through task's number. thumbnail is never copied.
     */
    private String price_source;
    private String free_type;
    private VipDiscountInfoBean vip_discount_info;
    private List<ThumbnailBean> thumbnail;
    private Task task;
    private UseTimeBeans use_time_price;

    /**
     * From this group, createStdModel reads only id, name, cover_s, expire_time, dateline,
     * price_final and own. id and expire_time are stored here as text and turned into ints only at
     * conversion time. The other fields exist solely for callers of their getters.
     */
    private String id;
    private String name;
    private String desc;
    private String cover;
    private String cover_s;
    private String background;
    private String expire_time;
    private String expire_desc;
    private String dateline;
    private String label;
    private String category;
    private String zip_size;
    private String copyright;
    private String sale_amount;
    private String price_final;
    private String price_desc;
    private String use_rmb_action;
    private String status;
    private SnsUserNode author;
    private String own;
    private String download_url;

    /**
     * Holds nodes of this same class. createStdModel never reads it, so recommended entries do not
     * carry over into the standard model.
     */
    private List<EmotionDetailNode> recommendList;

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

    public String getPrice_origin() {
        return price_origin;
    }

    public void setPrice_origin(String price_origin) {
        this.price_origin = price_origin;
    }

    /**
     * Declared after its accessors, which Java allows. createStdModel copies it into the standard
     * model as text.
     */
    private String price_origin;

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

    public VipDiscountInfoBean getVip_discount_info() {
        return vip_discount_info;
    }

    public void setVip_discount_info(VipDiscountInfoBean vip_discount_info) {
        this.vip_discount_info = vip_discount_info;
    }

    public List<ThumbnailBean> getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(List<ThumbnailBean> thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public UseTimeBeans getUse_time_price() {
        return use_time_price;
    }

    public void setUse_time_price(UseTimeBeans use_time_price) {
        this.use_time_price = use_time_price;
    }

    public List<EmotionDetailNode> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<EmotionDetailNode> recommendList) {
        this.recommendList = recommendList;
    }

    /**
     * Element type of the thumbnail list: two string fields with plain accessors and no other
     * behaviour. Nothing in this class reads them.
     */
    public static class ThumbnailBean {

        private String s;
        private String m;

        public String getS() {
            return s;
        }

        public void setS(String s) {
            this.s = s;
        }

        public String getM() {
            return m;
        }

        public void setM(String m) {
            this.m = m;
        }
    }

    /**
     * Every call returns a new MatStdModel, so changes to the result never reach this node. The
     * caller supplies materialType because the node has no field for it. Fields that are null here
     * are passed on as null. The method dereferences task only in the type 1 branch.
     */
    public MatStdModel createStdModel(int materialType) {
        MatStdModel matStdModel = new MatStdModel();
        matStdModel.setMatCoverS(cover_s);
        matStdModel.setMatName(name);
        matStdModel.setFree_type(free_type);
        matStdModel.setMaterilType(materialType);
        matStdModel.setVip_discount_info(vip_discount_info);
        matStdModel.setUse_time_price(use_time_price);
        matStdModel.setOwn(own);
        // MathUtil.parseInt turns the server's text id into the int id that MatStdModel expects.
        // The string form stays unchanged in this node.
        matStdModel.setId(MathUtil.parseInt(id));
        // getType is called here and again in the grade check below. Both calls receive the same
        // task, so the limit type and the grade branch are decided from the same input.
        matStdModel.setMatLimit(MallProductsDetialTool.getType(task));
        matStdModel.setDateline(dateline);
        matStdModel.setPrice_origin(price_origin);
        matStdModel.setPrice_final(price_final);
        matStdModel.setPrice_source(price_source);

        int expireTime = MathUtil.parseInt(expire_time);
        matStdModel.setMatExpireTime(expireTime);

        // type 1: material limited by grade
        if (MallProductsDetialTool.getType(task) == 1) {
            // Example: if getType returns 1 and task.getNum() returns 3, the model's material
            // grade becomes 3. For any other type, setMaterialGrade is never called and the model
            // keeps whatever grade it was built with.
            matStdModel.setMaterialGrade(task.getNum());
        }

        // These six getters are not declared in this class, so they come from MatPriceStdModel.
        // Their values are copied across unchanged.
        matStdModel.setCoin_origin(getCoin_origin());
        matStdModel.setCoin_final(getCoin_final());
        matStdModel.setCoin_svip(getCoin_svip());
        matStdModel.setJewel_origin(getJewel_origin());
        matStdModel.setJewel_final(getJewel_final());
        matStdModel.setJewel_svip(getJewel_svip());
        return matStdModel;
    }
}
