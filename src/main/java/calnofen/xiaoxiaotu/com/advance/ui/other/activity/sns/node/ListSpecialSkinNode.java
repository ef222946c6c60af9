/*
 * Models one shop item parsed from a JSON object and converts it into a MaterialModel. The JSON
 * constructor copies keys into fields, splits the comma-separated thumbnail string, and builds the
 * task, tag, name tag and time-price list objects. createMaterialModel later reads the task type,
 * the price string, the time-price list, the name and both covers. Several fields, including
 * author, kind, hidden, useTime and priceDesc, are filled only by setters.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.centermall.mallinterface.CommonNodesInterface;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.MaterialModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.MaterialPriceModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.UseTimeBeans;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class ListSpecialSkinNode implements Serializable, CommonNodesInterface {


    public String id;
    private String name;
    private String priceMoney;
    private String skinApkName;
    private String thumbnail;
    /**
     * Null unless the thumbnail key held a non-empty string; otherwise one element per
     * comma-separated part.
     */
    public String[] thumbnails;
    private String desc;
    private String label;
    private String coverS;
    private int priceOrign;

    private int priceFinal;
    /**
     * Never read from JSON; only setPrice_desc changes it, so parsed nodes report zero.
     */
    private int priceDesc;
    private String copyright;
    private int category;
    private int status;
    private List<EmotionTagNode> tag;
    private Name_tag nameTag;
    private Task task;
    private int own;
    private String downloadUrl;
    private boolean isLocal;
    private String version;
    private String cover;
    /**
     * useTime, author, kind and hidden are not read by the JSON constructor and stay null until
     * their setters run.
     */
    private UseTime useTime;
    private SnsUserNode author;
    private String kind;
    private String hidden;
    private String priceRmbFinal;
    /**
     * Public and read straight from JSON as strings; neither appears in toString or in
     * createMaterialModel.
     */
    public String price_rmb_first;
    public String dateline;
    /**
     * Stays null when the JSON has no "use_time_price" object. createMaterialModel treats null, a
     * null inner list and an empty list alike and marks the material invalid.
     */
    private UseTimeBeans useTimeBeans;

    public ListSpecialSkinNode() {

    }


    /**
     * A null object leaves every field at its default: null strings and objects, zero numbers and
     * false. Task is therefore null too.
     */
    public ListSpecialSkinNode(JSONObject jsonObject) {

        if (jsonObject != null) {
            // Keys read with optString yield an empty string when missing, with or without the
            // explicit default; optInt and optBoolean yield 0 and false.
            this.id = jsonObject.optString("id", "");
            this.name = jsonObject.optString("name", "");
            // The price is fetched as a string and handed to MathUtil.parseInt, so a JSON number
            // and a quoted number take the same conversion path.
            this.priceFinal = MathUtil.parseInt(jsonObject.optString("price_final", ""));
            this.priceRmbFinal = jsonObject.optString("price_rmb_final", "");
            this.task = new Task(jsonObject.optJSONObject("task"));
            this.cover = jsonObject.optString("cover", "");
            this.coverS = jsonObject.optString("cover_s", "");
            this.priceMoney = jsonObject.optString("price");
            this.skinApkName = jsonObject.optString("apk_name");
            this.desc = jsonObject.optString("desc");
            this.thumbnail = jsonObject.optString("thumbnail");
            // Example: "a.png,b.png" gives two thumbnails. String.split drops trailing empty
            // parts, so "a.png,b.png," also gives two, while an empty value leaves thumbnails
            // null.
            if (!ActivityLib.isEmpty(this.thumbnail)) {
                this.thumbnails = this.thumbnail.split(",");
            }
            this.label = jsonObject.optString("label");
            this.coverS = jsonObject.optString("cover_s");
            this.priceOrign = jsonObject.optInt("price_orign");
            this.copyright = jsonObject.optString("copyright");
            this.category = jsonObject.optInt("category");
            this.status = jsonObject.optInt("status");
            // optJSONArray returns null when "tag" is missing or not an array, and that null is
            // what the EmotionTagNodes wrapper receives.
            this.tag = (new EmotionTagNodes(jsonObject.optJSONArray("tag"))).getListNodes();
            this.nameTag = new Name_tag(jsonObject.optJSONObject("name_tag"));
            this.task = new Task(jsonObject.optJSONObject("task"));
            this.own = jsonObject.optInt("own");
            this.downloadUrl = jsonObject.optString("download_url");
            this.isLocal = jsonObject.optBoolean("is_local");
            this.version = jsonObject.optString("version");
            priceRmbFinal = jsonObject.optString("price_rmb_final");
            price_rmb_first = jsonObject.optString("price_rmb_first");
            dateline = jsonObject.optString("dateline");

            // The time-price list exists only under a nested object; when that object is present
            // but lacks a "list" array, UseTimeBeans is built from null.
            JSONObject optJSONObject = jsonObject.optJSONObject("use_time_price");
            if (optJSONObject != null) {
                JSONArray optJSONArray = optJSONObject.optJSONArray("list");
                useTimeBeans = new UseTimeBeans(optJSONArray);
            }

        }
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

    public String getPriceMoney() {
        return priceMoney;
    }

    public void setPriceMoney(String priceMoney) {
        this.priceMoney = priceMoney;
    }

    public String getSkinApkName() {
        return skinApkName;
    }

    public void setSkinApkName(String skinApkName) {
        this.skinApkName = skinApkName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Accessor names keep the JSON key spelling (cover_s, price_orign, download_url) while the
     * fields use camel case.
     */
    public String getCover_s() {
        return coverS;
    }

    public void setCover_s(String coverS) {
        this.coverS = coverS;
    }

    public int getPrice_orign() {
        return priceOrign;
    }

    public void setPrice_orign(int priceOrign) {
        this.priceOrign = priceOrign;
    }

    public int getPrice_final() {
        return priceFinal;
    }

    public void setPrice_final(int priceFinal) {
        this.priceFinal = priceFinal;
    }

    public int getPrice_desc() {
        return priceDesc;
    }

    public void setPrice_desc(int priceDesc) {
        this.priceDesc = priceDesc;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<EmotionTagNode> getTag() {
        return tag;
    }

    public void setTag(List<EmotionTagNode> tag) {
        this.tag = tag;
    }

    public Name_tag getName_tag() {
        return nameTag;
    }

    public void setName_tag(Name_tag nameTag) {
        this.nameTag = nameTag;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public int getOwn() {
        return own;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    public String getDownload_url() {
        return downloadUrl;
    }

    public void setDownload_url(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public UseTime getUse_time() {
        return useTime;
    }

    public void setUse_time(UseTime useTime) {
        this.useTime = useTime;
    }

    public SnsUserNode getAuthor() {
        return author;
    }

    public void setAuthor(SnsUserNode author) {
        this.author = author;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }


    public String getPrice_rmb_final() {
        return priceRmbFinal;
    }

    public void setPrice_rmb_final(String priceRmbFinal) {
        this.priceRmbFinal = priceRmbFinal;
    }


    public UseTimeBeans getUseTimeBeans() {
        return useTimeBeans;
    }

    public void setUseTimeBeans(UseTimeBeans useTimeBeans) {
        this.useTimeBeans = useTimeBeans;
    }


    /**
     * Leaves out thumbnails, priceRmbFinal, price_rmb_first, dateline and useTimeBeans, so log
     * lines built from it do not show those values.
     */
    @Override
    public String toString() {
        return "ListSpecialSkinNode{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", priceMoney='" + priceMoney + '\'' +
                ", skinApkName='" + skinApkName + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", desc='" + desc + '\'' +
                ", label='" + label + '\'' +
                ", cover_s='" + coverS + '\'' +
                ", price_orign=" + priceOrign +
                ", price_final=" + priceFinal +
                ", price_desc=" + priceDesc +
                ", copyright='" + copyright + '\'' +
                ", category=" + category +
                ", status=" + status +
                ", tag=" + tag +
                ", name_tag=" + nameTag +
                ", task=" + task +
                ", own=" + own +
                ", download_url='" + downloadUrl + '\'' +
                ", isLocal=" + isLocal +
                ", version='" + version + '\'' +
                ", cover='" + cover + '\'' +
                ", use_time=" + useTime +
                ", author=" + author +
                ", kind='" + kind + '\'' +
                ", hidden='" + hidden + '\'' +
                '}';
    }

    /**
     * Builds a fresh MaterialModel on each call from the caller's type and the id string parsed to
     * a number. The task type gives the limit and picks the one price field that is filled. The
     * time-price list sets the validity flag, and the name and both covers are copied.
     */
    @Override
    public MaterialModel createMaterialModel(int type) {
        MaterialModel model = new MaterialModel();
        MaterialPriceModel priceModel = new MaterialPriceModel();

        model.setMaterilType(type);
        model.setId(MathUtil.parseInt(id));
        // The same task type becomes the model's limit and selects which price field is set. Type
        // 1 fills the material grade from task num and type 3 the coin discount price from task
        // num. Type 5 fills the diamond discount price from priceRmbFinal rather than from the
        // task.
        int taskType = MallProductsDetialTool.getType(task);
        model.setLimit(taskType);


        if (taskType == 1) {
            priceModel.setMaterialGrade(MathUtil.parseInt(task.getNum()));
        } else if (taskType == 3) {
            priceModel.setCoinDiscountPrice(MathUtil.parseInt(task.getNum()));
        } else if (taskType == 5) {
            priceModel.setDiamondDiscountPrice(MathUtil.parseInt(priceRmbFinal));
        }
        // The price model is attached whatever the task type; for types other than 1, 3 and 5 it
        // carries only the values its own constructor gives.
        model.setPriceModel(priceModel);
        //设置是否是有效素材
        if (useTimeBeans == null || useTimeBeans.getList() == null || useTimeBeans.getList().size() == 0) {
            // Example: JSON without "use_time_price" leaves useTimeBeans null, so the model gets
            // no time-price list and is marked invalid. A list with one entry sets both the list
            // and the valid flag.
            model.setValidMaterial(false);

        } else {
            model.setTimePriceBeans(useTimeBeans.getList());
            model.setValidMaterial(true);
        }

        // Only name, cover_s and cover are copied across; desc, thumbnails, price strings and the
        // other display fields stay on this node.
        model.setName(name);
        model.setCover_s(coverS);
        model.setCover(cover);
        return model;
    }
}
