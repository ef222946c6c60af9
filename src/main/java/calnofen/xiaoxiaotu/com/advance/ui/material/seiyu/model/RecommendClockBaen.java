/*
 * Holds one priced item with cover, audio download, tag and task details, and converts it into the
 * two other models the app uses. toAlarmResource builds an AlarmResourceBean whose audio path sits
 * under the alarm folder, with recommend and vip flags taken from the first tag and the task.
 * createStdModel copies the item into a MatStdModel, parsing the string id and expiry to ints and
 * carrying the coin and jewel prices inherited from MatPriceStdModel. Apart from getTag, which
 * fills in an empty list, the accessors read and write fields with no checks.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.other.MatPriceStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmResourceBean;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmResourceDataBean;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.UseTimeBeans;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.VipDiscountInfoBean;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.TagBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Task;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;

/**
 * Because this implements Serializable, any non-null object field such as task, author,
 * use_time_price or vip_discount_info must itself be serializable when an instance is written out,
 * or serialization fails.
 */
public class RecommendClockBaen extends MatPriceStdModel implements Serializable {

    private String price_desc;

    /**
     * Prices are kept as strings; createStdModel passes price_origin, price_final and price_source
     * through unchanged, without parsing.
     */
    private String price_origin;
    private String price_final;
    private String price_source;
    private String free_type;
    private VipDiscountInfoBean vip_discount_info;

    private String use_rmb_action;
    private String dateline;
    private String cover_s;
    private String expire_desc;
    /**
     * Held as text here, but createStdModel converts it to an int with MathUtil.parseInt.
     */
    private String expire_time;
    private String category;
    private String cover;
    private String name;
    private String own;
    private String kind;
    private String desc;
    private String status;
    private String label;
    /**
     * Kept as a string: toAlarmResource uses it as-is in the audio path and the data bean, while
     * createStdModel parses it to an int.
     */
    private String id;
    private String copyright;
    private String download_url;
    private String sale_amount;
    private int praise;
    private String price_type;
    private String thumbnail;
    private String background;
    private String zip_size;
    /**
     * toAlarmResource reads only the first entry's bg value, to decide the recommend flag.
     */
    private List<TagBean> tag;

    /**
     * toAlarmResource reads the task's type to set the vip flag, and a null task gives false
     * there. createStdModel passes the task to MallProductsDetialTool.getType to set the limit and
     * grade.
     */
    private Task task;
    private SnsUserNode author;
    private UseTimeBeans use_time_price;
    private boolean select;

    public UseTimeBeans getUse_time_price() {
        return use_time_price;
    }

