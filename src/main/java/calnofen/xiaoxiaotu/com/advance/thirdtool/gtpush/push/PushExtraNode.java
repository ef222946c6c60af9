/*
 * Collects the string elements of a tags array from a push settings extra object into a list that
 * starts empty.
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushExtraNode implements Serializable {
    private ArrayList<String> tags = new ArrayList<String>();
    public PushExtraNode(JSONObject json) {
        if (json != null) {
            try {
                // getJSONArray throws when tags is missing or is not an array, and the catch then
                // leaves the list empty. A non-string element fails the cast with
                // ClassCastException, which is not caught here.
                JSONArray tagJsonArray = json.getJSONArray("tags");
                if (tagJsonArray != null && tagJsonArray.length() > 0) {
                    for (int i = 0; i < tagJsonArray.length(); i++) {
                        String tag = (String) tagJsonArray.get(i);
                        tags.add(tag);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }
}
