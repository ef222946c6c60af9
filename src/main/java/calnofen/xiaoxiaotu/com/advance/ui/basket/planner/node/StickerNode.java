/*
 * Describes one item placed on a planner page, such as a sticker, photo, tag, text or plugin, and
 * converts it between two JSON shapes. toPlannerJson and the String constructor form one pair.
 * Position and size are divided by PlannerUtil.getWidthRatio on write and multiplied by it on
 * read, some keys depend on type, and plugin data travels under "pd" as the node class chosen by
 * subType. toJson and the JSONObject constructor form the other pair, which carries image paths
 * and ext data but no plugin data. equals compares ids only.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 标签类
 *
 */
public class StickerNode implements Serializable {
    private int id;        //纸条ID
    /**
     * Relative names. The JSONObject constructor appends them to a sticker or tag folder to form
     * tmpath and tspath.
     */
    private String mpath;  //大图
    private String tmpath; //大缩略图
    private String spath;  //小图
    private String tspath; //小缩略图
    /**
     * Not part of either JSON shape; it is only set through setUrl and carried over by copy.
     */
    private String url;    //大图下载地址
    private String type;   //类别
    private String name;   //名称
    private String text;   //文字标签 文字
    private String textColor;    //文字标签 颜色
    /**
     * In the planner shape it is written only for type "photos", but it is read for every type.
     */
    private String serverPath;

    /**
     * Kept in scaled units when loaded by the String constructor, which multiplies the stored
     * value by the width ratio; toPlannerJson divides it back. The JSONObject constructor stores
     * the raw value instead.
     */
    private float xRate;    //坐标位置百分比
    private float yRate;
    /**
     * Unlike position and size, the angle is never scaled by the width ratio.
     */
    private float degree;   //角度
    /**
     * Scaled like xRate in the planner shape, but toJson writes height and width unscaled.
     */
    private float height;   //高度
    private float width;    //宽度
    private String title;   //标题
    /**
     * Not part of either JSON shape.
     */
    private int sType;//标签小分类
    /**
     * Decides which plugin node the String constructor builds from "pd".
     */
    private String subType;  //子标签，如 "dates" "locations" 等
    private int alignment;  //标签文字对齐方式

    /**
     * Not part of either JSON shape; it is kept only through its setter and copy.
     */
    private String masterPath;

    private String photoPath; //本地图片地址
    private String previewUrl; //预览地址
    private int cropPosition; //裁剪正方形位置

    private String strokeColor; //描边颜色
    private int wordSpace; //文字间隔
    private int lineSpace; //行间距

    /**
     * Both constructors read "m" for every type, but the planner shape writes it only for type
     * "stickers".
     */
    private int mirror;
    private int fontType;  //字体类型的下标

    /**
     * Serialized under "cm" in both shapes; the String constructor also accepts "containerMeta"
     * when "cm" is missing.
     */
    private PlannerResourceNode plannerResourceNode;

    /**
     * Its JSON form depends on type. toPlannerJson uses the tag-sticker form for every type except
     * "plugins", while toJson writes a form only for "stickers", "tags" or "plugins".
     */
    private PlannerExtendNode plannerExtendNode;

    /**
     * The String constructor fills at most one of these plugin nodes, the one matching subType,
     * and toPlannerJson writes whichever are set under the shared key "pd".
     */
    private PluginDateNode pluginDateNode;

    private PluginLocationNode pluginLocationNode;



    private PluginWeightNode pluginWeightNode;

    private PluginMemoryNode pluginMemoryNode;

    private PluginBillNodes pluginBillNodes;

    private PluginPlanNodes pluginPlanNodes;


    public StickerNode() {
    }


    /**
     * Builds the planner-page shape. Position and size are written as integer strings after
     * dividing by the width ratio. For example, xRate 301 with ratio 1.5 gives 200.67, truncated
     * to "200", which the String constructor reads back as 300.
     */
    public JSONObject toPlannerJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", this.id);
            jsonObject.put("n", this.name);
            jsonObject.put("t", this.type);
            jsonObject.put("st", this.subType);

            // The three blocks test distinct type values, so at most one applies; other types,
            // such as "plugins", write none of these keys.
            if ("stickers".equals(this.type)) {

                jsonObject.put("m", this.mirror);
                jsonObject.put("pu", this.previewUrl);

            }

            if ("photos".equals(this.type)) {
                jsonObject.put("path", this.photoPath);
                jsonObject.put("c", this.cropPosition);
                jsonObject.put("serverPath", this.serverPath);

            }

