/*
 * Utility methods for note templates that work out which of a planner's resources still need
 * downloading, keep two per-user template lists, and open the planner editor from a chosen
 * template. Both lists, the history and "my templates", are stored as whole JSON strings in the
 * "setting" preferences under a key ending in the current user's uid, so every change parses the
 * list, edits it and writes it back in full. The startPlanner path and the callback form of
 * startAddPlanner both record the template in both lists after acting on it. plannerModelExist
 * combines the download check with a lookup in "my templates".
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerModelCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushPointNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.planner.activity.AddPlannerActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

/**
 * 笔记模板相关
 */
public class PlannerModelUtil {

    private static String TAG = PlannerModelUtil.class.getSimpleName();

    //来自空白规划
    public static final String BLANK = "blank";

    /**
     * 判断规划是否含有有需要下载的资源，若有，则添加它
     */
    public static ArrayList<PlannerResourceNode> getPlannerResDownList(Context context, PlannerNode plannerNode) {
        // A null planner gives null rather than an empty list; plannerModelExist treats both as
        // nothing to download.
        if (plannerNode == null) {
            return null;
        }
        //判断本地是否已经有规划本相关的资源了
        ArrayList<PlannerResourceNode> downResList = new ArrayList<PlannerResourceNode>();
        //纸张
        if (plannerNode.getPlannerPaperNode() != null && plannerNode.getPlannerPaperNode().getPlannerResourceNode() != null) {
            PlannerResourceNode paperNode = plannerNode.getPlannerPaperNode().getPlannerResourceNode();
            if (paperNode != null) {
                int resId = paperNode.getId();
                // A resource counts as present when the folder path joined with its numeric id
                // exists, e.g. paper id 57 checks the paper folder plus "57".
                if (!FileUtil.doesExisted(SystemUtil.getNewPlannerPaperFolder() + resId)) {
                    downResList.add(paperNode);
                }
            }
        }
        //笔刷
        if (plannerNode.getBrushPointNodess() != null && plannerNode.getBrushPointNodess().getPointBitmapList() != null) {
            // Each brush in the list is checked on its own, so a planner with several brushes can
            // queue several resources.
            List<BrushPointNodes> pointBitmapList = plannerNode.getBrushPointNodess().getPointBitmapList();
            for (BrushPointNodes brusPoint : pointBitmapList) {
                PlannerResourceNode brush = brusPoint.getPlannerResourceNode();
                if (brush != null) {
                    int resId = brush.getId();
                    if (!FileUtil.doesExisted(SystemUtil.getNewBrushFolder() + resId)) {
                        downResList.add(brush);
                    }
                }
            }
        }
        //贴纸（贴纸和它的提前方框）
        if (plannerNode.getStickerNodes() != null && plannerNode.getStickerNodes().getStickerNodes() != null) {
            List<StickerNode> stickerList = plannerNode.getStickerNodes().getStickerNodes();
            for (int i = 0; i < stickerList.size(); i++) {
                PlannerResourceNode sticker = stickerList.get(i).getPlannerResourceNode();
                if (sticker != null) {
                    int resId = sticker.getId();
                    // Only the "tags", "stickers" and "plugins" types are checked; a sticker node
                    // of any other type is never queued.
                    if ("tags".equals(sticker.getType())) {
                        String path = SystemUtil.getNewTagStickerFolder() + resId;
                        // Tag stickers need both the folder on disk and TagStickerUtil confirming
                        // the tag; if either is missing the resource is queued.
                        if (!FileUtil.doesExisted(path) || !TagStickerUtil.tagIsExist(context, resId)) {
                            downResList.add(sticker);
                        }
                    } else if ("stickers".equals(sticker.getType())) {
                        String path = SystemUtil.getNewStickerFolder() + resId;
                        // A sticker with a non-empty preview URL is never queued, whether or not
                        // its folder exists.
                        if (ActivityLib.isEmpty(stickerList.get(i).getPreviewUrl()) && !FileUtil.doesExisted(path)) {
                            downResList.add(sticker);
                        }
                    } else if ("plugins".equals(sticker.getType())) {
                        String path = SystemUtil.getPlannerPluginFolder() + resId;
                        // Plugins follow the same two-part rule as tag stickers, using PluginUtil
                        // for the second check.
                        if (!FileUtil.doesExisted(path) || !PluginUtil.pluginIsExist(context, resId)) {
                            downResList.add(sticker);
                        }
                    }
                }
            }
        }
        //去掉重复的资源
        ArrayList<PlannerResourceNode> downList = new ArrayList<PlannerResourceNode>();
        // Duplicates are dropped through contains, which uses PlannerResourceNode equality; the
        // first occurrence keeps its position.
        for (PlannerResourceNode res : downResList) {
            if (!downList.contains(res)) {
                downList.add(res);
            }
        }
        return downList;
    }


