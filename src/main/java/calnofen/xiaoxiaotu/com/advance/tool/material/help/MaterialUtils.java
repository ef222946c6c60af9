/*
 * Converts material descriptions to and from the strings used as preference file names and keys.
 * It also answers whether the favourable-review unlock applies. File names join scene, type and
 * uid with "_", and keys join id, vip flag, usable time, valid time and extra the same way. Each
 * parser splits on "_", checks the part count and that no part is empty, and maps text back
 * through enum valueOf. On any mismatch it returns null instead of throwing. The key parser also
 * calls the file-name parser to fill in scene, type and uid.
 */
package calnofen.xiaoxiaotu.com.advance.tool.material.help;

import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.tool.material.bean.MaterialBaseBean;
import calnofen.xiaoxiaotu.com.advance.tool.material.bean.MaterialDetailBean;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;

public class MaterialUtils {

    /**
     * 是否通过用户手动点击好评解锁素材或模板
     *
     * @return
     */
    public static boolean hasUnlockByFavourableComment() {
        // The stored flag defaults to false when absent.
        boolean unload = SpUtils.getFromSP("content_form", "pink_table_good_unload", false);
        String umengChannel = HardwareUtil.getUmengChannel(FApplication.appContext);
        // The huawei channel always counts as unlocked, whatever is stored.
        if ("huawei".equals(umengChannel)) {
            unload = true;
        }
        return unload;
    }


    /**
     * Builders and parsers share this separator. Any part that itself contains "_" changes the
     * split count, and parsing then returns null.
     */
    public static final String MATERIAL_SEPARATOR = "_";

    /**
     * 格式化sp文件名称
     * 规则 场景_素材类别_uid
     *
     * @return
     */

    public static String createSpFormName(@NotNull MaterialBaseBean mbb) {
        // A missing scene or type gives the empty string, not a partial name. For example,
        // planner, sticker and uid 7 give planner_sticker_7.
        if (mbb == null || mbb.getScene() == null || mbb.getType() == null) return "";
        StringBuilder sb = new StringBuilder();
        sb.append(mbb.getScene().name());
        sb.append(MATERIAL_SEPARATOR);
        sb.append(mbb.getType().name());
        sb.append(MATERIAL_SEPARATOR);
        sb.append(mbb.getUid());
        return sb.toString();
    }

    /**
     * 根据sp filename
     * 找到对应的素材信息
     * 和创建sp filename 是相反的动作
     *
     * @param spFileName
     * @return
     */
    public static MaterialBaseBean getMaterialBaseBeanBySpFormName(String spFileName) {
        MaterialBaseBean beanMaterial = null;
        if (TextUtils.isEmpty(spFileName)) return null;
        // String.split drops trailing empty parts, so "planner_paper_" gives two parts and fails
        // the count check below.
        String[] msgs = spFileName.split(MATERIAL_SEPARATOR);
        if (msgs == null || msgs.length != 3) return null;
        if (TextUtils.isEmpty(msgs[0]) || TextUtils.isEmpty(msgs[1]) || TextUtils.isEmpty(msgs[2])) {
            return null;
        }
        try {
            // valueOf throws for an unknown name. The catch below turns that into a null result.
            MaterialEnumConst.MaterialScene scene = MaterialEnumConst.MaterialScene.valueOf(msgs[0]);
            MaterialEnumConst.MaterialType type = MaterialEnumConst.MaterialType.valueOf(msgs[1]);
            beanMaterial = new MaterialBaseBean();
            beanMaterial.setScene(scene);
            beanMaterial.setType(type);
            beanMaterial.setUid(MathUtil.parseInt(msgs[2]));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return beanMaterial;
    }


    /**
     * 根据MaterialDetailBean创建sp key名称
     * 规则 素材id_vip类型_可用日期_有效天数_extra
     *
     * @param materialDetailBean
     * @return
     */
    public static String createSpKeyName(@NotNull MaterialDetailBean materialDetailBean) {
        // A null bean, a missing vip flag or an id of 0 or less gives the empty string. The
        // getters below supply "0" for empty times and extra.
        if (materialDetailBean == null || materialDetailBean.getVipLimited() == null || materialDetailBean.getMaterialId() <= 0)
            return "";
        StringBuilder sb = new StringBuilder();
        sb.append(materialDetailBean.getMaterialId());
        sb.append(MATERIAL_SEPARATOR);
        sb.append(materialDetailBean.getVipLimited().name());
        sb.append(MATERIAL_SEPARATOR);
        sb.append(materialDetailBean.getUsableTime());
        sb.append(MATERIAL_SEPARATOR);
        sb.append(materialDetailBean.getMaterialValidTime());
        sb.append(MATERIAL_SEPARATOR);
        sb.append(materialDetailBean.getExtra());
        return sb.toString();
    }

    /**
     * 根据key 和 file 名称
     * 找到对应的素材信息
     * 和创建sp key 是相反的动作
     *
     * @param spSaveKey
     * @param spSaveFile
     * @return
     */
    public static MaterialDetailBean getMaterialDetailBeanBySpKey(String spSaveFile, String spSaveKey) {
        MaterialDetailBean materialDetailBean = null;
        if (TextUtils.isEmpty(spSaveKey)) return null;
        // Exactly five parts are required, so an extra value that contains "_" makes the key
        // unreadable.
        String[] msgs = spSaveKey.split(MATERIAL_SEPARATOR);
        if (msgs == null || msgs.length != 5) return null;
        if (TextUtils.isEmpty(msgs[0]) || TextUtils.isEmpty(msgs[1]) || TextUtils.isEmpty(msgs[2])
                || TextUtils.isEmpty(msgs[3]) || TextUtils.isEmpty(msgs[4])) {
            return null;
        }
        try {
            // The bean is created inside try, so an invalid vip name throws, the bean is discarded
            // and null is returned.
            materialDetailBean = new MaterialDetailBean();
            materialDetailBean.setMaterialId(MathUtil.parseInt(msgs[0]));
            materialDetailBean.setVipLimited(MaterialEnumConst.MaterialVipLimited.valueOf(msgs[1]));
            materialDetailBean.setUsableTime(msgs[2]);
            materialDetailBean.setMaterialValidTime(msgs[3]);
            materialDetailBean.setExtra(msgs[4]);
            // The file name is optional. If it is empty or does not parse, scene and type stay
            // null and uid stays 0, but the key fields are still returned.
            if (!TextUtils.isEmpty(spSaveFile)) {
                MaterialBaseBean beanMaterial = MaterialUtils.getMaterialBaseBeanBySpFormName(spSaveFile);
                if (beanMaterial != null) {
                    materialDetailBean.setScene(beanMaterial.getScene());
                    materialDetailBean.setType(beanMaterial.getType());
                    materialDetailBean.setUid(beanMaterial.getUid());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return materialDetailBean;
    }
}
