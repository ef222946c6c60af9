/*
 * Keeps a material-market screen's list of downloadable items in step with what the user already
 * has stored locally. getMaterialMarket takes an update-time snapshot and sends the market
 * request; on success the response bean is stored and checkToUpdateDownloadData marks each market
 * item whose id appears in the matching local id list. initMyData fills those id lists from
 * locally stored strings, so it has to run before the check for any item to be marked. The two
 * sides share state only through the instance fields: the bean, the update snapshot and the six id
 * lists.
 */
package calnofen.xiaoxiaotu.com.advance.ui.materialmarket.presenter;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodess;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNodess;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodess;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.BrushUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerModelUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerPaperUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.StickerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.TagStickerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.contract.MaterialMarketContract;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.model.MaterialMarketBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PlannerUpdateNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

/**
 * One instance holds the most recent market bean and the local id lists, and a call to either side
 * updates them in place for later calls to read.
 */
public class MaterialMarketPresenter implements MaterialMarketContract.IPresenter {


    private final String logTag = "MaterialMarketPresenter";

    private Context context;
    private MaterialMarketContract.IView view;
    /**
     * Built once in the constructor and passed to every request, so each response lands in the
     * same callbacks.
     */
    private BaseResponseHandler responseHandler;
    /**
     * Replaced on every successful response, and the exist flags set during the check live on this
     * bean's items.
     */
    private MaterialMarketBean materialMarketBean;
    /**
     * Read in getMaterialMarket before the request is sent; after a check, its per-type update
     * times are written to SPUtil.
     */
    private PlannerUpdateNode plannerUpdateNode;


    /**
     * Each list stays null until its update method finds a non-empty stored string, and when the
     * string is empty it keeps whatever value it had before.
     */
    private ArrayList<Integer> stickerIds;
    private ArrayList<Integer> tagIds;
    private ArrayList<Integer> pluginIds;
    private ArrayList<Integer> brushIds;
    private ArrayList<Integer> paperIds;
    /**
     * Unlike the lists above, this one is reset to a new empty list at the start of every load.
     */
    private List<Integer> modelIds;
    /**
     * Set to the template list of the current bean, so it shares that list rather than copying it.
     */
    private List<ScrapShopNode> templates;

    /**
     * The position of each name is what the rest of the class relies on: initMyData and
     * checkToUpdateDownloadData compare the type argument against get(0) through get(5).
     * Reordering this list would route a type to another category's loader and checker.
     */
    public static final List<String> ALL_TYPES_MATERIAL_MARKET = Arrays.asList(
            "papers",
            "plugins",
            "tags",
            "stickers",
            "brushs",
            "template"
    );

    /**
     * The response handler is created here, so requests can be sent as soon as construction ends.
     */
    public MaterialMarketPresenter(Context context, MaterialMarketContract.IView view) {
        this.context = context;
        this.view = view;
        initResponseHandler();
    }