            if ("tags".equals(this.type) || "texts".equals(this.type)) {
                jsonObject.put("text", this.text);
                jsonObject.put("text_color", this.textColor);

                jsonObject.put("font_type", this.fontType);
                jsonObject.put("ta", this.alignment);

                jsonObject.put("sc", this.strokeColor);
                jsonObject.put("ws", this.wordSpace);
                jsonObject.put("ls", this.lineSpace);

            }

            // The ratio comes from the application context, so FApplication.appContext must be
            // available whenever this runs.
            float widthRatio = PlannerUtil.getWidthRatio(FApplication.appContext);

            jsonObject.put("x", String.valueOf((int) (xRate / widthRatio)));
            jsonObject.put("y", String.valueOf((int) (yRate / widthRatio)));

            // Written as a number, not a string, and without scaling.
            jsonObject.put("a", degree); //旋转角度

            jsonObject.put("h", String.valueOf((int) (height / widthRatio)));
            jsonObject.put("w", String.valueOf((int) (width / widthRatio)));


            if (this.plannerExtendNode != null && !"plugins".equals(this.type)) {
                jsonObject.put("ext", plannerExtendNode.toTagStickerJson());
            }


            if (this.plannerResourceNode != null) {
                jsonObject.put("cm", plannerResourceNode.toJson());
            }

            // All plugin nodes share the key "pd", and put replaces an existing value. If more
            // than one were set, the last non-null one in this order would be kept; a node built
            // by the String constructor holds at most one.
            if (this.pluginDateNode != null) {
                jsonObject.put("pd", pluginDateNode.toJson());
            }

            if (this.pluginLocationNode != null) {
                jsonObject.put("pd", pluginLocationNode.toJson());
            }

            if (this.pluginWeightNode != null) {
                jsonObject.put("pd", pluginWeightNode.toJson());
            }

            if (this.pluginMemoryNode != null) {
                jsonObject.put("pd", pluginMemoryNode.toJson());
            }

            if (this.pluginBillNodes != null) {
                jsonObject.put("pd", pluginBillNodes.toJson());
            }

