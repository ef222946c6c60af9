/*
 * Splits a recommendation response into two lists of RecommendFollowUserNode, each kept in array
 * order: entries under "ousers" go to the official list and entries under "users" go to the
 * regular list. The no-argument constructor and a null JSON object leave both lists null, while a
 * non-null object gives two lists that may be empty.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFollowUserNodes implements Serializable{
    private static final long serialVersionUID = 1L;
    private ArrayList<RecommendFollowUserNode> recommendFollowUserNodes;
    private ArrayList<RecommendFollowUserNode> recommendOfficialUserNodes;

    public RecommendFollowUserNodes() {
    }

    public RecommendFollowUserNodes(JSONObject jsonObject){

        if (jsonObject != null) {
            recommendFollowUserNodes = new ArrayList<>();
            recommendOfficialUserNodes = new ArrayList<>();

            JSONArray ousers = jsonObject.optJSONArray("ousers");
            JSONArray users = jsonObject.optJSONArray("users");
            JSONObject object;
            // Both arrays are read inside one try block. A JSONException stops the loops and is
            // printed, and the lists keep whatever was added before it.
            try {
                // Official users are filled first; a missing or non-array "ousers" key skips its
                // loop without affecting "users".
                if (ousers != null) {
                    for (int i = 0; i < ousers.length(); i++) {
                        object = (JSONObject) ousers.get(i);
                        RecommendFollowUserNode node = new RecommendFollowUserNode(object);
                        recommendOfficialUserNodes.add(node);
                    }
                }
                if (users != null) {
                    for (int i = 0; i < users.length(); i++) {
                        object = (JSONObject) users.get(i);
                        RecommendFollowUserNode node = new RecommendFollowUserNode(object);
                        recommendFollowUserNodes.add(node);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<RecommendFollowUserNode> getRecommendFollowUserNodes() {
        return recommendFollowUserNodes;
    }

    public void setRecommendFollowUserNodes(ArrayList<RecommendFollowUserNode> recommendFollowUserNodes) {
        this.recommendFollowUserNodes = recommendFollowUserNodes;
    }

    public ArrayList<RecommendFollowUserNode> getRecommendOfficialUserNodes() {
        return recommendOfficialUserNodes;
    }

    public void setRecommendOfficialUserNodes(ArrayList<RecommendFollowUserNode> recommendOfficialUserNodes) {
        this.recommendOfficialUserNodes = recommendOfficialUserNodes;
    }

    public static final String TAG = "RecommendFollowUserNodes";
}
