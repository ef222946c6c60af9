/*
 * Keeps the current user's planner plugins in shared preferences. The plugin store holds a JSON
 * list of installed plugin groups (StickerNodess), and a separate store holds a history group of
 * recently used stickers. readPluginJson looks a group up in the stored list and, if it is not
 * there, builds one from the plugin folder's data.json and saves it back. The list and history
 * getters skip entries whose folder is gone, and they drop VIP-only content for non-VIP users. The
 * history and removal methods rewrite both stored strings and then announce the change as an RxBus
 * event, while addPlugin opens an editing dialog chosen by the sticker's sub-type.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PluginBillDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PluginDateDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PluginLocationDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PluginMemoryDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PluginPlanDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PluginWeightDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerDataNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerDataNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodess;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

public class PluginUtil {

    public static final int MAX_DATA = 5;
    public static final int MAX_TITLE_LENGTH = 9;
    public static final int IMPORT_DATA = 30;

    /**
     * Returns the stored group whose id equals plugin_id. Otherwise, if the plugin folder holds
     * data.json, it converts that file into the stored JSON shape with short item keys, puts it
     * first in the stored list, saves it and returns it. It returns null when neither source
     * yields a group or when any step outside the per-item loop throws, because the outer catch
     * swallows the exception.
     */
    public static StickerNodes readPluginJson(Context context, int plugin_id) {
        StickerNodes stickerData = null;
        String pluginString = getPluginString(context);
        StickerNodess stickerNodess = new StickerNodess(pluginString);
        if (stickerNodess != null) {
            ArrayList<StickerNodes> nodes = stickerNodess.getStickerNodess();
            if (nodes != null && nodes.size() > 0) {
                for (int i = 0; i < nodes.size(); i++) {
                    StickerNodes nodes1 = nodes.get(i);
                    if (plugin_id == nodes1.getId()) {
                        return nodes1;
                    }
                }
            }
        }

        // The path is the plugin folder, then the id, then the file name, so id 12 gives the
        // folder path followed by "12/data.json".
        String dataPath = SystemUtil.getPlannerPluginFolder() + plugin_id + "/data.json";
        try {
            if (FileUtil.doesExisted(dataPath)) {
                String s = FileUtil.getFileValue(new File(dataPath));
                PlannerDataNodes plannerDataNodes = new PlannerDataNodes(s);
                ArrayList<PlannerDataNode> arrayList = plannerDataNodes.getPlannerDataNodes();

                JSONObject o = new JSONObject();
                o.put("name", plannerDataNodes.getName());
                o.put("id", plannerDataNodes.getId());
                o.put("title", plannerDataNodes.getTitle());
                o.put("cover", plannerDataNodes.getCover());

                JSONArray array = new JSONArray();
                // Only a data.json with at least one item is saved and returned; an empty or
                // missing item list leaves stickerData null and the stored string unchanged.
                if (arrayList != null && arrayList.size() > 0) {
                    for (int j = 0; j < arrayList.size(); j++) {
                        PlannerDataNode node = arrayList.get(j);
                        // Each item has its own try, so an item whose height or width is not an
                        // integer string makes parseInt throw and only that item is skipped. For
                        // example, "120" parses but "120px" drops the item.
                        try {
                            JSONObject object = new JSONObject();
                            object.put("id", node.getId());
                            object.put("t", node.getType());
                            object.put("n", node.getName());
                            object.put("title", node.getTitle());
                            object.put("h", Integer.parseInt(node.getHeight()));
                            object.put("w", Integer.parseInt(node.getWidth()));
                            object.put("st", node.getSub_type());
                            // Every item records its owning group id with the "plugins" tag, which
                            // links the sticker back to its group's folder.
                            object.put("cm", new PlannerResourceNode(plannerDataNodes.getId(), "plugins").toJson());
                            if (node.getPlannerExtendNode() != null) {
                                object.put("ext", node.getPlannerExtendNode().toPluginJson());
                            }
                            array.put(object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    o.put("items", array);

                    ArrayList<StickerNodes> nodes;
                    if (stickerNodess.getStickerNodess() != null && stickerNodess.getStickerNodess().size() > 0) {
                        nodes = stickerNodess.getStickerNodess();
                    } else {
                        nodes = new ArrayList<>();
                    }
                    // Inserting at index 0 puts the imported group first, so the next call finds
                    // it in the stored-list loop without reading the file again.
                    nodes.add(0, new StickerNodes(o));
                    stickerNodess.setStickerNodess(nodes);
                    PluginUtil.savePluginString(context, stickerNodess.toString());

                    // The returned group is a new instance built from the same JSON object, not
                    // the one added to the saved list.
                    stickerData = new StickerNodes(o);
                }
            }
        } catch (Exception e) {

        }
        return stickerData;
    }

    /**
     * Both the preference name and the key include the current user's uid, so each account keeps
     * its own plugin list. savePluginString builds the same name, key and flag, and the two must
     * stay identical or reads will miss what was written.
     */
    public static String getPluginString(Context context) {
        SharedPreferences sp = OldSPUtil.getSp(context);
        return SPTool.getString(sp, SystemUtil.getPlannerPluginFolder()
                        + "plugins" + "_" + MyPeopleNode.getPeopleNode().getUid(),
                "get_plugin" + "_" + MyPeopleNode.getPeopleNode().getUid(), true);
    }

    public static void savePluginString(Context context, String plugin) {
        SharedPreferences sp = OldSPUtil.getSp(context);
        SPTool.saveString(sp, SystemUtil.getPlannerPluginFolder()
                        + "plugins" + "_" + MyPeopleNode.getPeopleNode().getUid(),
                "get_plugin" + "_" + MyPeopleNode.getPeopleNode().getUid(), plugin, true);
    }

    /**
     * History is kept in a different store under "get_history_plugin" followed directly by the
     * uid, with no separator, unlike the plugin key.
     */
    public static String getHistoryPluginString(Context context) {
        return SPUtil.getString(context, "get_history_plugin" + MyPeopleNode.getPeopleNode().getUid());
    }

    public static void saveHistoryPluginString(Context context, String plugin) {
        SPUtil.put(context, "get_history_plugin" + MyPeopleNode.getPeopleNode().getUid(), plugin);
    }

    /**
     * Builds a group with id 1 and the localized history title. It holds the history stickers
     * whose owning plugin folder still exists, with VIP-only stickers left out for non-VIP users.
     * It returns null when history is empty or nothing survives the filter, so callers can treat
     * null as no history tab.
     */
    public static StickerNodes getHistoryStickersData(Context mContext) {
        StickerNodes stickerNodes = new StickerNodes();
        String pluginString = getHistoryPluginString(mContext);
        if (!ActivityLib.isEmpty(pluginString)) {
            StickerNodes historyNodes = new StickerNodes(pluginString);
            ArrayList<StickerNode> nodes = new ArrayList<>();

            int nodeSize;

            if (historyNodes.getStickerNodes() != null) {
                nodeSize = historyNodes.getStickerNodes().size();
                for (int i = 0; i < nodeSize; i++) {
                    StickerNode node = historyNodes.getStickerNodes().get(i);
                    if (node != null && node.getPlannerResourceNode() != null
                            && FileUtil.doesExisted(SystemUtil.getPlannerPluginFolder() + node.getPlannerResourceNode().getId())) {    //匹配id是否存在
                        // A VIP-only sticker is not added for a non-VIP user, and deleteDir runs
                        // instead.
                        if (node.getPlannerResourceNode().isVip() && !UserUtil.isVip()) {
                            deleteDir(historyNodes.getId() + "");
                        } else {
                            nodes.add(node);
                        }
                    }
                }
            }

            stickerNodes.setId(1);
            stickerNodes.setTitle(mContext.getResources().getString(R.string.history_used));
            stickerNodes.setStickerNodes(nodes);
        }

        return (stickerNodes.getStickerNodes() == null || stickerNodes.getStickerNodes().size() == 0) ? null : stickerNodes;
    }

    /**
     * Collects the stored groups whose folder still exists. For a non-VIP user, a VIP-only group
     * is left out and its files are deleted. The history group is placed at index 0 when present,
     * and an empty result is returned as null rather than an empty list.
     */
    public static List<StickerNodes> getPluginListData(Context context) {
        List<StickerNodes> list = new ArrayList<>();
        List<StickerNodes> nodes;
        String pluginString = getPluginString(context);
        if (!ActivityLib.isEmpty(pluginString)) {
            StickerNodess stickerNodess = new StickerNodess(pluginString);
            nodes = stickerNodess.getStickerNodess();
            // When the stored string is non-empty, the parsed group list is used without a null
            // check.
            for (int i = 0; i < nodes.size(); i++) {
                StickerNodes nodes1 = nodes.get(i);
                if (nodes1 != null && FileUtil.doesExisted(SystemUtil.getPlannerPluginFolder() + nodes1.getId())) { //页签下是否有数据
                    if (nodes1.isVip() && !UserUtil.isVip()) {
                        deleteDir(nodes1.getId() + "");
                    } else {
                        list.add(nodes1);
                    }
                }
            }
        }
        StickerNodes stickerNodes = getHistoryStickersData(context);
        if (stickerNodes != null) {
            list.add(0, stickerNodes);
        }
        return (list.size() == 0) ? null : list;
    }

    /**
     * Removes both the extracted folder and the archive beside it, so "12" removes the folder
     * named 12 and the file "12.zip" in the plugin folder.
     */
    public static void deleteDir(String fileName) {
        String path = SystemUtil.getPlannerPluginFolder() + fileName;
        File dirFile;
        if (FileUtil.doesExisted(path)) {
            dirFile = new File(path);
            deleteDirWihtFile(dirFile);
        }
        if (FileUtil.doesExisted(path + ".zip")) {
            dirFile = new File(path + ".zip");
            dirFile.delete();
        }
    }

    /**
     * Deletes recursively: files first, then subdirectories, then the directory itself, because
     * File.delete does not remove a non-empty directory. A null, missing or non-directory argument
     * returns at once, and a directory with no entries also returns before reaching the final
     * delete.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        if (dir.listFiles() == null || dir.listFiles().length == 0) {
            return;
        }

        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory())
                deleteDirWihtFile(file);
        }
        dir.delete();
    }

    /**
     * Moves stickerNode to the front of the history list, saves it and posts event 32075. When a
     * sticker with the same id is already there, it is removed and the new node inserted first, so
     * the length is unchanged. Otherwise the list is cut to 8 entries and, if it still has 8, the
     * last is dropped before the new one is prepended, so history stays at 8 at most. For example,
     * 8 old entries plus a new id leaves the first 7 old ones behind the new node.
     */
    public static void readHistoryPluginJson(Context context, StickerNode stickerNode) {
        StickerNodes historyNodes = null;
        StickerNode exsitsNode = null;
        String hisItems = getHistoryPluginString(context);
        historyNodes = new StickerNodes(hisItems);
        if (historyNodes != null) {
            //历史记录匹配是否存在此数据
            ArrayList<StickerNode> stickers = historyNodes.getStickerNodes();
            if (stickers != null && stickers.size() > 0) {
                for (int i = 0; i < stickers.size(); i++) {
                    StickerNode sticker = stickers.get(i);
                    // If several history entries share the id, the last match wins; the remove
                    // call then takes out the first entry equal to it.
                    if (stickerNode.getId() == sticker.getId()) {
                        exsitsNode = sticker;
                    }
                }
            }

            if (exsitsNode != null && stickers != null
                    && stickers.size() != 0) {
                stickers.remove(exsitsNode);
                stickers.add(0, stickerNode);
            } else {
                if (historyNodes.getStickerNodes() != null
                        && historyNodes.getStickerNodes().size() > 0) {
                    stickers = (ArrayList<StickerNode>) PlannerUtil.subList(
                            historyNodes.getStickerNodes(),
                            8);
                    if (stickers.size() >= 8) {
                        stickers.remove(7);
                    }
                } else {
                    stickers = new ArrayList<>();
                }

                stickers.add(0, stickerNode);
            }

            historyNodes.setStickerNodes(stickers);
            PluginUtil.saveHistoryPluginString(context, historyNodes.toJson().toString());
        }
        // The event is sent on every call, whether or not the history changed.
        RxBus.getDefault().send(new RxBusEvent(32075));
    }

    /**
     * 删除多条数据
     */
    public static void removePlugins(Context mContext,
                                     ArrayList<StickerNodes> selectedNodesList) {
        // Collects the removed groups so they can be sent as the payload of event 32078, which
        // tells listeners what was removed.
        ArrayList<StickerNodes> deleteStickerNodes = new ArrayList<>();

        String mineStr = getPluginString(mContext);
        StickerNodess mineNodes = new StickerNodess(mineStr);
        ArrayList<StickerNodes> arrayList = mineNodes.getStickerNodess();
        // removeAll matches groups by StickerNodes equality, so the selected instances must
        // compare equal to the freshly parsed ones for the stored list to shrink.
        arrayList.removeAll(selectedNodesList);
        mineNodes.setStickerNodess(arrayList);
        PluginUtil.savePluginString(mContext, mineNodes.toString());

        String historyItems = getHistoryPluginString(mContext);
        StickerNodes historyNodes = new StickerNodes(historyItems);
        ArrayList<StickerNode> historyList = historyNodes.getStickerNodes();
        // For each selected group, its stickers are removed from history, then its archive and
        // extracted folder are deleted. Both stored strings are saved only after the loop.
        for (int i = 0; i < selectedNodesList.size(); i++) {
            StickerNodes selectedNodes = selectedNodesList.get(i);
            deleteStickerNodes.add(selectedNodes);
            if (historyList != null && historyList.size() > 0) {
                historyList.removeAll(selectedNodes.getStickerNodes());
            }
            FileUtil.deleteFile(SystemUtil.getPlannerPluginFolder()
                    + selectedNodes.getId() + ".zip");
            FileUtil.deleteDirectory(SystemUtil.getPlannerPluginFolder() + selectedNodes.getId());
        }

        historyNodes.setStickerNodes(historyList);
        PluginUtil.saveHistoryPluginString(mContext, historyNodes.toJson().toString());
        RxBus.getDefault().send(new RxBusEvent(32078,
                deleteStickerNodes));
    }

    /**
     * Finds the stored group with id nodeId and returns its sticker at position, where an
     * out-of-range position throws IndexOutOfBoundsException. It returns null when the store is
     * empty or no group matches.
     */
    public static StickerNode getNewPluginNode(int nodeId, int position, Context mContext) {
        StickerNode stickerNode = null;
        String itemStr = PluginUtil.getPluginString(mContext);
        if (!ActivityLib.isEmpty(itemStr)) {
            StickerNodess historyData = new StickerNodess(itemStr);
            List<StickerNodes> historyNodes = historyData.getStickerNodess();
            for (int i = 0; i < historyNodes.size(); i++) {
                if (historyNodes.get(i).getId() == nodeId) {
                    stickerNode = historyNodes.get(i).getStickerNodes().get(position);
                    break;
                }
            }
        }
        return stickerNode;
    }

    /**
     * Searches every stored group, in stored order, for a sticker with the given id and returns
     * the first match. It returns null when the store is empty or no sticker matches.
     */
    public static StickerNode getNewPluginNode(int id, Context mContext) {
        String itemStr = PluginUtil.getPluginString(mContext);
        if (!ActivityLib.isEmpty(itemStr)) {
            StickerNodess historyData = new StickerNodess(itemStr);
            List<StickerNodes> historyNodes = historyData.getStickerNodess();
            for (int i = 0; i < historyNodes.size(); i++) {
                StickerNodes stickerNodes = historyNodes.get(i);
                for (int j = 0; j < stickerNodes.getStickerNodes().size(); j++) {
                    if (stickerNodes.getStickerNodes().get(j).getId() == id) {
                        return stickerNodes.getStickerNodes().get(j);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Opens the editing dialog matching the sticker's sub-type, and any other sub-type does
     * nothing. A null sub-type makes the String switch throw NullPointerException. The date dialog
     * is set up with chained setters after construction, while the others take the callback and
     * node in their constructors.
     */
    public static void addPlugin(Context mContext, PluginCallback callback, StickerNode stickerNode) {
        switch (stickerNode.getSub_type()) {
            case "dates":
                PluginDateDialog pluginDateDialog = new PluginDateDialog(mContext, 0);
                pluginDateDialog.setCallback(callback).setNode(stickerNode)
                        .show();
                break;
            case "locations":
                new PluginLocationDialog(mContext, callback, stickerNode).show();
                break;
            case "weights":
                new PluginWeightDialog(mContext, callback, stickerNode).show();
                break;
            case "memories":
                new PluginMemoryDialog(mContext, callback, stickerNode).show();
                break;
            case "bills":
                new PluginBillDialog(mContext, callback, stickerNode).show();
                break;
            case "plans":
                new PluginPlanDialog(mContext, callback, stickerNode).show();
                break;
            default:
                break;
        }
    }

    /**
     * 加载插件的区块图片
     */
    public static void setDialogSection(StickerNode stickerNode, Context context, ImageView imageView) {
        int pluginId = stickerNode.getPlannerResourceNode().getId();
        StickerNode realNode = PluginUtil.getNewPluginNode(stickerNode.getId(), context);
        String imgUrl = SystemUtil.getPlannerPluginFolder() + pluginId + "/m/"
                + realNode.getPlannerExtendNode().getSection();
        XxtBitmapUtil.setViewHeight(imageView, DensityUtils.dp2px(context, 100));
        GlideImageLoader.create(imageView).loadImageNoPlaceholder(imgUrl);
    }

    /**
     * Checks only the stored group list, not whether the plugin folder exists on disk, and stops
     * at the first matching id.
     */
    public static boolean pluginIsExist(Context mContext, int id) {
        boolean isExsits = false;
        String pluginStr = PluginUtil.getPluginString(mContext);
        StickerNodess mPluginsData = new StickerNodess(pluginStr);
        ArrayList<StickerNodes> mPluginLists = mPluginsData.getStickerNodess();
        if (mPluginLists != null && mPluginLists.size() > 0) {
            for (int i = 0; i < mPluginLists.size(); i++) {
                StickerNodes nodes1 = mPluginLists.get(i);
                if (id == nodes1.getId()) {
                    isExsits = true;
                    break;
                }
            }
        }

        return isExsits;
    }
}
