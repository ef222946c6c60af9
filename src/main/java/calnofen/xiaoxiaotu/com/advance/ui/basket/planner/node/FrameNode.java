/*
 * Describes one frame resource read from a JSON object: its id, name, category, title, url, sign,
 * width, height and two relative paths, mpath and spath. The constructor also builds tmpath and
 * tspath by prefixing each relative path with SystemUtil.getPlannerFrameFolder(). toJson writes
 * back only id, name, width, height, title, mpath and spath. As a result, category, url, sign,
 * selected, sType and the bitmap are lost in a round trip, and the rooted paths are rebuilt on the
 * next parse.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import android.graphics.Bitmap;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;

public class FrameNode implements Serializable {

    private int id;
    private String name;
    private String category;
    private String title;
    private String url;
    private String sign;
    private int width;
    private int height;
    private String mpath;
    private String spath;
    private Bitmap bmp;
    private String tmpath; // 本地路径，带根目录
    private String tspath; // 本地路径，带根目录

    private boolean selected;

    public FrameNode() {

    }

    /**
     * Null input leaves every field at its default, including tmpath and tspath, which then stay
     * null.
     */
    public FrameNode(JSONObject json_obj) {
        if (json_obj != null) {
            this.id = json_obj.optInt("id");
            this.name = json_obj.optString("name");
            this.category = json_obj.optString("category");
            this.title = json_obj.optString("title");
            this.url = json_obj.optString("url");
            this.sign = json_obj.optString("sign");
            this.width = json_obj.optInt("width");
            this.height = json_obj.optInt("height");
            this.mpath = json_obj.optString("mpath");
            // The rooted paths are computed only here, so a later setMpath or setSpath does not
            // refresh tmpath or tspath; keep them in step through their own setters.
            tmpath = SystemUtil.getPlannerFrameFolder() + mpath;
            this.spath = json_obj.optString("spath");
            tspath = SystemUtil.getPlannerFrameFolder() + spath;
        }
    }

    public JSONObject toJson() {
        JSONObject json_obj = new JSONObject();
        try {
            json_obj.put("id", this.id);
            json_obj.put("name", this.name);
            json_obj.put("width", this.width);
            json_obj.put("height", this.height);
            json_obj.put("title", this.title);
            json_obj.put("mpath", mpath);
            json_obj.put("spath", spath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json_obj;
    }

    /**
     * Equality uses only the id, so two frames with different paths but the same id are equal.
     */
    public boolean equals(Object o) {
        if (o instanceof FrameNode) {
            FrameNode other = (FrameNode) o;
            return this.id == other.id;
        }
        return super.equals(o);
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getMpath() {
        return mpath;
    }

    public void setMpath(String mpath) {
        this.mpath = mpath;
    }

    public String getSpath() {
        return spath;
    }

    public void setSpath(String spath) {
        this.spath = spath;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }

    public String getTspath() {
        return tspath;
    }

    public void setTspath(String tspath) {
        this.tspath = tspath;
    }

    public String getTmpath() {
        return tmpath;
    }

    public void setTmpath(String tmpath) {
        this.tmpath = tmpath;
    }

    public int getsType() {
        return sType;
    }

    public void setsType(int sType) {
        this.sType = sType;
    }

    /**
     * Set only through setsType and defaults to 0.
     */
    private int sType;
}
