package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.EmotionTagNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.EmotionThumbnailNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.EmotionThumbnailNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Name_tag;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Task;

public class PlannerShopNode implements Serializable {
    private int shopId;
    private String name;
    private String desc;
    private String label;
    private String coverSmall; // cover_s
    private int priceOrign;
    private int priceFinal;
    private String copyright;
    private int category;
    private int status;
    private EmotionTagNodes tagNodes;
    private Name_tag nameTag;
    private Task task;
    private int own;
    private String downloadUrl;
    private String bannerUrl;
    private int expireTime;
    private int dateline;
    private EmotionThumbnailNodes thumbnail;
    private boolean selected; // 是否已经选中
    private PlannerNode plannerNode;
    /**
     * Changed only through setIsExist. Neither constructor reads it and toJson never writes it.
     */
    private boolean exist;
    private SnsUserNode author;
    private String cover;
    private String priceRmbFinal;
    private String useRmbAction;
    private boolean highLighter; // 是否高亮

    public PlannerShopNode() {
        super();
    }

    /**
     * A null argument leaves every field at its default, as the no-argument constructor does. For
     * a non-null argument, tagNodes, nameTag, task and thumbnail are always constructed, even from
     * a missing sub-object or array. author and plannerNode are created only when their objects
     * are present and stay null otherwise.
     */
    public PlannerShopNode(JSONObject jsonNodes) {
        if (jsonNodes != null) {
            shopId = jsonNodes.optInt("id");
            name = jsonNodes.optString("name");
            desc = jsonNodes.optString("desc");
            label = jsonNodes.optString("label");
            coverSmall = jsonNodes.optString("cover_s");
            priceOrign = jsonNodes.optInt("price_orign");
            priceFinal = jsonNodes.optInt("price_final");
            copyright = jsonNodes.optString("copyright");
            category = jsonNodes.optInt("category");
            status = jsonNodes.optInt("status");
            tagNodes = new EmotionTagNodes(jsonNodes.optJSONArray("tag"));
            nameTag = new Name_tag(jsonNodes.optJSONObject("name_tag"));
            task = new Task(jsonNodes.optJSONObject("task"));
            own = jsonNodes.optInt("own");
            downloadUrl = jsonNodes.optString("download_url");
            bannerUrl = jsonNodes.optString("banner_url");
            expireTime = jsonNodes.optInt("expire_time");
            dateline = jsonNodes.optInt("dateline");
            cover = jsonNodes.optString("cover");
            priceRmbFinal = jsonNodes.optString("price_rmb_final");
            useRmbAction = jsonNodes.optString("use_rmb_action");
            // Because thumbnail is always set here, the to...Nodes conversions can call
            // getThumbnail() directly. An item made with the no-argument constructor needs
            // setThumbnail before any conversion, or those calls dereference null.
            thumbnail = new EmotionThumbnailNodes(
                    jsonNodes.optJSONArray("thumbnail"));
            JSONObject nodes = jsonNodes.optJSONObject("author");
            if (nodes != null) {
                author = new SnsUserNode(nodes);
            }
            JSONObject dataNodes = jsonNodes.optJSONObject("data");
            if (dataNodes != null) {
                // The data object is kept as its string form. toJson parses getPlannerNode() back
                // into a JSONObject, so that string must be JSON object text for "data" to appear
                // in the output.
                plannerNode = new PlannerNode(dataNodes.toString());
            }
        }
    }

    /**
     * Copies id, name and download link into the StickerNodes header, then makes one StickerNode
     * per thumbnail. Each child gets the small and medium thumbnail paths, sType 1, the caller's
     * stickerType and the item's download link. Three thumbnails give three children that all
     * share one url.
     */
    public StickerNodes toStickerNodes(String stickerType) {
        StickerNodes nodes = new StickerNodes();
        nodes.setId(getId());
        nodes.setTitle(getName());
        nodes.setDownload_url(getDownload_url());
        ArrayList<StickerNode> mStickerNodes = new ArrayList<>();
        List<EmotionThumbnailNode> thumbnails = getThumbnail().getListNodes();
        for (int i = 0; i < thumbnails.size(); i++) {
            StickerNode node = new StickerNode();
            node.setSpath(thumbnails.get(i).getThumbnail_s());
            node.setMpath(thumbnails.get(i).getThumbnail_m());
            node.setsType(1);
            node.setType(stickerType);
            node.setUrl(getDownload_url());
            mStickerNodes.add(node);
        }
        nodes.setStickerNodes(mStickerNodes);
        return nodes;
    }

    /**
     * Same mapping as toStickerNodes, except the frame children get no type string. The header
     * still carries the download link.
     */
    public FrameNodes toFrameNodes() {
        FrameNodes nodes = new FrameNodes();
        nodes.setId(getId());
        nodes.setTitle(getName());
        nodes.setDownload_url(getDownload_url());
        ArrayList<FrameNode> mFrameNodes = new ArrayList<>();
        List<EmotionThumbnailNode> thumbnails = getThumbnail().getListNodes();
        for (int i = 0; i < thumbnails.size(); i++) {
            FrameNode node = new FrameNode();
            node.setSpath(thumbnails.get(i).getThumbnail_s());
            node.setMpath(thumbnails.get(i).getThumbnail_m());
            node.setsType(1);
            node.setUrl(getDownload_url());
            mFrameNodes.add(node);
        }
        nodes.setFrameNodes(mFrameNodes);
        return nodes;
    }

