/*
 * Keeps a per-user list of downloaded fonts in shared preferences and checks it against the font
 * folder on disk. Each font has a folder named by its id under SystemUtil.getFontFolder(), holding
 * a data.json that describes it. addSingerFont parses that file, puts the new node at the head of
 * the stored list and writes the list back through saveFontsDown, which also posts three RxBus
 * events. getFontsDown is the only reader of the list and drops entries whose font file is gone,
 * so getFontNode and the removal pass see only fonts present on disk. Keys include the uid from
 * MyPeopleNode.getPeopleNode(), so each user has a separate list.
 */
package calnofen.xiaoxiaotu.com.advance.util.resource;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;

public class FontUtil {

    /**
     * Returns the font described by <id>/data.json, but only when that file exists and the stored
     * list has an entry with this id whose dateline still allows use; otherwise returns null.
     */
    public static FontNode getFontNode(
            Context context, int id) {
        String dataFile = SystemUtil
                .getFontFolder() + id + "/data.json";

        // Stays false when the id is missing from the stored list, so a data.json on disk alone is
        // not enough to return a node.
        boolean isConform = false;
        if (FileUtil.doesExisted(dataFile)) {
            ArrayList<FontNode> fontsDown = getFontsDown(context);
            if (fontsDown != null) {
                for (FontNode fontNode : fontsDown) {
                    if (fontNode.getId() == id) {
                        String dateline = fontNode.getDateline();
                        // An empty dateline means no time limit, so the font is accepted at once.
                        if (TextUtils.isEmpty(dateline)) {
                            isConform = true;
                            break;
                        } else {
                            long nowTime = System
                                    .currentTimeMillis() / 1000;
                            // The dateline is read as seconds and compared with the current time
                            // in seconds. For example, with now at 1000, "900" is expired and
                            // breaks with isConform false, while "1200" and "0" are both accepted;
                            // "0" is treated as no limit even though it is in the past.
                            if (Integer.parseInt(dateline) <= nowTime
                                    && !"0"
                                    .equals(dateline)) {
                                break;
                            } else {
                                isConform = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (isConform) {
                String value = FileUtil
                        .getFileValue(new File(dataFile));
                FontNode fontNode = PinkJSON.parseObject(value,
                        FontNode.class);
                // data.json does not carry the id, so the folder id is set on the node. The file
                // name is prefixed with "<id>/" so it resolves relative to the font folder, e.g.
                // "7/font.ttf" for id 7.
                fontNode.setId(id);
                fontNode.setFile_name(id + "/" + fontNode
                        .getFile_name());
                return fontNode;
            }
        }
        return null;
    }

    /**
     * Copies selected fields from <folder>/data.json into a single-font record under the "font_"
     * key, which is separate from the "fonts_" list. Nothing is saved when data.json is missing.
     */
    public static void readFontJson(Context context,
            String folder) {
        String dataFile = SystemUtil.getFontFolder() + folder
                + "/data.json";
        try {
            if (FileUtil.doesExisted(dataFile)) {
                String value = FileUtil
                        .getFileValue(new File(dataFile));
                FontNode fontNode = PinkJSON.parseObject(value,
                        FontNode.class);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(
                        "font_title",
                        fontNode.getFont_title());
                jsonObject.put(
                        "discription",
                        fontNode.getDiscription());
                jsonObject.put(
                        "file_name",
                        folder + "/" + fontNode.getFile_name());
                jsonObject.put(
                        "file_size",
                        fontNode.getFile_size());
                jsonObject.put(
                        "preview_url",
                        fontNode.getPreview_url());
                jsonObject.put(
                        "download_url",
                        fontNode.getDownload_url());
                saveFontString(context,
                        jsonObject.toString());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Rewrites the stored list without fonts whose data.json or font file is missing.
     * doesFontExisted(int) is stricter than the file check inside getFontsDown because it also
     * needs data.json.
     */
    private static void removeMissingFonts(
            Context context) {
        ArrayList<FontNode> removeFonts = new ArrayList<>();
        ArrayList<FontNode> fonts = getFontsDown(context);
        if (fonts != null) {
            for (FontNode fontNode : fonts) {
                boolean doesExisted = doesFontExisted(
                        fontNode.getId());
                if (!doesExisted) {
                    removeFonts.add(fontNode);
                }
            }
        }
        if (fonts != null && removeFonts != null
                && removeFonts.size() != 0) {
            fonts.removeAll(removeFonts);
        }
        // When every entry was removed, nothing is written, so the stored value keeps its old
        // contents. getFontsDown still filters those entries out by file when it reads them.
        if (fonts != null && fonts.size() != 0) {
            String toJSONString = PinkJSON
                    .toJSONString(fonts);
            saveFontsDown(context, toJSONString);
        }
    }

    /**
     * Tag used for the debug log in deleteDir.
     */
    private static String logTag = "FontUtil";

    /**
     * Removes both the unpacked folder <folder> and the archive <folder>.zip beside it in the font
     * folder. Either one may be missing, and each is deleted independently.
     */
    public static void deleteDir(String folder) {
        String dir = SystemUtil
                .getFontFolder() + folder;
        LogUtil.d(logTag, "" + folder);
        if (FileUtil.doesExisted(dir)) {
            deleteDirWihtFile(new File(dir));
        }
        String zipPath = SystemUtil
                .getFontFolder() + folder + ".zip";
        if (FileUtil.doesExisted(zipPath)) {
            File file = new File(zipPath);
            file.delete();
        }
    }

    /**
     * Deletes files and subfolders depth-first before the directory itself, because File.delete
     * only removes empty directories. It returns without deleting when dir is null, missing, not a
     * directory, not listable or has no entries.
     */
    public static void deleteDirWihtFile(
            File dir) {
        if (dir == null || !dir.exists() || !dir
                .isDirectory() || dir
                .listFiles() == null || dir.listFiles().length == 0)
            return;

        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(
                        file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    /**
     * Adds the font unpacked in <fontId>/ to the head of the stored list and saves the whole list
     * again. If the id is already listed, the method returns early and the list is not resaved,
     * although the removal pass at the start may already have written it.
     */
    public static void addSingerFont(
            Context context, int fontId) {
        // Drops stale entries first, so the list rewritten below contains only fonts that are
        // still on disk.
        removeMissingFonts(context);
        ArrayList<FontNode> fontsDown = getFontsDown(
                context);
        if (fontsDown == null) {
            fontsDown = new ArrayList<>();
        }
        // When data.json is missing, nothing is added, but the filtered list is still serialized
        // and saved below.
        String path = SystemUtil
                .getFontFolder() + fontId + "/" + "data.json";
        boolean existedInDown = false;
        boolean added = false;
        if (FileUtil.doesExisted(path)) {
            FontNode fontNode = PinkJSON.parseObject(
                    FileUtil.getFileValue(new File(path)),
                    FontNode.class);
            for (FontNode font : fontsDown) {
                if (font.getId() == fontId) {
                    existedInDown = true;
                    break;
                }
            }
            if (!existedInDown) {
                // Inserting at index 0 is what lets the loop below recognise the new node by its
                // position.
                fontsDown.add(0, fontNode);
                added = true;
            } else {
                return;
            }
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < fontsDown.size(); i++) {
                FontNode fontNode = fontsDown.get(i);
                JSONObject jsonObject = new JSONObject();
                // Index 0 is the just-added node only when one was added. Otherwise the first
                // entry is written back as stored.
                if (i == 0 && added) {
                    jsonObject.put("id",
                            fontId);
                    jsonObject.put("img_s",
                            fontId + "/" + fontNode
                                    .getImg_s());
                    jsonObject.put(
                            "file_name",
                            fontId + "/" + fontNode
                                    .getFile_name());
                } else {
                    jsonObject.put("id",
                            fontNode.getId());
                    jsonObject.put("img_s",
                            fontNode.getImg_s());
                    jsonObject.put(
                            "file_name",
                            fontNode.getFile_name());
                }
                jsonObject.put(
                        "font_title",
                        fontNode.getFont_title());
                jsonObject.put(
                        "discription",
                        fontNode.getDiscription());
                jsonObject.put(
                        "file_size",
                        fontNode.getFile_size());
                jsonObject.put(
                        "preview_url",
                        fontNode.getPreview_url());
                jsonObject.put(
                        "download_url",
                        fontNode.getDownload_url());
                // dateline is written only when present, so getFontNode later treats a font
                // without it as having no time limit.
                if (!TextUtils.isEmpty(fontNode
                        .getDateline())) {
                    jsonObject.put(
                            "dateline",
                            fontNode.getDateline());
                }
                jsonArray.put(jsonObject);
            }
            saveFontsDown(context,
                    jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the list under a preference file and key that both include the uid, then posts three
     * RxBus events so listeners can reload. Every writer of the list goes through here:
     * addSingerFont, removeMissingFonts and saveMaterialListData.
     */
    public static void saveFontsDown(Context context,
            String json) {
        SPTool.saveString(OldSPUtil.getSp(context),
                SystemUtil
                        .getFontFolder() + "fonts" + "_"
                        + MyPeopleNode
                        .getPeopleNode()
                        .getUid(),
                "get_fonts_"
                        + MyPeopleNode
                        .getPeopleNode()
                        .getUid(), json, true);
        RxBus.getDefault().send(
                new RxBusEvent(
                        20049));
        RxBus.getDefault().send(
                new RxBusEvent(
                        20050));
        RxBus.getDefault().send(
                new RxBusEvent(
                        20052));
    }

    /**
     * Returns null when nothing is stored or the JSON cannot be parsed, and may return an empty
     * list when every entry was filtered out, so callers check for both.
     */
    public static ArrayList<FontNode> getFontsDown(
            Context context) {
        ArrayList<FontNode> jsonArrayList = null;
        String string = SPTool.getString(OldSPUtil.getSp(context),
                SystemUtil
                        .getFontFolder() + "fonts" + "_"
                        + MyPeopleNode
                        .getPeopleNode()
                        .getUid(),
                "get_fonts_"
                        + MyPeopleNode
                        .getPeopleNode()
                        .getUid(), true);
        try {
            if (!ActivityLib.isEmpty(string)) {
                JSONArray jsonArray = new JSONArray(
                        string);
                jsonArrayList = new ArrayList<>();
                for (int i = 0; i < jsonArray
                        .length(); i++) {
                    JSONObject jsonObject = jsonArray
                            .getJSONObject(i);
                    FontNode fontNode = PinkJSON
                            .parseObject(jsonObject
                                            .toString(),
                                    FontNode.class);
                    Log.e("Fontutil",
                            "getFontsDown: " + fontNode
                                    .getDateline());
                    // file_name is stored with its "<id>/" prefix, so this resolves to the font
                    // file inside that font's folder. Entries whose file has been deleted are
                    // skipped but stay in the stored string.
                    boolean doesExisted = FileUtil.doesExisted(
                            SystemUtil
                                    .getFontFolder()
                                    + fontNode
                                    .getFile_name());
                    if (doesExisted) {
                        jsonArrayList.add(fontNode);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            jsonArrayList = null;
        }
        return jsonArrayList;
    }

    /**
     * Replaces the stored list with the given nodes. An empty or null list leaves the stored value
     * untouched.
     */
    public static void saveMaterialListData(
            Context context,
            List<FontNode> materials) {
        if (materials != null && materials
                .size() != 0) {
            String json = PinkJSON
                    .toJSONString(materials);
            saveFontsDown(context, json);
        }
    }

    public static void saveFontString(Context context,
            String json) {
        SPTool.saveString(OldSPUtil.getSp(context),
                SystemUtil
                        .getFontFolder() + "font" + "_"
                        + MyPeopleNode
                        .getPeopleNode()
                        .getUid(),
                "get_font_"
                        + MyPeopleNode
                        .getPeopleNode()
                        .getUid(), json, true);
    }

    /**
     * Checks only the stored list, which getFontsDown has already limited to fonts whose file
     * exists. It does not look at data.json.
     */
    public static boolean doesFontExisted(
            Context context, int fontId) {
        ArrayList<FontNode> fonts = getFontsDown(
                context);
        boolean isExisted = false;
        if (fonts != null && fonts.size() != 0) {
            for (FontNode fontNode : fonts) {
                if (fontNode.getId() == fontId) {
                    isExisted = true;
                    break;
                }
            }
        }
        return isExisted;
    }

    /**
     * Checks the disk alone: true only when <fontId>/data.json parses and the file named in it
     * exists inside the same folder.
     */
    public static boolean doesFontExisted(
            int fontId) {
        String dataFile = SystemUtil
                .getFontFolder() + fontId + "/data.json";
        boolean isExisted = false;
        String parentPath = fontId + "/";
        if (!FileUtil.doesExisted(dataFile)) {
            isExisted = false;
        } else {
            FontNode fontNode = PinkJSON.parseObject(
                    FileUtil.getFileValue(new File(dataFile)),
                    FontNode.class);

            if (fontNode != null) {
                String downloadUrl = fontNode
                        .getFile_name();
                String scrFile = SystemUtil
                        .getFontFolder() + parentPath
                        + downloadUrl;
                if (FileUtil.doesExisted(scrFile)) {
                    isExisted = true;
                } else {
                    isExisted = false;
                }
            } else {
                isExisted = false;
            }
        }
        return isExisted;
    }

    /**
     * Returns "" when the font has no data.json, so callers get a plain string and never null for
     * a missing folder.
     */
    public static String getFontTitle(int fontId) {
        String dataFile = SystemUtil
                .getFontFolder() + fontId + "/data.json";
        if (!FileUtil.doesExisted(dataFile)) {
            return "";
        } else {
            FontNode fontNode = PinkJSON.parseObject(
                    FileUtil.getFileValue(new File(dataFile)),
                    FontNode.class);
            return fontNode.getFont_title();
        }
    }
}
