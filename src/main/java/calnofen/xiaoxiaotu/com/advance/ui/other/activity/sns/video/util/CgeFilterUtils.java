/*
 * Supplies the video filter choices and their effect strings for the CGE image library, plus
 * helpers used around them. The three public arrays are parallel and indexed by filter position.
 * createAllFilterModes parses a built-in JSON list of filter entries, then goes index by index: it
 * replaces each entry's cover with the effect string from FILTER_EFFECT_CONFIGS and sets its
 * sample image from FILTER_EFFECT_EG_IMGS. initCGENativeLibrary installs the library's
 * image-loading callback, which reads named images such as the lut files from the activity's
 * assets. showOpenVipDialog handles the prompt shown for VIP-only entries.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.wysaid.nativePort.CGENativeLibrary;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * 图像滤镜管理类
 */

public class CgeFilterUtils {
    /**
     * 滤镜名称
     */
    public static final String[] FILTER_EFFECT_NAMES = new String[]{
            "原图",
            "蜂蜜",
            "流年",
            "食物",
            "蔬森",
            "加州",
            "胶片",
            "黑",
            "优雅",
            "维也纳",
            "清新"
    };

    /**
     * 滤镜映射
     */
    public static final String[] FILTER_EFFECT_CONFIGS = new String[]{
            "",
            "@adjust lut icon_filter_yuv_fengmi.png",
            "@adjust lut icon_filter_yuv_liunian.png",
            "@adjust lut icon_filter_yuv_shiwu.png",
            "@adjust lut icon_filter_yuv_suseng.png",
            "@adjust lut icon_filter_yuv_jiazhou.png",
            "@adjust lut icon_filter_yuv_jiaopian.png",
            "@adjust lut icon_filter_yuv_hei.png",
            "@adjust lut icon_filter_yuv_youya.png",
            "@adjust lut icon_filter_yuv_weiyena.png",
            "@adjust lut icon_filter_yuv_qingxin.png"
    };

    /**
     * 滤镜效果样本图片id
     */
    public static final int[] FILTER_EFFECT_EG_IMGS = new int[]{
            R.mipmap.icon_filter_none,
            R.mipmap.icon_filter_fengmi,
            R.mipmap.icon_filter_liunian,
            R.mipmap.icon_filter_shiwu,
            R.mipmap.icon_filter_suseng,
            R.mipmap.icon_filter_jiazhou,
            R.mipmap.icon_filter_jiaopian,
            R.mipmap.icon_filter_heibai,
            R.mipmap.icon_filter_youya,
            R.mipmap.icon_filter_weiyena,
            R.mipmap.icon_filter_qingxin
    };
    /**
     * 磨皮属性(长480，宽640)
     */
    private static final String BEAUTIFY_FACE_EFFECT = "@beautify face 1 480 640";