    //历史
    public static String getHistoryModelString(Context context) {
        // The key joins "get_history_model" with the uid, so each user has a separate history; it
        // needs MyPeopleNode to return a current user.
        return SPUtil.getString("setting", "get_history_model" + MyPeopleNode.getPeopleNode().getUid(), context);
    }

    //历史
    public static void saveHistoryModelString(Context context, String string) {
        SPUtil.put(context, "setting", "get_history_model" + MyPeopleNode.getPeopleNode().getUid(), string);
    }

    /**
     * 将模板加入本地历史记录（最多保留12条）
     *
     * @param context
     * @param templateNode
     */
    public static void readHistoryTemplateJson(Context context, ScrapShopNode templateNode) {
        if (templateNode != null) {
            // When the stored history cannot be parsed into a list holder, the else branch starts
            // a new one-item history.
            ScrapShopNodes scrapShopNodes = PinkJSON.parseObject(getHistoryModelString(context), ScrapShopNodes.class);
            if (scrapShopNodes != null) {
                List<ScrapShopNode> scrapShopNodeArrayList = scrapShopNodes.getData();
                if (null != scrapShopNodeArrayList && scrapShopNodeArrayList.size() > 0) {
                    for (int i = 0; i < scrapShopNodeArrayList.size(); i++) {
                        ScrapShopNode scrapShopNode = scrapShopNodeArrayList.get(i);
                        // A template whose id is already in history is left where it is and
                        // nothing is saved, so reusing it does not move it to the front.
                        if (templateNode.getId() == scrapShopNode.getId()) {
                            return;
                        }
                    }
                }

                if (scrapShopNodes.getData() != null && scrapShopNodes.getData().size() > 0) {
                    scrapShopNodeArrayList = scrapShopNodes.getData();
                    // Removing index 11 before inserting at index 0 caps the history at 12: a full
                    // list of 12 drops its oldest entry to 11, then grows back to 12.
                    if (scrapShopNodeArrayList.size() >= 12) {
                        scrapShopNodeArrayList.remove(11);
                    }
                } else {
                    scrapShopNodeArrayList = new ArrayList<ScrapShopNode>();
                }

                // Inserting at index 0 keeps the history ordered newest first.
                scrapShopNodeArrayList.add(0, templateNode);

                scrapShopNodes.setData(scrapShopNodeArrayList);
                saveHistoryModelString(context, PinkJSON.toJSONString(scrapShopNodes));

            } else {
                ScrapShopNodes scrapShopNodes1 = new ScrapShopNodes();
                List<ScrapShopNode> scrapShopNodeArrayList = new ArrayList<ScrapShopNode>();
                scrapShopNodeArrayList.add(0, templateNode);
                scrapShopNodes1.setData(scrapShopNodeArrayList);
                saveHistoryModelString(context, PinkJSON.toJSONString(scrapShopNodes1));
            }
        }
    }


    //我的模板
    public static String getModelString(Context context) {
        // "My templates" uses its own key, "my_template" plus the uid, so it is stored apart from
        // the history.
        return SPUtil.getString("setting", "my_template" + MyPeopleNode.getPeopleNode().getUid(), context);
    }

