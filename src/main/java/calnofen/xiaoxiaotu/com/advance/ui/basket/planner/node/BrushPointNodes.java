/*
 * Holds one drawn stroke: its id, name, style type, ordered points, slice names and an optional
 * container description, plus bitmaps and a hidden flag that are set only through setters. The
 * JSON constructor accepts the short keys "n", "sn" and "cm" and their long forms "name",
 * "sliceNames" and "containerMeta", trying the short one first. toJson writes only the short keys,
 * so saving converts long-key input to the short form. Each point goes through BrushPointNode,
 * which scales coordinates by the width ratio on read and reverses the scaling on write.
 * BrushPointNodess uses the "t" value to decide how to handle each entry.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class BrushPointNodes implements Serializable {
    /**
     * Null when the JSON had no "dots" array; toJson then writes an empty array.
     */
    private List<BrushPointNode> pointBitmapList;
    /**
     * Neither brushBitmaps nor hide is read from or written to JSON, so after a round trip they
     * are null and false.
     */
    private Bitmap[] brushBitmaps;
    private boolean hide;
    private int id;
    private String name;
    /**
     * Never null after either constructor, so it can be iterated without a null check unless
     * setSliceNames is given null.
     */
    private ArrayList<String> sliceNames;
    private PlannerResourceNode plannerResourceNode;
    private String styleType;


    public BrushPointNodes(JSONObject jsonObject) {
        sliceNames = new ArrayList<>();
        if (jsonObject != null) {
            this.id = jsonObject.optInt("id");
            this.name = jsonObject.optString("n");
            // Falls back to the long key only when "n" is missing or empty; for example,
            // {"name":"pen"} yields "pen".
            if (ActivityLib.isEmpty(this.name)) {
                this.name = jsonObject.optString("name");
            }
            JSONArray jsonArray = jsonObject.optJSONArray("dots");
            if (jsonArray != null) {
                this.pointBitmapList = new ArrayList<>();
                //点集合
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemJson = jsonArray.optJSONObject(i);
                    if (itemJson != null) {
                        BrushPointNode node = new BrushPointNode(itemJson);
                        pointBitmapList.add(node);
                    }
                }
            }
            JSONArray sliceNames = jsonObject.optJSONArray("sn");
            // The long key is used when "sn" is absent or an empty array, so an empty "sn" does
            // not hide a filled "sliceNames".
            if (sliceNames == null || sliceNames.length() <= 0) {
                sliceNames = jsonObject.optJSONArray("sliceNames");
            }
            if (sliceNames != null && sliceNames.length() > 0) {
                for (int i = 0; i < sliceNames.length(); i++) {
                    // optString turns non-string entries into their text form, so the number 3
                    // becomes "3".
                    String itemJson = sliceNames.optString(i);
                    this.sliceNames.add(itemJson);
                }
            }

            JSONObject containerMetaJson = jsonObject.optJSONObject("cm");
            // Unlike the slice names, an empty "cm" object still counts as present; only a missing
            // or non-object value falls back to "containerMeta".
            if (containerMetaJson == null) {
                containerMetaJson = jsonObject.optJSONObject("containerMeta");
            }
            if (containerMetaJson != null) {
                this.plannerResourceNode = new PlannerResourceNode(containerMetaJson);
            }

            // Only the short key is read for the style type.
            this.styleType = jsonObject.optString("t");
        }
    }

    public BrushPointNodes() {
        sliceNames = new ArrayList<>();
    }

    /**
     * "dots" and "sn" are always written, as empty arrays when their lists are null or empty. "cm"
     * is left out when plannerResourceNode is null, and a null styleType leaves out "t". A
     * JSONException is printed, and the partly filled object is returned.
     */
    public JSONObject toJson() {
        JSONObject json_obj = null;
        try {
            json_obj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            if (this.pointBitmapList != null) {
                int size = this.pointBitmapList.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        BrushPointNode node = this.pointBitmapList.get(i);
                        jsonArray.put(node.toJson());
                    }
                }
            }

            json_obj.put("id", this.id);
            json_obj.put("n", this.name);
            json_obj.put("t", this.styleType);
            json_obj.put("dots", jsonArray);

            JSONArray sliceNamesArray = new JSONArray();
            if (this.sliceNames != null) {
                int size = this.sliceNames.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        sliceNamesArray.put(this.sliceNames.get(i));
                    }
                }
            }

            json_obj.put("sn", sliceNamesArray);

            if (this.plannerResourceNode != null) {
                json_obj.put("cm", this.plannerResourceNode.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json_obj;
    }

    public ArrayList<String> getSliceNames() {
        return sliceNames;
    }

    public void setSliceNames(ArrayList<String> sliceNames) {
        this.sliceNames = sliceNames;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public List<BrushPointNode> getPointBitmapList() {
        return pointBitmapList;
    }

    public void setPointBitmapList(List<BrushPointNode> pointBitmapList) {
        this.pointBitmapList = pointBitmapList;
    }

    public Bitmap[] getBrushBitmaps() {
        return brushBitmaps;
    }

    public void setBrushBitmaps(Bitmap[] brushBitmaps) {
        this.brushBitmaps = brushBitmaps;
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

    public PlannerResourceNode getPlannerResourceNode() {
        return plannerResourceNode;
    }

    public void setPlannerResourceNode(PlannerResourceNode plannerResourceNode) {
        this.plannerResourceNode = plannerResourceNode;
    }

    /**
     * getT and setT read and write styleType, the value stored under "t".
     */
    public String getT() {
        return styleType;
    }

    public void setT(String styleType) {
        this.styleType = styleType;
    }

    @Override
    public String toString() {
        return "BrushPointNodes{" +
                "pointBitmapList=" + pointBitmapList +
                ", brushBitmaps=" + Arrays.toString(brushBitmaps) +
                ", hide=" + hide +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", sliceNames=" + sliceNames +
                ", plannerResourceNode=" + plannerResourceNode +
                ", t='" + styleType + '\'' +
                '}';
    }
}
