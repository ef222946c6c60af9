/*
 * Handles planner frame packs under the planner frame folder in the same way as brushes, with a
 * per-user cached pack list in shared preferences and a separate frame history. readFrameJson
 * returns a cached pack by id, or builds it from data.json, puts it first in the list and saves
 * the list. readHistoryFrameJson adds a used frame to the front of a history capped at 12, and
 * removeFrames strips packs from both lists and from disk, then posts an RxBus event.
 * getNewFrameNode reads one item of a cached pack by its position.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNodess;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerDataNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerDataNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class FrameUtil {

    /**
     * 解析data.json 获取item数据
     *
     * @param id
     * @return FrameNodes
     */
    public static FrameNodes readFrameJson(Context context, String id) {
        // Cache first, with the string id compared as an int; a non-numeric id throws
        // NumberFormatException when the list is non-empty.
        String frameList = getFrameString(context);
        FrameNodess frameNodess = new FrameNodess(frameList);
        if (frameNodess != null) {
            ArrayList<FrameNodes> nodes = frameNodess.getFrameNodes();
            if (nodes != null && nodes.size() > 0) {
                for (int i = 0; i < nodes.size(); i++) {
                    FrameNodes frameNodes = nodes.get(i);
                    if (Integer.parseInt(id) == frameNodes.getId())
                        return frameNodes;
                }
            }
        }
        // Cache miss: the pack is read from <frame folder><id>/data.json, and a missing file gives
        // null.
        String framejson = SystemUtil.getPlannerFrameFolder() + id + "/data.json";
        if ((FileUtil.doesExisted(framejson))) {
            try {
                File file = new File(framejson);
                String brushP = FileUtil.getFileValue(file); // 原始数据
                PlannerDataNodes plannerDataNodes = new PlannerDataNodes(brushP);
                ArrayList<PlannerDataNode> itemss = plannerDataNodes.getPlannerDataNodes();
                JSONObject bObj = new JSONObject();
                bObj.put("name", plannerDataNodes.getName());
                bObj.put("id", plannerDataNodes.getId());
                bObj.put("title", plannerDataNodes.getTitle());
                JSONArray jItems = new JSONArray();
                // A pack with no items returns null and nothing is cached.
                if (itemss == null || itemss.size() <= 0) {
                    return null;
                }
                for (int i = 0; i < itemss.size(); i++) {
                    PlannerDataNode plannerDataNode = itemss.get(i);
                    try {
                        JSONObject jObj = new JSONObject();
                        jObj.put("id", plannerDataNode.getId());
                        jObj.put("name", plannerDataNode.getName());
                        jObj.put("title", plannerDataNode.getTitle());
                        // Each item keeps its size and two relative image paths, for example id
                        // "3" and name "f1" give "3/m/f1.png" and "3/s/f1.png".
                        jObj.put("height", plannerDataNode.getHeight());
                        jObj.put("width", plannerDataNode.getWidth());
                        jObj.put("mpath", new StringBuilder().append(id).append("/m/").append(plannerDataNode.getName()).append(".png"));
                        jObj.put("spath", new StringBuilder().append(id).append("/s/").append(plannerDataNode.getName()).append(".png"));

                        jItems.put(jObj);

                    } catch (Exception e) {
                        // A failing item is logged and skipped, and the rest are still added.
                        e.printStackTrace();
                    }
                }
                bObj.put("items", jItems);
                ArrayList<FrameNodes> nodess;
                if (frameNodess.getFrameNodes() != null && frameNodess.getFrameNodes().size() > 0) {
                    nodess = frameNodess.getFrameNodes();
                } else {
                    nodess = new ArrayList<FrameNodes>();
                }
                // The new pack is prepended, so the latest read comes first, and the list is saved
                // whole.
                nodess.add(0, new FrameNodes(bObj));
                frameNodess.setFrameNodes(nodess);
                saveFrameString(context, frameNodess.toString());
                return new FrameNodes(bObj);
            } catch (Exception e) {
            }
        }
        // Reached on a missing file or any exception while parsing or saving.
        return null;
    }

    /**
     * 字符串内容
     *
     * @param context
     * @return String
     */
    public static String getFrameString(Context context) {
        SharedPreferences sp = OldSPUtil.getSp(context);
        // Both keys end in "_" plus the uid, matching what saveFrameString builds, so the saved
        // list is read back under the same keys.
        return SPTool.getString(sp,
                new StringBuilder(SystemUtil.getPlannerFrameFolder()).append(
                        "planner_frame").append("_" + MyPeopleNode.getPeopleNode().getUid()).toString(),
                "get_planner_frame" + "_" + MyPeopleNode.getPeopleNode().getUid(), true);
    }

    public static void saveFrameString(Context context, String frameString) {
        SPTool.saveString(OldSPUtil.getSp(context), SystemUtil.getPlannerFrameFolder() + "planner_frame_" + MyPeopleNode.getPeopleNode().getUid(),
                "get_planner_frame_" + MyPeopleNode.getPeopleNode().getUid(), frameString,
                true);
    }

    /**
     * @param context
     * @return String
     */
    public static String getHistoryFrameString(Context context) {
        // Frame history is stored under "get_history_frame" plus the uid, with no separator.
        return SPUtil.getString(context,
                "get_history_frame" + MyPeopleNode.getPeopleNode().getUid());
    }

    public static void saveHistoryFrameString(Context context, String frameString) {
        SPUtil.put(context, "get_history_frame" + MyPeopleNode.getPeopleNode().getUid(), frameString);
    }

    /**
     * 将边框加入历史记录最前面并保存，已存在则不处理
     *
     * @param context
     * @param frameNode
     */
    public static void readHistoryFrameJson(Context context, FrameNode frameNode) {
        // Adds a frame at the front of the history only when its id is new; existing entries keep
        // their place.
        String historyFrameList = getHistoryFrameString(context);
        FrameNodes frameNodess = new FrameNodes(historyFrameList);
        if (frameNodess != null) {
            ArrayList<FrameNode> nodes = frameNodess.getFrameNodes();
            if (nodes != null && nodes.size() > 0) {
                for (int i = 0; i < nodes.size(); i++) {
                    FrameNode oldFrameNode = nodes.get(i);
                    if (frameNode.getId() == oldFrameNode.getId()) {
                        // A known id returns here, so nothing is saved and no event is sent.
                        return;
                    }
                }
            }
            ArrayList<FrameNode> nodess;
            if (frameNodess.getFrameNodes() != null && frameNodess.getFrameNodes().size() > 0) {
                nodess = frameNodess.getFrameNodes();
                // With 12 or more entries, index 11 is dropped before the insert, so a full list
                // of 12 stays at 12.
                if (nodess.size() >= 12) { // 历史边框超过数量
                    nodess.remove(11);
                }
            } else {
                nodess = new ArrayList<FrameNode>();
            }
            nodess.add(0, frameNode);
            frameNodess.setFrameNodes(nodess);
            saveHistoryFrameString(context, frameNodess.toJson().toString());
        }
        // Code 32065 is sent only when a new entry was added.
        RxBus.getDefault().send(new RxBusEvent(32065));
    }

    public static void removeFrames(Context mContext, ArrayList<FrameNodes> mChosedDeleteFrames) {
        ArrayList<FrameNodes> removeFrames = new ArrayList<FrameNodes>();
        String frameList = getFrameString(mContext);
        FrameNodess frameNodess = new FrameNodess(frameList);
        ArrayList<FrameNodes> frameNodes = frameNodess.getFrameNodes();
        // Matching relies on FrameNodes equality, and the parsed list is assumed non-null.
        frameNodes.removeAll(mChosedDeleteFrames);
        frameNodess.setFrameNodes(frameNodes);
        FrameUtil.saveFrameString(mContext, frameNodess.toString());
        //删除历史
        String historyFrameList = getHistoryFrameString(mContext);
        FrameNodes nodes = new FrameNodes(historyFrameList);
        ArrayList<FrameNode> historyNodes = nodes.getFrameNodes();
        for (int j = 0; j < mChosedDeleteFrames.size(); j++) {
            FrameNodes removeNodes = mChosedDeleteFrames.get(j);
            removeFrames.add(removeNodes);
            if (historyNodes != null && historyNodes.size() > 0) {
                // History entries belonging to each removed pack are dropped.
                historyNodes.removeAll(removeNodes.getFrameNodes());
            }
            FileUtil.deleteFile(SystemUtil.getPlannerFrameFolder() + removeNodes.getId() + ".zip");
            // Each removed pack loses its zip and its unpacked folder.
            FileUtil.deleteDirectory(SystemUtil.getPlannerFrameFolder() + removeNodes.getId());
        }
        nodes.setFrameNodes(historyNodes);
        FrameUtil.saveHistoryFrameString(mContext, nodes.toJson().toString());
        // Subscribers receive code 32069 with a copy of the removed packs.
        RxBus.getDefault().send(new RxBusEvent(32069, removeFrames));
    }

    public static FrameNode getNewFrameNode(int frameid, int itemid, Context context) {
        String frameString = getFrameString(context);
        if (!ActivityLib.isEmpty(frameString)) {
            FrameNodess frameNodess = new FrameNodess(frameString);
            ArrayList<FrameNodes> frameNodesList = frameNodess.getFrameNodes();
            for (int i = 0; i < frameNodesList.size(); i++) {
                if (frameNodesList.get(i).getId() == frameid) {
                    // itemid is a list position, not an item id; a position out of range throws
                    // IndexOutOfBoundsException.
                    return frameNodesList.get(i).getFrameNodes().get(itemid);
                }
            }
        }
        // Null is returned when no list is cached or no pack has frameid.
        return null;
    }
}
