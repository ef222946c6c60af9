/*
 * Stores which skins were installed under which app version, and checks skin files on disk.
 * readSkinJson writes a list of {id, name, version} entries through saveSkinString. isCompatible
 * and isDownVersion read that list back through getSkinString and compare one skin's stored
 * version either with getCompatibleSKinVersion's list or with the running app's version name. The
 * file helpers map the last path segment of a URL to a file in the skin or desk skin folder.
 */
package calnofen.xiaoxiaotu.com.advance.util.resource.skin;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.material.skin.model.ListSkinNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ListSkinNodes;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;

public class SkinUtil {
    /**
     * isCompatible and isDownVersion refill this from getCompatibleSKinVersion on every call; only
     * isCompatible reads it afterwards.
     */
    public static String[] compatibleSKinVersion;

    public SkinUtil() {
    }

    /**
     * Builds a new array on each call, with the running app's version name last, so a record that
     * readSkinJson saved under the current version always matches in isCompatible.
     */
    public static String[] getCompatibleSKinVersion(Context context) {
        String[] a = {
                "4.02", "4.03", "4.04", "4.05", "4.06",
                "4.10", "4.11", "4.12", "4.13",
                "4.20", "4.21",
                "4.30",
                "4.31", "4.32", "4.33", "4.34", "4.35", "4.36",
                "4.37", "4.38", AppUtils.getVersionName(context)
        };
        return a;

    }


    /**
     * Sets node.version to the app's version name, then rebuilds the stored list. Entries with
     * other ids keep their order, an old entry with node's id is left out, and a fresh entry is
     * appended and saved. If the id is already stored with the same version, it returns without
     * writing. Example: stored [id 3 at 4.30, id 5 at 4.31], node id 3, app 4.38 gives [id 5 at
     * 4.31, id 3 at 4.38].
     */
    public static void readSkinJson(Context context, ListSkinNode node) {
        node.version = AppUtils.getVersionName(context);
        String jsonString = getSkinString(context);
        ListSkinNodes del = new ListSkinNodes();
        ArrayList<ListSkinNode> skinNodeList = new ArrayList<>();
        if (jsonString != null) {
            try {
                JSONArray jsonArr = new JSONArray(jsonString);
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject json = (JSONObject) jsonArr.get(i);
                    ListSkinNode js = new ListSkinNode(json);
                    if (js.id == node.id) {
                        if (js.version.equals(node.version)) {
                            return;
                        } else {
                            skinNodeList.remove(js);
                        }
                    } else {
                        skinNodeList.add(js);
                    }
                }
            } catch (JSONException e1) {
                // After a parse error the entries read so far are kept, and the new entry is still
                // appended and the list saved.
                e1.printStackTrace();
            }
        }
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("id", node.id);
            json.put("name", node.name);
            json.put("version", node.version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ListSkinNode js = new ListSkinNode(json);
        skinNodeList.add(js);
        del.skinNodeList = skinNodeList;

        // The text written here is what getSkinString returns, and the checks below parse it as a
        // JSON array of objects.
        saveSkinString(context, del.toString());

    }

    /**
     * saveSkinString and getSkinString pass the same SPTool arguments; changing one without the
     * other loses the stored list.
     */
    public static void saveSkinString(Context context, String str) {
        SPTool.saveString(OldSPUtil.getSp(context), SystemUtil.getSkinFolder() + "skin", "get_skin" + "", str, true);
    }

    public static String getSkinString(Context context) {
        return SPTool.getString(OldSPUtil.getSp(context), SystemUtil.getSkinFolder() + "skin", "get_skin" + "", true);

    }


    public static boolean doesSkinExisted(String url) {
        // Takes the text after the last '/', so 'a/b/c.zip' gives 'c.zip'. With no '/',
        // lastIndexOf is -1 and the whole string is used; a null url throws.
        String name = url.substring(url.lastIndexOf("/") + 1, url.length());
        String filePath = SystemUtil.getSkinFolder() + name;
        if (FileUtil.doesExisted(filePath)) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean doesDeskSkinExisted(String url) {
        String name = url.substring(url.lastIndexOf("/") + 1, url.length());
        // Uses the same name rule as doesSkinExisted, but looks in the desk skin folder.
        String filePath = SystemUtil.getDeskSkinFolder() + name;
        if (FileUtil.doesExisted(filePath)) {
            return true;
        } else {
            return false;
        }
    }

    public static void setUpdateSkinListener() {
        // Posts event code 20122 on the default RxBus; only subscribers that filter on that same
        // code react.
        RxBus.getDefault().send(new RxBusEvent(20122));

    }


    public static void deleteDir(String url) {
        String name = url.substring(url.lastIndexOf("/") + 1, url.length());
        String filePath = SystemUtil.getSkinFolder() + name;
        if (FileUtil.doesExisted(filePath)) {
            // File.delete removes only a plain file or an empty directory, and its result is
            // ignored.
            new File(filePath).delete();
        }
    }

    public static void deleteDirWihtFile(File dir) {
        // An empty directory also returns here, so it is not deleted itself.
        if (dir == null || !dir.exists() || !dir.isDirectory() || dir.listFiles() == null || dir.listFiles().length == 0)
            return;
        // Deletes depth first, because File.delete fails on a directory that still has children.
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file);
        }
        dir.delete();
    }


    public static boolean isDownVersion(Context context, int skinId) {
        compatibleSKinVersion = SkinUtil.getCompatibleSKinVersion(context);
        String jsonString = getSkinString(context);
        // With no stored list there is no record for the skin, so it does not count as newer.
        if (jsonString == null)
            return false;
        if (jsonString != null) {
            try {
                JSONArray jsonArr = new JSONArray(jsonString);
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject json = (JSONObject) jsonArr.get(i);
                    ListSkinNode js = new ListSkinNode(json);
                    if (js.id == skinId) {
                        try {
                            // Versions compare as floats: stored "4.38" against app "4.30" gives
                            // 4.38 > 4.30, which is true. Any parse failure returns false at once.
                            float version = Float.parseFloat(js.version);
                            float curVersion = Float.parseFloat(AppUtils.getVersionName(context));
                            if (version > curVersion) {
                                return true;
                            }
                        } catch (Exception e) {
                            return false;
                        }
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return false;
    }


    public static boolean isCompatible(Context context, int skinId) {
        compatibleSKinVersion = SkinUtil.getCompatibleSKinVersion(context);
        String jsonString = getSkinString(context);
        // With no stored list, or no entry for skinId, the skin counts as compatible. Only a found
        // entry whose version matches none in the list gives false, for example "4.25".
        if (jsonString == null)
            return true;
        boolean flag = false;
        if (jsonString != null) {
            try {
                JSONArray jsonArr = new JSONArray(jsonString);
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject json = (JSONObject) jsonArr.get(i);
                    ListSkinNode js = new ListSkinNode(json);
                    if (js.id == skinId) {
                        flag = true;
                        for (int j = 0; j < compatibleSKinVersion.length; j++) {
                            if (js.version.equals(compatibleSKinVersion[j])) {
                                return true;
                            }
                        }
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        if (flag)
            return false;
        return true;
    }
}
