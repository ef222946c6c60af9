/*
 * Builds the list of strokes from a JSON array and writes it back, picking a type for each entry
 * from its "t" value. "nitepen" entries become NitePenPointNodes, and "lace" or a missing or empty
 * type becomes a plain BrushPointNodes. Any other type is dropped on both read and write, and the
 * remaining entries keep their order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrushPointNodess implements Serializable {
    private List<BrushPointNodes> pointNodesList;

    /**
     * A null array leaves pointNodesList null, and toJson then returns an empty array.
     */
    public BrushPointNodess(JSONArray jsonArray) {
        if (jsonArray != null) {
            this.pointNodesList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemJson = jsonArray.optJSONObject(i);
                if (itemJson != null) {
                    // The plain node is built first only to read its style type; for "nitepen" it
                    // is discarded and the same JSON is parsed again as NitePenPointNodes.
                    BrushPointNodes node = new BrushPointNodes(itemJson);
                    String styleType = node.getT();
                    if ("nitepen".equals(styleType)) {
                        NitePenPointNodes nitePenPointNodes = new NitePenPointNodes(itemJson);
                        pointNodesList.add(nitePenPointNodes);
                    } else if ("lace".equals(styleType) || TextUtils.isEmpty(styleType)) {
                        pointNodesList.add(node);
                    }
                }
            }
        }
    }

    public BrushPointNodess() {

    }

    public JSONArray toJson() {
        JSONArray jsonArray = new JSONArray();
        if (this.pointNodesList != null) {
            int size = this.pointNodesList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    BrushPointNodes node = this.pointNodesList.get(i);
                    String styleType = node.getT();
                    if ("nitepen".equals(styleType)) {
                        // The cast holds for lists built by the constructor. A list passed to
                        // setPointBitmapList must also make every "nitepen" entry a
                        // NitePenPointNodes, or this line throws ClassCastException.
                        NitePenPointNodes nitePenPointNodes = (NitePenPointNodes) node;
                        jsonArray.put(nitePenPointNodes.toJson());
                    }else if ("lace".equals(styleType) || TextUtils.isEmpty(styleType)) {
                        jsonArray.put(node.toJson());
                    }
                }
            }
        }
        return jsonArray;
    }

    public List<BrushPointNodes> getPointBitmapList() {
        return pointNodesList;
    }

    public void setPointBitmapList(List<BrushPointNodes> pointNodesList) {
        this.pointNodesList = pointNodesList;
    }
}
