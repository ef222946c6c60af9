/*
 * Static lookup tables that map a position or id to a bundled drawable resource id, plus gradient
 * color strings and a file-type classifier based on the extension. Every getter allocates and
 * returns a fresh array on each call, so callers may keep or change it freely, but should hold on
 * to it rather than call it inside loops. Callers index these arrays directly, so an index at or
 * past a table's length throws ArrayIndexOutOfBoundsException. Several tables must keep the same
 * length and order as the string arrays or parallel icon tables named in their comments.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.R;

/**
 * 内置图片资源表：各个列表按下标（或 id）取图
 */
public class ImgResArray {

    /** 信纸（大图），按内置信纸 id 0~60 取 */
    public static int[] getTheme() {
        // 61 entries, and the index is the paper id, so 60 is the last valid id; getSmallTheme has
        // the same length, so the thumbnail at index k previews the full paper at index k.
        return new int[]{
                R.drawable.theme_paper_0, R.drawable.theme_paper_1, R.drawable.theme_paper_2,
                R.drawable.theme_paper_3, R.drawable.theme_paper_4, R.drawable.theme_paper_5,
                R.drawable.theme_paper_6, R.drawable.theme_paper_7, R.drawable.theme_paper_8,
                R.drawable.theme_paper_9, R.drawable.theme_paper_10, R.drawable.theme_paper_11,
                R.drawable.theme_paper_12, R.drawable.theme_paper_13, R.drawable.theme_paper_14,
                R.drawable.theme_paper_15, R.drawable.theme_paper_16, R.drawable.theme_paper_17,
                R.drawable.theme_paper_18, R.drawable.theme_paper_19, R.drawable.theme_paper_20,
                R.drawable.theme_paper_21, R.drawable.theme_paper_22, R.drawable.theme_paper_23,
                R.drawable.theme_paper_24, R.drawable.theme_paper_25, R.drawable.theme_paper_26,
                R.drawable.theme_paper_27, R.drawable.theme_paper_28, R.drawable.theme_paper_29,
                R.drawable.theme_paper_30, R.drawable.theme_paper_31, R.drawable.theme_paper_32,
                R.drawable.theme_paper_33, R.drawable.theme_paper_34, R.drawable.theme_paper_35,
                R.drawable.theme_paper_36, R.drawable.theme_paper_37, R.drawable.theme_paper_38,
                R.drawable.theme_paper_39, R.drawable.theme_paper_40, R.drawable.theme_paper_41,
                R.drawable.theme_paper_42, R.drawable.theme_paper_43, R.drawable.theme_paper_44,
                R.drawable.theme_paper_45, R.drawable.theme_paper_46, R.drawable.theme_paper_47,
                R.drawable.theme_paper_48, R.drawable.theme_paper_49, R.drawable.theme_paper_50,
                R.drawable.theme_paper_51, R.drawable.theme_paper_52, R.drawable.theme_paper_53,
                R.drawable.theme_paper_54, R.drawable.theme_paper_55, R.drawable.theme_paper_56,
                R.drawable.theme_paper_57, R.drawable.theme_paper_58, R.drawable.theme_paper_59,
                R.drawable.theme_paper_60
        };
    }

