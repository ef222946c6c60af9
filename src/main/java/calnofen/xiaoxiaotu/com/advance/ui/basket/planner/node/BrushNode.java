/*
 * Holds one brush item read from a JSON object and writes part of it back through toJson. The JSON
 * constructor reads id, name, title, spath and mpath, and passes the optional "ext" and
 * "containerMeta" objects to PlannerExtendNode and PlannerResourceNode. It also builds tspath by
 * prefixing spath with SystemUtil.getNewBrushFolder(). toJson writes id, name, type, title, spath
 * and the two nested objects. As a result, mpath, tspath, url, the bitmap, the thumbnail bean and
 * the highlighter flag are lost in a toJson and re-parse round trip, and type is written but never
 * read back.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import android.graphics.Bitmap;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.HighLighterBean;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;

public class BrushNode implements Serializable {

    private String name;
    private int id;
    private String title;
    private PlannerExtendNode plannerExtendNode;
    /**
     * Set only through setBmp; neither the JSON constructor nor toJson touches it.
     */
    private Bitmap bmp;
    private String spath;
    private String mpath;
    private String tspath;//本地画笔路径，带根目录
    private int type;
    private String url;
    private PlannerResourceNode plannerResourceNode;
    private HighLighterBean.DataBean.ThumbnailBean thumbnailBean;
    private boolean highLighter;


    public BrushNode() {

    }

    /**
     * A null object leaves every field at its default. Missing keys fall back to the org.json opt
     * defaults, so no key is required and id reads as 0 when absent.
     */
    public BrushNode(JSONObject json_obj) {
        if (json_obj != null) {
            this.id = json_obj.optInt("id");
            this.name = json_obj.optString("name");
            this.title = json_obj.optString("title");
            // "ext" is optional; without it plannerExtendNode stays null and toJson leaves the key
            // out.
            JSONObject jsonObject = json_obj.optJSONObject("ext");
            if (jsonObject != null) {
                this.plannerExtendNode = new PlannerExtendNode(jsonObject);
            }
            this.spath = json_obj.optString("spath");
            this.mpath = json_obj.optString("mpath");
            // tspath is computed only here, so a later setSpath does not refresh it and callers
            // that change spath must also call setTspath.
            tspath = SystemUtil.getNewBrushFolder() + spath;

            JSONObject containerMetaJson = json_obj.optJSONObject("containerMeta");
            if (containerMetaJson != null) {
                this.plannerResourceNode = new PlannerResourceNode(containerMetaJson);
            }

        }
    }

    /**
     * A null name, title or spath is left out of the result, because JSONObject.put with a null
     * value stores nothing. A JSONException is printed rather than thrown, so the keys added
     * before the failure are still returned.
     */
    public JSONObject toJson() {
        JSONObject json_obj = new JSONObject();
        try {
            json_obj.put("id", this.id);
            json_obj.put("name", this.name);
            json_obj.put("type", this.type);
            json_obj.put("title", this.title);

            if (this.plannerExtendNode != null) {
                json_obj.put("ext", this.plannerExtendNode.toBrushJson());
            }
            json_obj.put("spath", this.spath);

            if (this.plannerResourceNode != null) {
                json_obj.put("containerMeta", this.plannerResourceNode.toJson());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json_obj;
    }

    /**
     * Equality depends only on id, so two nodes with different names or paths but the same id are
     * equal. A non-BrushNode argument falls through to Object identity, which is false here.
     */
    public boolean equals(Object o) {
        if (o instanceof BrushNode) {
            BrushNode other = (BrushNode) o;
            return this.id == other.id;
        }
        return super.equals(o);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PlannerExtendNode getPlannerExtendNode() {
        return plannerExtendNode;
    }

    public void setPlannerExtendNode(PlannerExtendNode plannerExtendNode) {
        this.plannerExtendNode = plannerExtendNode;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }

    public String getSpath() {
        return spath;
    }

    public void setSpath(String spath) {
        this.spath = spath;
    }

    public String getTspath() {
        return tspath;
    }

    public void setTspath(String tspath) {
        this.tspath = tspath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PlannerResourceNode getPlannerResourceNode() {
        return plannerResourceNode;
    }

    public void setPlannerResourceNode(PlannerResourceNode plannerResourceNode) {
        this.plannerResourceNode = plannerResourceNode;
    }

    public String getMpath() {
        return mpath;
    }

    public void setMpath(String mpath) {
        this.mpath = mpath;
    }

    public HighLighterBean.DataBean.ThumbnailBean getThumbnailBean() {
        return thumbnailBean;
    }

    public void setThumbnailBean(HighLighterBean.DataBean.ThumbnailBean thumbnailBean) {
        this.thumbnailBean = thumbnailBean;
    }

    public boolean isHighLighter() {
        return highLighter;
    }

    public void setHighLighter(boolean highLighter) {
        this.highLighter = highLighter;
    }
}