    /**
     * Unlike the sticker and frame conversions, the BrushNodes header gets no download link, only
     * id and title. Each child's 1 is set through setType rather than setsType, and the download
     * link goes on every child instead.
     */
    public BrushNodes toBrushNodes() {
        BrushNodes nodes = new BrushNodes();
        nodes.setId(getId());
        nodes.setTitle(getName());
        ArrayList<BrushNode> mBrushNodes = new ArrayList<>();
        List<EmotionThumbnailNode> thumbnails = getThumbnail().getListNodes();
        for (int i = 0; i < thumbnails.size(); i++) {
            BrushNode node = new BrushNode();
            node.setSpath(thumbnails.get(i).getThumbnail_s());
            node.setMpath(thumbnails.get(i).getThumbnail_m());
            node.setType(1);
            node.setUrl(getDownload_url());
            mBrushNodes.add(node);
        }
        nodes.setBrushNodes(mBrushNodes);
        return nodes;
    }

    /**
     * The header gets only id and title. Each paper child carries the small and medium thumbnail
     * paths, sType 1 and the item's download link.
     */
    public PlannerPaperNodes toPlannerPaperNodes() {
        PlannerPaperNodes nodes = new PlannerPaperNodes();
        nodes.setId(getId());
        nodes.setTitle(getName());
        ArrayList<PlannerPaperNode> mPlannerPaperNodes = new ArrayList<>();
        List<EmotionThumbnailNode> thumbnails = getThumbnail().getListNodes();
        for (int i = 0; i < thumbnails.size(); i++) {
            PlannerPaperNode node = new PlannerPaperNode();
            node.setSpath(thumbnails.get(i).getThumbnail_s());
            node.setMpath(thumbnails.get(i).getThumbnail_m());
            node.setsType(1);
            node.setUrl(getDownload_url());
            mPlannerPaperNodes.add(node);
        }
        nodes.setPlannerPaperNodes(mPlannerPaperNodes);
        return nodes;
    }

    /**
     * Writes a reduced form with id, name, cover_s and, when present, data. Prices, links and
     * flags are not written, so rebuilding from this output leaves them at defaults.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", shopId);
            obj.put("name", name);
            obj.put("cover_s", coverSmall);
            // If getPlannerNode() is not valid JSON object text, the JSONException is caught
            // below. The returned object then already holds id, name and cover_s but no "data".
            if (plannerNode != null) {
                obj.put("data", new JSONObject(plannerNode.getPlannerNode()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        // Two items with the same shopId are equal whatever their other fields hold.
        if (o instanceof PlannerShopNode) {
            PlannerShopNode node = (PlannerShopNode) o;
            return shopId == node.getId();
        }
        return super.equals(o);
    }

    public int getId() {
        return shopId;
    }

    public void setId(int id) {
        this.shopId = id;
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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCover_s() {
        return coverSmall;
    }

    public void setCover_s(String cover_s) {
        this.coverSmall = cover_s;
    }

    public int getPrice_orign() {
        return priceOrign;
    }

    public void setPrice_orign(int price_orign) {
        this.priceOrign = price_orign;
    }

    public int getPrice_final() {
        return priceFinal;
    }

    public void setPrice_final(int price_final) {
        this.priceFinal = price_final;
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

    public EmotionTagNodes getTag() {
        return tagNodes;
    }

    public void setTag(EmotionTagNodes tag) {
        this.tagNodes = tag;
    }

    public Name_tag getName_tag() {
        return nameTag;
    }

    public void setName_tag(Name_tag name_tag) {
        this.nameTag = name_tag;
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

    public void setDownload_url(String download_url) {
        this.downloadUrl = download_url;
    }

    public String getBanner_url() {
        return bannerUrl;
    }

    public void setBanner_url(String banner_url) {
        this.bannerUrl = banner_url;
    }

    public int getExpire_time() {
        return expireTime;
    }

    public void setExpire_time(int expire_time) {
        this.expireTime = expire_time;
    }

    public int getDateline() {
        return dateline;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public EmotionThumbnailNodes getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(EmotionThumbnailNodes thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public PlannerNode getPlannerNode() {
        return plannerNode;
    }

    public void setPlannerNode(PlannerNode plannerNode) {
        this.plannerNode = plannerNode;
    }

    public boolean isExist() {
        return exist;
    }

    public void setIsExist(boolean exist) {
        this.exist = exist;
    }

    public SnsUserNode getAuthor() {
        return author;
    }

    public void setAuthor(SnsUserNode author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isHighLighter() {
        return highLighter;
    }

    public void setHighLighter(boolean highLighter) {
        this.highLighter = highLighter;
    }

    public String getPrice_rmb_final() {
        return priceRmbFinal;
    }

    public void setPrice_rmb_final(String price_rmb_final) {
        this.priceRmbFinal = price_rmb_final;
    }

    public String getUse_rmb_action() {
        return useRmbAction;
    }

    public void setUse_rmb_action(String use_rmb_action) {
        this.useRmbAction = use_rmb_action;
    }
}