    private void initResponseHandler() {
        responseHandler = new BaseResponseHandler<MaterialMarketBean>(context, MaterialMarketBean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                // These logs only record timestamps for timing and do not affect the flow.
                Log.e(logTag, "onSuccess:" + System.currentTimeMillis());
                // The handler was built for MaterialMarketBean.class, and the cast relies on the
                // response object being of that type.
                materialMarketBean = (MaterialMarketBean) response.getObject();
                Log.e(logTag, "MaterialMarketBean:" + System.currentTimeMillis());
                // 检查本地是否存在对应列表并更新是否存在字段
                checkToUpdateDownloadData(null);
                // The view is notified only after the check, so the bean it receives already has
                // its exist flags set.
                view.getMaterialMarketSuccess(materialMarketBean);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode errohHandler) {
                // The base failure handling runs first, and then the view is told the load failed,
                // with no bean stored.
                super.onFailure(statusCode, errohHandler);
                view.getMaterialMarketFail();
            }
        };
    }

    /**
     * 获取资源市场数据
     */
    @Override
    public void getMaterialMarket() {
        Log.e(logTag, "Begin:" + System.currentTimeMillis());
        // Taken before the request so the update times saved after the check come from this
        // snapshot; if it is null, no times are saved.
        plannerUpdateNode = PlannerUtil.getPlannerUpdateNode(context);
        Log.e(logTag, "Request:" + System.currentTimeMillis());
        // The result comes back through responseHandler rather than as a return value, which is
        // why the check and the view callback live in onSuccess.
        HttpClient.getInstance().enqueue(PlannerBuild.getPlannerMarket(),responseHandler);
    }

    /**
     * 初始化本地数据
     *
     */
    public void initMyData(String type){
        // A null type loads all six id lists, a name from ALL_TYPES_MATERIAL_MARKET loads just
        // that one, and any other string loads none. Calling this with the same type afterwards
        // and then checkToUpdateDownloadData(type) refreshes the marks for one category.
        Log.e(logTag, "initMyData:" + System.currentTimeMillis());
        // 初始化所有id
        if(type==null || ALL_TYPES_MATERIAL_MARKET.get(0).equals(type)) updateLocalPlannerPapers();
        if(type==null || ALL_TYPES_MATERIAL_MARKET.get(1).equals(type)) updateLocalPlugins();
        if(type==null || ALL_TYPES_MATERIAL_MARKET.get(2).equals(type)) updateLocalTags();
        if(type==null || ALL_TYPES_MATERIAL_MARKET.get(3).equals(type)) updateLocalStickers();
        if(type==null || ALL_TYPES_MATERIAL_MARKET.get(4).equals(type)) updateLocalBrushs();
        if(type==null || ALL_TYPES_MATERIAL_MARKET.get(5).equals(type)) updateLocalExistIds();
        Log.e(logTag, "initMyData_End:" + System.currentTimeMillis());
    }

    /**
     * 获取account下的对应背景id集合
     */
    public void updateLocalPlannerPapers() {
        // The before and after times around the read and the parse are only logged as differences.
        Log.e(logTag, "get paper string before : " + System.currentTimeMillis());
        long getItemStringBefore = System.currentTimeMillis();
        String itemString = PlannerPaperUtil.getPlannerPaperString(context);
        long getItemStringAfter = System.currentTimeMillis();
        Log.e(logTag, "get paper string after : " + System.currentTimeMillis());
        Log.e(logTag, "获取字符串的时间差 : " + (getItemStringAfter - getItemStringBefore));

        // An empty or missing stored string skips the parse, so paperIds keeps its earlier value,
        // which is null if nothing was ever loaded.
        if (!ActivityLib.isEmpty(itemString)){
            Log.e(logTag, "get paper object before : " + System.currentTimeMillis());
            long getItemObjectBefore = System.currentTimeMillis();
            // The parsed paper ids replace the list as a whole rather than being merged into it.
            paperIds = PlannerPaperNodess.getPapers(itemString);
            long getItemObjectAfter = System.currentTimeMillis();
            Log.e(logTag, "get paper object after : " + System.currentTimeMillis());
            Log.e(logTag, "获取id的时间差 : " + (getItemObjectAfter - getItemObjectBefore));
        }
    }

    /**
     * 获取account下的对应插件id集合
     */
    public void updateLocalPlugins() {
        Log.e(logTag, "get plugins string before : " + System.currentTimeMillis());
        long getItemStringBefore = System.currentTimeMillis();
        String itemString = PluginUtil.getPluginString(context);
        long getItemStringAfter = System.currentTimeMillis();
        Log.e(logTag, "get plugins string after : " + System.currentTimeMillis());
        Log.e(logTag, "获取字符串的时间差 : " + (getItemStringAfter - getItemStringBefore));

        if (!ActivityLib.isEmpty(itemString)){
            Log.e(logTag, "get plugins object before : " + System.currentTimeMillis());
            long getItemObjectBefore = System.currentTimeMillis();
            // Plugin ids are parsed with StickerNodess.getStickers, the same parser used for tags
            // and stickers.
            pluginIds = StickerNodess.getStickers(itemString);
            long getItemObjectAfter = System.currentTimeMillis();
            Log.e(logTag, "get plugins object after : " + System.currentTimeMillis());
            Log.e(logTag, "获取id的时间差 : " + (getItemObjectAfter - getItemObjectBefore));
        }
    }

    /**
     * 获取account下的对应标签id集合
     */
    public void updateLocalTags() {
        Log.e(logTag, "get tag string before : " + System.currentTimeMillis());
        long getItemStringBefore = System.currentTimeMillis();
        String itemString = TagStickerUtil.getTagStickerString(context);
        long getItemStringAfter = System.currentTimeMillis();
        Log.e(logTag, "get tag string after : " + System.currentTimeMillis());
        Log.e(logTag, "获取字符串的时间差 : " + (getItemStringAfter - getItemStringBefore));

        if (!ActivityLib.isEmpty(itemString)){
            Log.e(logTag, "get tag oject before : " + System.currentTimeMillis());
            long getItemObjectBefore = System.currentTimeMillis();
            // Tag ids come from the tag sticker string but are parsed with the sticker parser as
            // well.
            tagIds = StickerNodess.getStickers(itemString);
            long getItemObjectAfter = System.currentTimeMillis();
            Log.e(logTag, "get tag object after : " + System.currentTimeMillis());
            Log.e(logTag, "获取id的时间差 : " + (getItemObjectAfter - getItemObjectBefore));
        }

    }

    /**
     * 获取account下的对应贴纸id集合
     */
    public void updateLocalStickers() {
        Log.e(logTag, "get sticker string before : " + System.currentTimeMillis());
        long getItemStringBefore = System.currentTimeMillis();
        String itemString = StickerUtil.getStickerString(context);
        long getItemStringAfter = System.currentTimeMillis();
        Log.e(logTag, "get sticker string after : " + System.currentTimeMillis());
        Log.e(logTag, "获取字符串的时间差 : " + (getItemStringAfter - getItemStringBefore));

        if (!ActivityLib.isEmpty(itemString)){
            Log.e(logTag, "get sticker id before : " + System.currentTimeMillis());
            long getItemObjectBefore = System.currentTimeMillis();
            // Sticker ids replace stickerIds only when the stored string is non-empty.
            stickerIds = StickerNodess.getStickers(itemString);
            long getItemObjectAfter = System.currentTimeMillis();
            Log.e(logTag, "get sticker id after : " + System.currentTimeMillis());
            Log.e(logTag, "获取id的时间差 : " + (getItemObjectAfter - getItemObjectBefore));
        }

    }

    /**
     * 获取account下的对应画笔id集合
     */
    public void updateLocalBrushs() {
        Log.e(logTag, "get brush string before : " + System.currentTimeMillis());
        long getItemStringBefore = System.currentTimeMillis();
        String itemString = BrushUtil.getBrushString(context);
        long getItemStringAfter = System.currentTimeMillis();
        Log.e(logTag, "get brush string after : " + System.currentTimeMillis());
        Log.e(logTag, "获取字符串的时间差 : " + (getItemStringAfter - getItemStringBefore));

        if (!ActivityLib.isEmpty(itemString)){
            Log.e(logTag, "get brush object before : " + System.currentTimeMillis());
            long getItemObjectBefore = System.currentTimeMillis();
            // Brush ids use their own parser, BrushNodess.getBrushs.
            brushIds = BrushNodess.getBrushs(itemString);
            long getItemObjectAfter = System.currentTimeMillis();
            Log.e(logTag, "get brush object after : " + System.currentTimeMillis());
            Log.e(logTag, "获取id的时间差 : " + (getItemObjectAfter - getItemObjectBefore));
        }

    }


    /**
     * 获取account下的对应模板id集合
     */
    public void updateLocalExistIds() {
        // Resetting first means an empty stored string leaves an empty list here, not the previous
        // ids.
        modelIds = new ArrayList<>();
        Log.e(logTag, "get model string before : " + System.currentTimeMillis());
        long getItemStringBefore = System.currentTimeMillis();
        String itemString = PlannerModelUtil.getModelString(context);
        long getItemStringAfter = System.currentTimeMillis();
        Log.e(logTag, "get model string after : " + System.currentTimeMillis());
        Log.e(logTag, "获取字符串的时间差 : " + (getItemStringAfter - getItemStringBefore));

        if (!ActivityLib.isEmpty(itemString)){
            Log.e(logTag, "get model object before : " + System.currentTimeMillis());
            long getItemObjectBefore = System.currentTimeMillis();
            // Template ids come from ScrapShopNodes.getScrapShops and are later matched with
            // contains rather than a loop.
            modelIds = ScrapShopNodes.getScrapShops(itemString);
            long getItemObjectAfter = System.currentTimeMillis();
            Log.e(logTag, "get model object after : " + System.currentTimeMillis());
            Log.e(logTag, "获取id的时间差 : " + (getItemObjectAfter - getItemObjectBefore));
        }

    }

    /**
     * 检查本地是否存在对应列表并更新是否存在字段
     */
    public void checkToUpdateDownloadData(String type) {
        // Each of the six blocks runs only when type is null or names that block's category, the
        // bean exists and that category's market list is non-empty. A block marks matching items
        // and then saves the category's update time. Skipped categories keep their earlier flags
        // and saved times.
        Log.e(logTag, "checkToUpdateDownloadData: " + System.currentTimeMillis());

        // An empty papers list skips the whole block, including the saved update time.
        if((type==null || ALL_TYPES_MATERIAL_MARKET.get(0).equals(type)) && materialMarketBean != null
                && materialMarketBean.getPapers()!=null
                && materialMarketBean.getPapers().getData().size()>0){
            Log.e(logTag, "check paper for start : " + System.currentTimeMillis());
            long checkPaperDataStart = System.currentTimeMillis();
            // Every market item is compared against every local id. For example, with paperIds [3,
            // 7] and market papers with ids 3 and 5, the item with id 3 is set to exist and the
            // one with id 5 is left as it was.
            for (ScrapShopNode item : materialMarketBean.getPapers().getData()){
                if (paperIds != null){
                    for (Integer paperId : paperIds){
                        // The Integer is unboxed so the comparison is by value and not by
                        // reference.
                        if ((int)paperId == item.getId() ){
                            // Flags are only ever set to true here, so a mark from an earlier
                            // check stays even if the id is later gone from the local list.
                            item.setExist(true);
                        }
                    }
                }
            }
            long checkPaperDataEnd = System.currentTimeMillis();
            Log.e(logTag, "check paper for end : " + System.currentTimeMillis());
            Log.e(logTag, "check paper 检查背景本地是否存在 : " + (checkPaperDataEnd - checkPaperDataStart));
            // The update time is saved only after this category's items were checked, under a key
            // fixed per category.
            if(plannerUpdateNode != null) {
                SPUtil.put(context, "planner_paper_update", plannerUpdateNode.getPapers_updatetime());
            }
        }

        if((type==null || ALL_TYPES_MATERIAL_MARKET.get(1).equals(type)) && materialMarketBean != null
                && materialMarketBean.getPlugins()!=null
                && materialMarketBean.getPlugins().getData().size()>0){
            Log.e(logTag, "check plugin for start : " + System.currentTimeMillis());
            long checkPluginDataStart = System.currentTimeMillis();
            // The same matching as for papers, against pluginIds.
            for (ScrapShopNode item : materialMarketBean.getPlugins().getData()){
                if (pluginIds != null){
                    for (Integer pluginId : pluginIds){
                        if ((int)pluginId == item.getId() ){
                            item.setExist(true);
                        }
                    }
                }
            }
            long checkPluginDataEnd = System.currentTimeMillis();
            Log.e(logTag, "check plugin for end : " + System.currentTimeMillis());
            Log.e(logTag, "check plugin 检查插件本地是否存在 : " + (checkPluginDataEnd - checkPluginDataStart));
            if(plannerUpdateNode != null) {
                SPUtil.put(context, "planner_plugin_update", plannerUpdateNode.getPlugins_updatetime());
            }
        }

        if((type==null || ALL_TYPES_MATERIAL_MARKET.get(2).equals(type)) && materialMarketBean != null
                && materialMarketBean.getTags() !=null
                && materialMarketBean.getTags().getData().size()>0){
            Log.e(logTag, "check tag for start : " + System.currentTimeMillis());
            long checkTagDataStart = System.currentTimeMillis();
            // The same matching, against tagIds.
            for (ScrapShopNode item : materialMarketBean.getTags().getData()){
                if (tagIds != null){
                    for (Integer tagId : tagIds){
                        if ((int)tagId == item.getId() ){
                            item.setExist(true);
                        }
                    }
                }
            }
            long checkTagDataEnd = System.currentTimeMillis();
            Log.e(logTag, "check tag for end : " + System.currentTimeMillis());
            Log.e(logTag, "check tag 检查标签本地是否存在 : " + (checkTagDataEnd - checkTagDataStart));
            if(plannerUpdateNode != null) {
                SPUtil.put(context, "planner_tag_update", plannerUpdateNode.getTags_updatetime());
            }
        }

        if((type==null || ALL_TYPES_MATERIAL_MARKET.get(3).equals(type)) && materialMarketBean != null
                && materialMarketBean.getStickers()!=null
                && materialMarketBean.getStickers().getData().size()>0){
            Log.e(logTag, "check sticker for start : " + System.currentTimeMillis());
            long checkStickerDataStart = System.currentTimeMillis();
            // The same matching, against stickerIds.
            for (ScrapShopNode item : materialMarketBean.getStickers().getData()){
                if (stickerIds != null){
                    for (Integer stickerId : stickerIds){
                        if ((int)stickerId == item.getId() ){
                            item.setExist(true);
                        }
                    }
                }
            }
            long checkStickerDataEnd = System.currentTimeMillis();
            Log.e(logTag, "check stricker for end : " + System.currentTimeMillis());
            Log.e(logTag, "check stricker 检查贴纸本地是否存在 : " + (checkStickerDataEnd - checkStickerDataStart));
            if(plannerUpdateNode != null) {
                SPUtil.put(context, "planner_sticker_update", plannerUpdateNode.getStickers_updatetime());
            }
        }

        if((type==null || ALL_TYPES_MATERIAL_MARKET.get(4).equals(type)) && materialMarketBean != null
                && materialMarketBean.getBrushs()!=null
                && materialMarketBean.getBrushs().getData().size()>0){
            Log.e(logTag, "check brush for start : " + System.currentTimeMillis());
            long checkBrushDataStart = System.currentTimeMillis();
            // The same matching, against brushIds.
            for (ScrapShopNode item : materialMarketBean.getBrushs().getData()){
                if (brushIds != null){
                    for (Integer brushId : brushIds){
                        if ((int)brushId == item.getId() ){
                            item.setExist(true);
                        }
                    }
                }
            }
            long checkBrushDataEnd = System.currentTimeMillis();
            Log.e(logTag, "check brush for end : " + System.currentTimeMillis());
            Log.e(logTag, "check brush 检查画笔本地是否存在 : " + (checkBrushDataEnd - checkBrushDataStart));
            if(plannerUpdateNode != null) {
                SPUtil.put(context, "planner_brush_update", plannerUpdateNode.getBrushs_updatetime());
            }
        }

        // Templates use a nested condition, so the check-end log below runs whenever the type
        // matches, even when no template data is present.
        if(type==null || ALL_TYPES_MATERIAL_MARKET.get(5).equals(type)) {
            if(materialMarketBean != null
                    && materialMarketBean.getTemplets() !=null
                    && materialMarketBean.getTemplets().getData().size()>0){
                Log.e(logTag, "check model for start : " + System.currentTimeMillis());
                long checkModelDataStart = System.currentTimeMillis();
                // Kept in a field so the template list of the last checked bean stays reachable.
                templates = materialMarketBean.getTemplets().getData();
                for (ScrapShopNode item : templates){
                    // Membership is tested with contains on the local id list. For example, with
                    // modelIds [12] only the template whose id is 12 is marked, and an empty or
                    // null list marks none.
                    if (modelIds != null && modelIds.size()>0 && modelIds.contains(item.getId())){
                        item.setExist(true);
                    }
                }
                long checkModelDataEnd = System.currentTimeMillis();
                Log.e(logTag, "check model for end : " + System.currentTimeMillis());
                Log.e(logTag, "check model 检查模板本地是否存在 : " + (checkModelDataEnd -checkModelDataStart));
                if(plannerUpdateNode != null) {
                    // Saved only when template data was present and checked, like the other
                    // categories.
                    SPUtil.put(context, "planner_template_update", plannerUpdateNode.getTemplets_updatetime());
                }
            }
            // This marks the end of the template step in the timing logs.
            Log.e(logTag, "MaterialMarketBean_Check:" + System.currentTimeMillis());
        }
    }
}
