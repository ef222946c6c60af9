/*
 * Parses search results into an ArrayList of SearchUserInfoNode attached to the response, which is
 * posted as message 0. The network path first passes through handleData and sends nothing if that
 * returns null. The cache path parses the stored response directly.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SearchUserInfoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 搜索用户: 结果是 SearchUserInfoNode 的数组, 对象为 ArrayList<SearchUserInfoNode>, 网络和缓存的结果一样解析
 */
public class SearchUserResponseHandler extends BaseResponseHandler {
    public SearchUserResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse res = handleData(response);
        if (res != null) {
            // Only a non-null result of handleData is parsed and sent.
            res.setObject(parseList(res.getResult()));
            sendMessage(obtainMessage(0, res));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        // Cached data is not passed through handleData before parsing.
        response.setObject(parseList(response.getResult()));
        sendMessage(obtainMessage(0, response));
    }

    private ArrayList<SearchUserInfoNode> parseList(String result) throws Exception {
        ArrayList<SearchUserInfoNode> list = new ArrayList<SearchUserInfoNode>();
        // An empty result gives an empty list, so receivers never see null. A result that is not a
        // JSON array throws.
        if (!ActivityLib.isEmpty(result)) {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // optJSONObject returns null for array elements that are not objects, and those
                // are left out.
                if (jsonObject != null) {
                    list.add(new SearchUserInfoNode(jsonObject));
                }
            }
        }
        return list;
    }
}
