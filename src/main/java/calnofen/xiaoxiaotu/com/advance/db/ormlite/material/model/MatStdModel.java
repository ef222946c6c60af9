/*
 * Shared record for materials: the @DatabaseField members are the columns each annotated subclass
 * stores in its own table, while the remaining fields hold catalog data such as author, tags,
 * prices and time-based pricing, which ORMLite does not persist. The price getters override
 * MatPriceStdModel, so a material can act as its own price entry. getLowestPriceModel returns the
 * first time-priced entry when any exist and otherwise the material itself. isOverdue reads the
 * dateline as Unix seconds and compares it with the current time.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.other.MatPriceStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.UseTimeBeans;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.VipDiscountInfoBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.EmotionTagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Name_tag;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.UseTime;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;

public class MatStdModel extends MatPriceStdModel {
    /**
     * The primary key is supplied by the caller, not generated by the database, so it must be set
     * before a row is created; lookups and updates by id depend on it.
     */
    @DatabaseField(columnName = "id", id = true, generatedId = false)
    private int id;

    @DatabaseField(columnName = "matCoverS")
    private String coverSmall;

    @DatabaseField(columnName = "matName")
    private String matName;

    @DatabaseField(columnName = "materilType")
    private int materilType;

    @DatabaseField(columnName = "matExpireTime")
    private int expireTime;

    @DatabaseField(columnName = "matLimit")
    private int matLimit;

    @DatabaseField(columnName = "matLocalCover")
    private String localCover;

    @DatabaseField(columnName = "localType")
    private int localType;

    private List<String> headThumbnail;

    private boolean selected;

    private UseTime useTime;

    private String copyright;

    private Name_tag nameTag;

    private SnsUserNode author;

    private String desc;

    private String status;

    private String own;

    private String downloadUrl;

    private List<EmotionTagNode> tags;

    private String dateline;

    private String freeType;

    private String priceSource;

    private String priceOrigin;

    private String priceFinal;

    private VipDiscountInfoBean vipDiscountInfo;

    private String materialGrade;

    private UseTimeBeans useTimePrice;//购买时长和价格


    /**
     * Accessor names follow the column names, not the field names: localCover is exposed as
     * MatLocalCover, and coverSmall as MatCoverS.
     */
    public String getMatLocalCover() {
        return localCover;
    }

    public void setMatLocalCover(String matLocalCover) {
        this.localCover = matLocalCover;
    }

    /**
     * Column-name constants; each equals the columnName of the matching field above, spelling
     * included, so queries can name columns without repeating string literals.
     */
    public final static String ID = "id";

    public final static String MAT_COVER_S = "matCoverS";

    public final static String MAT_NAME = "matName";

    public final static String MATERIL_TYPE = "materilType";

    public final static String MAT_EXPIRE_TIME = "matExpireTime";

    public final static String MAT_LIMIT = "matLimit";

    public final static String MAT_LOCAL_COVER = "matLocalCover";

    public final static String LOCAL_TYPE = "localType";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMatCoverS() {
        return coverSmall;
    }

    public void setMatCoverS(String matCoverS) {
        this.coverSmall = matCoverS;
    }

    public String getMatName() {
        return matName;
    }

    public void setMatName(String matName) {
        this.matName = matName;
    }

    public int getMaterilType() {
        return materilType;
    }

    public void setMaterilType(int materilType) {
        this.materilType = materilType;
    }

    public int getMatExpireTime() {
        return expireTime;
    }

    public void setMatExpireTime(int matExpireTime) {
        this.expireTime = matExpireTime;
    }

    public int getMatLimit() {
        return matLimit;
    }

    public void setMatLimit(int matLimit) {
        this.matLimit = matLimit;
    }

    public List<String> getHeadThumbnail() {
        return headThumbnail;
    }

    public void setHeadThumbnail(List<String> headThumbnail) {
        this.headThumbnail = headThumbnail;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getLocalType() {
        return localType;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    /**
     * Underscore-named accessors wrap camelCase fields; for example, getUse_time returns useTime
     * and getTag returns tags.
     */
    public UseTime getUse_time() {
        return useTime;
    }

    public void setUse_time(UseTime use_time) {
        this.useTime = use_time;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getPrice_final() {
        return priceFinal;
    }

    public void setPrice_final(String price_final) {
        this.priceFinal = price_final;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Name_tag getName_tag() {
        return nameTag;
    }

    public void setName_tag(Name_tag name_tag) {
        this.nameTag = name_tag;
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

    public void setDownload_url(String download_url) {
        this.downloadUrl = download_url;
    }

    public List<EmotionTagNode> getTag() {
        return tags;
    }

    public void setTag(List<EmotionTagNode> tag) {
        this.tags = tag;
    }

    public UseTimeBeans getUse_time_price() {
        return useTimePrice;
    }

    public void setUse_time_price(UseTimeBeans use_time_price) {
        this.useTimePrice = use_time_price;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getMaterialGrade() {
        return materialGrade;
    }

    public void setMaterialGrade(String materialGrade) {
        this.materialGrade = materialGrade;
    }

    /**
     * True only when time-based price data exists and its list passes Util.listIsValid;
     * getLowestPriceModel relies on this check before reading index 0.
     */
    public boolean hasExpireTimeData() {
        return getUse_time_price() != null && Util.listIsValid(getUse_time_price().getList());
    }

    public MatPriceStdModel getLowestPriceModel() {
        // The first entry of the time-price list is returned as is, and no prices are compared
        // here, so the list order alone decides the result; without such data the material itself
        // serves as the price model.
        if (hasExpireTimeData()) {
            List<? extends MatPriceStdModel> list = getUse_time_price().getList();
            return list.get(0);
        }
        return this;
    }

    /**
     * These overrides keep price origin, price source and free type in this object's own fields,
     * so the material can stand in as its own price entry.
     */
    @Override
    public String getPrice_origin() {
        return priceOrigin;
    }

    @Override
    public void setPrice_origin(String price_origin) {
        this.priceOrigin = price_origin;
    }

    @Override
    public String getPrice_source() {
        return priceSource;
    }

    @Override
    public void setPrice_source(String price_source) {
        this.priceSource = price_source;
    }

    @Override
    public String getFree_type() {
        return freeType;
    }

    @Override
    public void setFree_type(String free_type) {
        this.freeType = free_type;
    }

    public VipDiscountInfoBean getVip_discount_info() {
        return vipDiscountInfo;
    }

    public void setVip_discount_info(VipDiscountInfoBean vip_discount_info) {
        this.vipDiscountInfo = vip_discount_info;
    }

    /**
     * 当前物料是否失效了
     */
    public boolean isOverdue() {
        String dateLineValue = getDateline();
        // A dateline that parses to zero or less is treated as having no expiry.
        long expire = MathUtil.parseLong(dateLineValue);
        // Milliseconds are divided by 1000, so the dateline must hold Unix seconds for the
        // comparison to work.
        long now = System.currentTimeMillis() / 1000;
        // Example: a dateline of 1000 with now at 1500 is overdue; a dateline equal to now already
        // counts as overdue; a dateline of 0 never expires.
        if (expire > 0L && expire <= now) {
            return true;
        } else {
            return false;
        }
    }

}
