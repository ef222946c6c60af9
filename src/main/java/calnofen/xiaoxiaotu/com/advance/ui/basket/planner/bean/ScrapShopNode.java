/*
 * Models one shop item that extends MatPriceStdModel, with getters and setters whose names use
 * underscore forms such as getCover_s and getPrice_orign. Its thumbnail list feeds three
 * converters that build PlannerPaperNodes, StickerNodes or BrushNodes, one child per thumbnail,
 * each carrying the item's id, name and download URL. The data string is parsed into a fresh
 * PlannerNode on every getPlannerNode call. toJson instead reads the separate plannerNode field,
 * which only setPlannerNode fills. Equality between two items is decided by id alone.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.other.MatPriceStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AuthorBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.NameTagBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.TagBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ThumbnailBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.UseTimeBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Task;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class ScrapShopNode extends MatPriceStdModel implements Serializable{
    private int id;
    private String name;
    private String desc;
    private String label;
    private String coverS;
    /**
     * priceOrign and priceFinal are ints, while priceRmbFinal is kept as a String; no method here
     * converts between them.
     */
    private int priceOrign;
    private int priceFinal;
    private String copyright;
    private int category;
    private int status;
    private String priceDesc;
    /**
     * Raw text that getPlannerNode passes to the PlannerNode constructor; an empty value yields a
     * default PlannerNode instead.
     */
    private String data;
    private int expireTime;
    private int dateline;
    private UseTimeBean useTime;
    private NameTagBean nameTag;
    private AuthorBean author;
    private Task task;
    private int own;
    private String downloadUrl;
    private String cover;

    /**
     * selected and exist are only stored and returned here; no method of this class reads them.
     */
    private boolean selected;
    private boolean exist;
    
    private List<TagBean> tag;
    private List<ThumbnailBean> thumbnail;
    /**
     * Read only by toJson; getPlannerNode ignores it, so a node set here is not what
     * getPlannerNode returns.
     */
    private PlannerNode plannerNode;

    private String priceRmbFinal;
    private String useRmbAction;


    public void setPlannerNode(PlannerNode plannerNode) {
        this.plannerNode = plannerNode;
    }

    public int getId() {
        return id;
    }
    
    public void setId(int id) {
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
    
    public String getLabel() {
        return label;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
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
    
    public String getPrice_desc() {
        return priceDesc;
    }
    
    public void setPrice_desc(String priceDesc) {
        this.priceDesc = priceDesc;
    }
    
    public String getData() {
        return data;
    }
    
    public void setData(String data) {
        this.data = data;
    }
    
    public int getExpire_time() {
        return expireTime;
    }
    
    public void setExpire_time(int expireTime) {
        this.expireTime = expireTime;
    }
    
    public int getDateline() {
        return dateline;
    }
    
    public void setDateline(int dateline) {
        this.dateline = dateline;
    }
    
    public UseTimeBean getUse_time() {
        return useTime;
    }
    
    public void setUse_time(UseTimeBean useTime) {
        this.useTime = useTime;
    }
    
    public NameTagBean getName_tag() {
        return nameTag;
    }
    
    public void setName_tag(NameTagBean nameTag) {
        this.nameTag = nameTag;
    }
    
    public AuthorBean getAuthor() {
        return author;
    }
    
    public void setAuthor(AuthorBean author) {
        this.author = author;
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
    
    public String getCover() {
        return cover;
    }
    
    public void setCover(String cover) {
        this.cover = cover;
    }
    
    public boolean isSelected() {
        return selected;
    }
    
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public List<TagBean> getTag() {
        return tag;
    }
    
    public void setTag(List<TagBean> tag) {
        this.tag = tag;
    }
    
    public List<ThumbnailBean> getThumbnail() {
        return thumbnail;
    }
    
    public void setThumbnail(List<ThumbnailBean> thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPrice_rmb_final() {
        return priceRmbFinal;
    }

    public void setPrice_rmb_final(String priceRmbFinal) {
        this.priceRmbFinal = priceRmbFinal;
    }

    public String getUse_rmb_action() {
        return useRmbAction;
    }

    public void setUse_rmb_action(String useRmbAction) {
        this.useRmbAction = useRmbAction;
    }

    /**
     * Builds a new PlannerNode on each call: the no-argument one when data is empty per
     * ActivityLib.isEmpty, otherwise one built from the data string. Changes made to a returned
     * node are lost on the next call and reach toJson only if the node is passed to
     * setPlannerNode.
     */
    public PlannerNode getPlannerNode() {
        PlannerNode plannerNode = new PlannerNode();
        if (!ActivityLib.isEmpty(getData())) {
            plannerNode = new PlannerNode(getData());
        }
        return plannerNode;

    }

    /**
     * Two ScrapShopNode objects are equal when their ids match, whatever their other fields hold;
     * for any other argument the result comes from MatPriceStdModel's equals. For example, nodes
     * with id 7 named "a" and "b" compare equal, so list lookups such as contains match by id.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof ScrapShopNode){
            ScrapShopNode s = (ScrapShopNode) o;
            return this.id == s.getId();
        }
        return super.equals(o);
    }

    /**
     * Copies id and name onto the group, then turns each thumbnail into a PlannerPaperNode. A null
     * thumbnail list gives a group with an empty list rather than null.
     */
    public PlannerPaperNodes toPlannerPaperNodes() {
        PlannerPaperNodes plannerPaperNodes = new PlannerPaperNodes();
        plannerPaperNodes.setId(getId());
        plannerPaperNodes.setTitle(getName());

        ArrayList<PlannerPaperNode> plannerPaperNodesNode = new ArrayList<>();

        List<ThumbnailBean> thumbnail = getThumbnail();
        if (thumbnail == null) {
            thumbnail = new ArrayList<>();
        }

        // Every child gets the thumbnail's S and M paths, sType 1 and the item's own download URL,
        // so three thumbnails give three nodes sharing one URL.
        for (ThumbnailBean thumbnailBean : thumbnail) {
            PlannerPaperNode node = new PlannerPaperNode();
            node.setSpath(thumbnailBean.getS());
            node.setMpath(thumbnailBean.getM());
            node.setsType(1);
            node.setUrl(getDownload_url());
            plannerPaperNodesNode.add(node);
        }

        plannerPaperNodes.setPlannerPaperNodes(plannerPaperNodesNode);
        return plannerPaperNodes;
    }

    /**
     * Same mapping as toPlannerPaperNodes, but the group also gets the download URL, and every
     * StickerNode is tagged with the caller's scrapShopStickerType string, passed through
     * unchanged.
     */
    public StickerNodes toStickerNodes(String scrapShopStickerType) {
        StickerNodes stickerNodes = new StickerNodes();
        stickerNodes.setId(getId());
        stickerNodes.setTitle(getName());
        stickerNodes.setDownload_url(getDownload_url());
        ArrayList<StickerNode> stickerNodes1 = new ArrayList<>();
        List<ThumbnailBean> thumbnailBeen = getThumbnail();
        if (thumbnailBeen == null) {
            thumbnailBeen = new ArrayList<>();
        }

        for (int i = 0; i < thumbnailBeen.size(); i++) {
            StickerNode stickerNode = new StickerNode();
            stickerNode.setSpath(thumbnailBeen.get(i).getS());
            stickerNode.setMpath(thumbnailBeen.get(i).getM());
            stickerNode.setsType(1);
            stickerNode.setType(scrapShopStickerType);
            stickerNode.setUrl(getDownload_url());
            stickerNodes1.add(stickerNode);
        }

        stickerNodes.setStickerNodes(stickerNodes1);
        return stickerNodes;
    }


    /**
     * Same mapping for brushes; the group itself gets no download URL, only each child does.
     */
    public BrushNodes toBrushNodes() {
        BrushNodes brushNodes = new BrushNodes();
        brushNodes.setId(getId());
        brushNodes.setTitle(getName());

        ArrayList<BrushNode> brushNodes1 = new ArrayList<>();

        List<ThumbnailBean> thumbnailBeen = getThumbnail();
        if (thumbnailBeen == null) {
            thumbnailBeen = new ArrayList<>();
        }

        for (int i = 0; i < thumbnailBeen.size(); i++) {
            BrushNode brushNode = new BrushNode();
            brushNode.setSpath(thumbnailBeen.get(i).getS());
            brushNode.setMpath(thumbnailBeen.get(i).getM());
            // BrushNode takes the constant 1 through setType, where the paper and sticker nodes
            // use setsType.
            brushNode.setType(1);
            brushNode.setUrl(getDownload_url());
            brushNodes1.add(brushNode);
        }

        brushNodes.setBrushNodes(brushNodes1);
        return brushNodes;
    }
    /**
     * Writes id, name and the cover_s key from coverS and leaves the other fields out. A
     * JSONException is printed and the object built so far is returned, so a caller may get a
     * JSONObject missing some keys.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id",id);
            jsonObject.put("name",name);
            jsonObject.put("cover_s",coverS);
            // The data key is written only after setPlannerNode has stored a non-null node; its
            // value is a JSONObject built from that node's getPlannerNode result.
            if (plannerNode != null) {
               JSONObject object =  new JSONObject(plannerNode.getPlannerNode());
                jsonObject.put("data", object);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns the first thumbnail's S path. A null or empty thumbnail list throws inside the try;
     * the exception is caught and printed, and the result falls back to "".
     */
    public String getSmallImageUrl(){

        String smallImageUrl = "";

        try {
            List<ThumbnailBean> thumbnail = getThumbnail();
            smallImageUrl = thumbnail.get(0).getS();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return smallImageUrl;
    }

    /**
     * Does exactly what getSmallImageUrl does, taking the same first-thumbnail S path with the
     * same "" fallback.
     */
    public String getImageUrl(){

        String thumbnail = "";

        try {
            List<ThumbnailBean> thumbnailArray = getThumbnail();
            thumbnail = thumbnailArray.get(0).getS();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return thumbnail;
    }
}