    /** 信纸缩略图，按内置信纸 id 0~60 取 */
    public static int[] getSmallTheme() {
        // Parallel to getTheme with the same 61 positions, so adding a paper means appending to
        // both arrays at the same index.
        return new int[]{
                R.drawable.theme_paper_small_0, R.drawable.theme_paper_small_1,
                R.drawable.theme_paper_small_2, R.drawable.theme_paper_small_3,
                R.drawable.theme_paper_small_4, R.drawable.theme_paper_small_5,
                R.drawable.theme_paper_small_6, R.drawable.theme_paper_small_7,
                R.drawable.theme_paper_small_8, R.drawable.theme_paper_small_9,
                R.drawable.theme_paper_small_10, R.drawable.theme_paper_small_11,
                R.drawable.theme_paper_small_12, R.drawable.theme_paper_small_13,
                R.drawable.theme_paper_small_14, R.drawable.theme_paper_small_15,
                R.drawable.theme_paper_small_16, R.drawable.theme_paper_small_17,
                R.drawable.theme_paper_small_18, R.drawable.theme_paper_small_19,
                R.drawable.theme_paper_small_20, R.drawable.theme_paper_small_21,
                R.drawable.theme_paper_small_22, R.drawable.theme_paper_small_23,
                R.drawable.theme_paper_small_24, R.drawable.theme_paper_small_25,
                R.drawable.theme_paper_small_26, R.drawable.theme_paper_small_27,
                R.drawable.theme_paper_small_28, R.drawable.theme_paper_small_29,
                R.drawable.theme_paper_small_30, R.drawable.theme_paper_small_31,
                R.drawable.theme_paper_small_32, R.drawable.theme_paper_small_33,
                R.drawable.theme_paper_small_34, R.drawable.theme_paper_small_35,
                R.drawable.theme_paper_small_36, R.drawable.theme_paper_small_37,
                R.drawable.theme_paper_small_38, R.drawable.theme_paper_small_39,
                R.drawable.theme_paper_small_40, R.drawable.theme_paper_small_41,
                R.drawable.theme_paper_small_42, R.drawable.theme_paper_small_43,
                R.drawable.theme_paper_small_44, R.drawable.theme_paper_small_45,
                R.drawable.theme_paper_small_46, R.drawable.theme_paper_small_47,
                R.drawable.theme_paper_small_48, R.drawable.theme_paper_small_49,
                R.drawable.theme_paper_small_50, R.drawable.theme_paper_small_51,
                R.drawable.theme_paper_small_52, R.drawable.theme_paper_small_53,
                R.drawable.theme_paper_small_54, R.drawable.theme_paper_small_55,
                R.drawable.theme_paper_small_56, R.drawable.theme_paper_small_57,
                R.drawable.theme_paper_small_58, R.drawable.theme_paper_small_59,
                R.drawable.theme_paper_small_60
        };
    }

    /** 便签列表背景，与 note_text_color 的 10 种颜色一一对应 */
    public static int[] getNoteListThemeIcon() {
        // 10 entries; background k goes with color k of note_text_color, so a new color needs a
        // new background at the same index.
        return new int[]{
                R.drawable.note_list_theme_0, R.drawable.note_list_theme_1,
                R.drawable.note_list_theme_2, R.drawable.note_list_theme_3,
                R.drawable.note_list_theme_4, R.drawable.note_list_theme_5,
                R.drawable.note_list_theme_6, R.drawable.note_list_theme_7,
                R.drawable.note_list_theme_8, R.drawable.note_list_theme_9
        };
    }

    /** 便签主题选择的图标（10 种） */
    public static int[] getNoteThemeIcon() {
        // 10 entries, the same count as the list backgrounds; a selected position above 9 throws.
        return new int[]{
                R.drawable.note_theme_0, R.drawable.note_theme_1, R.drawable.note_theme_2,
                R.drawable.note_theme_3, R.drawable.note_theme_4, R.drawable.note_theme_5,
                R.drawable.note_theme_6, R.drawable.note_theme_7, R.drawable.note_theme_8,
                R.drawable.note_theme_9
        };
    }

    /** 便签列表的标签图标（4 种） */
    public static int[] getNoteTagIcon() {
        // Only 4 tags, so a tag index of 4 or more has no icon and throws when indexed.
        return new int[]{
                R.drawable.note_tag_0, R.drawable.note_tag_1, R.drawable.note_tag_2,
                R.drawable.note_tag_3
        };
    }

    /** 支出类型图标，与 pay_content 一一对应（最后一个为默认） */
    public static int[] getCostTypeIcon() {
        // 23 entries at positions 0 to 22, with 22 the default; new types belong before it, and
        // pay_content must gain its entry at the same position.
        return new int[]{
                R.drawable.cost_type_0, R.drawable.cost_type_1, R.drawable.cost_type_2,
                R.drawable.cost_type_3, R.drawable.cost_type_4, R.drawable.cost_type_5,
                R.drawable.cost_type_6, R.drawable.cost_type_7, R.drawable.cost_type_8,
                R.drawable.cost_type_9, R.drawable.cost_type_10, R.drawable.cost_type_11,
                R.drawable.cost_type_12, R.drawable.cost_type_13, R.drawable.cost_type_14,
                R.drawable.cost_type_15, R.drawable.cost_type_16, R.drawable.cost_type_17,
                R.drawable.cost_type_18, R.drawable.cost_type_19, R.drawable.cost_type_20,
                R.drawable.cost_type_21, R.drawable.cost_type_22
        };
    }

