/*
 * Turns downloaded material lists into the first-level entry lists for four planner keyboards:
 * plugins, stickers, brushes and labels. Each builder puts an id-0 entry first, named from the
 * keyboard_paper_mall string resource. It then appends one MaterialBean per non-null node, in
 * input order. Certain fixed ids get a bundled drawable, and every other node gets a cover path
 * inside its category's folder from SystemUtil. The builders share no state apart from the Context
 * used for the string lookup, so they can be called in any order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.planner.helper;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.model.MaterialBean;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;

public class PlannerKeyDataTool {

    /**
     * Must not be null. Every builder reads a string through it before looking at its input, even
     * when that input is null or empty.
     */
    private Context context;

    public PlannerKeyDataTool(Context context) {
        this.context = context;
    }

    /**
     * 构建装扮键盘第一层数据
     *
     * @param scarapLists 数据
     */
    public List<MaterialBean> buildPluginKeyData(List<StickerNodes> scarapLists) {
        // The mall entry is built first so it always sits at index 0, ahead of the node entries.
        List<MaterialBean> plugins = new ArrayList<MaterialBean>();
        MaterialBean material1 = new MaterialBean();
        material1.setId(0);
        material1.setName(context.getResources().getString(R.string.keyboard_paper_mall));
        plugins.add(material1);

        // A null or empty input returns null rather than a list holding only the mall entry, so
        // callers must handle a null result.
        if (scarapLists != null && scarapLists.size() != 0) {
            for (StickerNodes data : scarapLists) {
                // Null elements are skipped, so the result can hold fewer entries than the input
                // size plus one.
                if (data != null) {
                    if (data.getId() == 1) { //闹钟
                        MaterialBean material = new MaterialBean();
                        material.setId(data.getId());
                        material.setName(data.getTitle());
                        material.setResourcesIcon(R.drawable.keyboard_note_clock_selector);
                        plugins.add(material);
                    } else {
                        MaterialBean material = new MaterialBean();
                        material.setId(data.getId());
                        material.setName(data.getTitle());
                        // Without a cover name the path falls back to cover.png in the node's id
                        // folder. For example, id 7 with no cover gives the plugin folder +
                        // "7/cover.png", while cover "a.png" gives the plugin folder + "7/a.png".
                        if (TextUtils.isEmpty(data.getCover())) {
                            material.setCoverIcon(SystemUtil.getPlannerPluginFolder() + data.getId() + "/cover.png");
                        } else {
                            material.setCoverIcon(SystemUtil.getPlannerPluginFolder() + data.getId() + "/" + data.getCover());
                        }
                        plugins.add(material);
                    }
                }
            }
        } else {
            plugins = null;
        }
        return plugins;
    }

    /**
     * 构建贴纸键盘第一层数据
     *
     * @param stickers 数据
     */
    public List<MaterialBean> buildPasterKeyData(List<StickerNodes> stickers) {
        // Same layout as the plugin builder, except that cover paths resolve under the folder from
        // getNewStickerFolder.
        List<MaterialBean> plugins = new ArrayList<MaterialBean>();
        MaterialBean material1 = new MaterialBean();
        material1.setId(0);
        material1.setName(context.getResources().getString(R.string.keyboard_paper_mall));
        plugins.add(material1);

        if (stickers != null && stickers.size() != 0) {
            for (StickerNodes data : stickers) {
                if (data != null) {
                    if (data.getId() == 1) { //闹钟
                        MaterialBean material = new MaterialBean();
                        material.setId(data.getId());
                        material.setName(data.getTitle());
                        material.setResourcesIcon(R.drawable.keyboard_note_clock_selector);
                        plugins.add(material);
                    } else {
                        MaterialBean material = new MaterialBean();
                        material.setId(data.getId());
                        material.setName(data.getTitle());
                        if (TextUtils.isEmpty(data.getCover())) {
                            material.setCoverIcon(SystemUtil.getNewStickerFolder() + data.getId() + "/cover.png");
                        } else {
                            material.setCoverIcon(SystemUtil.getNewStickerFolder() + data.getId() + "/" + data.getCover());
                        }
                        plugins.add(material);
                    }
                }
            }
        } else {
            plugins = null;
        }
        return plugins;
    }


    /**
     * 构建笔刷键盘第一层数据
     *
     * @param brushList 数据
     */
    public List<MaterialBean> buildBrushKeyData(List<BrushNodes> brushList) {
        List<MaterialBean> plugins = new ArrayList<MaterialBean>();
        MaterialBean material1 = new MaterialBean();
        material1.setId(0);
        material1.setName(context.getResources().getString(R.string.keyboard_paper_mall));
        plugins.add(material1);

        if (brushList != null && brushList.size() != 0) {
            for (BrushNodes data : brushList) {
                if (data != null) {
                    if (data.getId() == 1) { //闹钟
                        MaterialBean material = new MaterialBean();
                        material.setId(data.getId());
                        material.setName(data.getTitle());
                        material.setResourcesIcon(R.drawable.keyboard_note_clock_selector);
                        plugins.add(material);
                    } else if (data.getId() == 2) {
                        MaterialBean material = new MaterialBean();
                        material.setId(data.getId());
                        material.setName(data.getTitle());
                        material.setResourcesIcon(R.drawable.yingguangbi);
                        plugins.add(material);
                    } else {
                        MaterialBean material = new MaterialBean();
                        material.setId(data.getId());
                        material.setName(data.getTitle());
                        // Remaining brushes resolve under the folder from getNewBrushFolder. For
                        // example, id 5 with no cover gives that folder + "5/cover.png".
                        if (TextUtils.isEmpty(data.getCover())) {
                            material.setCoverIcon(SystemUtil.getNewBrushFolder() + data.getId() + "/cover.png");
                        } else {
                            material.setCoverIcon(SystemUtil.getNewBrushFolder() + data.getId() + "/" + data.getCover());
                        }
                        plugins.add(material);
                    }
                }
            }
        } else {
            plugins = null;
        }
        return plugins;
    }


    /**
     * 构建标签键盘第一层数据
     *
     * @param labels 数据
     */
    public List<MaterialBean> buildLabelKeyData(List<StickerNodes> labels) {
        // Same pattern as the sticker builder, with cover paths under the folder from
        // getNewTagStickerFolder.
        List<MaterialBean> plugins = new ArrayList<MaterialBean>();
        MaterialBean material1 = new MaterialBean();
        material1.setId(0);
        material1.setName(context.getResources().getString(R.string.keyboard_paper_mall));
        plugins.add(material1);

        if (labels != null && labels.size() != 0) {
            for (StickerNodes data : labels) {
                if (data != null) {
                    if (data.getId() == 1) { //闹钟
                        MaterialBean material = new MaterialBean();
                        material.setId(data.getId());
                        material.setName(data.getTitle());
                        material.setResourcesIcon(R.drawable.keyboard_note_clock_selector);
                        plugins.add(material);
                    } else {
                        MaterialBean material = new MaterialBean();
                        material.setId(data.getId());
                        material.setName(data.getTitle());
                        if (TextUtils.isEmpty(data.getCover())) {
                            material.setCoverIcon(SystemUtil.getNewTagStickerFolder() + data.getId() + "/cover.png");
                        } else {
                            material.setCoverIcon(SystemUtil.getNewTagStickerFolder() + data.getId() + "/" + data.getCover());
                        }
                        plugins.add(material);
                    }
                }
            }
        } else {
            plugins = null;
        }
        return plugins;
    }
}