            if (this.pluginPlanNodes != null) {
                jsonObject.put("pd", pluginPlanNodes.toJson());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Parses the planner-page shape. Several short keys have a long-name fallback ("type", "name",
     * "photo_path", "angle", "height", "width", "containerMeta"), used when ActivityLib.isEmpty
     * holds for the short key's value. If isEmpty holds for the whole string, every field keeps
     * its default.
     */
    public StickerNode(String jsonStr) {
        if(ActivityLib.isEmpty(jsonStr)){
            return;
        }
        try {
            JSONObject jObject = new JSONObject(jsonStr);
            if (jObject != null) {
                this.id = jObject.optInt("id");
                this.type = jObject.optString("t");
                if (ActivityLib.isEmpty(this.type)) {
                    this.type = jObject.optString("type");
                }
                this.subType = jObject.optString("st");
                this.name = jObject.optString("n");
                if (ActivityLib.isEmpty(this.name)) {
                    this.name = jObject.optString("name");
                }
                this.text = jObject.optString("text");

                this.photoPath = jObject.optString("path");
                this.previewUrl = jObject.optString("pu");
                this.cropPosition = jObject.optInt("c"); //裁剪位置

                if (ActivityLib.isEmpty(photoPath)) {
                    this.photoPath = jObject.optString("photo_path");
                }

                this.serverPath = jObject.optString("serverPath");

                this.textColor = jObject.optString("text_color");
                this.strokeColor = jObject.optString("sc");
                this.wordSpace = jObject.optInt("ws");
                this.lineSpace = jObject.optInt("ls");

                this.fontType = jObject.optInt("font_type");
                this.title = jObject.optString("title");

                this.alignment = jObject.optInt("ta"); //处理文字对齐

                this.mirror = jObject.optInt("m"); //标签镜像使用

                float widthRatio = PlannerUtil.getWidthRatio(FApplication.appContext);

                // x and y have no fallback and go straight to Float.parseFloat. A missing key
                // yields "" from optString, so it throws NumberFormatException, which the
                // JSONException handler does not catch and which leaves this constructor.
                this.xRate = Float.parseFloat(jObject.optString("x")) * widthRatio;
                this.yRate = Float.parseFloat(jObject.optString("y")) * widthRatio;

                // Unlike x and y, a missing angle, height or width is skipped, and the field stays
                // 0.
                String angle = jObject.optString("a");
                if(ActivityLib.isEmpty(angle)){
                    angle = jObject.optString("angle");
                }
                if (!ActivityLib.isEmpty(angle)) {
                    this.degree = Float.parseFloat(angle);
                }

                String height = jObject.optString("h");
                if( ActivityLib.isEmpty(height)){
                    height = jObject.optString("height");
                }
                if (!ActivityLib.isEmpty(height)) {
                    this.height = Float.parseFloat(height) * widthRatio;
                }

                String width = jObject.optString("w");
                if( ActivityLib.isEmpty(width)){
                    width = jObject.optString("width");
                }
                if (!ActivityLib.isEmpty(width)) {
                    this.width = Float.parseFloat(width) * widthRatio;
                }


                JSONObject containerMetaJson = jObject.optJSONObject("cm");
                if(containerMetaJson == null){
                    containerMetaJson = jObject.optJSONObject("containerMeta");
                }

                if (containerMetaJson != null) {

                    this.plannerResourceNode = new PlannerResourceNode(containerMetaJson);
                }

                JSONObject extJson = jObject.optJSONObject("ext");
                if (extJson != null) {
                    this.plannerExtendNode = new PlannerExtendNode(extJson);
                }

                JSONObject pdJson = jObject.optJSONObject("pd");

                // "pd" is interpreted through subType. With an unlisted or empty subType, the "pd"
                // object is ignored.
                if (pdJson != null) {

                    if ("dates".equals(this.subType)) {
                        this.pluginDateNode = new PluginDateNode(pdJson);
                    } else if ("locations".equals(this.subType)) {
                        this.pluginLocationNode = new PluginLocationNode(pdJson);
                    } else if ("weights".equals(this.subType)) {
                        this.pluginWeightNode = new PluginWeightNode(pdJson);
                    } else if ("memories".equals(this.subType)) {
                        this.pluginMemoryNode = new PluginMemoryNode(pdJson);
                    } else if ("bills".equals(this.subType)) {
                        this.pluginBillNodes = new PluginBillNodes(pdJson);
                    } else if ("plans".equals(this.subType)) {
                        this.pluginPlanNodes = new PluginPlanNodes(pdJson);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the descriptor shape: id, name, type, unscaled h and w, mpath, spath, title and
     * subType, plus ext and cm. Position, angle, text styling and plugin data are not included.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", this.id);
            jsonObject.put("n", this.name);
            jsonObject.put("t", this.type);
            jsonObject.put("h", this.height);
            jsonObject.put("w", this.width);
            jsonObject.put("mpath", this.mpath);
            jsonObject.put("spath", this.spath);
            jsonObject.put("title", this.title);
            jsonObject.put("st", this.subType);

            // type must be non-null whenever an ext node is set, because equals is called on it.
            // Types other than the three listed write no ext.
            if (plannerExtendNode != null) {
                if (this.type.equals("stickers")) {
                    jsonObject.put("ext", plannerExtendNode.toPlannerPaperJson());
                } else if (this.type.equals("tags")) {
                    jsonObject.put("ext", plannerExtendNode.toTagStickerJson());
                } else if (this.type.equals("plugins")) {
                    jsonObject.put("ext", plannerExtendNode.toPluginJson());
                }
            }

            if (this.plannerResourceNode != null) {
                jsonObject.put("cm", plannerResourceNode.toJson());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reads the descriptor shape, taking x, y, a, h and w as raw numbers without width-ratio
     * scaling. It ignores "pd", serverPath and the long-name fallbacks of the String constructor.
     */
    public StickerNode(JSONObject jObject) {
        if (jObject != null) {
            this.id = jObject.optInt("id");
            this.type = jObject.optString("t");
            this.name = jObject.optString("n");
            this.text = jObject.optString("text");
            this.photoPath = jObject.optString("path");
            this.previewUrl = jObject.optString("pu");

            this.textColor = jObject.optString("text_color");
            this.strokeColor = jObject.optString("sc");
            this.wordSpace = jObject.optInt("ws");
            this.lineSpace = jObject.optInt("ls");

            this.fontType = jObject.optInt("font_type");
            this.cropPosition = jObject.optInt("c"); //裁剪位置

            // x, y, a, h and w default to 0 when absent.
            this.xRate = (float) jObject.optDouble("x", 0);
            this.yRate = (float) jObject.optDouble("y", 0);

            this.degree = (float) jObject.optDouble("a", 0);

            this.height = (float) jObject.optDouble("h", 0);
            this.width = (float) jObject.optDouble("w", 0);
            this.title = jObject.optString("title");
            this.mpath = jObject.optString("mpath");
            this.spath = jObject.optString("spath");

            this.alignment = jObject.optInt("ta"); //处理文字对齐

            this.subType = jObject.optString("st");

            this.mirror = jObject.optInt("m"); //标签镜像使用

            // optString never returns null, so type is safe to call equals on here. For types
            // other than these two, tmpath and tspath stay null.
            if (type.equals("stickers")) {
                tmpath = SystemUtil.getNewStickerFolder() + mpath;
                tspath = SystemUtil.getNewStickerFolder() + spath;

            } else if (type.equals("tags")) {
                tmpath = SystemUtil.getNewTagStickerFolder() + mpath;
                tspath = SystemUtil.getNewTagStickerFolder() + spath;
            }

            JSONObject extJson = jObject.optJSONObject("ext");
            if (extJson != null) {
                this.plannerExtendNode = new PlannerExtendNode(extJson);
            }

            // Only "cm" is accepted here, not "containerMeta".
            JSONObject containerMetaJson = jObject.optJSONObject("cm");

            if (containerMetaJson != null) {
                this.plannerResourceNode = new PlannerResourceNode(containerMetaJson);
            }

        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (obj instanceof StickerNode) {
            StickerNode node = (StickerNode) obj;
            if (this.id == node.id) {
                result = true;
            } else {
                result = false;
            }
        } else {
            result = super.equals(obj);
        }
        return result;
    }

    /**
     * This is a shallow copy, so the resource, ext and plugin nodes are shared with the original,
     * not duplicated. sType is not carried over.
     */
    public StickerNode copy() {
        // Because equals compares ids only, the returned copy is equal to this node.
        StickerNode clock2 = new StickerNode();
        clock2.setId(this.getId());
        clock2.setX_rate(this.getX_rate());
        clock2.setY_rate(this.getY_rate());
        clock2.setType(this.getType());
        clock2.setName(this.getName());
        clock2.setText(this.getText());
        clock2.setText_color(this.getText_color());
        clock2.setDegree(this.getDegree());
        clock2.setHeight(this.getHeight());
        clock2.setMirror(this.getMirror());
        clock2.setWidth(this.getWidth());
        clock2.setTitle(this.getTitle());
        clock2.setMpath(this.getMpath());
        clock2.setSpath(this.getSpath());
        clock2.setTmpath(this.getTmpath());
        clock2.setTspath(this.getTspath());
        clock2.setSub_type(this.getSub_type());
        clock2.setAlignment(this.getAlignment());
        clock2.setMasterPath(this.getMasterPath());
        clock2.setPhoto_path(this.getPhoto_path());
        clock2.setPreviewUrl(this.getPreviewUrl());
        clock2.setCropPosition(this.getCropPosition());

        clock2.setPlannerResourceNode(this.getPlannerResourceNode());
        clock2.setPlannerExtendNode(this.getPlannerExtendNode());

        clock2.setStroke_color(this.getStroke_color());
        clock2.setWord_space(this.getWord_space());
        clock2.setLine_space(this.getLine_space());

        clock2.setPluginDateNode(this.getPluginDateNode());
        clock2.setPluginLocationNode(this.getPluginLocationNode());
        clock2.setPluginMemoryNode(this.getPluginMemoryNode());
        clock2.setPluginBillNodes(this.getPluginBillNodes());
        clock2.setPluginPlanNodes(this.getPluginPlanNodes());
        clock2.setPluginWeightNode(this.getPluginWeightNode());

        clock2.setFont_type(this.getFont_type());

        clock2.setUrl(this.getUrl());

        clock2.setServerPath(this.getServerPath());
        return clock2;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Read for every type, though toPlannerJson writes it only for "tags" and "texts".
     */
    public String getText_color() {
        return textColor;
    }

    public void setText_color(String text_color) {
        this.textColor = text_color;
    }

    public String getPhoto_path() {
        return photoPath;
    }

    public void setPhoto_path(String photo_path) {
        this.photoPath = photo_path;
    }

    /**
     * Like alignment, it is written in the planner shape only for "tags" and "texts".
     */
    public int getFont_type() {
        return fontType;
    }

    public void setFont_type(int font_type) {
        this.fontType = font_type;
    }

    /**
     * Returns the scaled value when the node came from the String constructor, and the raw value
     * when it came from the JSONObject constructor.
     */
    public float getX_rate() {
        return xRate;
    }

    /**
     * toPlannerJson divides whatever is set here by the width ratio, so the value must already be
     * in scaled units.
     */
    public void setX_rate(float x_rate) {
        this.xRate = x_rate;
    }

    public float getY_rate() {
        return yRate;
    }

    public void setY_rate(float y_rate) {
        this.yRate = y_rate;
    }

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMpath() {
        return mpath;
    }

    public void setMpath(String mpath) {
        this.mpath = mpath;
    }

    /**
     * Derived from mpath only in the JSONObject constructor; setMpath does not refresh it.
     */
    public String getTmpath() {
        return tmpath;
    }

    public void setTmpath(String tmpath) {
        this.tmpath = tmpath;
    }

    public PlannerExtendNode getPlannerExtendNode() {
        return plannerExtendNode;
    }

    public void setPlannerExtendNode(PlannerExtendNode plannerExtendNode) {
        this.plannerExtendNode = plannerExtendNode;
    }

    public String getTspath() {
        return tspath;
    }

    public void setTspath(String tspath) {
        this.tspath = tspath;
    }

    public String getSpath() {
        return spath;
    }

    public void setSpath(String spath) {
        this.spath = spath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getsType() {
        return sType;
    }

    public void setsType(int sType) {
        this.sType = sType;
    }

    public PlannerResourceNode getPlannerResourceNode() {
        return plannerResourceNode;
    }

    public void setPlannerResourceNode(PlannerResourceNode plannerResourceNode) {
        this.plannerResourceNode = plannerResourceNode;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getMirror() {
        return mirror;
    }

    public void setMirror(int mirror) {
        this.mirror = mirror;
    }

    public PluginDateNode getPluginDateNode() {
        return pluginDateNode;
    }

    public void setPluginDateNode(PluginDateNode pluginDateNode) {
        this.pluginDateNode = pluginDateNode;
    }

    /**
     * Changing the sub type after parsing does not rebuild the plugin nodes, which are chosen only
     * in the String constructor.
     */
    public String getSub_type() {
        return subType;
    }

    public void setSub_type(String sub_type) {
        this.subType = sub_type;
    }

    public PluginLocationNode getPluginLocationNode() {
        return pluginLocationNode;
    }

    public void setPluginLocationNode(PluginLocationNode pluginLocationNode) {
        this.pluginLocationNode = pluginLocationNode;
    }

    public PluginWeightNode getPluginWeightNode() {
        return pluginWeightNode;
    }

    public void setPluginWeightNode(PluginWeightNode pluginWeightNode) {
        this.pluginWeightNode = pluginWeightNode;
    }

    public PluginMemoryNode getPluginMemoryNode() {
        return pluginMemoryNode;
    }

    public void setPluginMemoryNode(PluginMemoryNode pluginMemoryNode) {
        this.pluginMemoryNode = pluginMemoryNode;
    }

    public PluginBillNodes getPluginBillNodes() {
        return pluginBillNodes;
    }

    public void setPluginBillNodes(PluginBillNodes pluginBillNodes) {
        this.pluginBillNodes = pluginBillNodes;
    }

    public PluginPlanNodes getPluginPlanNodes() {
        return pluginPlanNodes;
    }

    public void setPluginPlanNodes(PluginPlanNodes pluginPlanNodes) {
        this.pluginPlanNodes = pluginPlanNodes;
    }

    /**
     * Read from "c" by both constructors but written only in the planner shape, and only for type
     * "photos".
     */
    public int getCropPosition() {
        return cropPosition;
    }

    public void setCropPosition(int cropPosition) {
        this.cropPosition = cropPosition;
    }

    public String getMasterPath() {
        return masterPath;
    }

    public void setMasterPath(String masterPath) {
        this.masterPath = masterPath;
    }

    /**
     * Stroke color, word space and line space are written only for "tags" and "texts" in the
     * planner shape.
     */
    public String getStroke_color() {
        return strokeColor;
    }

    public void setStroke_color(String stroke_color) {
        this.strokeColor = stroke_color;
    }

    public int getWord_space() {
        return wordSpace;
    }

    public void setWord_space(int word_space) {
        this.wordSpace = word_space;
    }

    public int getLine_space() {
        return lineSpace;
    }

    public void setLine_space(int line_space) {
        this.lineSpace = line_space;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    /**
     * Both constructors read "pu", but the planner shape writes it only for type "stickers".
     */
    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }
}