    /** 收入类型图标，与 income_content 一一对应（最后一个为默认） */
    public static int[] getIncomeTypeIcon() {
        // 7 entries at positions 0 to 6, with 6 the default; the same ordering rule against
        // income_content applies as for the cost icons.
        return new int[]{
                R.drawable.income_type_0, R.drawable.income_type_1, R.drawable.income_type_2,
                R.drawable.income_type_3, R.drawable.income_type_4, R.drawable.income_type_5,
                R.drawable.income_type_6
        };
    }

    /** 等级图标，等级按 4 进制从低位到高位依次用这几张图 */
    public static int[] getGradeImgRes() {
        // 4 entries, so the valid indexes are 0 to 3.
        return new int[]{
                R.drawable.grade_level_0, R.drawable.grade_level_1, R.drawable.grade_level_2,
                R.drawable.grade_level_3
        };
    }

    /** 闹钟重复日选中时的图标，每周 7 天各一张 */
    public static int[] getAlarmRepeatIcon() {
        // 7 entries, one per weekday; the day index must be 0 to 6, whichever weekday the caller
        // treats as 0.
        return new int[]{
                R.drawable.alarm_repeat_0, R.drawable.alarm_repeat_1, R.drawable.alarm_repeat_2,
                R.drawable.alarm_repeat_3, R.drawable.alarm_repeat_4, R.drawable.alarm_repeat_5,
                R.drawable.alarm_repeat_6
        };
    }

    /** 小篮子工具图标，按 BasketItemNode 的 iconResourceId 取 */
    public static int[] getBasketToolIcon() {
        // 17 entries; getTimeLineIcon has the same length and is indexed by the same
        // iconResourceId, so both tables must change together.
        return new int[]{
                R.drawable.basket_tool_0, R.drawable.basket_tool_1, R.drawable.basket_tool_2,
                R.drawable.basket_tool_3, R.drawable.basket_tool_4, R.drawable.basket_tool_5,
                R.drawable.basket_tool_6, R.drawable.basket_tool_7, R.drawable.basket_tool_8,
                R.drawable.basket_tool_9, R.drawable.basket_tool_10, R.drawable.basket_tool_11,
                R.drawable.basket_tool_12, R.drawable.basket_tool_13, R.drawable.basket_tool_14,
                R.drawable.basket_tool_15, R.drawable.basket_tool_16
        };
    }

    /** 小篮子分页网格的图标，按 BasketItemNode 的 iconResourceId 取 */
    public static int[] getTimeLineIcon() {
        // Same 17 positions as getBasketToolIcon: iconResourceId k picks basket_timeline_k here
        // and basket_tool_k there.
        return new int[]{
                R.drawable.basket_timeline_0, R.drawable.basket_timeline_1,
                R.drawable.basket_timeline_2, R.drawable.basket_timeline_3,
                R.drawable.basket_timeline_4, R.drawable.basket_timeline_5,
                R.drawable.basket_timeline_6, R.drawable.basket_timeline_7,
                R.drawable.basket_timeline_8, R.drawable.basket_timeline_9,
                R.drawable.basket_timeline_10, R.drawable.basket_timeline_11,
                R.drawable.basket_timeline_12, R.drawable.basket_timeline_13,
                R.drawable.basket_timeline_14, R.drawable.basket_timeline_15,
                R.drawable.basket_timeline_16
        };
    }

    /** 经期说明页的图片，与 menses_more_explain 一一对应 */
    public static int[] getMensesTipPic() {
        // 2 entries; menses_more_explain must keep the matching length and order.
        return new int[]{
                R.drawable.menses_tip_0, R.drawable.menses_tip_1
        };
    }

    /** 示例手帐的封面，按手帐的 cover 取 */
    public static int[] getDemoPlannerIcon() {
        // 4 covers, so a cover value of 0 to 3 is valid and anything higher throws.
        return new int[]{
                R.drawable.demo_planner_0, R.drawable.demo_planner_1, R.drawable.demo_planner_2,
                R.drawable.demo_planner_3
        };
    }

    /** 课程颜色色块，14 种，按 CourseUtil.getIconOrder 的顺序取 */
    public static int[] getCourseColor() {
        // 14 entries at positions 0 to 13; the position comes from CourseUtil.getIconOrder, not
        // straight from a course's stored value.
        return new int[]{
                R.drawable.course_color_0, R.drawable.course_color_1, R.drawable.course_color_2,
                R.drawable.course_color_3, R.drawable.course_color_4, R.drawable.course_color_5,
                R.drawable.course_color_6, R.drawable.course_color_7, R.drawable.course_color_8,
                R.drawable.course_color_9, R.drawable.course_color_10, R.drawable.course_color_11,
                R.drawable.course_color_12, R.drawable.course_color_13
        };
    }

