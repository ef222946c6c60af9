/*
 * Models a whole vote: its options, duration, deadline, status and the current user's voted flag.
 * The JSON constructor and toJSONObject use one key set, so stored data reads back the same way.
 * toServerJSONObject builds a smaller publishing payload, and beCompare checks whether two votes
 * have the same duration and option texts. voteNodes is null after the no-argument constructor or
 * null JSON, and every method here treats that as no options.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 投票: 选项列表和投票状态
 */
public class VoteNodess implements Serializable {
    private static final long serialVersionUID = 1L;
    public VoteNodes voteNodes;
    public long duration; // 投票时长(秒), 0 不限
    public long dateline; // 截止时间
    public int isvoted; // 1: 当前用户已投票
    public int status; // 2: 已过期
    public int totalVoteNum;

    public VoteNodess() {
    }

    /**
     * 服务器和本地数据库存的是同一种json, null 时各项为默认值
     */
    public VoteNodess(JSONObject jsonObject) {
        if (jsonObject != null) {
            // optLong and optInt turn a missing key into 0.
            duration = jsonObject.optLong("duration");
            dateline = jsonObject.optLong("dateline");
            isvoted = jsonObject.optInt("isvoted");
            status = jsonObject.optInt("status");
            totalVoteNum = jsonObject.optInt("totalVoteNum");
            // Created whenever the JSON is non-null, even with no "voteList" key, because
            // VoteNodes accepts a null array; so only the null-JSON and no-argument paths leave
            // voteNodes null.
            voteNodes = new VoteNodes(jsonObject.optJSONArray("voteList"));
        }
    }

    /**
     * 存本地数据库, 和构造方法读的键一致
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("duration", duration);
            jsonObject.put("dateline", dateline);
            jsonObject.put("isvoted", isvoted);
            jsonObject.put("status", status);
            jsonObject.put("totalVoteNum", totalVoteNum);
            // A null voteNodes is written as [], so reading this JSON back later yields an empty
            // VoteNodes instead of null.
            jsonObject.put("voteList", voteNodes == null ? new JSONArray() : voteNodes.toJSONArray());
        } catch (JSONException e) {
            // Only logged; the returned object lacks the keys after the failing put.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 发布时提交给服务器的内容: 时长和选项文字
     */
    public JSONObject toServerJSONObject() throws JSONException {
        // Sends only duration and each option's text, leaving out counts, ids and vote state; for
        // example, options A and B with duration 86400 give
        // {"duration":86400,"voteList":[{"content":"A"},{"content":"B"}]}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("duration", duration);
        JSONArray jsonArray = new JSONArray();
        if (voteNodes != null && voteNodes.voteNodes != null) {
            for (VoteNode voteNode : voteNodes.voteNodes) {
                JSONObject item = new JSONObject();
                item.put("content", voteNode.content);
                jsonArray.put(item);
            }
        }
        jsonObject.put("voteList", jsonArray);
        return jsonObject;
    }

    /**
     * 选项内容(按顺序)和时长都相同才算相同
     */
    public boolean beCompare(VoteNodess node) {
        if (node == null || duration != node.duration) {
            return false;
        }
        // A null wrapper or null list counts as zero options, so with equal durations a vote with
        // no list equals one with an empty list.
        int size = voteNodes == null || voteNodes.voteNodes == null ? 0 : voteNodes.voteNodes.size();
        int otherSize = node.voteNodes == null || node.voteNodes.voteNodes == null ? 0 : node.voteNodes.voteNodes.size();
        if (size != otherSize) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            // TextUtils.equals treats two null contents as equal, and ids, counts and vote state
            // are ignored; the same options in a different order compare unequal.
            if (!TextUtils.equals(voteNodes.voteNodes.get(i).content, node.voteNodes.voteNodes.get(i).content)) {
                return false;
            }
        }
        return true;
    }

    public VoteNodes getVoteNodes() {
        return voteNodes;
    }
}
