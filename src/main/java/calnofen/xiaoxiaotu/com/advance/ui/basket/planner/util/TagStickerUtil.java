/*
 * Keeps two per-user JSON lists in shared preferences: the saved tag sticker sets and the recently
 * used stickers. It checks both lists against folders under the tag sticker directory.
 * readTagStickerJson finds a set by id in the saved list; when the set is absent, it builds one
 * from that set's data.json, puts it at the front of the list and writes the list back.
 * getTagListData and getHistoryStickersData build the panel's rows and drop sets whose files are
 * missing or that need VIP when the user lacks it. readHistoryTagJson moves a used sticker to the
 * front of the history, and removeStickers deletes sets from both lists and from disk.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerDataNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerDataNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodess;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

public class TagStickerUtil {

    /**
     * Returns the saved set whose id matches. Otherwise it converts <tag sticker
     * folder><id>/data.json into a set, saves that set first in the stored list and returns it.
     * Returns null when the file is absent, lists no items, or reading it throws.
     */
    public static StickerNodes readTagStickerJson(Context context, int id, boolean isVip) {
        StickerNodes node = null;
        String json = getTagStickerString(context);
        LogUtil.d("StickerPanel", "my_sticker==" + json);
        StickerNodess nodes = new StickerNodess(json);
        if (nodes != null) {
            ArrayList<StickerNodes> nodess = nodes.getStickerNodess();
            if (nodess != null && nodess.size() > 0) {
                for (int i = 0; i < nodess.size(); i++) {
                    StickerNodes n = nodess.get(i);
                    if (id == n.getId()) {
                        node = n;
                        return node;
                    }
                }
            }
        }

        // The folder string and the id are joined with no separator between them, so id 12 gives
        // <folder>12/data.json.
        String filePath = SystemUtil.getNewTagStickerFolder() + id + "/data.json";
        try {
            if (FileUtil.doesExisted(filePath)) {
                String contentString = FileUtil.getFileValue(new File(filePath));
                PlannerDataNodes tagstickerNodes = new PlannerDataNodes(contentString);
                ArrayList<PlannerDataNode> tagstickerDataNodes = tagstickerNodes.getPlannerDataNodes();
                JSONObject object = new JSONObject();
                object.put("name", tagstickerNodes.getName());
                object.put("id", tagstickerNodes.getId());
                object.put("title", tagstickerNodes.getTitle());
                object.put("cover", tagstickerNodes.getCover());
                // The VIP flag is stored as the string "true" or "false", not as a JSON boolean.
                object.put("isVip", String.valueOf(isVip));
                JSONArray array = new JSONArray();

                if (tagstickerDataNodes != null && tagstickerDataNodes.size() > 0) {
                    for (int i = 0; i < tagstickerDataNodes.size(); i++) {
                        PlannerDataNode plannerDataNode = tagstickerDataNodes.get(i);
                        // Each item has its own try, so a malformed item, such as a non-numeric
                        // height, is skipped and the other items are kept.
                        try {
                            JSONObject oo = new JSONObject();
                            oo.put("id", plannerDataNode.getId());
                            oo.put("t", plannerDataNode.getType());
                            oo.put("n", plannerDataNode.getName());
                            oo.put("title", plannerDataNode.getTitle());
                            // Stored sizes are the file's pixel sizes times the screen width
                            // ratio. For example, height "100" with a ratio of 2 is stored as 200.
                            // Integer.parseInt throws on non-numeric text, which drops the item.
                            oo.put("h", Integer.parseInt(plannerDataNode.getHeight()) * PlannerUtil.getWidthRatio(context));
                            oo.put("w", Integer.parseInt(plannerDataNode.getWidth()) * PlannerUtil.getWidthRatio(context));
                            // Image paths are relative to the tag sticker folder. For set 12 and
                            // name "a" they are "12/m/a.png" and "12/s/a.png".
                            // getHistoryStickersData later checks the folder plus spath on disk.
                            oo.put("mpath", new StringBuilder().append(id).append("/m/").append(plannerDataNode.getName()).append(".png"));
                            oo.put("spath", new StringBuilder().append(id).append("/s/").append(plannerDataNode.getName()).append(".png"));
                            if (plannerDataNode.getPlannerExtendNode() != null) {
                                oo.put("ext", plannerDataNode.getPlannerExtendNode().toTagStickerJson());
                            }

                            // Every item gets its own resource node, each holding the same set id,
                            // type "tags" and VIP flag.
                            PlannerResourceNode resourceNode = new PlannerResourceNode(tagstickerNodes.getId(), "tags");
                            resourceNode.setVip(isVip);
                            oo.put("cm", resourceNode.toJson());
                            array.put(oo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // The set is saved only inside this branch, so a data.json with an empty item
                    // list leaves node null and the stored list unchanged.
                    object.put("items", array);
                    ArrayList<StickerNodes> stickerNodess;
                    if (nodes.getStickerNodess() != null && nodes.getStickerNodess().size() > 0) {
                        stickerNodess = nodes.getStickerNodess();
                    } else {
                        stickerNodess = new ArrayList<StickerNodes>();
                    }
                    // Index 0 makes the newly read set the first entry of the stored list.
                    stickerNodess.add(0, new StickerNodes(object));
                    nodes.setStickerNodess(stickerNodess);
                    saveTagStickerString(context, nodes.toString());
                    // The caller receives a new StickerNodes parsed from the same JSON object, not
                    // the instance placed in the stored list.
                    node = new StickerNodes(object);
                }
            }
        } catch (Exception e) {

        }
        return node;

    }

    /**
     * The preference key joins the tag sticker folder path, "tag_sticker" and the uid.
     * saveTagStickerString must build exactly the same key and second argument, or reads and
     * writes reach different entries.
     */
    public static String getTagStickerString(Context context) {
        SharedPreferences sp = OldSPUtil.getSp(context);
        String key = SystemUtil.getNewTagStickerFolder() + "tag_sticker" + "_" + MyPeopleNode.getPeopleNode().getUid();
        String y = "_" + MyPeopleNode.getPeopleNode().getUid();
        return SPTool.getString(sp, key, "get_tag_sticker_new" + y, true);
    }

    /**
     * Must mirror the key and second argument of getTagStickerString so a later read returns this
     * value.
     */
    public static void saveTagStickerString(Context context, String val) {
        SharedPreferences sp = OldSPUtil.getSp(context);
        String key = SystemUtil.getNewTagStickerFolder() + "tag_sticker" + "_" + MyPeopleNode.getPeopleNode().getUid();
        String y = "_" + MyPeopleNode.getPeopleNode().getUid();
        SPTool.saveString(sp, key, "get_tag_sticker_new" + y, val, true);
    }

    /**
     * The uid follows "get_history_tag" with no separator, so uid 7 uses the key
     * "get_history_tag7".
     */
    public static String getHistoryTagString(Context context) {
        String y = "" + MyPeopleNode.getPeopleNode().getUid();
        String v = SPUtil.getString(context, "get_history_tag" + y);
        return v;
    }

    public static void saveHistoryTagString(Context context, String val) {
        String y = "" + MyPeopleNode.getPeopleNode().getUid();
        SPUtil.put(context, "get_history_tag" + y, val);
    }

    /**
     * Keeps only history stickers whose small image exists under the tag sticker folder. A VIP
     * sticker is not kept when the current user is not VIP.
     */
    public static StickerNodes getHistoryStickersData(Context context) {
        StickerNodes historyStickerNodes = new StickerNodes();
        String jsonString = getHistoryTagString(context);
        if (!ActivityLib.isEmpty(jsonString)) {
            StickerNodes tempNode = new StickerNodes(jsonString);
            ArrayList<StickerNode> historyStickerNodeArrayList = new ArrayList<>();
            if (tempNode.getStickerNodes() != null) {
                for (int j = 0; j < tempNode.getStickerNodes().size(); j++) {
                    StickerNode sticker = tempNode.getStickerNodes().get(j);
                    if (sticker != null && !TextUtils.isEmpty(sticker.getSpath())) {
                        if (FileUtil.doesExisted(SystemUtil.getNewTagStickerFolder() + sticker.getSpath())) {
                            if (sticker.getPlannerResourceNode().isVip() && !UserUtil.isVip()) {
                                deleteDir("" + tempNode.getId());
                            } else {
                                historyStickerNodeArrayList.add(sticker);
                            }
                        }
                    }
                }
            }

            // The history row always gets id 1 and the "history used" title. It is still returned
            // as null below when no sticker passes the checks.
            historyStickerNodes.setId(1);
            historyStickerNodes.setTitle(context.getResources().getString(R.string.history_used));
            historyStickerNodes.setStickerNodes(historyStickerNodeArrayList);
        }
        // Null rather than an empty row, so getTagListData adds a history row only when there is
        // something to show.
        return historyStickerNodes != null && historyStickerNodes.getStickerNodes() != null && historyStickerNodes.getStickerNodes().size() != 0 ? historyStickerNodes : null;

    }

    /**
     * Builds the panel list in stored order, with the history row first. A set is listed only when
     * its folder exists. Returns null instead of an empty list.
     */
    public static List<StickerNodes> getTagListData(Context context) {
        List<StickerNodes> results = new ArrayList<>();
        String json = getTagStickerString(context);
        if (!ActivityLib.isEmpty(json)) {
            StickerNodess nodess = new StickerNodess(json);
            ArrayList<StickerNodes> nodesArrayList = nodess.getStickerNodess();
            for (int i = 0; i < nodesArrayList.size(); i++) {
                StickerNodes singleNodes = nodesArrayList.get(i);
                if (singleNodes != null) {
                    if (FileUtil.doesExisted(SystemUtil.getNewTagStickerFolder() + singleNodes.getId())) {
                        results.add(singleNodes);//快捷贴纸
                    }
                    // This check runs whether or not the folder exists. A VIP set for a non-VIP
                    // user is taken out of the results and its folder and zip are deleted.
                    if (singleNodes.isVip() && !UserUtil.isVip()) {
                        results.remove(singleNodes);
                        deleteDir("" + singleNodes.getId());
                    }
                }
            }
        }
        StickerNodes historyStickerNodes = getHistoryStickersData(context);
        if (historyStickerNodes != null) {
            // Inserting at 0 places the recent-use row ahead of all saved sets.
            results.add(0, historyStickerNodes);//最近使用
        }
        return results.size() != 0 ? results : null;
    }


    /**
     * Removes both the unpacked directory <folder><id> and the archive <folder><id>.zip. Either
     * one may be missing without error.
     */
    public static void deleteDir(String id) {
        String tempPath = SystemUtil.getNewTagStickerFolder() + id;
        if (FileUtil.doesExisted(tempPath)) {
            File temp = new File(tempPath);
            deleteDirWihtFile(temp);
        }
        String tempPath2 = SystemUtil.getNewTagStickerFolder() + id + ".zip";
        if (FileUtil.doesExisted(tempPath2)) {
            File temp = new File(tempPath2);
            temp.delete();
        }
    }

    /**
     * Returns without deleting anything when dir is null, absent, not a directory, or has no
     * entries. Otherwise it deletes the files, recurses into subdirectories, and then deletes dir
     * itself.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory() || dir.listFiles() == null || dir.listFiles().length == 0)
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory())
                deleteDirWihtFile(file);
        }
        dir.delete();
    }

    /**
     * Moves the used sticker to the front of the history list, saves the list and then notifies
     * listener code 32018. The notification is sent even when the history could not be parsed into
     * a list.
     */
    public static void readHistoryTagJson(Context context, StickerNode node) {
        String json = TagStickerUtil.getHistoryTagString(context);
        LogUtil.d("StickerPanel", "history_sticker==" + json);
        StickerNodes nodes = new StickerNodes(json);
        if (nodes != null) {
            ArrayList<StickerNode> nodeArrayList = nodes.getStickerNodes();
            StickerNode stickerNode = null;
            if (nodeArrayList != null && nodeArrayList.size() > 0) {
                for (int i = 0; i < nodeArrayList.size(); i++) {
                    StickerNode tempNode = nodeArrayList.get(i);
                    // The loop does not stop at the first match, so if ids repeat, the last
                    // matching entry is the one replaced.
                    if (node.getId() == tempNode.getId()) {
                        stickerNode = tempNode;
                    }
                }

            }
            // A sticker already in the history is replaced by the passed node at index 0, so the
            // list length stays the same.
            if (stickerNode != null && nodeArrayList != null && nodeArrayList.size() != 0) {
                nodeArrayList.remove(stickerNode);
                nodeArrayList.add(0, node);
            } else {
                if (nodes.getStickerNodes() != null && nodes.getStickerNodes().size() > 0) {
                    nodeArrayList = nodes.getStickerNodes();
                    // Removing index 15 before inserting keeps a full list at 16. For example, 16
                    // entries lose the 16th and gain the new one at the front.
                    if (nodeArrayList.size() >= 16) {
                        nodeArrayList.remove(15);
                    }
                } else {
                    nodeArrayList = new ArrayList<StickerNode>();
                }
                nodeArrayList.add(0, node);
            }

            nodes.setStickerNodes(nodeArrayList);
            TagStickerUtil.saveHistoryTagString(context, nodes.toJson().toString());
        }
        ListenerNode.getListenerNode().refreshListener(Integer.valueOf(32018));
    }

    /**
     * Removes the given sets from the saved list, removes their stickers from the history, and
     * deletes each set's zip and folder. It then posts RxBus event 32045 with the removed sets.
     */
    public static void removeStickers(Context context, ArrayList<StickerNodes> deleteStickerArraylist) {
        ArrayList<StickerNodes> temp = new ArrayList<StickerNodes>();
        /**删除自己的日记贴**/
        String json = TagStickerUtil.getTagStickerString(context);
        StickerNodess nodess = new StickerNodess(json);
        ArrayList<StickerNodes> nodesArrayList = nodess.getStickerNodess();
        // removeAll matches by StickerNodes.equals, so whether freshly parsed sets match the
        // argument's instances depends on that method.
        nodesArrayList.removeAll(deleteStickerArraylist);
        nodess.setStickerNodess(nodesArrayList);
        TagStickerUtil.saveTagStickerString(context, nodess.toString());

        /**删除最近使用的日记贴*/
        String hjsonString = TagStickerUtil.getHistoryTagString(context);
        StickerNodes tempNode = new StickerNodes(hjsonString);
        ArrayList<StickerNode> snodeArrayList = tempNode.getStickerNodes();
        for (int p = 0; p < deleteStickerArraylist.size(); p++) {
            StickerNodes nodess2 = deleteStickerArraylist.get(p);
            if (snodeArrayList != null && snodeArrayList.size() > 0)
                snodeArrayList.removeAll(nodess2.getStickerNodes());
            temp.add(nodess2);
            String tempPath2 = SystemUtil.getNewTagStickerFolder() + nodess2.getId() + ".zip";
            FileUtil.deleteFile(tempPath2);
            FileUtil.deleteDirectory(SystemUtil.getNewTagStickerFolder() + nodess2.getId());
        }
        tempNode.setStickerNodes(snodeArrayList);
        TagStickerUtil.saveHistoryTagString(context, tempNode.toJson().toString());
        RxBus.getDefault().send(new RxBusEvent(32045, temp));
    }


    /**
     * 按id查找已保存的贴纸
     * @param id  贴纸id
     * @param context
     * @return 找不到时返回null
     */
    public static StickerNode getNewStickerNode(int id, Context context) {
        String json = getTagStickerString(context);
        if (!ActivityLib.isEmpty(json)) {
            StickerNodess nodess = new StickerNodess(json);
            ArrayList<StickerNodes> nodesArrayList = nodess.getStickerNodess();
            for (int i = 0; i < nodesArrayList.size(); i++) {
                StickerNodes singleNodes = nodesArrayList.get(i);
                // Sets are scanned in stored order and the first sticker with the id is returned,
                // so a duplicate id in a later set is never reached.
                for (int j = 0; j < singleNodes.getStickerNodes().size(); j++) {
                    if (singleNodes.getStickerNodes().get(j).getId() == id) {
                        return singleNodes.getStickerNodes().get(j);
                    }
                }
            }
        }
        return null;
    }



    /**
     * Only the stored list is checked, not the disk. Unlike getTagListData, a set whose folder was
     * removed still counts as existing.
     */
    public static boolean tagIsExist(Context context, int id) {
        boolean b = false;
        String json = getTagStickerString(context);
        StickerNodess nodess = new StickerNodess(json);
        ArrayList<StickerNodes> nodesArrayList = nodess.getStickerNodess();
        if (nodesArrayList != null && nodesArrayList.size() > 0) {
            for (int i = 0; i < nodesArrayList.size(); i++) {
                StickerNodes singleNodes = nodesArrayList.get(i);
                if (id == singleNodes.getId()) {
                    return true;
                }
            }
        }
        return b;
    }


}