    /** 荧光笔图标，按荧光笔 id 取 */
    public static int[] getBrushIcon() {
        // 4 highlighter icons, for brush ids 0 to 3.
        return new int[]{
                R.drawable.brush_highlighter_0, R.drawable.brush_highlighter_1,
                R.drawable.brush_highlighter_2, R.drawable.brush_highlighter_3
        };
    }

    /** 内置表情，按表情 id 0~61 取 */
    public static int[] getEmotionIds() {
        // 62 entries, and the position is the emotion id, so inserting an entry in the middle
        // would shift every later id to a different picture.
        return new int[]{
                R.drawable.emotion_local_0, R.drawable.emotion_local_1, R.drawable.emotion_local_2,
                R.drawable.emotion_local_3, R.drawable.emotion_local_4, R.drawable.emotion_local_5,
                R.drawable.emotion_local_6, R.drawable.emotion_local_7, R.drawable.emotion_local_8,
                R.drawable.emotion_local_9, R.drawable.emotion_local_10,
                R.drawable.emotion_local_11, R.drawable.emotion_local_12,
                R.drawable.emotion_local_13, R.drawable.emotion_local_14,
                R.drawable.emotion_local_15, R.drawable.emotion_local_16,
                R.drawable.emotion_local_17, R.drawable.emotion_local_18,
                R.drawable.emotion_local_19, R.drawable.emotion_local_20,
                R.drawable.emotion_local_21, R.drawable.emotion_local_22,
                R.drawable.emotion_local_23, R.drawable.emotion_local_24,
                R.drawable.emotion_local_25, R.drawable.emotion_local_26,
                R.drawable.emotion_local_27, R.drawable.emotion_local_28,
                R.drawable.emotion_local_29, R.drawable.emotion_local_30,
                R.drawable.emotion_local_31, R.drawable.emotion_local_32,
                R.drawable.emotion_local_33, R.drawable.emotion_local_34,
                R.drawable.emotion_local_35, R.drawable.emotion_local_36,
                R.drawable.emotion_local_37, R.drawable.emotion_local_38,
                R.drawable.emotion_local_39, R.drawable.emotion_local_40,
                R.drawable.emotion_local_41, R.drawable.emotion_local_42,
                R.drawable.emotion_local_43, R.drawable.emotion_local_44,
                R.drawable.emotion_local_45, R.drawable.emotion_local_46,
                R.drawable.emotion_local_47, R.drawable.emotion_local_48,
                R.drawable.emotion_local_49, R.drawable.emotion_local_50,
                R.drawable.emotion_local_51, R.drawable.emotion_local_52,
                R.drawable.emotion_local_53, R.drawable.emotion_local_54,
                R.drawable.emotion_local_55, R.drawable.emotion_local_56,
                R.drawable.emotion_local_57, R.drawable.emotion_local_58,
                R.drawable.emotion_local_59, R.drawable.emotion_local_60,
                R.drawable.emotion_local_61
        };
    }

    /** 内置表情包封面，按表情包 eid 取（0 商店，1 本地） */
    public static int[] getEmotionCover() {
        // Index 0 is the store entry and 1 the local pack, so eid works as the index directly.
        return new int[]{
                R.drawable.emotion_cover_0, R.drawable.emotion_cover_1
        };
    }

    /** 经期身体状况列表图标，按身体状况 id 0~11 取 */
    public static int[] getBodyInfoIcon() {
        // 12 entries, and the index is the body-condition id 0 to 11; getShowBodyIcon and
        // getNormalBodyIcon also hold 12, one per list position.
        return new int[]{
                R.drawable.menses_body_info_0, R.drawable.menses_body_info_1,
                R.drawable.menses_body_info_2, R.drawable.menses_body_info_3,
                R.drawable.menses_body_info_4, R.drawable.menses_body_info_5,
                R.drawable.menses_body_info_6, R.drawable.menses_body_info_7,
                R.drawable.menses_body_info_8, R.drawable.menses_body_info_9,
                R.drawable.menses_body_info_10, R.drawable.menses_body_info_11
        };
    }

