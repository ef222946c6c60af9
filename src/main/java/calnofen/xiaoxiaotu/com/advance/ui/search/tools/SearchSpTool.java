/*
 * Keeps the current user's search history as a single comma-separated string in shared
 * preferences. saveSearchString writes it and posts an RxBus event so subscribers can react,
 * getSearchString reads it back, and readSearchJson adds a new term to the history and returns the
 * updated string. Both the key and the name include the uid from MyPeopleNode, so every user has a
 * separate history.
 */
package calnofen.xiaoxiaotu.com.advance.ui.search.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;

public class SearchSpTool {
    public static void saveSearchString(Context context, String string) {
        // Overwrites the whole stored history with string rather than appending to it.
        SPTool.saveString(OldSPUtil.getSp(context), SystemUtil.getCacheFolder() + "historysearch" + "_"
                + MyPeopleNode.getPeopleNode().getUid(), "historysearch" + "_"
                + MyPeopleNode.getPeopleNode().getUid(), string, true);
        // Posted after every save, including saves that leave the history unchanged.
        RxBus.getDefault().send(new RxBusEvent(26043));
    }

    public static StringBuilder getSearchString(Context context) {
        String string = SPTool.getString(OldSPUtil.getSp(context), SystemUtil.getCacheFolder() + "historysearch" + "_" + MyPeopleNode.getPeopleNode().getUid(), "historysearch" + "_" + MyPeopleNode.getPeopleNode().getUid(), true);
        // Returns null for both a missing and an empty stored value, so callers test for null or
        // use TextUtils.isEmpty.
        return TextUtils.isEmpty(string) ? null : new StringBuilder(string);
    }

    /**
     * search must be non-null because it is trimmed. Returns null when the term already appears in
     * the history, otherwise the full updated history after saving it.
     */
    public static String readSearchJson(Context activity, String search) {
        String json = null;
        StringBuilder stringBuilder = getSearchString(activity);
        if (!TextUtils.isEmpty(stringBuilder) && !TextUtils.isEmpty(search.trim())) {
            json = stringBuilder.toString();
            if(!TextUtils.isEmpty(json)){
                // A substring test, so with history "cat,dog" the search "ca" counts as present
                // and nothing is saved.
                if (json.contains(search)) {
                    Log.e("", "readSearchJson: " + stringBuilder.toString());
                    return null;
                } else {
                    // The term is appended as typed, untrimmed: history "cat" plus " dog" becomes
                    // "cat, dog".
                    stringBuilder.append("," + (search));
                    saveSearchString(activity, stringBuilder.toString());
                    Log.e("", "readSearchJson: " + stringBuilder.toString());
                    return stringBuilder.toString();
                }
            }
        }
        // Reached when the history is empty or the trimmed search is blank.
        if (!TextUtils.isEmpty(search.trim()) && !TextUtils.isEmpty(stringBuilder)) {
            stringBuilder.append("," + (search.trim()));
        } else if (TextUtils.isEmpty(stringBuilder)) {
            // With no history the trimmed term becomes the entire history. A blank term with
            // existing history falls through and saves the history unchanged.
            stringBuilder = new StringBuilder();
            stringBuilder.append(search.trim());
        }
        saveSearchString(activity, stringBuilder.toString());
        Log.e("", "readSearchJson: " + stringBuilder.toString());
        return stringBuilder.toString();
    }
}
