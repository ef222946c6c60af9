/*
 * Builds memorial-day tag lists, background choices and sample nodes from string-array resources,
 * works out each node's signed day distance from today, orders node lists for display, loads a
 * node's picture into an ImageView and cancels reminder alarms. The tag, code, web-icon and hint
 * arrays and the seven-entry icon table are paired by index, so entry i in one must describe the
 * same tag as entry i in the others. The web-icon and code lists are cached in static fields on
 * first use. sortMemoryList calls getDistanceDay for every node and then groups the nodes by the
 * sign of that distance.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.memory.helper;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.receiver.NotificationReceiver;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.model.MemoryBg;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.model.MemoryTag;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.TimeUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.XxtChineseCalendar;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class MemoryDayHelper {

    /**
     * Filled from resources by getTagWebIcons on the first call with a non-null Context, and null
     * until then; tagCodes below follows the same pattern.
     */
    private static List<String> tagWebIcons = null;
    private static List<String> tagCodes = null;

    /**
     * Builds the whole default tag list again on each call. When no name matches, including when
     * tagName is null, it returns the first entry; with an empty tag array the get(0) throws
     * IndexOutOfBoundsException.
     */
    public static MemoryTag findMemoryTag(@NotNull Context context, String tagName) {
        List<MemoryTag> list = createDefaultMemoryTags(context);
        for (MemoryTag param : list) {
            if (param != null && param.getName().equals(tagName)) {
                return param;
            }
        }
        return list.get(0);
    }

    public static List<MemoryTag> createDefaultMemoryTags(@NotNull Context context) {
        List<MemoryTag> list = new ArrayList<>();
        String[] tags = context.getResources().getStringArray(R.array.memory_tag);
        String[] tagCodes = context.getResources().getStringArray(R.array.memory_tag_code);
        int[] iconResIds = getMemorialDayTagIcons(context);
        // The loop runs over the tag names only, so the code array and the seven-entry icon table
        // must be at least as long as the name array.
        for (int i = 0, size = tags.length; i < size; i++) {
            MemoryTag param = new MemoryTag(tags[i], tagCodes[i], iconResIds[i]);
            list.add(param);
        }
        return list;
    }

    /**
     * Reads the resource again whenever Util.listIsValid rejects the cached list. With a null
     * Context and nothing cached, it returns whatever the field holds, which may be null.
     */
    public static List<String> getTagWebIcons(Context context) {
        if (!Util.listIsValid(tagWebIcons)) {
            if (context != null) {
                tagWebIcons = Arrays.asList(context.getResources().getStringArray(R.array.memory_tag_web_icon));
            }
        }
        return tagWebIcons;
    }

    public static List<String> getTagCodes(Context context) {
        if (!Util.listIsValid(tagCodes)) {
            if (context != null) {
                tagCodes = Arrays.asList(context.getResources().getStringArray(R.array.memory_tag_code));
            }
        }
        return tagCodes;
    }

    /**
     * The Context is not used. The order (common, birthday, love, marriage, celebrate, work,
     * study) must match the tag arrays, because createDefaultMemoryTags pairs them by index.
     */
    public static int[] getMemorialDayTagIcons(Context context) {
        int[] icons = new int[]{
                R.mipmap.icon_memory_common, R.mipmap.icon_memory_birthday,
                R.mipmap.icon_memory_love, R.mipmap.icon_memory_marriage,
                R.mipmap.icon_memory_celebrate, R.mipmap.icon_memory_work,
                R.mipmap.icon_memory_study};
        return icons;
    }

    /**
     * Returns an album placeholder at index 0, then an optional custom entry, then one built-in
     * entry per tag code whose path is that tag's web icon. Exactly one entry apart from the
     * placeholder is checked. Example: with seven codes and selectedPath equal to the third web
     * icon, position is 2, so list[2] is checked. Inserting the placeholder then gives eight
     * entries, with the checked one at index 3.
     */
    public static List<MemoryBg> createDefaultMemorialBgs(@NotNull Context context, String selectedPath) {
        List<MemoryBg> list = new ArrayList<>();
        String[] tagCodes = context.getResources().getStringArray(R.array.memory_tag_code);
        context.getResources().getIntArray(R.array.memory_tag_icon);
        int position = -1;
        for (int i = 0, size = tagCodes.length; i < size; i++) {
            MemoryBg memoryBg = new MemoryBg();
            // The web-icon list is indexed by the code index, so it needs at least as many entries
            // as memory_tag_code.
            memoryBg.setPath(getTagWebIcons(context).get(i));
            memoryBg.setChecked(false);
            memoryBg.setType(0);
            list.add(memoryBg);
        }
        List cls = Arrays.asList(tagCodes);
        if (!TextUtils.isEmpty(selectedPath)) {
            position = getTagWebIcons(context).indexOf(selectedPath);
            // Falls back to the tag codes, so a stored code string selects the same built-in
            // background as its icon URL.
            if (position == -1) {
                position = cls.indexOf(selectedPath);
            }
        }

        if (position >= 0) {
            list.get(position).setChecked(true);
        } else if (!TextUtils.isEmpty(selectedPath)) {//不为空说明是用户自选或自拍
            MemoryBg memoryBg = new MemoryBg();
            memoryBg.setChecked(true);
            memoryBg.setType(2);
            // A path that is an existing local file or starts with http is kept as it is. Anything
            // else is treated as relative to the image host and gets the host prefixed.
            if (FileUtil.doesExisted(selectedPath) || selectedPath.startsWith("http")) {
                memoryBg.setPath(selectedPath);
            } else {
                memoryBg.setPath("http://img.diary.example" + selectedPath);
            }
            // Inserting at 0 shifts every built-in entry down by one.
            list.add(0, memoryBg);//插入到第一个
        } else {
            // With no selection, the first built-in background is checked by default.
            list.get(0).setChecked(true);
        }
        // Added last so it always ends up at index 0, which pushes a custom entry to index 1.
        list.add(0, new MemoryBg());//相册
        return list;
    }

    /**
     * Creates one sample node per entry of memory_tag; the local named tagCodes holds the tag
     * names from that array. Each node gets a single attachment pointing at the matching web icon,
     * notification reminder mode 1 at 09:00, the matching default hint and today's date.
     */
    public static ArrayList<MemorialDayNode> createDefaultMemorialDayNodes(@NotNull Context context) {
        String[] tagCodes = context.getResources().getStringArray(R.array.memory_tag);
        context.getResources().getStringArray(R.array.memory_tag_code);
        List<String> tagWebIconList = MemoryDayHelper.getTagWebIcons(context);
        String[] textList = context.getResources().getStringArray(R.array.memory_tag_default_hint);
        int todayYmd = TimeUtils.getPhotoDate(System.currentTimeMillis());
        ArrayList<MemorialDayNode> list = new ArrayList<>();
        for (int i = 0, size = tagCodes.length; i < size; i++) {
            MemorialDayNode node = new MemorialDayNode();
            Attachment att = new Attachment();
            Attachments atts = new Attachments();
            ArrayList<Attachment> al_att = new ArrayList<>();
            atts.setAttachments(al_att);
            al_att.add(att);
            Attachments attachments = new Attachments();
            attachments.setAttachments(al_att);
            node.setAttachments(attachments);
            // The attachment was added to the list before its server path is set. The list holds
            // the same object, so the node still sees the path.
            att.setServerPath(tagWebIconList.get(i));
            node.setType_text(tagCodes[i]);
            node.setRemind_mode(1);// 默认开启通知栏通知
            node.setRemind_time("09:00");
            node.setContent(textList[i]);
            node.setDate_ymd(todayYmd);
            // Index 1 is the birthday tag in the shared index order. Repeat 4 is the yearly branch
            // of getDistanceDay, and 0 is the non-repeating branch.
            if (i == 1) {
                node.setRepeat(4);//生日默认1年重复
            } else {
                node.setRepeat(0);
            }
            list.add(node);
        }
        return list;
    }

    /**
     * Sorts the input in place by save time, largest first. A top node with a positive save time
     * is pinned: it is removed from the input and placed first. The rest are split into zero,
     * negative and positive distance groups, each sorted by absolute distance, and joined in that
     * order into a new list. Null input, or input Util.listIsValid rejects, is returned unchanged.
     */
    public static ArrayList<MemorialDayNode> sortMemoryList(ArrayList<MemorialDayNode> result) {
        if (Util.listIsValid(result)) {
            ArrayList<MemorialDayNode> memorialDayNodes = new ArrayList<>();
            ArrayList<MemorialDayNode> days = new ArrayList<>();
            ArrayList<MemorialDayNode> distanceLess = new ArrayList<>();
            ArrayList<MemorialDayNode> distanceMoreThan = new ArrayList<>();
            MemorialDayNode firstFixNode = null;
            result.size();
            Collections.sort(result, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareSaveTime((MemorialDayNode) o1, (MemorialDayNode) o2);
                }

                /**
                 * 降序 根据保存时间 越大排序越前面
                 */
                public int compareSaveTime(MemorialDayNode node1, MemorialDayNode node2) {
                    return Long.compare(node2.getSave_time(), node1.getSave_time());
                }
            });
            // Only the single node with the largest save time is pinned. Other nodes with a
            // positive save time are sorted by distance with everything else.
            if (result.get(0).getSave_time() > 0) {//有设置置顶
                firstFixNode = result.get(0);
                // The pinned node skips the loop below, so it needs its distance set here for
                // display.
                firstFixNode.setDistanceDay(MemoryDayHelper.getDistanceDay(firstFixNode, false));
                result.remove(0);
            }
            for (MemorialDayNode node : result) {
                int distanceDay = MemoryDayHelper.getDistanceDay(node, false);
                node.setDistanceDay(distanceDay);
                if (distanceDay == 0) {//距离天数为0
                    days.add(node);
                } else {
                    // Going by getDistanceDay's sign, negative values are days still to come and
                    // positive values are days already passed. Upcoming days are therefore listed
                    // before elapsed ones.
                    if (distanceDay < 0) {
                        distanceLess.add(node);
                    } else if (distanceDay > 0) {
                        distanceMoreThan.add(node);
                    }
                }
            }
            days = sortMemoryListByDayNum(days);
            distanceLess = sortMemoryListByDayNum(distanceLess);
            distanceMoreThan = sortMemoryListByDayNum(distanceMoreThan);

            if (firstFixNode != null) {
                memorialDayNodes.add(firstFixNode);//第一个为置顶的模型
            }
            memorialDayNodes.addAll(days);
            memorialDayNodes.addAll(distanceLess);
            memorialDayNodes.addAll(distanceMoreThan);
            return memorialDayNodes;

        }
        return result;
    }

    /**
     * Sorts the given list in place by absolute distance, ascending, and returns the same list.
     * For example, -10, -2, -5 becomes -2, -5, -10. Collections.sort is stable, so equal distances
     * keep their earlier order. Null or single-element lists are returned untouched.
     */
    public static ArrayList<MemorialDayNode> sortMemoryListByDayNum(ArrayList<MemorialDayNode> al) {
        int size = al == null ? 0 : al.size();
        if (size >= 2) {
            Collections.sort(al, new Comparator() {//按距离天数的绝对值升序
                @Override
                public int compare(Object o1, Object o2) {
                    return compareAbsDistanceDay((MemorialDayNode) o1, (MemorialDayNode) o2);
                }

                public int compareAbsDistanceDay(MemorialDayNode node1, MemorialDayNode node2) {
                    int day1 = Math.abs(node1.getDistanceDay());
                    int day2 = Math.abs(node2.getDistanceDay());
                    return day1 > day2 ? 1 : (day1 == day2 ? 0 : -1);
                }
            });
        }
        return al;

    }

    /**
     * Tries sources in this order. A first-attachment path that names an existing local .jpg or
     * .png loads through Glide. A known built-in name shows its model drawable. Otherwise it uses
     * the server path. A node with no attachments shows the common model image, and a null node
     * leaves the view unchanged.
     */
    public static void loadMemoryImage(ImageView imageView, MemorialDayNode node) {
        if (node != null) {
            if (node.getAttachments() != null && node.getAttachments().getAttachments()
                    != null && node.getAttachments().getAttachments().size() > 0) {
                Attachment att = node.getAttachments().getAttachments().get(0);
                if (att != null) {
                    String path = att.getPath();
                    if (!ActivityLib.isEmpty(path)) {
                        // A .jpg or .png path whose file is missing does not return, so control
                        // falls through to the server-path handling.
                        if (path.contains(".jpg") || path.contains(".png")) {//本地或网络图片
                            if (FileUtil.doesExisted(path)) {//本地图片存在时直接加载
                                GlideImageLoader.create(imageView).loadRoundImageNoPlaceholder(path);
                                return;
                            }
                        } else {
                            int modelResId = R.mipmap.memory_model_common;
                            switch (path) {
                                case "common":
                                    modelResId = R.mipmap.memory_model_common;
                                    break;
                                case "birthday":
                                    modelResId = R.mipmap.memory_model_birthday;
                                    break;
                                case "love":
                                    modelResId = R.mipmap.memory_model_love;
                                    break;
                                case "marriage":
                                    modelResId = R.mipmap.memory_model_marriage;
                                    break;
                                case "celebrate":
                                    modelResId = R.mipmap.memory_model_celebrate;
                                    break;
                                case "work":
                                    modelResId = R.mipmap.memory_model_work;
                                    break;
                                case "study":
                                    modelResId = R.mipmap.memory_model_study;
                                    break;
                                default:
                                    modelResId = 0;
                                    break;
                            }
                            // An unknown name shows the common image first and then falls through,
                            // so a server image can replace it.
                            if (modelResId == 0) {//未知的内置名称：先显示默认图，再按服务器路径加载
                                imageView.setImageResource(R.mipmap.memory_model_common);
                            } else {
                                imageView.setImageResource(modelResId);
                                return;
                            }
                        }
                    }
                    if (att.getServerPath() != null && att.getServerPath().contains("http")) {
                        // A server path equal to one of the built-in web icons maps by its index
                        // (0 to 6) to the matching model drawable instead of being downloaded.
                        int pos = getTagWebIcons(imageView.getContext()).indexOf(att.getServerPath());
                        if (pos == -1) {//不是内置图标，加载网络图片
                            GlideImageLoader.create(imageView).loadRoundImageNoPlaceholder(att.getServerPath());
                        } else {
                            int modelResId = R.mipmap.memory_model_common;
                            switch (pos) {
                                case 0:
                                    modelResId = R.mipmap.memory_model_common;
                                    break;
                                case 1:
                                    modelResId = R.mipmap.memory_model_birthday;
                                    break;
                                case 2:
                                    modelResId = R.mipmap.memory_model_love;
                                    break;
                                case 3:
                                    modelResId = R.mipmap.memory_model_marriage;
                                    break;
                                case 4:
                                    modelResId = R.mipmap.memory_model_celebrate;
                                    break;
                                case 5:
                                    modelResId = R.mipmap.memory_model_work;
                                    break;
                                case 6:
                                    modelResId = R.mipmap.memory_model_study;
                                    break;
                            }
                            imageView.setImageResource(modelResId);
                        }
                    } else {
                        // A server path without http is treated as relative to the image host.
                        GlideImageLoader.create(imageView).loadRoundImageNoPlaceholder("http://img.diary.example" + att.getServerPath());
                    }
                }
            } else {
                imageView.setImageResource(R.mipmap.memory_model_common);
            }
        }
    }

    /**
     * Returns 0 when the stored date is today. A negative result is the number of days until the
     * next occurrence; a positive result is the number of days since a date that is not repeated.
     * Repeat 0 never repeats, 1 is daily, 2 uses a 7-day cycle, 3 is monthly and 4 is yearly. For
     * repeat 3 and 4, calendarType 0 uses Gregorian month lengths and 1 uses lunar ones. The
     * isTypeSetting flag is not read.
     */
    @SuppressLint("WrongConstant")
    public static int getDistanceDay(MemorialDayNode node, boolean isTypeSetting) {

        int distanceToday = 0;
        //距离天数的处理
        String today = XxtChineseCalendar.getTodayDate();
        int ymd = node.getDate_ymd();
        int repeat = node.getRepeat();
        int calendarType = node.getCalendar_type();

        int years = CalendarUtil.getYear(ymd);
        int month = CalendarUtil.getMonth(ymd);
        int day = CalendarUtil.getDay(ymd);
        // CalendarUtil.getMonth(ymd) is one-based while the calendar here and
        // CalendarUtil.getMonth() are zero-based, hence the month - 1 here and in the comparisons
        // below.
        XxtChineseCalendar oriLunarCal = new XxtChineseCalendar(years, month - 1, day);
        int oriLunarMonth = oriLunarCal.get(XxtChineseCalendar.CHINESE_MONTH);
        int oriLunarDay = oriLunarCal.get(XxtChineseCalendar.CHINESE_DATE);

        XxtChineseCalendar lunarCal = new XxtChineseCalendar(CalendarUtil.getYear(), CalendarUtil.getMonth(), CalendarUtil.getDay());
        int lunarYear = lunarCal.get(XxtChineseCalendar.CHINESE_YEAR);
        int lunarMonth = lunarCal.get(XxtChineseCalendar.CHINESE_MONTH);
        int lunarDay = lunarCal.get(XxtChineseCalendar.CHINESE_DATE);
        String date = oriLunarCal.getSimpleGregorianDateString();
        // days is the interval from the stored date to today; the monthly and yearly branches
        // return it directly while it is negative.
        int days = XxtChineseCalendar.getIntervalDays(date, today);

        if (days == 0) {//当前日期离今天的相差天数
            distanceToday = 0;
        } else if (repeat == 0) {    //从不，则今天后的都显示负差值
            distanceToday = days;
        } else if (repeat == 1) {//每天重复，都是0
            distanceToday = 0;
        } else if (repeat == 2) {
            if (days >= 0) {//距下一个周期的天数
                // Example: days 10 gives 10 % 7 = 3, so the result is -(7 - 3) = -4, meaning the
                // next weekly date is in 4 days. Days 14 gives 0.
                distanceToday = (days % 7 == 0) ? 0 : -(7 - (days % 7));
            } else {
                distanceToday = days;
            }
        } else if (repeat == 3) {
            if (days < 0) {
                return days;
            } else {
                if (calendarType == 0) {
                    // Clamps the stored day to the current month's length; for example, the 31st
                    // in a 30-day month becomes the 30th.
                    int maxDay = XxtChineseCalendar.daysInGregorianMonth(CalendarUtil.getYear(), CalendarUtil.getMonth());
                    if (day > maxDay) {//31超过28,设置为28号
                        day = maxDay;
                    }
                    if (CalendarUtil.getDay() == day) {//当天
                        distanceToday = 0;
                    } else {
                        // If the day is still ahead this month, it measures to that date.
                        // Otherwise it measures to that day next month, or to January of next year
                        // when the current zero-based month is 11.
                        if (day > CalendarUtil.getDay()) {//当前月知道今天的天数
                            XxtChineseCalendar cal0 = new XxtChineseCalendar(CalendarUtil.getYear(), CalendarUtil.getMonth(), day);
                            date = cal0.getSimpleGregorianDateString();
                            distanceToday = XxtChineseCalendar.getIntervalDays(date, today);
                        } else {
                            if (CalendarUtil.getMonth() < 11) { //下个月知道今天的天数
                                XxtChineseCalendar cal0 = new XxtChineseCalendar(CalendarUtil.getYear(), CalendarUtil.getMonth() + 1, day);
                                date = cal0.getSimpleGregorianDateString();
                                distanceToday = XxtChineseCalendar.getIntervalDays(date, today);
                            } else {                                 //下一年的一月知道今天
                                XxtChineseCalendar cal0 = new XxtChineseCalendar(CalendarUtil.getYear() + 1, 0, day);
                                date = cal0.getSimpleGregorianDateString();
                                distanceToday = XxtChineseCalendar.getIntervalDays(date, today);
                            }
                        }
                    }
                } else if (calendarType == 1) {
                    // Works in the lunar calendar using the current lunar month's length. Example:
                    // today is lunar day 5 and the target is 12, giving 5 - 12 = -7. With a target
                    // of 3, today 20 and a 30-day month, the result is -(3 + 30 - 20) = -13.
                    int maxDay = XxtChineseCalendar.daysInChineseMonth(lunarYear, lunarMonth);
                    int useDay = oriLunarDay;//默认起始日期
                    if (useDay > maxDay) {//超过当月天数则取当月最后一天
                        useDay = maxDay;
                    }
                    if (lunarDay == useDay) {//当天
                        distanceToday = 0;
                    } else {
                        if (useDay > lunarDay) {//当前月知道今天的天数
                            distanceToday = lunarDay - useDay;
                        } else {
                            int days1 = XxtChineseCalendar.daysInChineseMonth(lunarYear, lunarMonth);
                            distanceToday = -(useDay + (days1 - lunarDay));
                        }
                    }
                }
            }
        } else if (repeat == 4) {
            if (days < 0) {
                return days;
            } else {
                if (calendarType == 0) {
                    //公历2月29号在平年的容错点
                    if (month - 1 == 1) {
                        boolean oriIsLeapYear = XxtChineseCalendar.isGregorianLeapYear(years);
                        if (oriIsLeapYear && day == 29) {//原始是29号闰年
                            boolean curIsLeapYear = XxtChineseCalendar.isGregorianLeapYear(CalendarUtil.getYear());
                            if (!curIsLeapYear) {//当前年是平年
                                day = 28;
                            }
                        }
                    }

                    if (CalendarUtil.getMonth() == month - 1 && CalendarUtil.getDay() == day) {//月日相同则为零
                        distanceToday = 0;
                    } else {
                        XxtChineseCalendar modifyCal = new XxtChineseCalendar(CalendarUtil.getYear(), month - 1, day);
                        date = modifyCal.getSimpleGregorianDateString();
                        distanceToday = XxtChineseCalendar.getIntervalDays(date, today);
                        // If this year's anniversary is today or already past, the next year's
                        // date is used, so the result stays negative.
                        if (distanceToday >= 0) {//满年，修改为明年的天数
                            modifyCal = new XxtChineseCalendar(CalendarUtil.getYear() + 1, month - 1, day);
                            date = modifyCal.getSimpleGregorianDateString();
                            distanceToday = XxtChineseCalendar.getIntervalDays(date, today);
                        }
                    }
                } else if (calendarType == 1) {
                    if (lunarMonth == oriLunarMonth && lunarDay == oriLunarDay) {
                        distanceToday = 0;
                    } else {
                        // Builds a date from the current lunar year and the original lunar month
                        // and day, then converts it to a Gregorian string so the same interval
                        // helper can measure it.
                        XxtChineseCalendar modifyCal = new XxtChineseCalendar(true, lunarYear, Math.abs(oriLunarMonth), oriLunarDay);
                        date = modifyCal.getSimpleGregorianDateString();
                        distanceToday = XxtChineseCalendar.getIntervalDays(date, today);
                        if (distanceToday >= 0) {//满年，修改为明年的天数
                            modifyCal = new XxtChineseCalendar(true, lunarYear + 1, Math.abs(oriLunarMonth), oriLunarDay);
                            date = modifyCal.getSimpleGregorianDateString();
                            distanceToday = XxtChineseCalendar.getIntervalDays(date, today);
                        }
                    }
                }
            }
        }
        return distanceToday;
    }

    /**
     * 删除本地记录提示的闹钟参数
     *
     * @param models  待删除的模型
     */
    public static void cancelMemoryRemindAlarm(Context context, MemorialDayNode... models) {
        try {
            if (context != null && models != null && models.length > 0) {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null) {
                    for (MemorialDayNode node : models) {
                        if (node != null) {
                            Intent intent = new Intent(context, NotificationReceiver.class);
                            intent.setAction("calnofen.xiaoxiaotu.com.advance.backstage.receiver.alarm_notification_receiver");
                            intent.putExtra("object", PinkJSON.toJSONString(node));
                            intent.putExtra("object2", node.getId());
                            // FLAG_UPDATE_CURRENT returns the existing matching PendingIntent with
                            // these extras, or creates one if none exists; either way cancel then
                            // removes the alarm.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, node.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmManager.cancel(pendingIntent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
