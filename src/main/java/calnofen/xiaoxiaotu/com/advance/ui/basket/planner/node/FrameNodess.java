/*
 * Converts between a JSON array string and a list of FrameNodes, one per array element. The string
 * constructor hands each element's text to the FrameNodes string constructor, and toString writes
 * each entry's toJson output back into an array, so that output can be parsed here again.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class FrameNodess implements Serializable {

    private ArrayList<FrameNodes> frameNodes;

    public FrameNodess() {

    }

    /**
     * frameNodes stays null for input ActivityLib.isEmpty reports empty or for an unparsable
     * array; a JSONException partway through the loop keeps the entries already added.
     */
    public FrameNodess(String json) {
        if (!ActivityLib.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                frameNodes = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element must be a JSON object, because this cast is not covered by the
                    // JSONException handler.
                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    FrameNodes frameNodes1 = new FrameNodes(obj.toString());
                    frameNodes.add(frameNodes1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        // A null or empty list yields "[]".
        JSONArray jsonArray = new JSONArray();
        if (frameNodes != null) {
            int size = frameNodes.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    FrameNodes frameNodes1 = frameNodes.get(i);
                    jsonArray.put(frameNodes1.toJson());
                }
            }
        }

        return jsonArray.toString();
    }

    public ArrayList<FrameNodes> getFrameNodes() {
        return frameNodes;
    }

    public void setFrameNodes(ArrayList<FrameNodes> frameNodes) {
        this.frameNodes = frameNodes;
    }
}
