/*
 * Fetches the admin id list and stores it on the response as a JSONArray. onSuccess then checks
 * whether the current user's uid is in that list and saves the answer in preferences.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class AdminListResponseHandler extends BaseResponseHandler {

    public AdminListResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        response = handleData(response);
        if (response != null) {
            JSONArray jsonArray = new JSONArray(response.getResult());
            response.setObject(jsonArray);
            sendMessage(obtainMessage(0, response));
        }
    }

    @Override
    public void onSuccess(HttpResponse response) {
        boolean isAdmin = false;
        LogUtil.d(response.getResult());
        super.onSuccess(response);
        JSONArray jsonArray = (JSONArray) response.getObject();
        // A null or empty array leaves isAdmin false, so the stored flag is overwritten with false
        // rather than kept.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // The scan stops at the first matching id; an entry that is not a number makes
                    // getInt throw JSONException, which is logged and skipped, e.g. ids [3, "x",
                    // 7] with uid 7 still give true.
                    if (MyPeopleNode.getPeopleNode().getUid() == jsonArray.getInt(i)) {
                        isAdmin = true;
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        SPUtil.put(context, "showguide", "is_admin", Boolean.valueOf(isAdmin));
    }

}