    public void setUse_time_price(UseTimeBeans use_time_price) {
        this.use_time_price = use_time_price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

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

    public String getCover_s() {
        return cover_s;
    }

    public void setCover_s(String cover_s) {
        this.cover_s = cover_s;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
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

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    /**
     * Never returns null. A missing list is replaced by a new empty ArrayList that is stored in
     * the field, so later calls return the same list and items added to it are kept.
     */
    public List<TagBean> getTag() {

        if (tag == null) tag = new ArrayList<>();
        return tag;
    }

    public void setTag(List<TagBean> tag) {
        this.tag = tag;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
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

    public String getExpire_desc() {
        return expire_desc;
    }

    public void setExpire_desc(String expire_desc) {
        this.expire_desc = expire_desc;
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

    public String getUse_rmb_action() {
        return use_rmb_action;
    }

    public void setUse_rmb_action(String use_rmb_action) {
        this.use_rmb_action = use_rmb_action;
    }

    public SnsUserNode getAuthor() {
        return author;
    }

    public void setAuthor(SnsUserNode author) {
        this.author = author;
    }

    public String getPrice_type() {
        return price_type;
    }

    public void setPrice_type(String price_type) {
        this.price_type = price_type;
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

    public VipDiscountInfoBean getVip_discount_info() {
        return vip_discount_info;
    }

    public void setVip_discount_info(VipDiscountInfoBean vip_discount_info) {
        this.vip_discount_info = vip_discount_info;
    }

    /**
     * Builds the alarm model: covers, own, download URL and dateline are copied across, local is
     * set to false, and a nested data bean holds the name and id. Recommend and vip are derived
     * from the tag and task fields rather than copied.
     */
    public AlarmResourceBean toAlarmResource() {

        AlarmResourceBean alarmResourceBean = new AlarmResourceBean();
        // Worked example: with id "12" the path is the folder string from getNewAlarmFolder
        // followed by "12/audio.mp3". A null id becomes "null/audio.mp3" through string
        // concatenation.
        alarmResourceBean.setAudio(SystemUtil.getNewAlarmFolder() + id + "/audio.mp3");
        alarmResourceBean.setCover_s(cover);
        alarmResourceBean.setOwn(own);
        alarmResourceBean.setCover(cover_s);
        alarmResourceBean.setLocal(false);
        alarmResourceBean.setDownload_url(download_url);
        alarmResourceBean.setDateline(dateline);

        // The nested data bean carries the name twice, as both title and name, together with the
        // string id.
        AlarmResourceDataBean alarmResourceDataBean = new AlarmResourceDataBean();
        alarmResourceDataBean.setTitle(name);
        alarmResourceDataBean.setName(name);
        alarmResourceDataBean.setId(id);
        alarmResourceBean.setData(alarmResourceDataBean);


        // The order of the checks matters, since each one guards the next. A null or empty list, a
        // null first tag, or an empty bg all give false before getBg().equals is reached.
        if (tag == null || tag.size() == 0 || tag.get(0) == null || TextUtils.isEmpty(tag.get(0).getBg())) {
            alarmResourceBean.setRecommend(false);
        } else if (tag.get(0).getBg().equals("rec")) {
            alarmResourceBean.setRecommend(true);
        } else {
            alarmResourceBean.setRecommend(false);
        }
        // The vip flag follows the same pattern. A null task or empty type gives false, and only a
        // type string equal to "4" gives true.
        if (task == null || TextUtils.isEmpty(task.getType())) {
            alarmResourceBean.setVip(false);
        } else if ("4".equals(task.getType())) {
            alarmResourceBean.setVip(true);
        } else {
            alarmResourceBean.setVip(false);
        }
        return alarmResourceBean;
    }

    /**
     * MaterilType is copied unchanged into the model, and no other field set here depends on it.
     */
    public MatStdModel createStdModel(int MaterilType) {

        MatStdModel matStdModel = new MatStdModel();

        matStdModel.setMatCoverS(cover_s);
        matStdModel.setMatName(name);
        matStdModel.setMaterilType(MaterilType);

        matStdModel.setFree_type(free_type);
        matStdModel.setVip_discount_info(vip_discount_info);
        matStdModel.setUse_time_price(use_time_price);

        matStdModel.setOwn(own);
        // Whatever MathUtil.parseInt returns for a null or non-numeric id or expire_time is stored
        // as-is, with no check here.
        matStdModel.setId(MathUtil.parseInt(id));
        // getType(task) is evaluated here and again in the check below. The limit and the grade
        // decision both come from that call.
        matStdModel.setMatLimit(MallProductsDetialTool.getType(task));
        matStdModel.setDateline(dateline);

        matStdModel.setPrice_origin(price_origin);
        matStdModel.setPrice_final(price_final);
        matStdModel.setMatExpireTime(MathUtil.parseInt(expire_time));
        matStdModel.setPrice_source(price_source);

        // task.getNum() is copied as the material grade only when getType returns 1. Otherwise the
        // grade keeps MatStdModel's default. This line dereferences task, so it is reached only
        // when getType yields 1.
        if (MallProductsDetialTool.getType(task) == 1) {
            matStdModel.setMaterialGrade(task.getNum());
        }

        // Coin and jewel prices come from the inherited MatPriceStdModel getters, not from fields
        // declared in this class.
        matStdModel.setCoin_origin(getCoin_origin());
        matStdModel.setCoin_final(getCoin_final());
        matStdModel.setCoin_svip(getCoin_svip());

        matStdModel.setJewel_origin(getJewel_origin());
        matStdModel.setJewel_final(getJewel_final());
        matStdModel.setJewel_svip(getJewel_svip());

        return matStdModel;
    }
}
