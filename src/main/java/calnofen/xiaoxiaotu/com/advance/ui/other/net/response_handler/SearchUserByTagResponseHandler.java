/*
 * Turns a user-search reply into a list of SnsUsesNodes and posts it as message what 0 through the
 * base handler. Live replies go through sendSuccessMessage and cached ones through
 * handleCacheMessage, and both use parseUsers to read the "users" array.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUsesNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class SearchUserByTagResponseHandler extends BaseResponseHandler {
    public SearchUserByTagResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse handleData = handleData(response);
        if (handleData != null) {
            // Starts as an empty list, so an empty result still posts a non-null list with no
            // entries.
            ArrayList<SnsUsesNodes> nodes = new ArrayList<SnsUsesNodes>();

            if (!ActivityLib.isEmpty(handleData.getResult())) {
                JSONObject responseNotesJSON = new JSONObject(handleData.getResult());
                nodes = parseUsers(responseNotesJSON);
            }

            handleData.setObject(nodes);
            sendMessage(obtainMessage(0, handleData));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        // Expects the cached result to be a JSON object, since new JSONObject throws JSONException
        // for any other text; unlike the live path, there is no empty check.
        super.handleCacheMessage(response);
        JSONObject responseNotesJSON = new JSONObject(response.getResult());
        ArrayList<SnsUsesNodes> nodes = parseUsers(responseNotesJSON);
        response.setObject(nodes);
        sendMessage(obtainMessage(0, response));
    }

    private ArrayList<SnsUsesNodes> parseUsers(JSONObject json) {
        ArrayList<SnsUsesNodes> nodes = new ArrayList<SnsUsesNodes>();
        // A missing or non-array "users" key gives null here and so an empty list; otherwise each
        // element becomes one node in array order, so {"users":[a,b]} gives two nodes.
        JSONArray jsonArray = json.optJSONArray("users");
        if (jsonArray != null) {
            JSONObject userJSON;
            for (int i = 0; i < jsonArray.length(); i++) {
                userJSON = jsonArray.optJSONObject(i);
                SnsUsesNodes usesNodes = new SnsUsesNodes(userJSON);
                nodes.add(usesNodes);
            }
        }
        return nodes;
    }
}
