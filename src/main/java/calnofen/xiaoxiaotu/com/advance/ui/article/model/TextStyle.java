/*
 * Describes how one kind of article text is rendered: paragraph kind, typeface, pixel size, line
 * height, vertical margin and color. getAllTextStyles builds five shared presets once from app
 * resources and caches them in public static fields. Every later call returns those same
 * instances, so changing one preset changes it for all users. getDrawableLeftResId maps a preset's
 * kind to the leading icon shown beside it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.article.model;

import android.content.Context;
import android.content.res.Resources;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ArticleEnumConst;
import calnofen.xiaoxiaotu.com.advance.util.font.FontHelper;

/**
 * 文章字体样式
 */
public class TextStyle implements Serializable {
    /**
     * 字体
     */
    private FontHelper.FontStyle fontStyle;
    /**
     * 字体样式（大标题、小标题、正文、参考文献、无序列表）
     */
    private ArticleEnumConst.ArtilceTextStyle style;
    /**
     * 字体大小
     */
    private int fontSize;
    /**
     * 行高
     */
    private int lineHeight;
    /**
     * 段落首尾空间
     */
    private int marginTopBottom;
    /**
     * 字体颜色
     */
    private int fontColor;

    /**
     * Process-wide cache filled lazily by getAllTextStyles. Each field stays null until that
     * method runs, and setting one back to null from outside forces it to be rebuilt on the next
     * call.
     */
    public static TextStyle bigTitleTextStyle;
    public static TextStyle smallTitleTextStyle;
    public static TextStyle contentTextStyle;
    public static TextStyle refTextStyle;
    public static TextStyle ulTextStyle;

    /**
     * Leaves every field at its default: null style and font, zero sizes and color. For such an
     * object getDrawableLeftResId returns 0.
     */
    public TextStyle() {

    }

    /**
     * The typeface is not a constructor argument; it stays null unless setFontStyle is called
     * afterwards.
     */
    public TextStyle(ArticleEnumConst.ArtilceTextStyle style, int fontSize, int lineHeight, int marginTopBottom, int fontColor) {
        this.style = style;
        this.fontSize = fontSize;
        this.lineHeight = lineHeight;
        this.marginTopBottom = marginTopBottom;
        this.fontColor = fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public int getMarginTopBottom() {
        return marginTopBottom;
    }

    public void setMarginTopBottom(int marginTopBottom) {
        this.marginTopBottom = marginTopBottom;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public ArticleEnumConst.ArtilceTextStyle getStyle() {
        return style;
    }

    public void setStyle(ArticleEnumConst.ArtilceTextStyle style) {
        this.style = style;
    }

    public FontHelper.FontStyle getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(FontHelper.FontStyle fontStyle) {
        this.fontStyle = fontStyle;
    }

    /**
     * Each preset is checked for null on its own, so a partly filled cache builds only the missing
     * ones. Values come from the first Context passed in and are kept for the life of the process,
     * so later resource changes, such as a new screen density, are not picked up.
     */
    public static TextStyle[] getAllTextStyles(Context context){

        if (bigTitleTextStyle == null) {
            // getDimensionPixelOffset converts the dimension to pixels and truncates it to an int,
            // so sizes and margins here are whole pixels.
            Resources resources = context.getResources();
            bigTitleTextStyle = new TextStyle(ArticleEnumConst.ArtilceTextStyle.BIG_TITLE,
                    resources.getDimensionPixelOffset(R.dimen.article_font_size_big_title),
                    resources.getDimensionPixelOffset(R.dimen.article_line_height_big_title),
                    resources.getDimensionPixelOffset(R.dimen.article_margin_top_bottom_big_title),
                    resources.getColor(R.color.new_color2));
            bigTitleTextStyle.setFontStyle(FontHelper.FontStyle.SignikaSemibold);
        }

        if (smallTitleTextStyle == null){
            Resources resources = context.getResources();
            smallTitleTextStyle = new TextStyle(ArticleEnumConst.ArtilceTextStyle.SMALL_TITLE,
                    resources.getDimensionPixelOffset(R.dimen.article_font_size_small_title),
                    resources.getDimensionPixelOffset(R.dimen.article_line_height_small_title),
                    resources.getDimensionPixelOffset(R.dimen.article_margin_top_bottom_small_title),
                    resources.getColor(R.color.new_color2));
            smallTitleTextStyle.setFontStyle(FontHelper.FontStyle.SignikaSemibold);
        }

        // The content and reference presets get no setFontStyle call, so their fontStyle stays
        // null, unlike the big title, small title and list presets.
        if (contentTextStyle == null){
            Resources resources = context.getResources();
            contentTextStyle = new TextStyle(ArticleEnumConst.ArtilceTextStyle.CONTENT,
                    resources.getDimensionPixelOffset(R.dimen.article_font_size_content),
                    resources.getDimensionPixelOffset(R.dimen.article_line_height_content),
                    resources.getDimensionPixelOffset(R.dimen.article_margin_top_bottom_content),
                    resources.getColor(R.color.new_color2));
        }

        if (refTextStyle == null){
            Resources resources = context.getResources();
            refTextStyle = new TextStyle(ArticleEnumConst.ArtilceTextStyle.REF,
                    resources.getDimensionPixelOffset(R.dimen.article_font_size_ref),
                    resources.getDimensionPixelOffset(R.dimen.article_line_height_ref),
                    resources.getDimensionPixelOffset(R.dimen.article_margin_top_bottom_ref),
                    resources.getColor(R.color.new_color2));
        }

        if (ulTextStyle == null){
            Resources resources = context.getResources();
            ulTextStyle = new TextStyle(ArticleEnumConst.ArtilceTextStyle.UL,
                    resources.getDimensionPixelOffset(R.dimen.article_font_size_ul),
                    resources.getDimensionPixelOffset(R.dimen.article_line_height_ul),
                    resources.getDimensionPixelOffset(R.dimen.article_margin_top_bottom_ul),
                    resources.getColor(R.color.new_color2));
            ulTextStyle.setFontStyle(FontHelper.FontStyle.SignikaSemibold);
        }

        // The array order is fixed: big title, small title, content, reference, list. A new array
        // is made on each call, but it holds the cached instances.
        return new TextStyle[]{bigTitleTextStyle, smallTitleTextStyle, contentTextStyle,refTextStyle,ulTextStyle};
    }

    /**
     * 获取不同字体样式的左侧图片
     * @return
     */
    public int getDrawableLeftResId() {
        // Zero is the "no icon" result, returned for a null style and for every kind other than
        // REF and UL.
        int resId = 0;
        if (style != null) {
            switch (style) {
                case REF:
                    resId = R.mipmap.icon_black_ref;
                    break;
                case UL:
                    resId = R.mipmap.icon_black_circle;
                    break;
                default:
                    break;
            }
        }
        return resId;
    }
}
