/*
 * Collects material ids from emotions, backgrounds, stickers, brushes and plugins, and sends them
 * as one comma-separated string to the server's availability check. Each unavailable material is
 * recorded in the static unAvailableMaterils map together with its extras. Every collecting method
 * funnels into checkUnAvailableForAllMats, which builds the id string and calls checkGoodsInfo.
 * That method requires a login, a network connection and a non-empty id string before it sends the
 * request. This code only adds to the map, so entries persist across checks. showGoodsDialog
 * presents one entry's extras with a button that runs its action.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.common.tool;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.model.MaterialAvailabelModel;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.net.MaterialServiceMethods;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.subscribers.PinkProgressSubscriber;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class MaterialAvailabelTool {

    /**
     * Keyed by the material id parsed to an int. Each value is the extras the server returned for
     * that id.
     */
    public static Map<Integer, MaterialAvailabelModel.ExtrasBean> unAvailableMaterils = new HashMap<>();//不可用的素材

    public static void checkUnAvailableEmotion(Context context, List<LocalUsableEmotionNodes> localUsableEmotionNodeList) {
        List<Integer> materialIds = new ArrayList<>();
        if (localUsableEmotionNodeList != null) {
            if (localUsableEmotionNodeList.size() != 0)
                for (LocalUsableEmotionNodes localUsableEmotionNodes : localUsableEmotionNodeList) {
                    // Only entries of type 1 with a positive eid are checked.
                    if (localUsableEmotionNodes != null && localUsableEmotionNodes.getType() == 1) {
                        int eid = localUsableEmotionNodes.getEid();
                        if (eid > 0) {
                            materialIds.add(eid);
                        }
                    }
                }
        }

        // The callback ignores its argument. The call is made for its effect of filling
        // unAvailableMaterils, and the same holds for the other collecting methods.
        checkUnAvailableForAllMats(context, materialIds, new NetCallbacks.ResultCallback<Map<Integer, MaterialAvailabelModel.ExtrasBean>>() {
            @Override
            public void report(Map<Integer, MaterialAvailabelModel.ExtrasBean> map) {
            }
        });
    }

    public static void checkUnAvailableBackground(Context context, PlannerPaperNodes plannerPaperNodes) {
        List<Integer> materialIds = new ArrayList<>();

        if (plannerPaperNodes != null) {
            // The paper set's own id is checked along with the id of each page in it, each only
            // when positive.
            int id = plannerPaperNodes.getId();
            if (id > 0) {
                materialIds.add(id);
            }

            List<PlannerPaperNode> plannerPaperNodeList = plannerPaperNodes.getPlannerPaperNodes();
            if (Util.listIsValid(plannerPaperNodeList)) {
                for (PlannerPaperNode pageNode : plannerPaperNodeList) {
                    if (pageNode != null) {
                        int backgroundId = pageNode.getId();
                        if (backgroundId > 0) {
                            materialIds.add(backgroundId);
                        }
                    }
                }
            }
        }

        checkUnAvailableForAllMats(context, materialIds, new NetCallbacks.ResultCallback<Map<Integer, MaterialAvailabelModel.ExtrasBean>>() {
            @Override
            public void report(Map<Integer, MaterialAvailabelModel.ExtrasBean> map) {
            }
        });
    }

    /**
     * 获取是否可用 不可用返回不可用的素材id和其提示
     *
     * @param context
     * @param materialIds
     * @param callback
     */
    public static void checkUnAvailableForAllMats(Context context, List<Integer> materialIds, final NetCallbacks.ResultCallback<Map<Integer, MaterialAvailabelModel.ExtrasBean>> callback) {
        // Recreates the map if it has been set to null, so callbacks never receive null.
        if (unAvailableMaterils == null)
            unAvailableMaterils = new HashMap<>();

        StringBuilder stringBuilder = new StringBuilder("");
        int size = materialIds == null ? 0 : materialIds.size();
        if (size > 0) {
            int index = 0;
            // Ids of 1 or below are left out of the string. A comma follows every id except the
            // one at the list's last position. For example, [12, 34, 56] gives 12,34,56.
            for (int materialId : materialIds) {
                if (materialId > 1)
                    stringBuilder.append(materialId).append(index == size - 1 ? "" : ",");
                index++;
            }
        }

        String goodsIds = stringBuilder.toString();

        // With no ids to send, the callback receives the current map at once and no request is
        // made.
        if (TextUtils.isEmpty(goodsIds)) {
            if (callback != null) {
                callback.report(unAvailableMaterils);
            }
        } else {
            checkGoodsInfo(context, goodsIds, new NetCallbacks.Callback<List<MaterialAvailabelModel>>() {
                @Override
                public void report(Boolean success, List<MaterialAvailabelModel> list) {
                    if (unAvailableMaterils == null)
                        unAvailableMaterils = new HashMap<>();

                    // Only a successful reply with at least one model changes the map. Each model
                    // whose available value is 0 is stored under its id parsed by
                    // MathUtil.parseInt, which replaces any earlier entry for that id. On failure
                    // the callback still receives the unchanged map.
                    if (success) {
                        if (list != null && list.size() != 0) {
                            if (unAvailableMaterils == null)
                                unAvailableMaterils = new HashMap<>();

                            for (MaterialAvailabelModel materialAvailabelModel : list) {
                                if (materialAvailabelModel.getAvailable() == 0) {
                                    unAvailableMaterils.put(MathUtil.parseInt(materialAvailabelModel.getId()), materialAvailabelModel.getExtras());
                                }
                            }
                        }
                    }

                    if (callback != null) {
                        callback.report(unAvailableMaterils);
                    }
                }
            });
        }
    }

    public static void checkUnAvailableTags(Context context, StickerNodes stickerNodes) {
        List<Integer> materialIds = new ArrayList<>();
        if (stickerNodes != null) {
            // The sticker set's id is added whatever its value. Only the later string building
            // drops it if it is 1 or below, while the stickers inside the set are also checked for
            // being positive.
            materialIds.add(stickerNodes.getId());
            List<StickerNode> stickerNodeList = stickerNodes.getStickerNodes();
            if (Util.listIsValid(stickerNodeList)) {
                for (StickerNode node : stickerNodeList) {
                    if (node != null) {
                        int tagId = node.getId();
                        if (tagId > 0) {
                            materialIds.add(tagId);
                        }
                    }
                }
            }
        }

        checkUnAvailableForAllMats(context, materialIds, new NetCallbacks.ResultCallback<Map<Integer, MaterialAvailabelModel.ExtrasBean>>() {
            @Override
            public void report(Map<Integer, MaterialAvailabelModel.ExtrasBean> map) {
            }
        });
    }

    public static void checkUnAvailablBrushs(Context context, BrushNodes brushNodes) {
        List<Integer> materialIds = new ArrayList<>();

        if (brushNodes != null) {
            int brushId = brushNodes.getId();
            // Brushes with an id of 5 or less are never sent, so they never enter the map.
            if (brushId > 5) {//笔刷id大于5时才判断是否可用
                materialIds.add(brushId);
            }
        }

        checkUnAvailableForAllMats(context, materialIds, new NetCallbacks.ResultCallback<Map<Integer, MaterialAvailabelModel.ExtrasBean>>() {
            @Override
            public void report(Map<Integer, MaterialAvailabelModel.ExtrasBean> map) {
            }
        });
    }


    public static void getUnAvailablePlugins(Context context) {
        // The id of each non-null plugin from PluginUtil is collected. Only the "above 1" rule
        // applied while building the string filters these ids.
        List<StickerNodes> pluginList = PluginUtil.getPluginListData(context);
        List<Integer> pluginIds = new ArrayList<>();
        if (pluginList != null && pluginList.size() != 0) {
            for (StickerNodes stickerNodes : pluginList) {
                if (stickerNodes != null) {
                    int pluginId = stickerNodes.getId();
                    pluginIds.add(pluginId);
                }
            }
        }

        checkUnAvailableForAllMats(context, pluginIds, new NetCallbacks.ResultCallback<Map<Integer, MaterialAvailabelModel.ExtrasBean>>() {
            @Override
            public void report(Map<Integer, MaterialAvailabelModel.ExtrasBean> map) {
            }
        });
    }


    //判断貼纸/笔刷/背景/模板/表情/系统表情是否可用
    public static void checkGoodsInfo(final Context context, String goods_ids, final NetCallbacks.Callback<List<MaterialAvailabelModel>> callback) {
        // Each early exit reports false with a null list. Request failures further down report
        // false with an empty list instead.
        if (!FApplication.checkLoginAndToken()) {
            callback.report(false, null);
            return;
        }

        if (!NetUtils.isConnected(context)) {
            callback.report(false, null);
            return;
        }

        if (TextUtils.isEmpty(goods_ids)) {
            callback.report(false, null);
            return;
        }

        // The uid comes from the current user node, read only after the login check has passed.
        int uid = MyPeopleNode.getPeopleNode().getUid();

        MaterialServiceMethods.getInstance().checkGoodsInfo(uid, goods_ids, new PinkProgressSubscriber<List<MaterialAvailabelModel>>(context, true) {
            @Override
            public void onSuccess(List<MaterialAvailabelModel> materialAvailabelModel) {
                handleResult(materialAvailabelModel);
            }

            @Override
            public void onFail(boolean errorCode, String errorMsg, String action) {
                // Any request failure reports false with an empty list.
                if (callback != null) {
                    callback.report(false, new ArrayList<MaterialAvailabelModel>());
                }
            }

            // A null or empty reply is reported as failure, so a success report always carries at
            // least one model.
            private void handleResult(List<MaterialAvailabelModel> list) {
                if (callback != null) {
                    if (list != null && list.size() != 0) {
                        callback.report(true, list);
                    } else {
                        callback.report(false, new ArrayList<MaterialAvailabelModel>());
                    }
                }
            }
        });
    }

    /**
     * Does nothing when extras is null. A missing message or button text becomes an empty string,
     * so the dialog is shown with blanks instead of nulls.
     */
    public static void showGoodsDialog(final Context context, final MaterialAvailabelModel.ExtrasBean extras) {
        if (extras != null) {
            String msg = "";
            String btn_text = "";

            msg = TextUtils.isEmpty(extras.getMsg()) ? "" : extras.getMsg();
            btn_text = TextUtils.isEmpty(extras.getBtn_text()) ? "" : extras.getBtn_text();

            NewCustomDialog.showDialog(context, msg, btn_text, NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogInterfaceListener() {
                @Override
                public void onPositiveListener() {
                    // The action is read from extras when the button is pressed, and goActivity
                    // opens whatever target it names.
                    ActionUtil.goActivity(extras.getAction(), context);
                }

                @Override
                public void onNegativeListener() {

                }
            });
        }
    }


}
