/*
 * Manages planner brush packs stored under the new-brush folder, together with two per-user lists
 * kept in shared preferences: the pack list and the recently used brush history. readBrushJson
 * returns a pack from the cached pack list, or builds one from the pack's data.json, puts it at
 * the front of that list and saves the list. getBrushListData shows the cached packs whose folders
 * still exist, with a history pack from getHistoryStickersData in front, and it deletes VIP packs
 * when the user is not VIP. readHistorybrushJson moves a used brush to the front of the history,
 * and removeBrushs strips chosen packs from both lists and from disk. Both keys include the
 * current uid, which is read on every call.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodess;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerDataNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerDataNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

public class BrushUtil {

    private static String logTag = "BrushUtil";

    private static StringBuilder brushTemplate = new StringBuilder("{'name':'荧光笔','thumbnail':[")
            .append("{'id':'0','c':'#ff0000','m':'planner_nite_zhenghong','n':'正红色','s':'planner_nite_zhenghong'},")
            .append("{'id':'1','c':'#ff4772','m':'planner_nite_taohong','n':'桃红色','s':'planner_nite_taohong'},")
            .append("{'id':'2','c':'#ffe847','m':'planner_nite_huang','n':'黄色','s':'planner_nite_huang'},")
            .append("{'id':'3','c':'#7dd082','m':'planner_nite_lv','n':'草绿色','s':'planner_nite_lv'},")
            .append("{'id':'4','c':'#77a7f1','m':'planner_nite_lanzi','n':'蓝紫色','s':'planner_nite_lanzi'},")
            .append("{'id':'5','c':'#64ffee','m':'planner_nite_yinguanglan','n':'荧光蓝','s':'planner_nite_yinguanglan'},")
            .append("]}");

    /**
     * Loads each named image from the pack's m folder, for example id 7 and "a.png" give <brush
     * folder>7/m/a.png, and keeps array slots aligned with the list; a missing file leaves null in
     * its slot.
     */
    public static Bitmap[] getBrushBitmaps(int id, ArrayList<String> images) {
        // 读取资源缓存
        Bitmap[] bitmaps = null;
        // An empty list returns null rather than a zero-length array, so callers must null-check;
        // a null list would throw here.
        if (images.size() <= 0) {
            return bitmaps;
        }
        bitmaps = new Bitmap[images.size()];
        for (int j = 0; j < images.size(); j++) {
            Bitmap bitmap = null;
            String path = SystemUtil.getNewBrushFolder() + id + "/m/" + images.get(j);
            if (FileUtil.doesExisted(path)) {
                bitmap = ImageLoaderManager.getInstance().loadImageSync(
                        "file://" + path);
            }
            bitmaps[j] = bitmap;
        }
        return bitmaps;
    }

    /**
     * 解析data.json 获取item数据
     *
     * @param id
     * @return BrushNodes
     */
    public static BrushNodes readBrushJson(Context context, int id, boolean isVip) {
        // Cache first: a pack whose id is already in the saved list is returned as stored, so
        // isVip and any newer data.json are ignored for it.
        String brushList = getBrushString(context);
        BrushNodess brushNodess = new BrushNodess(brushList);
        if (brushNodess != null) {
            ArrayList<BrushNodes> nodes = brushNodess.getBrushNodes();
            if (nodes != null && nodes.size() > 0) {
                for (int i = 0; i < nodes.size(); i++) {
                    BrushNodes brushNodes = nodes.get(i);
                    if (id == brushNodes.getId())
                        return brushNodes;
                }
            }
        }
        // Cache miss: the pack is rebuilt from <brush folder><id>/data.json; without that file the
        // method returns null.
        String brushjson = SystemUtil.getNewBrushFolder() + id + "/data.json";
        if ((FileUtil.doesExisted(brushjson))) {
            try {
                File file = new File(brushjson);
                String brushP = FileUtil.getFileValue(file); // 原始数据
                PlannerDataNodes plannerDataNodes = new PlannerDataNodes(brushP);
                ArrayList<PlannerDataNode> itemss = plannerDataNodes.getPlannerDataNodes();
                JSONObject bObj = new JSONObject();
                bObj.put("name", plannerDataNodes.getName());
                bObj.put("id", plannerDataNodes.getId());
                bObj.put("title", plannerDataNodes.getTitle());
                bObj.put("cover", plannerDataNodes.getCover());
                // The VIP flag is stored as the string "true" or "false", not as a JSON boolean.
                bObj.put("isVip", String.valueOf(isVip));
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
                        jObj.put("type", plannerDataNode.getType());
                        jObj.put("name", plannerDataNode.getName());
                        jObj.put("title", plannerDataNode.getTitle());
                        // spath is relative to the brush folder, for example id 7 and name "pen"
                        // give "7/s/pen.png"; getHistoryStickersData later checks that file.
                        jObj.put("spath", new StringBuilder().append(id).append("/s/").append(plannerDataNode.getName()).append(".png"));
                        if (plannerDataNode.getPlannerExtendNode() != null)
                            jObj.put("ext", plannerDataNode.getPlannerExtendNode().toBrushJson(id));
                        // Each item carries a containerMeta naming its pack id, the "brushs" type
                        // and the VIP flag, which getHistoryStickersData reads through
                        // getPlannerResourceNode().
                        PlannerResourceNode plannerResourceNode = new PlannerResourceNode(plannerDataNodes.getId(), "brushs");
                        plannerResourceNode.setVip(isVip);
                        jObj.put("containerMeta", plannerResourceNode.toJson());
                        jItems.put(jObj);
                    } catch (Exception e) {
                        // A failing item is only logged, and the other items are still added.
                        e.printStackTrace();
                    }
                }
                bObj.put("items", jItems);
                ArrayList<BrushNodes> nodess;
                if (brushNodess.getBrushNodes() != null && brushNodess.getBrushNodes().size() > 0) {
                    nodess = brushNodess.getBrushNodes();
                } else {
                    nodess = new ArrayList<BrushNodes>();
                }
                // The new pack is put first, so the most recently read pack leads the list, and
                // then the whole list is saved under the user's key.
                nodess.add(0, new BrushNodes(bObj.toString()));
                brushNodess.setBrushNodes(nodess);
                saveBrushString(context, brushNodess.toString());
                // Returns a fresh node parsed from the same JSON, not the instance placed in the
                // cached list.
                return new BrushNodes(bObj.toString());
            } catch (Exception e) {
            }
        }
        // Reached on a missing file or any exception while parsing or saving.
        return null;
    }

    /**
     * brush字符串内容
     *
     * @param context
     * @return String
     */
    public static String getBrushString(Context context) {
        SharedPreferences sp = OldSPUtil.getSp(context);
        // The path-based key and the "get_brush_new_" key both end in the uid; saveBrushString
        // builds the same two strings, which is what lets the saved list be read back.
        return SPTool.getString(sp,
                new StringBuilder(SystemUtil.getNewBrushFolder()).append(
                        "brush").append("_").append(MyPeopleNode.getPeopleNode().getUid()).toString(),
                "get_brush_new_" + MyPeopleNode.getPeopleNode().getUid(), true);
    }

    public static void saveBrushString(Context context, String brushString) {
        SPTool.saveString(OldSPUtil.getSp(context), SystemUtil.getNewBrushFolder() + "brush_" + MyPeopleNode.getPeopleNode().getUid(),
                "get_brush_new_" + MyPeopleNode.getPeopleNode().getUid(), brushString,
                true);
    }

    /**
     * @param context
     * @return String
     */
    public static String getHistoryBrushString(Context context) {
        // Brush history lives in a separate store under "get_history_brush" plus the uid, with no
        // separator.
        return SPUtil.getString(context,
                "get_history_brush" + MyPeopleNode.getPeopleNode().getUid());
    }

    public static void saveHistoryBrushString(Context context, String historyBrushString) {
        SPUtil.put(context, "get_history_brush" + MyPeopleNode.getPeopleNode().getUid(), historyBrushString);
    }

    /**
     * 获取历史笔刷列表
     *
     * @return BrushNodes
     */
    public static BrushNodes getHistoryStickersData(Context context) {
        // Builds the history pack from the stored history, keeping only usable brushes; the
        // filtered result is not written back.
        BrushNodes brushNodes = new BrushNodes();
        String historyPaintStr = getHistoryBrushString(context);
        if (!ActivityLib.isEmpty(historyPaintStr)) {
            BrushNodes brushNodess = new BrushNodes(historyPaintStr);
            ArrayList<BrushNode> nodes = new ArrayList<BrushNode>();
            if (brushNodess.getBrushNodes() != null)
                for (int i = 0; i < brushNodess.getBrushNodes().size(); i++) {
                    BrushNode brushNode = brushNodess.getBrushNodes().get(i);
                    if (brushNode == null)
                        continue;
                    // Highlighter brushes are kept without any file check.
                    if (brushNode.isHighLighter()) {
                        nodes.add(brushNode);
                        continue;
                    }
                    // Other brushes are kept only if their spath image exists under the brush
                    // folder.
                    if (!TextUtils.isEmpty(brushNode.getSpath()) && FileUtil.doesExisted(SystemUtil.getNewBrushFolder() + brushNode.getSpath())) {//判断笔刷是否存在
                        // A VIP brush seen by a non-VIP user is dropped, and the folder and zip
                        // named by that brush's id are deleted.
                        if (brushNode.getPlannerResourceNode().isVip() && !UserUtil.isVip()) {//判断vip过期   过期删除笔刷
                            deleteDir("" + brushNode.getId());
                        } else {
                            nodes.add(brushNode);
                        }
                    }
                }
            // Id 1 marks this pack as the history pack for callers.
            brushNodes.setId(1);//判断是否为历史笔刷标识
            brushNodes.setTitle(context.getResources()
                    .getString(R.string.history_used));
            brushNodes.setBrushNodes(nodes);
        }
        // Null is returned both when there is no stored history and when every entry was filtered
        // out.
        return brushNodes.getBrushNodes() == null || brushNodes.getBrushNodes().size() == 0 ? null : brushNodes;
    }

    /**
     * 获取笔刷列表
     *
     * @return List<BrushNodes>
     */
    public static List<BrushNodes> getBrushListData(Context context) {
        List<BrushNodes> list = new ArrayList<BrushNodes>();
        String brushs = getBrushString(context);
        if (!ActivityLib.isEmpty(brushs)) {
            // A non-empty string is assumed to parse to a non-null list.
            ArrayList<BrushNodes> brushNodess = new BrushNodess(brushs).getBrushNodes();
            for (int i = 0; i < brushNodess.size(); i++) {
                BrushNodes brushNodes = brushNodess.get(i);
                if (brushNodes == null)
                    continue;
                // A pack is listed only while its folder exists on disk.
                if (FileUtil.doesExisted(SystemUtil.getNewBrushFolder() + brushNodes.getId()))
                    list.add(brushNodes);
                // VIP packs are removed from the result (list.remove uses equals) and deleted from
                // disk for non-VIP users; the cached list string is left unchanged.
                if (brushNodes.isVip() && !UserUtil.isVip()) {
                    list.remove(brushNodes);
                    deleteDir("" + brushNodes.getId());
                }
            }
        }
        BrushNodes historyNode = getHistoryStickersData(context);
        BrushNodes defaultNode = getDefaultBrushNodes();
        // Order is history first, then the default pack; getDefaultBrushNodes returns null, so
        // only the history pack is inserted.
        if (historyNode != null) {
            list.add(0, historyNode);
            if (defaultNode != null)
                list.add(1, defaultNode);
        } else {
            if (defaultNode != null)
                list.add(0, defaultNode);
        }
        // An empty result becomes null.
        return list.size() == 0 ? null : list;
    }

    /**
     * 默认笔刷数据
     *
     * @return BrushNodes
     */
    private static BrushNodes getDefaultBrushNodes() {
        BrushNodes brushNodes = null;
        return brushNodes;
    }

    public static void deleteDir(String id) {
        // Removes both the unpacked folder <brush folder><id> and the sibling <id>.zip.
        String path = SystemUtil.getNewBrushFolder() + id;
        if (FileUtil.doesExisted(path)) {
            File dir = new File(path);
            deleteDirWihtFile(dir);
        }
        if (FileUtil.doesExisted(path + ".zip")) {
            File file = new File(path + ".zip");
            file.delete();
        }
    }

    public static void deleteDirWihtFile(File dir) {
        // Null, missing, non-directory or empty input returns at once without deleting anything.
        if (dir == null || !dir.exists() || !dir.isDirectory() || dir.listFiles() == null || dir.listFiles().length == 0)
            return;
        // Files are deleted and subdirectories recursed; the results of delete are not checked.
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        // The directory is deleted last because File.delete only removes an empty directory.
        dir.delete();// 删除目录本身
    }

    /**
     * 将笔刷置于历史笔刷最前面并保存
     *
     * @param context
     * @param brushNode
     */
    public static void readHistorybrushJson(Context context, BrushNode brushNode) {
        // Moves or adds a brush at the front of the history and saves it, then notifies listeners.
        String historyBrushList = getHistoryBrushString(context);
        BrushNodes brushNodess = new BrushNodes(historyBrushList);
        if (brushNodess != null) {
            Boolean isExists = false;//检查是否已经存在
            ArrayList<BrushNode> nodes = brushNodess.getBrushNodes();
            BrushNode oldNode = null;//存在的icon
            if (nodes != null && nodes.size() > 0) {
                // Scans the whole list, so with duplicate ids the last match becomes oldNode.
                for (int i = 0; i < nodes.size(); i++) {
                    BrushNode oldBrushNode = nodes.get(i);
                    if (brushNode.getId() == oldBrushNode.getId()) {
                        isExists = true;
                        oldNode = oldBrushNode;
                    }
                }
            }
            // For a known id, the old entry is removed and the passed node takes the front slot,
            // replacing the stored data with the new node.
            if (isExists && oldNode != null && nodes != null && nodes.size() != 0) {//如果存在  将他置换到最前面
                nodes.remove(oldNode);
                nodes.add(0, brushNode);
            } else {
                ArrayList<BrushNode> nodess;
                if (brushNodess.getBrushNodes() != null && brushNodess.getBrushNodes().size() > 0) {
                    nodess = brushNodess.getBrushNodes();
                    // For a new id, a list of 16 or more drops index 15 before the insert. For
                    // example, 16 entries become 15 and then 16 again, while 17 would stay at 17.
                    if (nodess.size() >= 16) { // 历史笔刷超过数量
                        nodess.remove(15);
                    }
                } else {
                    nodess = new ArrayList<BrushNode>();
                }
                nodess.add(0, brushNode);
                nodes = nodess;
            }
            brushNodess.setBrushNodes(nodes);
            // The history is saved through toJson, unlike the pack list, which uses toString.
            saveHistoryBrushString(context, brushNodess.toJson().toString());
        }
        // Code 32024 is sent on every call, including when nothing was saved.
        ListenerNode.getListenerNode().refreshListener(Integer.valueOf(32024));
    }

    public static void removeBrushs(Context mContext, ArrayList<BrushNodes> mChosedDeleteBrushs) {
        ArrayList<BrushNodes> removeBrushs = new ArrayList<BrushNodes>();
        String brushString = BrushUtil.getBrushString(mContext);
        BrushNodess brushNodess = new BrushNodess(brushString);
        ArrayList<BrushNodes> brushNodes = brushNodess.getBrushNodes();
        // removeAll matches packs through BrushNodes equality, and the parsed list is assumed
        // non-null.
        brushNodes.removeAll(mChosedDeleteBrushs);
        brushNodess.setBrushNodes(brushNodes);
        BrushUtil.saveBrushString(mContext, brushNodess.toString());
        //删除历史
        String historyBrushList = BrushUtil.getHistoryBrushString(mContext);
        BrushNodes nodes = new BrushNodes(historyBrushList);
        ArrayList<BrushNode> historyNodes = nodes.getBrushNodes();
        for (int j = 0; j < mChosedDeleteBrushs.size(); j++) {
            BrushNodes removeNodes = mChosedDeleteBrushs.get(j);
            removeBrushs.add(removeNodes);
            if (historyNodes != null && historyNodes.size() > 0) {
                // Drops the history entries that belong to each removed pack, again through
                // equality.
                historyNodes.removeAll(removeNodes.getBrushNodes());
            }
            // Each removed pack loses both its zip and its unpacked folder.
            FileUtil.deleteFile(SystemUtil.getNewBrushFolder() + removeNodes.getId() + ".zip");
            FileUtil.deleteDirectory(SystemUtil.getNewBrushFolder() + removeNodes.getId());
        }
        nodes.setBrushNodes(historyNodes);
        BrushUtil.saveHistoryBrushString(mContext, nodes.toJson().toString());
        // Subscribers receive code 32046 with a copy of the removed packs.
        RxBus.getDefault().send(new RxBusEvent(32046, removeBrushs));
    }
}