    /** 经期身体状况选中时人体图上的图标，按列表位置取 */
    public static int[] getShowBodyIcon() {
        // Paired with getNormalBodyIcon by position: list position k shows menses_body_show_k when
        // selected and menses_body_normal_k otherwise, so both arrays must stay the same length.
        return new int[]{
                R.drawable.menses_body_show_0, R.drawable.menses_body_show_1,
                R.drawable.menses_body_show_2, R.drawable.menses_body_show_3,
                R.drawable.menses_body_show_4, R.drawable.menses_body_show_5,
                R.drawable.menses_body_show_6, R.drawable.menses_body_show_7,
                R.drawable.menses_body_show_8, R.drawable.menses_body_show_9,
                R.drawable.menses_body_show_10, R.drawable.menses_body_show_11
        };
    }

    /** 经期身体状况未选中时人体图上的图标，按列表位置取 */
    public static int[] getNormalBodyIcon() {
        // 12 entries at the same positions as the selected set, so each list item has an icon in
        // both states.
        return new int[]{
                R.drawable.menses_body_normal_0, R.drawable.menses_body_normal_1,
                R.drawable.menses_body_normal_2, R.drawable.menses_body_normal_3,
                R.drawable.menses_body_normal_4, R.drawable.menses_body_normal_5,
                R.drawable.menses_body_normal_6, R.drawable.menses_body_normal_7,
                R.drawable.menses_body_normal_8, R.drawable.menses_body_normal_9,
                R.drawable.menses_body_normal_10, R.drawable.menses_body_normal_11
        };
    }

    /** 手帐相框选择的小图，第 0 个表示无相框 */
    public static int[] getPlannerSmallFrameIcon() {
        // 7 entries against 6 in getPlannerFrameIcon: small icon 0 means no frame, and small icon
        // k, for k from 1 to 6, stands for frame k-1.
        return new int[]{
                R.drawable.planner_frame_small_0, R.drawable.planner_frame_small_1,
                R.drawable.planner_frame_small_2, R.drawable.planner_frame_small_3,
                R.drawable.planner_frame_small_4, R.drawable.planner_frame_small_5,
                R.drawable.planner_frame_small_6
        };
    }

    /** 手帐相框，第 pos 个小图对应第 pos-1 个相框 */
    public static int[] getPlannerFrameIcon() {
        // Small icon 3 maps to planner_frame_2; position 0 must be handled before subtracting,
        // because 0-1 gives -1 and would throw.
        return new int[]{
                R.drawable.planner_frame_0, R.drawable.planner_frame_1, R.drawable.planner_frame_2,
                R.drawable.planner_frame_3, R.drawable.planner_frame_4, R.drawable.planner_frame_5
        };
    }

    /** 裁剪形状的蒙层 */
    public static int[] getCropMaskIcon() {
        // 6 masks; getCropShapeIcon and getCropShapePressedIcon also hold 6, so shape index k
        // selects mask k.
        return new int[]{
                R.drawable.crop_mask_0, R.drawable.crop_mask_1, R.drawable.crop_mask_2,
                R.drawable.crop_mask_3, R.drawable.crop_mask_4, R.drawable.crop_mask_5
        };
    }

    /** 裁剪形状的选择图标，与蒙层一一对应 */
    public static int[] getCropShapeIcon() {
        // Shape k's unselected icon; its selected counterpart is crop_shape_pressed_k at the same
        // position.
        return new int[]{
                R.drawable.crop_shape_0, R.drawable.crop_shape_1, R.drawable.crop_shape_2,
                R.drawable.crop_shape_3, R.drawable.crop_shape_4, R.drawable.crop_shape_5
        };
    }

    /** 裁剪形状选中时的图标，与选择图标一一对应 */
    public static int[] getCropShapePressedIcon() {
        return new int[]{
                R.drawable.crop_shape_pressed_0, R.drawable.crop_shape_pressed_1,
                R.drawable.crop_shape_pressed_2, R.drawable.crop_shape_pressed_3,
                R.drawable.crop_shape_pressed_4, R.drawable.crop_shape_pressed_5
        };
    }

    /** 计划颜色色块，与 new_event_color_array 一一对应 */
    public static int[] getEventColor() {
        // 16 entries at positions 0 to 15; new_event_color_array must keep the same length so each
        // color index has a swatch.
        return new int[]{
                R.drawable.event_color_0, R.drawable.event_color_1, R.drawable.event_color_2,
                R.drawable.event_color_3, R.drawable.event_color_4, R.drawable.event_color_5,
                R.drawable.event_color_6, R.drawable.event_color_7, R.drawable.event_color_8,
                R.drawable.event_color_9, R.drawable.event_color_10, R.drawable.event_color_11,
                R.drawable.event_color_12, R.drawable.event_color_13, R.drawable.event_color_14,
                R.drawable.event_color_15
        };
    }

