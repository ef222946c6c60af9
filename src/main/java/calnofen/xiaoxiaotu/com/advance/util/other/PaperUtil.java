/*
 * Keeps each user's catalogue of paper groups as one JSON string in SharedPreferences, and manages
 * the downloaded paper files on disk. getPaperString loads that string, filling in the built-in
 * default when it is empty; most readers then parse it into a list of LocalUsablePaperNodes
 * groups, and the writers save the whole list back through savePaperString. New, downloaded or
 * recommended groups go in at index 1, just behind the first group. cleanPaperList removes groups
 * whose files are missing, that have expired, or that are VIP-only for a non-VIP user, and
 * getPaperList runs it before every read. The file helpers check and delete folders under
 * SystemUtil.getPaperFolder(), keyed by group pid.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DataNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ListPaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.RecommendNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.view.other.view.paper.PaperPanelPager;

public class PaperUtil {
    private static String logTag = "PaperUtil";
    /**
     * Built-in catalogue of five groups with pids 1 to 5. Group 1 starts with no papers and is
     * filled by saveHistoryPaper; groups 2 to 5 hold paper ids 0 to 60, all with type 0.
     * getPaperString stores this as the user's list the first time that list is empty.
     */
    private static StringBuilder defaultPaperJson = new StringBuilder("[{'pid':'1','pname': '历史'},")
            .append("{'pid':'2','pname': '爱恋', 'papers':[{'id':'0','type':'0'},{'id':'1','type':'0'},{'id':'2','type':'0'},{'id':'3','type':'0'},")
            .append("{'id':'4','type':'0'},{'id':'5','type':'0'},{'id':'6','type':'0'},{'id':'7','type':'0'},{'id':'8','type':'0'},")
            .append("{'id':'9','type':'0'},{'id':'10','type':'0'},{'id':'11','type':'0'},{'id':'12','type':'0'},{'id':'13','type':'0'},")
            .append("{'id':'14','type':'0'},{'id':'15','type':'0'}]},")
            .append("{'pid':'3','pname': '清新', 'papers':[{'id':'16','type':'0'},{'id':'17','type':'0'},{'id':'18','type':'0'},{'id':'19','type':'0'},")
            .append("{'id':'20','type':'0'},{'id':'21','type':'0'},{'id':'22','type':'0'},{'id':'23','type':'0'},{'id':'24','type':'0'},")
            .append("{'id':'25','type':'0'},{'id':'26','type':'0'},{'id':'27','type':'0'},{'id':'28','type':'0'},{'id':'29','type':'0'},")
            .append("{'id':'30','type':'0'},{'id':'31','type':'0'}]},")
            .append("{'pid':'4','pname': '繁花', 'papers':[{'id':'32','type':'0'},{'id':'33','type':'0'},{'id':'34','type':'0'},{'id':'35','type':'0'},")
            .append("{'id':'36','type':'0'},{'id':'37','type':'0'},{'id':'38','type':'0'},{'id':'39','type':'0'},{'id':'40','type':'0'},")
            .append("{'id':'41','type':'0'},{'id':'42','type':'0'},{'id':'43','type':'0'},{'id':'44','type':'0'},{'id':'45','type':'0'},")
            .append("{'id':'46','type':'0'},{'id':'47','type':'0'},{'id':'48','type':'0'},{'id':'49','type':'0'}]},")
            .append("{'pid':'5','pname': '纯色', 'papers':[{'id':'50','type':'0'},{'id':'51','type':'0'},{'id':'52','type':'0'},{'id':'53','type':'0'},")
            .append("{'id':'54','type':'0'},{'id':'55','type':'0'},{'id':'56','type':'0'},{'id':'57','type':'0'},{'id':'58','type':'0'},{'id':'59','type':'0'},")
            .append("{'id':'60','type':'0'}]}]");

    /**
     * Six built-in paper ids offered as backgrounds; getDefaultBackground returns the first one.
     */
    private static StringBuilder backgroundPaperJson = new StringBuilder("{'papers':")
            .append("[{'id':'14','type':'0'},{'id':'19','type':'0'},")
            .append("{'id':'29','type':'0'},{'id':'30','type':'0'},")
            .append("{'id':'32','type':'0'},{'id':'40','type':'0'}]}");

    public static int SCHEDULE = 1;
    /**
     * Six built-in paper ids offered as schedule backgrounds, read by index through
     * getSchedule_id.
     */
    private static StringBuilder schedulePaperJson = new StringBuilder("{'papers':")
            .append("[{'id':'00','type':'0'},{'id':'07','type':'0'},")
            .append("{'id':'14','type':'0'},{'id':'31','type':'0'},")
            .append("{'id':'40','type':'0'},{'id':'17','type':'0'}]}");

    /**
     * Parses the background JSON again on every call, so each caller gets its own new list.
     */
    public static ArrayList<LocalUsablePaperNode> getBackground() {
        LocalUsablePaperNodes localUsablePaperNodes = PinkJSON.parseObject(backgroundPaperJson.toString(), LocalUsablePaperNodes.class);
        return localUsablePaperNodes.getPapers();
    }

    /**
     * Like getBackground, builds a fresh list on each call from the schedule JSON.
     */
    public static ArrayList<LocalUsablePaperNode> getScheduleBg() {
        LocalUsablePaperNodes localUsablePaperNodes = PinkJSON.parseObject(schedulePaperJson.toString(), LocalUsablePaperNodes.class);
        return localUsablePaperNodes.getPapers();
    }

    /**
     * Treats id as a position in the schedule list, not as a paper id. With six entries, id 3
     * returns the entry at index 3 (paper 31), and id 9 is past the end, so it falls back to index
     * 0.
     */
    public static LocalUsablePaperNode getSchedule_id(int id) {
        List<LocalUsablePaperNode> localUsablePaperNodes = getScheduleBg();
        if (id > localUsablePaperNodes.size() - 1) {
            return localUsablePaperNodes.get(0);
        } else
            return localUsablePaperNodes.get(id);
    }

    /**
     * Returns the paper id of the first schedule entry, or 0 when the parsed list is null or
     * empty.
     */
    public static int getScheduleDefaultBg() {
        List<LocalUsablePaperNode> localUsablePaperNodes = new ArrayList<LocalUsablePaperNode>();
        localUsablePaperNodes = getScheduleBg();
        if (localUsablePaperNodes != null && localUsablePaperNodes.size() > 0) {
            return localUsablePaperNodes.get(0).getId();
        } else {
            return 0;
        }
    }

    /**
     * Returns the paper id of the first background entry (14 with the current data), or 0 when
     * there is none.
     */
    public static int getDefaultBackground() {
        List<LocalUsablePaperNode> localUsablePaperNodes = getBackground();
        if (localUsablePaperNodes != null && localUsablePaperNodes.size() > 0) {
            return localUsablePaperNodes.get(0).getId();
        } else {
            return 0;
        }
    }

    /**
     * Moves paper id to the front of the first stored group and trims that group to
     * PaperPanelPager.maxNum entries, then saves. Nothing changes when no stored group holds that
     * id.
     */
    public static void saveHistoryPaper(Context context, int id) {
        String paperString = getPaperString(context);
        List<LocalUsablePaperNodes> list = PinkJSON.parseArray(paperString, LocalUsablePaperNodes.class);
        LocalUsablePaperNode localUsablePaperNode = null;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                LocalUsablePaperNodes localUsablePaperNodes = list.get(i);
                if (localUsablePaperNodes != null) {
                    ArrayList<LocalUsablePaperNode> localUsablePaperNodesList = localUsablePaperNodes.getPapers();
                    if (localUsablePaperNodesList != null && localUsablePaperNodesList.size() > 0) {
                        for (int j = 0; j < localUsablePaperNodesList.size(); j++) {
                            LocalUsablePaperNode node = localUsablePaperNodesList.get(j);
                            // The loop does not break, so if several groups hold the same id, the
                            // match in the last group is the one used.
                            if (node.getId() == id) {
                                localUsablePaperNode = node;
                            }
                        }
                    }
                }
            }
        }
        if (localUsablePaperNode == null) {
            return;
        }
        // The new list starts with the chosen paper, followed by the old list minus its first
        // entry with the same id. With an old list [5, 9, 3], saving 9 gives [9, 5, 3], and saving
        // 7 gives [7, 5, 9, 3].
        if (list != null && list.size() > 0) {
            LocalUsablePaperNodes localUsablePaperNodes0 = list.get(0);
            if (localUsablePaperNodes0 != null) {
                ArrayList<LocalUsablePaperNode> localUsablePaperNodesList = localUsablePaperNodes0.getPapers();
                ArrayList<LocalUsablePaperNode> localUsablePaperNodes1 = new ArrayList<LocalUsablePaperNode>();
                localUsablePaperNodes1.add(localUsablePaperNode);
                if (localUsablePaperNodesList != null && localUsablePaperNodesList.size() > 0) {
                    for (int i = 0; i < localUsablePaperNodesList.size(); i++) {
                        LocalUsablePaperNode node = localUsablePaperNodesList.get(i);
                        // Removing the earlier copy stops the same paper from appearing twice; the
                        // break means only the first copy is removed.
                        if (node.getId() == localUsablePaperNode.getId()) {
                            localUsablePaperNodesList.remove(i);
                            break;
                        }
                    }
                    localUsablePaperNodes1.addAll(localUsablePaperNodesList);
                }
                // Drops entries from the tail, so the least recently saved papers are the ones
                // lost when the list is over the limit.
                while (localUsablePaperNodes1.size() > PaperPanelPager.maxNum) {
                    localUsablePaperNodes1.remove(localUsablePaperNodes1.size() - 1);
                }
                localUsablePaperNodes0.setPapers(localUsablePaperNodes1);
                list.set(0, localUsablePaperNodes0);
            }
        }
        // Writes the whole list back, including the groups that did not change.
        savePaperString(context, PinkJSON.toJSONString(list));
    }

    /**
     * A downloaded group counts as present only when its data.json lists at least one entry and
     * every entry has both its m/<n>.<e> image and its s/<n>.png image on disk. A missing file, an
     * empty data.json, or an entry list that parses empty all return false.
     */
    public static boolean doesPaperExisted(String pid) {
        String paperPath = SystemUtil.getPaperFolder() + pid + "/data.json";
        LogUtil.d(logTag, pid + "");
        if (FileUtil.doesExisted(paperPath)) {
            String paper = FileUtil.getFileValue(new File(paperPath));
            if (!ActivityLib.isEmpty(paper)) {
                List<DataNode> list = PinkJSON.parseArray(paper, DataNode.class);
                String mPath = SystemUtil.getPaperFolder() + pid + "/m/";
                String sPath = SystemUtil.getPaperFolder() + pid + "/s/";
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        DataNode node = list.get(i);
                        // Checks all m images first; the first missing one returns false before
                        // any s image is looked at.
                        if (!FileUtil.doesExisted(mPath + node.getN() + "." + node.getE())) {
                            return false;
                        }
                    }
                }
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        DataNode node = list.get(i);
                        if (!FileUtil.doesExisted(sPath + node.getN() + ".png")) {
                            return false;
                        }
                    }
                    // Reached only for a non-empty list, so a list with no entries falls through
                    // to the false below.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes a group's unpacked folder and the zip file of the same name that sits next to it.
     */
    public static void deleteDir(String pid) {
        String deleteFolder = SystemUtil.getPaperFolder() + pid;
        LogUtil.d(logTag, pid + "");
        if (FileUtil.doesExisted(deleteFolder)) {
            deleteDirWihtFile(new File(deleteFolder));
        }
        if (FileUtil.doesExisted(deleteFolder + ".zip")) {
            new File(deleteFolder + ".zip").delete();
        }
    }

    /**
     * Deletes depth-first: files go first, subfolders recurse, and then the folder itself is
     * deleted once it is empty.
     */
    public static void deleteDirWihtFile(File dir) {
        // A directory that is already empty returns here and is left in place, as is any path that
        // is missing or is not a directory.
        if (dir == null || !dir.exists() || !dir.isDirectory() || dir.listFiles() == null || dir.listFiles().length == 0) {
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteDirWihtFile(file); // 递规的方式删除文件夹
            }
        }
        dir.delete();// 删除目录本身
    }

    /**
     * Turns an id of the form "<folder>_<name>" into the path of that paper's m image; for example
     * "12_3" becomes the paper folder + "12/m/3.jpg".
     */
    public static String getPaperInLocal(String paperid) {
        if (ActivityLib.isEmpty(paperid)) return "";
        // Expects an underscore: without one, indexOf returns -1 and substring throws.
        String folder = paperid.substring(0, paperid.indexOf("_"));
        String namePrefix = paperid.substring(paperid.indexOf("_") + 1);
        return SystemUtil.getPaperFolder() + folder + "/m/" + namePrefix + ".jpg";
    }

    /**
     * Reverses getPaperInLocal: the paper folder + "12/m/3.jpg" becomes "12_3".
     */
    public static String getPaperID(String paper) {
        if (ActivityLib.isEmpty(paper)) return "";
        String pid = paper.replace(SystemUtil.getPaperFolder(), "");
        // After the folder prefix is removed, segment 0 is the group folder, segment 1 is "m" and
        // segment 2 is the file name, with ".jpg" taken off it.
        pid = pid.split(File.separator)[0] + "_" + pid.split(File.separator)[2].replace(".jpg", "");
        return pid;
    }

    /**
     * Adds a downloaded group, read from its data.json, to the stored list at index 1 and saves
     * the result. It returns the updated list, or null when data.json is missing, lists nothing,
     * or any step in the try block throws.
     */
    public static List<LocalUsablePaperNodes> readPaperJson(Context context, String path, String pid, int paperTime, String imgUrl, int isVip, int dateline, String freeType) {
        String paperString = getPaperString(context);
        List<LocalUsablePaperNodes> list = PinkJSON.parseArray(paperString, LocalUsablePaperNodes.class);
        List<LocalUsablePaperNodes> list1 = new ArrayList<LocalUsablePaperNodes>();
        list1.addAll(list);
        // New paper ids start at 1000 or one above the highest id stored in any group, whichever
        // is larger, which keeps them clear of the built-in ids 0 to 60 and of existing ids.
        int count = 1000;
        if (list1 != null && list1.size() > 0) {
            for (int i = 0; i < list1.size(); i++) {
                LocalUsablePaperNodes localUsablePaperNodes = list1.get(i);
                // If the group is already stored, it only moves to index 1, and the reordered list
                // is returned without being written back to storage.
                if (Integer.parseInt(pid) == localUsablePaperNodes.getPid()) {
                    list.remove(localUsablePaperNodes);
                    list.add(1, localUsablePaperNodes);
                    return list;
                } else {
                    ArrayList<LocalUsablePaperNode> localUsablePaperNodes1 = localUsablePaperNodes.getPapers();
                    if (localUsablePaperNodes1 != null && localUsablePaperNodes1.size() > 0) {
                        for (LocalUsablePaperNode paperNode : localUsablePaperNodes1) {
                            if (paperNode.getId() >= count) {
                                count = paperNode.getId() + 1;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when no stored group has this pid, so count is now above every stored paper
        // id; for example, if the highest stored id is 1004, the new papers get ids 1005, 1006 and
        // so on.
        String paperPath = SystemUtil.getPaperFolder() + pid + "/data.json";
        try {
            if (!FileUtil.doesExisted(paperPath)) {
                return null;
            }
            String paper = FileUtil.getFileValue(new File(paperPath));
            List<DataNode> dataNodeList = PinkJSON.parseArray(paper, DataNode.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pname", path);
            jsonObject.put("pid", pid);
            jsonObject.put("paperTime", paperTime);
            jsonObject.put("dateline", dateline);
            jsonObject.put("isVip", isVip);
            jsonObject.put("imgUrl", imgUrl);
            jsonObject.put("freeType", freeType);
            JSONArray jsonArray = new JSONArray();
            if (dataNodeList != null && dataNodeList.size() > 0) {
                for (int i = 0; i < dataNodeList.size(); i++) {
                    DataNode dataNode = dataNodeList.get(i);
                    try {
                        JSONObject object = new JSONObject();
                        object.put("id", count + i);
                        // Type 1 marks a downloaded paper whose images are on disk, unlike the
                        // built-in papers, which have type 0. cleanPaperList looks only at nonzero
                        // types when it checks file paths.
                        object.put("type", 1);
                        object.put("pname", path);
                        object.put("pid", pid);
                        // Paths are relative to the paper folder; cleanPaperList adds
                        // SystemUtil.getPaperFolder() in front of them before it checks that the
                        // files exist.
                        object.put("mpath", pid + "/m/" + dataNode.getN() + "." + dataNode.getE());
                        object.put("spath", pid + "/s/" + dataNode.getN() + ".png");
                        jsonArray.put(object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                jsonObject.put("papers", jsonArray);
                // The object is built with org.json, and PinkJSON then maps it onto the same node
                // type that the stored list uses.
                list.add(1, PinkJSON.parseObject(jsonObject.toString(), LocalUsablePaperNodes.class));
                savePaperString(context, PinkJSON.toJSONString(list));
                return list;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The storage key includes the current user's uid, so each account has its own catalogue. An
     * empty stored value is replaced by the default catalogue, which is also saved at once.
     */
    public static String getPaperString(Context context) {
        String key = "get_my_paper_510_" + MyPeopleNode.getPeopleNode().getUid();
        String papers = SPUtil.getString(context, key);
        if (ActivityLib.isEmpty(papers)) {
            SPUtil.put(context, key, defaultPaperJson.toString());
            papers = defaultPaperJson.toString();
        }
        return papers;
    }

    /**
     * Overwrites the current user's whole catalogue with the given JSON string.
     */
    public static void savePaperString(Context context, String string) {
        SPUtil.put(context, "get_my_paper_510_" + MyPeopleNode.getPeopleNode().getUid(), string);
    }

    /**
     * Saves the recommendation list for later use by getCacheReommendPaper, then merges each entry
     * into the stored groups. The merged list is returned, not saved.
     */
    public static List<LocalUsablePaperNodes> getRecommendPaper(Context context, ArrayList<ListPaperNode> listPaperNodes) {
        String string = getPaperString(context);
        List<LocalUsablePaperNodes> list = PinkJSON.parseArray(string, LocalUsablePaperNodes.class);
        if (listPaperNodes != null) {
            saveRecommendPaper(listPaperNodes);
            // Each merge inserts at index 1, so for recommendations [A, B] the result puts B at
            // index 1 and A at index 2.
            for (ListPaperNode node : listPaperNodes) {
                mergeRecommendPaper(list, node);
            }
        }
        return list;
    }

    /**
     * Returns the catalogue with the group whose pid is 1 removed.
     */
    public static List<LocalUsablePaperNodes> getPaperList(Context context) {

        // Runs first so that the list read below has already been cleaned and saved.
        cleanPaperList(context);

        String string = getPaperString(context);
        List<LocalUsablePaperNodes> localUsablePaperNodesList = PinkJSON.parseArray(string, LocalUsablePaperNodes.class);
        LocalUsablePaperNodes defaultList = null;
        for (LocalUsablePaperNodes node : localUsablePaperNodesList) {
            if (node.getPid() == 1) {
                defaultList = node;
                break;
            }
        }
        if (defaultList != null) {
            localUsablePaperNodesList.remove(defaultList);
        }
        return localUsablePaperNodesList;
    }

    /**
     * 无网络情况下默认的列表
     *
     * @param context
     * @return
     */
    public static List<LocalUsablePaperNodes> getNoNetPaperList(Context context) {
        // Keeps only the built-in groups, pids 1 to 5, so that something can still be shown when
        // downloaded groups cannot be used.
        String string = getPaperString(context);
        List<LocalUsablePaperNodes> localUsablePaperNodesList = PinkJSON.parseArray(string, LocalUsablePaperNodes.class);
        List<LocalUsablePaperNodes> localUsablePaperNodesList2 = new ArrayList<LocalUsablePaperNodes>();
        for (LocalUsablePaperNodes node : localUsablePaperNodesList) {
            if (node != null) {
                int paperId = node.getPid();
                if (1 == paperId || 2 == paperId || 3 == paperId || 4 == paperId || 5 == paperId) {
                    localUsablePaperNodesList2.add(node);
                }
            }
        }
        return localUsablePaperNodesList2;
    }

    /**
     * 保存materiallist数据
     *
     * @param context
     * @param newNodes
     */
    public static void saveMaterialListData(Context context, List<LocalUsablePaperNodes> newNodes) {
        // Replaces the stored catalogue with the built-in groups plus newNodes placed after the
        // first built-in group. Any other downloaded group that was stored is not kept.
        List<LocalUsablePaperNodes> oldList = getNoNetPaperList(context);//得到默认的1-5的分类列表
        if (oldList == null || oldList.size() == 0 || newNodes == null || newNodes.size() == 0) {
            return;
        }

        // Inserting at index 1 leaves the first built-in group at the front of the saved list.
        oldList.addAll(1, newNodes);
        savePaperString(context, PinkJSON.toJSONString(oldList));
    }

    /**
     * The reverse of getNoNetPaperList: keeps every non-null group whose pid is outside 1 to 5.
     */
    public static List<LocalUsablePaperNodes> getNetPaperList(Context context) {
        String string = getPaperString(context);
        List<LocalUsablePaperNodes> localUsablePaperNodesList = PinkJSON.parseArray(string, LocalUsablePaperNodes.class);
        List<LocalUsablePaperNodes> localUsablePaperNodesList2 = new ArrayList<LocalUsablePaperNodes>();
        for (LocalUsablePaperNodes node : localUsablePaperNodesList) {
            if (node != null) {
                int paperId = node.getPid();
                if (1 != paperId && 2 != paperId && 3 != paperId && 4 != paperId && 5 != paperId) {
                    localUsablePaperNodesList2.add(node);
                }
            }
        }
        return localUsablePaperNodesList2;
    }

    /**
     * 整理目录，如果目录有不合理的数据，进行删除
     *
     * @param context
     */
    private static void cleanPaperList(Context context) {
        // Reads the stored list, prunes it and saves it back, and deletes the folders of VIP
        // groups when the user is not a VIP.
        String string = getPaperString(context);
        List<LocalUsablePaperNodes> localUsablePaperNodesList = PinkJSON.parseArray(string, LocalUsablePaperNodes.class);
        List<LocalUsablePaperNodes> deleteLocalUsablePaperNodesList = new ArrayList<LocalUsablePaperNodes>();
        if (localUsablePaperNodesList != null && localUsablePaperNodesList.size() > 0) {
            // These are the pids of all stored groups; a history entry whose own pid is not among
            // them has lost its group.
            ArrayList<Integer> pingList = new ArrayList<Integer>();
            for (int i = 0; i < localUsablePaperNodesList.size(); i++) {
                pingList.add(localUsablePaperNodesList.get(i).getPid());
            }
            for (int i = 0; i < localUsablePaperNodesList.size(); i++) {
                LocalUsablePaperNodes node = localUsablePaperNodesList.get(i);
                if (node.getPid() == 1) {
                    ArrayList<LocalUsablePaperNode> localUsablePaperNodes1 = node.getPapers();
                    if (localUsablePaperNodes1 != null && localUsablePaperNodes1.size() > 0) {
                        ArrayList<LocalUsablePaperNode> usablePaperNodes = new ArrayList<LocalUsablePaperNode>();
                        for (int j = 0; j < localUsablePaperNodes1.size(); j++) {
                            LocalUsablePaperNode localUsablePaperNode = localUsablePaperNodes1.get(j);
                            // Only entries with an mpath and a nonzero type are checked, so the
                            // built-in papers (type 0) in the history always stay.
                            if (!ActivityLib.isEmpty(localUsablePaperNode.getMpath()) && localUsablePaperNode.getType() != 0) {
                                // An entry is removed when its group is gone or when either its s
                                // image or its m image is missing on disk.
                                if (!pingList.contains(localUsablePaperNode.getPid()) || !FileUtil.doesExisted(SystemUtil.getPaperFolder() + localUsablePaperNode.getSpath()) || !FileUtil.doesExisted(SystemUtil.getPaperFolder() + localUsablePaperNode.getMpath())) {
                                    usablePaperNodes.add(localUsablePaperNode);
                                }
                            }
                        }
                        localUsablePaperNodes1.removeAll(usablePaperNodes);
                        node.setPapers(localUsablePaperNodes1);
                        localUsablePaperNodesList.set(i, node);
                    }
                }
                // Groups with a pid above 6 are treated as downloads and are dropped when
                // doesPaperExisted finds their files incomplete.
                if (node.getPid() > 6) {
                    if (!doesPaperExisted(node.getPid() + "")) {
                        deleteLocalUsablePaperNodesList.add(node);
                    }
                }
            }
        }

        localUsablePaperNodesList.removeAll(deleteLocalUsablePaperNodesList);

        // Loops over a copy, so removing from the real list does not shift the indices still being
        // visited.
        ArrayList<LocalUsablePaperNodes> localUsablePaperNodesList3 = new ArrayList<LocalUsablePaperNodes>();
        localUsablePaperNodesList3.addAll(localUsablePaperNodesList);
        for (int i = 0; i < localUsablePaperNodesList3.size(); i++) {
            LocalUsablePaperNodes localUsablePaperNodes = localUsablePaperNodesList3.get(i);
            // paperTime and dateline are compared with the current time in seconds, and 0 means no
            // limit. For example, a dateline of 1700000000 removes the group once the clock
            // reaches that second.
            if (localUsablePaperNodes.getPaperTime() != 0) {
                if (System.currentTimeMillis() / 1000 >= localUsablePaperNodes.getPaperTime()) {
                    localUsablePaperNodesList.remove(localUsablePaperNodes);
                }
            }

            if (localUsablePaperNodes.getDateline() != 0) {
                if (System.currentTimeMillis() / 1000 >= localUsablePaperNodes.getDateline()) {
                    localUsablePaperNodesList.remove(localUsablePaperNodes);
                }
            }

            // Only this removal also deletes the group's folder and zip on disk; the expired
            // groups above are only dropped from the list.
            if (localUsablePaperNodes.getIsVip() == 1 && (MyPeopleNode.getPeopleNode().is_vip == 0)) {
                localUsablePaperNodesList.remove(localUsablePaperNodes);
                deleteDir(localUsablePaperNodes.getPid() + "");
            }
        }
        // Saved even when nothing was removed.
        savePaperString(context, PinkJSON.toJSONString(localUsablePaperNodesList));
    }

    /**
     * If the recommended pid is already stored, that group is marked as recommended, given the
     * recommendation's cover URL, and moved to index 1. Otherwise a new group holding only a name,
     * pid, cover URL and the recommended flag is added at index 1.
     */
    private static void mergeRecommendPaper(List<LocalUsablePaperNodes> list, ListPaperNode node) {
        if (node != null) {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    LocalUsablePaperNodes localUsablePaperNodes = list.get(i);
                    if (node.getPid() == localUsablePaperNodes.getPid()) {
                        list.remove(localUsablePaperNodes);
                        localUsablePaperNodes.setIsRecommend(1);
                        localUsablePaperNodes.setImgUrl(node.getCover_s());
                        list.add(1, localUsablePaperNodes);
                        return;
                    }
                }
            }

            // The group created here has no papers.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pname", node.getName());
                jsonObject.put("pid", node.getPid());
                jsonObject.put("isRecommend", 1);
                jsonObject.put("imgUrl", node.getCover_s());
                list.add(1, PinkJSON.parseObject(jsonObject.toString(), LocalUsablePaperNodes.class));
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds recommendations from the cache that saveRecommendPaper writes, using the id, name
     * and image keys.
     */
    public static List<LocalUsablePaperNodes> getCacheReommendPaper(Context context) {
        ArrayList<ListPaperNode> listPaperNodes = new ArrayList<ListPaperNode>();
        String content = SpUtils.getFromSP("content_form", "pink_paper_remmend", "");
        if (!TextUtils.isEmpty(content)) {
            try {
                List<RecommendNode> recommendNodeList = JSON.parseArray(content, RecommendNode.class);
                // The cache is used only when it holds at least two entries, and then only its
                // first two are taken; with fewer, or on a parse error, the stored catalogue is
                // returned unchanged.
                if (recommendNodeList != null && recommendNodeList.size() >= 2) {
                    for (int i = 0; i < 2; i++) {
                        RecommendNode recommendNode = recommendNodeList.get(i);
                        if (recommendNode != null) {
                            ListPaperNode listPaperNode = new ListPaperNode();
                            listPaperNode.setPid(recommendNode.getId());
                            listPaperNode.setName(recommendNode.getName());
                            listPaperNode.setCover_s(recommendNode.getImage());
                            listPaperNodes.add(listPaperNode);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (listPaperNodes != null && listPaperNodes.size() > 0) {
            return PaperUtil.getRecommendPaper(context, listPaperNodes);
        }
        return PinkJSON.parseArray(getPaperString(context), LocalUsablePaperNodes.class);
    }

    /**
     * Builds the JSON text by appending each node's object between brackets, and skips any node
     * whose put throws.
     */
    private static void saveRecommendPaper(ArrayList<ListPaperNode> listPaperNodes) {
        String jsonString = "[";
        for (ListPaperNode node : listPaperNodes) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", node.getPid());
                jsonObject.put("name", node.getName());
                jsonObject.put("image", node.getCover_s());
                jsonString += jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        jsonString += "]";
        SpUtils.saveToSP("content_form", "pink_paper_remmend", jsonString);
    }

    /**
     * Picks a random group, then a random paper inside it, skipping expired groups and VIP groups
     * for non-VIP users. Returns null if no group is left or the chosen group has no papers.
     */
    public static LocalUsablePaperNode getRandomPager(Context context) {
        String string = getPaperString(context);
        List<LocalUsablePaperNodes> localUsablePaperNodesList = PinkJSON.parseArray(string, LocalUsablePaperNodes.class);
        List<LocalUsablePaperNodes> localUsablePaperNodesList1 = new ArrayList<LocalUsablePaperNodes>();
        for (int i = 0; i < localUsablePaperNodesList.size(); i++) {
            LocalUsablePaperNodes localUsablePaperNodes = localUsablePaperNodesList.get(i);
            if (localUsablePaperNodes.getPaperTime() != 0) {
                if (System.currentTimeMillis() / 1000 >= localUsablePaperNodes.getPaperTime()) {
                    localUsablePaperNodesList1.add(localUsablePaperNodes);
                }
            }

            if (localUsablePaperNodes.getIsVip() == 1 && (MyPeopleNode.getPeopleNode().is_vip == 0)) {
                localUsablePaperNodesList1.add(localUsablePaperNodes);
            }
        }
        localUsablePaperNodesList.removeAll(localUsablePaperNodesList1);
        if (localUsablePaperNodesList.isEmpty()) {
            return null;
        }
        // Math.random() is in [0, 1), so the index is always in range; for example, with 5 groups
        // and 0.73, the index is (int) 3.65 = 3.
        int index = (int) (localUsablePaperNodesList.size() * Math.random());
        List<LocalUsablePaperNode> localUsablePaperNodes1 = localUsablePaperNodesList.get(index).getPapers();
        if (localUsablePaperNodes1 == null || localUsablePaperNodes1.isEmpty()) {
            return null;
        }
        int size = localUsablePaperNodes1.size();
        // Only the group is skipped when it is empty; another group is not tried.
        int indexNew = (int) (Math.random() * size);
        return localUsablePaperNodes1.get(indexNew);
    }

    /**
     * Returns the papers of the first group whose pid equals pageType, or null when the list is
     * null, empty, or has no such group.
     */
    public static List<LocalUsablePaperNode> getShowPaperList(List<LocalUsablePaperNodes> localUsablePaperNodesList, int pageType) {
        if (localUsablePaperNodesList == null || localUsablePaperNodesList.size() == 0) {
            return null;
        }
        for (LocalUsablePaperNodes pagerNode : localUsablePaperNodesList) {
            if (pagerNode.getPid() == pageType) {
                return pagerNode.getPapers();
            }
        }
        return null;
    }
}
