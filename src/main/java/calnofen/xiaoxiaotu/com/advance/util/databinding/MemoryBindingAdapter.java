/*
 * Chooses the background for a memory-day item from a single string. An empty string shows the add
 * placeholder. A string containing "http" is checked against the preset web icons from
 * MemoryDayHelper: the seven known ones map to built-in mipmaps, and others load as rounded remote
 * images. Otherwise, a .jpg or .png string loads as a local file or a server-relative path, and
 * any other string is treated as a preset keyword.
 */
package calnofen.xiaoxiaotu.com.advance.util.databinding;

import android.databinding.BindingAdapter;
import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.helper.MemoryDayHelper;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

public class MemoryBindingAdapter {

    /**
     * 网络加载圈子图片
     */
    @BindingAdapter("memoryBackgroud")
    public static void loadNetworkImage(RoundCornerImageView imageView, String url) {
        // Both null and "" reach this branch, so the later url.contains calls never see null.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.icon_add_memory_rect);
        } else if (null != url && url.contains("http")) {
            // indexOf needs an exact URL match; the position in the preset list picks the mipmap,
            // so that list's order must stay in step with the cases below, for example index 2
            // shows memory_model_love.
            int index = MemoryDayHelper.getTagWebIcons(imageView.getContext()).indexOf(url);
            // A URL that is not a preset is loaded remotely with rounded corners and no
            // placeholder.
            if (index == -1) {
                GlideImageLoader.create(imageView).loadRoundImageNoPlaceholder(url);
            } else {
                switch (index) {
                    case 0://Common
                        imageView.setImageResource(R.mipmap.memory_model_common);
                        break;
                    case 1://Birthday
                        imageView.setImageResource(R.mipmap.memory_model_birthday);
                        break;
                    case 2://Love
                        imageView.setImageResource(R.mipmap.memory_model_love);
                        break;
                    case 3://Marriage
                        imageView.setImageResource(R.mipmap.memory_model_marriage);
                        break;
                    case 4://Celebrate
                        imageView.setImageResource(R.mipmap.memory_model_celebrate);
                        break;
                    case 5://Work
                        imageView.setImageResource(R.mipmap.memory_model_work);
                        break;
                    case 6://Study
                        imageView.setImageResource(R.mipmap.memory_model_study);
                        break;
                    // Positions beyond 6, if the preset list grows, fall back to the common image.
                    default:
                        imageView.setImageResource(R.mipmap.memory_model_common);
                        break;
                }
            }
        } else {
            // The extension check looks anywhere in the string, so "a.png.bak" also takes this
            // path.
            if (url.contains(".jpg") || url.contains(".png")) {
                // A path that exists on disk loads directly; otherwise it is taken as relative to
                // the image server, so "/x/y.jpg" is loaded with the fixed image host prepended.
                if (FileUtil.doesExisted(url)) {
                    GlideImageLoader.create(imageView).loadRoundImageNoPlaceholder(url);
                } else {
                    GlideImageLoader.create(imageView).loadRoundImageNoPlaceholder("http://img.diary.example" + url);
                }
            } else {
                // Keywords match exactly and case-sensitively, so "Birthday" falls through to the
                // common image.
                switch (url) {
                    case "common":
                        imageView.setImageResource(R.mipmap.memory_model_common);
                        break;
                    case "birthday":
                        imageView.setImageResource(R.mipmap.memory_model_birthday);
                        break;
                    case "love":
                        imageView.setImageResource(R.mipmap.memory_model_love);
                        break;
                    case "marriage":
                        imageView.setImageResource(R.mipmap.memory_model_marriage);
                        break;
                    case "celebrate":
                        imageView.setImageResource(R.mipmap.memory_model_celebrate);
                        break;
                    case "work":
                        imageView.setImageResource(R.mipmap.memory_model_work);
                        break;
                    case "study":
                        imageView.setImageResource(R.mipmap.memory_model_study);
                        break;
                    default:
                        imageView.setImageResource(R.mipmap.memory_model_common);
                        break;
                }
            }
        }
    }
}
