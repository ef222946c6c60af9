/*
 * Holds an item's "ext" settings, reads them from JSON and writes different subsets back out for
 * each kind of item. toBrushJson scales width and height by the width and height ratios from
 * PlannerUtil, toBrushJson(int) writes them unscaled, toPlannerPaperJson keeps the insets and
 * repeat values, toTagStickerJson the insets and font colour, and toPluginJson the insets plus all
 * colour and layout strings. icons is created in both constructors, so it is non-null unless
 * setIcons replaces it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * json对象的子对象ext
 */
public class PlannerExtendNode implements Serializable{

    private String              edgeInsets;
    private int                 width;
    private int                 height;
    private String              repeat;
    private ArrayList<String>   icons;
    private String              fontColor;
    private int                 counts;

    private String              headerColor;
    private String              list;
    private String              section;
    private String              header;
    private String              line;

    /**
     * Starts with an empty icons list so the JSON writers have a list to read even when no JSON
     * was given.
     */
    public PlannerExtendNode() {
        this.icons = new ArrayList<>();
    }

    /**
     * A null jsonObject leaves every field except icons at its Java default; missing keys give ""
     * for strings and 0 for numbers.
     */
    public PlannerExtendNode(JSONObject jsonObject) {
        this.icons = new ArrayList<>();
        if (jsonObject != null) {
            this.edgeInsets = jsonObject.optString("edge_insets");
            this.repeat = jsonObject.optString("repeat");
            this.counts = jsonObject.optInt("counts");
            this.fontColor = jsonObject.optString("font_color");
            // Colours are normalised to start with '#': "ff0000" becomes "#ff0000", while
            // "#ff0000" is kept as is. The emptiness check comes first because charAt(0) needs at
            // least one character.
            if (!ActivityLib.isEmpty(this.fontColor)) {
                if (this.fontColor.charAt(0) != '#') {
                    this.fontColor = "#" + this.fontColor;
                }
            }
            this.headerColor = jsonObject.optString("header_color");
            if (!ActivityLib.isEmpty(this.headerColor)) {
                if (this.headerColor.charAt(0) != '#') {
                    this.headerColor = "#" + this.headerColor;
                }
            }
            this.width = jsonObject.optInt("width");
            this.height = jsonObject.optInt("height");

            JSONArray jsonArray = jsonObject.optJSONArray("icons");
            if (jsonArray != null && jsonArray.length() > 0) {
                // Icons are copied in array order, with non-string elements stored as their text
                // form.
                for (int i = 0; i < jsonArray.length(); i++) {
                    String icon = jsonArray.optString(i);
                    this.icons.add(icon);
                }
            }

            this.section = jsonObject.optString("section");
            this.list = jsonObject.optString("list");
            this.header = jsonObject.optString("header");
            this.line = jsonObject.optString("line");
        }
    }

    /**
     * 编辑页笔格式
     */
    public JSONObject toBrushJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("counts", this.counts);
            // Example: width 100 with a width ratio of 2 is written as 200; height uses the
            // separate height ratio.
            jsonObject.put("width", this.width * PlannerUtil.getWidthRatio(FApplication.appContext));
            jsonObject.put("height", this.height * PlannerUtil.getHeightRatio(FApplication.appContext));
            JSONArray jsonArray = new JSONArray();
            // A null icons list, possible only after setIcons(null), is written as an empty array,
            // just like an empty one.
            if (this.icons != null) {
                int size = icons.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        jsonArray.put(this.icons.get(i));
                    }
                }
            }
            jsonObject.put("icons", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 实际page样式格式
     */
    public JSONObject toBrushJson(int fix) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("counts", this.counts);
            // Stored values go out unscaled, so this output's keys and numbers can be read back by
            // the JSON constructor unchanged.
            jsonObject.put("width", this.width);
            jsonObject.put("height", this.height);
            JSONArray jsonArray = new JSONArray();
            if (this.icons != null) {
                int size = icons.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        jsonArray.put(this.icons.get(i));
                    }
                }
            }
            jsonObject.put("icons", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * page内模版内页格式
     */
    public JSONObject toPlannerPaperJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put with a null value adds no key, so fields never set (for example after
            // the no-argument constructor) are left out, while values read by the JSON constructor
            // are at least "" and so appear.
            jsonObject.put("edge_insets", edgeInsets);
            jsonObject.put("repeat", repeat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * page内图片包含文字格式
     */
    public JSONObject toTagStickerJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("edge_insets", edgeInsets);
            // When read from JSON, fontColor is written in the '#'-prefixed form the constructor
            // produced.
            jsonObject.put("font_color", fontColor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 插件类型
     */
    public JSONObject toPluginJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Every key written here is also read by the JSON constructor, so passing this output
            // back to it restores these seven fields, with colours keeping their '#' prefix.
            jsonObject.put("edge_insets", edgeInsets);
            jsonObject.put("font_color", fontColor);
            jsonObject.put("section", section);
            jsonObject.put("header_color", headerColor);
            jsonObject.put("list", list);
            jsonObject.put("header", header);
            jsonObject.put("line", line);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getEdge_insets() {
        return edgeInsets;
    }

    public void setEdge_insets(String edge_insets) {
        this.edgeInsets = edge_insets;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public ArrayList<String> getIcons() {
        return icons;
    }

    public void setIcons(ArrayList<String> icons) {
        this.icons = icons;
    }

    public String getFont_color() {
        return fontColor;
    }

    /**
     * Unlike the JSON constructor, this setter adds no '#' prefix, so the value is stored and
     * written exactly as given.
     */
    public void setFont_color(String font_color) {
        this.fontColor = font_color;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getHeader_color() {
        return headerColor;
    }

    /**
     * Also stores the colour without adding a '#' prefix.
     */
    public void setHeader_color(String header_color) {
        this.headerColor = header_color;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }
}
