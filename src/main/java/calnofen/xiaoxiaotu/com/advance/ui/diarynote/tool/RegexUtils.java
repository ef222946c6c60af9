/*
 * Finds, splits on and replaces attachment tags in diary text, and all three static methods share
 * one compiled pattern.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.tool;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日记正文中附件标签的处理。
 * 图文混排的正文以 [ATT_IMAGE_n]、[ATT_AUDIO_n]、[ATT_VIDEO_n] 标记附件的位置。
 */
public class RegexUtils {

    /**
     * A tag needs one of the three upper-case kinds and at least one digit, so "[ATT_IMAGE_]" and
     * "[att_image_0]" are not tags.
     */
    private static final Pattern ATT_TAG = Pattern.compile("\\[ATT_(IMAGE|AUDIO|VIDEO)_\\d+\\]");

    /**
     * 正文中是否有附件标签
     */
    public static boolean containImgTag(String content) {
        // Audio and video tags count as well; null content gives false.
        return content != null && ATT_TAG.matcher(content).find();
    }

    /**
     * 按附件标签切分正文，文字段和标签按原顺序排列，如 "a[ATT_IMAGE_0]b" 为 ["a", "[ATT_IMAGE_0]", "b"]；
     * 标签之间的空文字段不保留。没有标签时整段正文为唯一一项。
     */
    public static List<String> cutStringByImgTag(String content) {
        List<String> list = new ArrayList<String>();
        if (content == null) {
            return list;
        }
        Matcher matcher = ATT_TAG.matcher(content);
        int start = 0;
        boolean tagged = false;
        // Text before a tag is added only when it is non-empty: "[ATT_IMAGE_0][ATT_AUDIO_1]x"
        // yields the two tags, then "x". Empty content has no tag, so it yields one empty string.
        while (matcher.find()) {
            tagged = true;
            if (matcher.start() > start) {
                list.add(content.substring(start, matcher.start()));
            }
            list.add(matcher.group());
            start = matcher.end();
        }
        if (!tagged) {
            list.add(content);
        } else if (start < content.length()) {
            list.add(content.substring(start));
        }
        return list;
    }

    /**
     * 把正文中的附件标签替换为 replacement
     */
    public static String getFilterString(String content, String replacement) {
        if (content == null) {
            return null;
        }
        // quoteReplacement makes "$" and "\" in replacement literal instead of group references.
        return ATT_TAG.matcher(content).replaceAll(Matcher.quoteReplacement(replacement));
    }
}
