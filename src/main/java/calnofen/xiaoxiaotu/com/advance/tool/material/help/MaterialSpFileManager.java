/*
 * Hands out the name of the preference file for each material type for the current user, always
 * with scene planner, built by MaterialUtils.createSpFormName. Each type caches its last name in a
 * static field. That name is rebuilt only when the field is empty or no longer ends with the
 * current uid, so the next call after a login change gives a fresh name. The public getters pass a
 * fixed type to the private resolver and re-read the login state on every call, so no reset is
 * needed.
 */
package calnofen.xiaoxiaotu.com.advance.tool.material.help;

import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.tool.material.bean.MaterialBaseBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;

/**
 * Describe:  各种素材的sp存储文件创建管理类
 * <p>
 */
public class MaterialSpFileManager {


    /**
     * 各类素材的本地sp存储文件name
     */
    private static String paperSpFile;
    /**
     * Each cache field holds the last name built for its type. It is static and shared by every
     * caller in the process.
     */
    private static String backgroundSpFile;
    private static String brushSpFile;
    private static String stickerSpFile;
    private static String modelSpFile;
    private static String pluginSpFile;
    private static String tagSpFile;


    /**
     * 根据类别获取对应的sp存储文件
     *
     * @param type
     * @return
     */
    private static String getStoreFile(@NotNull MaterialEnumConst.MaterialType type) {
        // A null type returns null. A type with no case below returns the empty string instead.
        if (type == null) {
            return null;
        }

        // Stays empty for any type without a case, such as history_model, because the default
        // branch falls through.
        String spFile = "";
        // A logged-out user gets uid 0, so the names end in _0, for example planner_paper_0.
        int uid = 0;
        if (FApplication.checkLoginAndToken()) {
            uid = MyPeopleNode.getPeopleNode().uid;
        }
        switch (type) {
            case paper:
                // The suffix check is what notices an account change. For example, a cached
                // planner_paper_0 fails endsWith("_12") after user 12 logs in, so it is rebuilt as
                // planner_paper_12.
                if (TextUtils.isEmpty(paperSpFile) || !paperSpFile.endsWith("_" + uid)) {
                    paperSpFile = MaterialUtils.createSpFormName(new MaterialBaseBean(MaterialEnumConst.MaterialScene.planner, type, uid));
                }
                spFile = paperSpFile;
                break;
            case sticker:
                if (TextUtils.isEmpty(stickerSpFile) || !stickerSpFile.endsWith("_" + uid)) {
                    stickerSpFile = MaterialUtils.createSpFormName(new MaterialBaseBean(MaterialEnumConst.MaterialScene.planner, type, uid));
                }
                spFile = stickerSpFile;
                break;
            case background:
                if (TextUtils.isEmpty(backgroundSpFile) || !backgroundSpFile.endsWith("_" + uid)) {
                    backgroundSpFile = MaterialUtils.createSpFormName(new MaterialBaseBean(MaterialEnumConst.MaterialScene.planner, type, uid));
                }
                spFile = backgroundSpFile;
                break;
            case brush:
                if (TextUtils.isEmpty(brushSpFile) || !brushSpFile.endsWith("_" + uid)) {
                    brushSpFile = MaterialUtils.createSpFormName(new MaterialBaseBean(MaterialEnumConst.MaterialScene.planner, type, uid));
                }
                spFile = brushSpFile;
                break;
            case model:
                if (TextUtils.isEmpty(modelSpFile) || !modelSpFile.endsWith("_" + uid)) {
                    modelSpFile = MaterialUtils.createSpFormName(new MaterialBaseBean(MaterialEnumConst.MaterialScene.planner, type, uid));
                }
                spFile = modelSpFile;
                break;
            case plugin:
                if (TextUtils.isEmpty(pluginSpFile) || !pluginSpFile.endsWith("_" + uid)) {
                    pluginSpFile = MaterialUtils.createSpFormName(new MaterialBaseBean(MaterialEnumConst.MaterialScene.planner, type, uid));
                }
                spFile = pluginSpFile;
                break;
            case tag:
                if (TextUtils.isEmpty(tagSpFile) || !tagSpFile.endsWith("_" + uid)) {
                    tagSpFile = MaterialUtils.createSpFormName(new MaterialBaseBean(MaterialEnumConst.MaterialScene.planner, type, uid));
                }
                spFile = tagSpFile;
                break;
            default:
                break;
        }
        return spFile;
    }

    /**
     * Each wrapper resolves through getStoreFile, so all of them share the same cache and uid
     * rules.
     */
    public static String getPaperStoreFile() {
        return getStoreFile(MaterialEnumConst.MaterialType.paper);
    }

    public static String getStickerStoreFile() {
        return getStoreFile(MaterialEnumConst.MaterialType.sticker);
    }

    public static String getBackgroundStoreFile() {
        return getStoreFile(MaterialEnumConst.MaterialType.background);
    }

    public static String getBrushStoreFile() {
        return getStoreFile(MaterialEnumConst.MaterialType.brush);
    }

    public static String getModelStoreFile() {
        return getStoreFile(MaterialEnumConst.MaterialType.model);
    }

    public static String getPluginStoreFile() {
        return getStoreFile(MaterialEnumConst.MaterialType.plugin);
    }

    public static String getTagStoreFile() {
        return getStoreFile(MaterialEnumConst.MaterialType.tag);
    }

}