    public static void saveModelString(Context context, String string) {
        SPUtil.put(context, "setting", "my_template" + MyPeopleNode.getPeopleNode().getUid(), string);
    }

    /**
     * 查找我的模板中的同一模板，没有则加入本地缓存
     *
     * @param context
     * @param templateNode
     */
    public static ScrapShopNode readTemplateJson(Context context, ScrapShopNode templateNode) {
        // Unlike the history, this list has no size cap, and a match returns the stored copy
        // instead of the argument, so the caller may receive the previously saved version.
        String templateJson = getModelString(context);
        ScrapShopNodes scrapShopNodes = PinkJSON.parseObject(templateJson, ScrapShopNodes.class);
        if (scrapShopNodes != null) {
            List<ScrapShopNode> scrapShopNodeArrayList = scrapShopNodes.getData();
            if (null != scrapShopNodeArrayList && scrapShopNodeArrayList.size() > 0) {
                for (int i = 0; i < scrapShopNodeArrayList.size(); i++) {
                    ScrapShopNode scrapShopNode = scrapShopNodeArrayList.get(i);
                    // The id comparison runs only when both the stored entry and the argument are
                    // non-null.
                    if (scrapShopNode != null && templateNode != null) {
                        if (templateNode.getId() == scrapShopNode.getId()) {
                            return scrapShopNode;
                        }
                    }
                }
            }
            if (scrapShopNodes.getData() != null && scrapShopNodes.getData().size() > 0) {
                scrapShopNodeArrayList = scrapShopNodes.getData();
            } else {
                scrapShopNodeArrayList = new ArrayList<ScrapShopNode>();
            }

            // New templates also go to the front, so the list reads newest first.
            scrapShopNodeArrayList.add(0, templateNode);
            scrapShopNodes.setData(scrapShopNodeArrayList);
            saveModelString(context, PinkJSON.toJSONString(scrapShopNodes));

        } else {
            ScrapShopNodes scrapShopNodes1 = new ScrapShopNodes();
            List<ScrapShopNode> scrapShopNodeArrayList = new ArrayList<ScrapShopNode>();
            scrapShopNodeArrayList.add(0, templateNode);
            scrapShopNodes1.setData(scrapShopNodeArrayList);
            saveModelString(context, PinkJSON.toJSONString(scrapShopNodes1));
        }
        return templateNode;
    }


    /**
     * 我的模板删除
     */
    public static void removeModels(Context context, List<ScrapShopNode> scrapShopNodes) {
        List<Integer> outIntList = new ArrayList<Integer>();

        // The parsed "my templates" holder and its list are used without null checks, so this
        // assumes such data is already stored.
        ScrapShopNodes myTemplates = PinkJSON.parseObject(PlannerModelUtil.getModelString(context), ScrapShopNodes.class);
        // removeAll matches entries through ScrapShopNode equality, so which stored entries match
        // depends on how that class defines equals.
        myTemplates.getData().removeAll(scrapShopNodes);
        saveModelString(context, PinkJSON.toJSONString(myTemplates));

        //历史模板
        ScrapShopNodes scrapShopNodes1 = PinkJSON.parseObject(PlannerModelUtil.getHistoryModelString(context), ScrapShopNodes.class);
        List<ScrapShopNode> scrapShopNodeArrayList = scrapShopNodes1.getData();
        if (null != scrapShopNodeArrayList && scrapShopNodeArrayList.size() > 0) {
            // The same templates are also removed from the history, which is saved even when it
            // held no entries.
            scrapShopNodeArrayList.removeAll(scrapShopNodes);
        }
        saveHistoryModelString(context, PinkJSON.toJSONString(scrapShopNodes1));

        // The ids are collected after both lists are saved, and event 32052 carries them to RxBus
        // subscribers.
        for (ScrapShopNode node : scrapShopNodes) {
            outIntList.add(node.getId());
        }

        RxBus.getDefault().send(new RxBusEvent(32052, outIntList));
    }