    /**
     * 日记天气图标，顺序与天气 id 表 {0, 4, 12, 1, 2, 6, 3, 7, 8, 9, 10, 11, 5, 14, 15} 对应
     * （图标与 UIWeatherData.setWeather 相同）
     */
    public static int[] getWeather() {
        // Position k pairs with the k-th id in the table, for example position 2 is id 12 and
        // shows tq3. The resource names are not in numeric order (tq8 comes before tq7, tq15 sits
        // at position 10, tq11 at 13), so reorder the ids and icons together.
        return new int[]{
                R.drawable.tq1, R.drawable.tq2, R.drawable.tq3, R.drawable.tq4, R.drawable.tq5,
                R.drawable.tq6, R.drawable.tq8, R.drawable.tq7, R.drawable.tq9, R.drawable.tq10,
                R.drawable.tq15, R.drawable.tq12, R.drawable.tq13, R.drawable.tq11, R.drawable.tq16
        };
    }

    /**
     * 日记心情图标，顺序与心情 id 表 {0, 4, 8, 7, 10} 对应（图标与 EmotionData.setEmotion 相同）
     */
    public static int[] getEmotion() {
        // 5 entries pairing with ids {0, 4, 8, 7, 10}: position 2 is id 8 and position 3 is id 7,
        // so an id must be looked up for its position rather than used as the index.
        return new int[]{
                R.drawable.emotion1, R.drawable.emotion2, R.drawable.emotion3, R.drawable.emotion4,
                R.drawable.emotion5
        };
    }

    /** 经期心情 0~8 的图标 */
    public static int getMoodInfoIcon(int mood) {
        int[] icons = new int[]{
                R.drawable.menses_mood_1, R.drawable.menses_mood_2, R.drawable.menses_mood_3,
                R.drawable.menses_mood_4, R.drawable.menses_mood_5, R.drawable.menses_mood_6,
                R.drawable.menses_mood_7, R.drawable.menses_mood_8, R.drawable.menses_mood_9
        };
        // Mood 0 selects menses_mood_1, because the resource names are numbered one above the
        // index; a mood outside 0 to 8 throws, and the array is rebuilt on every call.
        return icons[mood];
    }

    /** 小秘密的背景渐变色，每项为 "起始色,结束色" */
    public static String[] getAnonymousColor() {
        // 10 entries; split each on the comma to get the start and end colors, so entry 0 gives
        // #FF9A9E and #FECFEF, both as #RRGGBB with no alpha.
        return new String[]{
                "#FF9A9E,#FECFEF", "#A18CD1,#FBC2EB", "#FAD0C4,#FFD1FF", "#FFECD2,#FCB69F",
                "#A1C4FD,#C2E9FB", "#D4FC79,#96E6A1", "#84FAB0,#8FD3F4", "#CFD9DF,#E2EBF0",
                "#F6D365,#FDA085", "#E0C3FC,#8EC5FC"
        };
    }

    /**
     * 按文件扩展名判断附件类型：0 图片，1 视频，2 音频，5 课程表数据；其他按图片
     */
    public static int GetFileType(String path) {
        // Null or empty paths and names without any dot are classed as images (0) before any
        // parsing.
        if (TextUtils.isEmpty(path) || !path.contains(".")) {
            return 0;
        }
        // The extension is whatever follows the last dot, lowercased: "A.TAR.ZIP" gives "zip", a
        // trailing dot gives an empty string, and a dot only in a folder name such as
        // "dir.v1/file" gives "v1/file".
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        // Matching is exact on the lowercased extension, so "MP4" is video; an unknown or empty
        // extension falls to the default and counts as an image.
        switch (ext) {
            case "mp4":
            case "3gp":
            case "mov":
            case "avi":
            case "mkv":
            case "wmv":
            case "flv":
                return 1;
            case "mp3":
            case "amr":
            case "aac":
            case "m4a":
            case "wav":
            case "ogg":
                return 2;
            // Both json and zip map to 5; the values 3 and 4 are never returned here.
            case "json":
            case "zip":
                return 5;
            default:
                return 0;
        }
    }
}
