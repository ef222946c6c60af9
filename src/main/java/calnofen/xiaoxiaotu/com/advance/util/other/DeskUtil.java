/*
 * Shows a time-of-day greeting on the desk at most once per time slot per day, and installs and
 * applies desk skins. Greeting state lives in SPUtil flags keyed by slot and current date, which
 * initHomeCat resets. useAssetsDesk copies a skin stream into the desk skin folder and registers
 * its path with SaveDeskShopSkinManager. If registration returns true, it calls onUerSkin, which
 * reads each mode's data.json, saves them together as one per-user JSON string, and sends RxBus
 * event 18042.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.SaveDeskShopSkinManager;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DeskSkinSourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class DeskUtil {

    /**
     * Lazily created on the first getInstance call; later calls return the same object and ignore
     * the context they pass.
     */
    private static DeskUtil instance = null;
    private Context context;

    private DeskUtil(Context context) {
        super();
        this.context = context;
    }

    public static DeskUtil getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new DeskUtil(applicationContext);
        }

        return instance;
    }

    // 小喵问候语
    public static String getDayGreeting(Context context) {
        // A pending one-shot greeting takes priority, and it is cleared before returning so it
        // appears only once.
        String msg = SPUtil.getString(context, "home_cat_greeting");
        if (!TextUtils.isEmpty(msg)) {
            SPUtil.put(context, "home_cat_greeting", "");
            return msg;
        }

        // Slots are 6–9 (1), 9–11 (2), 11–12 (3), 12–18 (4), 18–22 (5), 2–6 (7), and otherwise
        // 22–24 or 0–2 (6). For example, the first call at 23:00 returns greeting 6 and sets
        // DayGreeting6_ for today, and a second call that day in the same slot returns "".
        int hour = CalendarUtil.getHour();
        if (hour >= 6 && hour < 9) {
            boolean show = SPUtil.getBoolean(context,
                    "DayGreeting1_" + CalendarUtil.getNowDate(), false);
            if (show) {
                return "";
            } else {
                SPUtil.put(context, "DayGreeting1_" + CalendarUtil.getNowDate(), true);
                return context.getString(R.string.home_cat_greeting_1);
            }
        } else if (hour >= 9 && hour < 11) {
            boolean show = SPUtil.getBoolean(context,
                    "DayGreeting2_" + CalendarUtil.getNowDate(), false);
            if (show) {
                return "";
            } else {
                SPUtil.put(context, "DayGreeting2_" + CalendarUtil.getNowDate(), true);
                return context.getString(R.string.home_cat_greeting_2);
            }
        } else if (hour >= 11 && hour < 12) {
            boolean show = SPUtil.getBoolean(context,
                    "DayGreeting3_" + CalendarUtil.getNowDate(), false);
            if (show) {
                return "";
            } else {
                SPUtil.put(context, "DayGreeting3_" + CalendarUtil.getNowDate(), true);
                return context.getString(R.string.home_cat_greeting_3);
            }
        } else if (hour >= 12 && hour < 18) {
            boolean show = SPUtil.getBoolean(context,
                    "DayGreeting4_" + CalendarUtil.getNowDate(), false);
            if (show) {
                return "";
            } else {
                SPUtil.put(context, "DayGreeting4_" + CalendarUtil.getNowDate(), true);
                return context.getString(R.string.home_cat_greeting_4);
            }
        } else if (hour >= 18 && hour < 22) {
            boolean show = SPUtil.getBoolean(context,
                    "DayGreeting5_" + CalendarUtil.getNowDate(), false);
            if (show) {
                return "";
            } else {
                SPUtil.put(context, "DayGreeting5_" + CalendarUtil.getNowDate(), true);
                return context.getString(R.string.home_cat_greeting_5);
            }
        } else if (hour >= 2 && hour < 6) {
            boolean show = SPUtil.getBoolean(context,
                    "DayGreeting7_" + CalendarUtil.getNowDate(), false);
            if (show) {
                return "";
            } else {
                SPUtil.put(context, "DayGreeting7_" + CalendarUtil.getNowDate(), true);
                return context.getString(R.string.home_cat_greeting_7);
            }
        } else {
            boolean show = SPUtil.getBoolean(context,
                    "DayGreeting6_" + CalendarUtil.getNowDate(), false);
            if (show) {
                return "";
            } else {
                SPUtil.put(context, "DayGreeting6_" + CalendarUtil.getNowDate(), true);
                return context.getString(R.string.home_cat_greeting_6);
            }
        }
    }

    /**
     * Sets all seven slot flags to false for today's date only, so each slot's greeting can be
     * returned again today; flags stored under earlier dates are left as they are.
     */
    public static void initHomeCat(Context context) {
        SPUtil.put(context, "DayGreeting1_" + CalendarUtil.getNowDate(), false);
        SPUtil.put(context, "DayGreeting2_" + CalendarUtil.getNowDate(), false);
        SPUtil.put(context, "DayGreeting3_" + CalendarUtil.getNowDate(), false);
        SPUtil.put(context, "DayGreeting4_" + CalendarUtil.getNowDate(), false);
        SPUtil.put(context, "DayGreeting5_" + CalendarUtil.getNowDate(), false);
        SPUtil.put(context, "DayGreeting6_" + CalendarUtil.getNowDate(), false);
        SPUtil.put(context, "DayGreeting7_" + CalendarUtil.getNowDate(), false);
    }

    public void useWhiteCollarDesk() {// 白领桌面
    }

    public void useStudentDesk() {// 学生桌面
    }

    public void useXiyingxinchunDesk() {// 席应心纯桌面

    }

    /**
     * 从工具处 得到的额皮肤 需要存入本地，存入桌面表
     */
    public static void useAssetsDesk(InputStream inputStream, Context context, String name, int path) {
        // With a null stream nothing is written, registered or applied.
        if (inputStream != null) {
            File dirFile = new File(SystemUtil.getDeskSkinFolder());
            if (!dirFile.exists()) {
                // mkdir creates only the last folder level, so the parent of the desk skin folder
                // must already exist.
                dirFile.mkdir();
            }
            File assets = new File(dirFile, name);
            try {
                // An existing file of the same name is not overwritten, but the finally block
                // still registers and applies it.
                if (!FileUtil.doesExisted(assets)) {
                    OutputStream o = null;
                    try {
                        o = new FileOutputStream(assets);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    try {
                        try {
                            // Copies in 1024-byte chunks until read returns -1; flush and close
                            // run even if a write throws.
                            byte[] buffer = new byte[1024];
                            int temp = 0;
                            while ((temp = inputStream.read(buffer)) != -1) {
                                o.write(buffer, 0, temp);
                            }
                            o.flush();
                        } finally {
                            o.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                try {
                    inputStream.close();
                    // The stream is always closed here, and the skin is applied only when saving
                    // its path returns true; the int passed in becomes the skin id.
                    if (SaveDeskShopSkinManager.getSavaDeskShopSkinManager(context).saveTagStickerPaper(
                            assets.getAbsolutePath())) {
                        onUerSkin(assets.getAbsolutePath(), path, context);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    //应用皮肤
    public static void onUerSkin(String useSkinPath, int useSkinId, Context context) {
        // The skin folder is the desk skin folder plus the part of the archive file name that
        // StringUtil.getPreSubString keeps before "." and a slash.
        // StringUtil.getUpPackageName(useSkinPath) is then appended, and the three mode subfolders
        // sit under the result.
        String skinSingleFolder = getSkinBasePath(useSkinPath) + StringUtil.getUpPackageName(useSkinPath);

        String skinNodePath1 = skinSingleFolder + "/dark_lamp_off" + "/" + "data.json";
        String desPath1 = skinSingleFolder + "/dark_lamp_off";
        String skinNodePath2 = skinSingleFolder + "/dark_lamp_on" + "/" + "data.json";
        String desPath2 = skinSingleFolder + "/dark_lamp_on";
        String skinNodePath3 = skinSingleFolder + "/light" + "/" + "data.json";
        String desPath3 = skinSingleFolder + "/light";

        // Maps each mode key to its picture folder. HashMap iteration order is unspecified, so
        // each branch below matches its own key rather than relying on order.
        Map<String, String> path = new HashMap<String, String>();
        path.put("off", desPath1);
        path.put("on", desPath2);
        path.put("light", desPath3);

        Map<String, String> saveToPinkJsonMap = new HashMap<String, String>();
        Set<Map.Entry<String, String>> entrySet = path.entrySet();
        for (Iterator<Map.Entry<String, String>> it = entrySet.iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            String mode = entry.getKey();
            if (mode.equals("off")) {
                DeskSkinSourceNode node1 = loadSkinNode(skinNodePath1, entry.getValue(), useSkinId, mode);
                if (node1 != null) {
                    saveToPinkJsonMap.put("off", PinkJSON.toJSONString(node1));
                } else {
                    // A mode without data.json sends event 18042 right away; together with the
                    // send at the end, one call can send the event up to four times.
                    RxBus.getDefault().send(new RxBusEvent(18042));
                }
            } else if (mode.equals("on")) {
                DeskSkinSourceNode node2 = loadSkinNode(skinNodePath2, entry.getValue(), useSkinId, mode);
                if (node2 != null) {
                    saveToPinkJsonMap.put("on", PinkJSON.toJSONString(node2));
                } else {
                    RxBus.getDefault().send(new RxBusEvent(18042));
                }
            } else if (mode.equals("light")) {
                DeskSkinSourceNode node3 = loadSkinNode(skinNodePath3, entry.getValue(), useSkinId, mode);
                if (node3 != null) {
                    saveToPinkJsonMap.put("light", PinkJSON.toJSONString(node3));
                } else {
                    RxBus.getDefault().send(new RxBusEvent(18042));
                }
            }
        }

        String skinJson = "";
        // Saves only when at least one mode loaded; with none, the previously stored skin for this
        // user is left unchanged.
        if (saveToPinkJsonMap.size() > 0) {
            skinJson = PinkJSON.toJSONString(saveToPinkJsonMap);
            // The key includes the current user's uid, so each user keeps their own skin JSON, a
            // map from mode to serialized DeskSkinSourceNode.
            SPUtil.put(context, "new_desk_resource_590" + MyPeopleNode.getPeopleNode().getUid(), skinJson);
        }

        RxBus.getDefault().send(new RxBusEvent(18042));

    }

    /**
     * Returns null when the file is absent. Otherwise it parses the JSON and stamps the skin id,
     * picture folder and mode, so the stored node records where its images live.
     */
    private static DeskSkinSourceNode loadSkinNode(String skinNodePath, String deskPath, int skinId, String mode) {
        File skinNode = new File(skinNodePath);
        if (skinNode.exists()) {
            String fileValue = FileUtil.getFileValue(skinNode);
            DeskSkinSourceNode deskSkinSourceNode = PinkJSON.parseObject(fileValue,
                    DeskSkinSourceNode.class);
            deskSkinSourceNode.setId(skinId);
            deskSkinSourceNode.setPicFilesPath(deskPath);
            deskSkinSourceNode.setMode(mode);
            return deskSkinSourceNode;
        } else {
            return null;
        }
    }


    /**
     * The result is getSkinFilePath's path cut by StringUtil.getPreSubString at "." with "/"
     * added; for "a/b/pink.zip" that starts from the desk skin folder plus "pink.zip".
     */
    private static String getSkinBasePath(String skinPath) {
        //传入的skinPath全路径+zip包名
        return StringUtil.getPreSubString(getSkinFilePath(skinPath), ".") + "/";
    }


    private static String getSkinFilePath(String str) {
        //传过来的str全路径+zip包名
        String fileName = str.substring(str.lastIndexOf("/") + 1, str.length());
        return SystemUtil.getDeskSkinFolder() + fileName;
    }

}