    /**
     * 进入使用模板仿写规划本模式
     */
    public static void startAddPlanner(Context context, ScrapShopNode scrapShopNode) {
        // Delegates with no schedules, position 0 and no selected images.
        startPlanner(context, scrapShopNode, null, 0, null);
    }

    /**
     * @param context
     * @param scrapShopNode 自定义的笔记模板
     */
    public static void startPlanner(Context context, ScrapShopNode scrapShopNode,
                                    ScrapShopNodes schedules, int schedulePosition, SelectedImages selectedImages) {

        // The click event is logged before the editor is launched.
        PinkClickEvent.onEvent(context, "choose_planner_model");

        Intent intent = new Intent();
        intent.setClass(context, AddPlannerActivity.class);

        // The editor receives only the template's planner node and name, not the template itself;
        // schedules, position and images go under the "object2", "object3" and "object5" keys.
        intent.putExtra("object", scrapShopNode.getPlannerNode());

        intent.putExtra("object2", schedules);
        intent.putExtra("object3", schedulePosition);
        intent.putExtra("object5", selectedImages);

        // This path always launches with start_type 0.
        intent.putExtra("start_type", 0);
        intent.putExtra("model_name", scrapShopNode.getName());
        context.startActivity(intent);

        // These four RxBus events are sent after startActivity returns; receivers are not shown
        // here, so what each code triggers depends on its subscriber.
        RxBus.getDefault().send(new RxBusEvent(32039));
        RxBus.getDefault().send(new RxBusEvent(32038));
        RxBus.getDefault().send(new RxBusEvent(32041));
        RxBus.getDefault().send(new RxBusEvent(32084));

        //储存本地历史记录
        PlannerModelUtil.readHistoryTemplateJson(context, scrapShopNode);
        // The history is written first, then "my templates"; each call reads and saves its own
        // preference key.
        PlannerModelUtil.readTemplateJson(context, scrapShopNode);
    }


    /**
     * 进入使用模板仿写规划本模式
     */
    public static void startAddPlanner(Context context, ScrapShopNode scrapShopNode, final PlannerModelCallback plannerModelCallback) {

        // This variant does not launch an activity; it passes the template to the callback and
        // sends only event 32041 before recording it in both lists.
        plannerModelCallback.setModelCallback(scrapShopNode);

        RxBus.getDefault().send(new RxBusEvent(32041));

        //储存本地历史记录
        PlannerModelUtil.readHistoryTemplateJson(context, scrapShopNode);
        PlannerModelUtil.readTemplateJson(context, scrapShopNode);
    }

    /**
     * 本地是否有此记事模板
     *
     * @param modelNode
     * @return 资源已齐全且在我的模板中时为true
     */
    public static boolean plannerModelExist(Context context, ScrapShopNode modelNode) {
        // True only when the planner node is present, no resource needs downloading, and a stored
        // "my templates" entry has the same id; every other case falls through to false.
        if (modelNode.getPlannerNode() != null) {
            ArrayList<PlannerResourceNode> plannerResDownList = PlannerModelUtil.getPlannerResDownList(context, modelNode.getPlannerNode());
            if (plannerResDownList == null || plannerResDownList.size() == 0) {
                String templateJson = PlannerModelUtil.getModelString(context);
                ScrapShopNodes scrapShopNodes = PinkJSON.parseObject(templateJson, ScrapShopNodes.class);
                if (scrapShopNodes != null) {
                    if (scrapShopNodes.getData() != null && scrapShopNodes.getData().size() > 0) {
                        List<ScrapShopNode> scrapShopNodeArrayList = scrapShopNodes.getData();
                        if (scrapShopNodeArrayList != null) {
                            for (int i = 0; i < scrapShopNodeArrayList.size(); i++) {
                                ScrapShopNode scrapShopNode = scrapShopNodeArrayList.get(i);
                                if (scrapShopNode.getId() == modelNode.getId()) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