    /**
     * 创建所有滤镜模式
     */
    public static List<FilterMode> createAllFilterModes(boolean beautifyFace) {
        List<FilterMode> filterModes = new ArrayList<>();
        // The JSON holds eleven entries, matching the eleven slots of FILTER_EFFECT_CONFIGS and
        // FILTER_EFFECT_EG_IMGS. Adding an entry without extending both arrays makes the loop
        // throw ArrayIndexOutOfBoundsException. The "vip" field is kept, but each "cover" value is
        // overwritten below.
        String all_filter_args = "[\n    {\n        \"name\":\"原图\",\n        \"cover\":\"vf_yu_0\",\n        \"vip\":0,\n        \"colorTable\":\"\"\n    },\n    {\n        \"name\":\"蜂蜜\",\n        \"cover\":\"vf_yu_4\",\n        \"vip\":0,\n        \"colorTable\":\"YU4\"\n    },\n    {\n        \"name\":\"流年\",\n        \"cover\":\"vf_yu_5\",\n        \"vip\":0,\n        \"colorTable\":\"YU5\"\n    },\n    {\n        \"name\":\"食物\",\n        \"cover\":\"vf_yu_7\",\n        \"vip\":0,\n        \"colorTable\":\"YU7\"\n    },\n    {\n        \"name\":\"疏森\",\n        \"cover\":\"vf_yu_10\",\n        \"vip\":0,\n        \"colorTable\":\"YU10\"\n    },\n    {\n        \"name\":\"加州\",\n        \"cover\":\"vf_yu_8\",\n        \"vip\":0,\n        \"colorTable\":\"YU8\"\n    },\n    {\n        \"name\":\"胶片\",\n        \"cover\":\"vf_yu_3\",\n        \"vip\":0,\n        \"colorTable\":\"YU3\"\n    },\n    {\n        \"name\":\"黑\",\n        \"cover\":\"vf_yu_12\",\n        \"vip\":0,\n        \"colorTable\":\"YU12\"\n    },\n    {\n        \"name\":\"优雅\",\n        \"cover\":\"vf_yu_9\",\n        \"vip\":1,\n        \"colorTable\":\"YU9\"\n    },\n    {\n        \"name\":\"维也纳\",\n        \"cover\":\"vf_yu_11\",\n        \"vip\":1,\n        \"colorTable\":\"YU11\"\n    },\n    {\n        \"name\":\"清新\",\n        \"cover\":\"vf_yu_11\",\n        \"vip\":1,\n        \"colorTable\":\"YU11\"\n    }\n]";
        filterModes = JSON.parseArray(all_filter_args, FilterMode.class);
        int block = filterModes.size();
        for (int i = 0; i < block; i++) {
            // With beautifyFace the face effect is prefixed. Index 1 gives "@beautify face 1 480
            // 640 @adjust lut icon_filter_yuv_fengmi.png", and index 0, whose config is "", gives
            // the face effect followed by a lone space. Without beautifyFace, index 0's cover
            // stays "".
            if (beautifyFace) {
                filterModes.get(i).setCover(BEAUTIFY_FACE_EFFECT + " " + FILTER_EFFECT_CONFIGS[i]);
            } else {
                filterModes.get(i).setCover(FILTER_EFFECT_CONFIGS[i]);
            }
            filterModes.get(i).setEgImg(FILTER_EFFECT_EG_IMGS[i]);
        }

        // Marks the first entry, the one with the empty effect string, as selected by default.
        filterModes.get(0).setChecked(true);
        return filterModes;
    }

    /**
     * 设置CGE动态库从assets加载滤镜图片的回调
     */
    public static void initCGENativeLibrary(final Activity activity) {
        // Registers the callback for the whole library with a null arg; the library passes each
        // image name it needs to loadImage.
        CGENativeLibrary.setLoadImageCallback(new CGENativeLibrary.LoadImageCallback() {
                                                  @Override
                                                  public Bitmap loadImage(String name, Object arg) {
                                                      AssetManager am = activity.getAssets();

                                                      InputStream is;
                                                      // An asset that cannot be opened yields null instead
                                                      // of an exception.
                                                      try {
                                                          is = am.open(name);
                                                      } catch (IOException e) {
                                                          return null;
                                                      }

                                                      Bitmap bmp = BitmapFactory.decodeStream(is);
                                                      return bmp;
                                                  }

                                                  @Override
                                                  public void loadImageOK(Bitmap bmp, Object arg) {
                                                      // Recycles the bitmap once the library reports it
                                                      // loaded, so a bitmap returned by loadImage must not
                                                      // be used after that.
                                                      bmp.recycle();
                                                  }
                                              }
                , null);
    }

    /**
     * 开通会员dialog
     */
    public static void showOpenVipDialog(final Activity activity, final String filterName, final String filterArg) {
        // Only users who pass the login and token check see the VIP dialog; everyone else is sent
        // to the login flow.
        if (FApplication.mApplication.checkLoginAndToken()) {
            NewCustomDialog.showEmotionVipDialog(activity,
                    R.string.vip_freedom_tip,
                    R.string.open_vip,
                    R.string.dialog_cancel,
                    NewCustomDialog.DIALOG_TYPE.FAILIURE,
                    true,
                    new DialogListener.DialogInterfaceListener() {
                        @Override
                        public void onPositiveListener() {
                            // Records a click event named from the filter, e.g.
                            // "vip_优雅_dialog_open_vip", then opens the page at
                            // ApiUtil.OPEN_VIP_URL.
                            PinkClickEvent.onEvent(activity, "vip_" + filterName + "_dialog_open_vip");
                            ActionUtil.stepToWhere(activity, ApiUtil.OPEN_VIP_URL, "");
                        }

                        // Cancelling takes no action here.
                        @Override
                        public void onNegativeListener() {
                        }
                    });
        } else {
            ActionUtil.goLogin("", activity);
        }
    }
}
