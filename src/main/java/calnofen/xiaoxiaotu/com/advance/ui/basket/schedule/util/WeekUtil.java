/*
 * Converts a course's week numbers between a comma-separated string, a sorted TreeSet and a
 * display label, classing a set as all weeks, odd weeks, even weeks or an explicit list within a
 * 24-week term.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util;

import java.util.TreeSet;

/**
 * 周的工具类
 */
public class WeekUtil {

    /**
     * 每学期24周，全部
     */
    public static final int WEEK_NUM = 24, NONE = -1, SINGLE = 0, DOUBLE = 1, ALL = 2;

    /**
     * 获取week类型
     */
    public static int getWeekType(TreeSet<Integer> timeSet) {
        int type;
        TreeSet<Integer> single = new TreeSet<>();
        TreeSet<Integer> doubleSet = new TreeSet<>();

        // A set of exactly WEEK_NUM elements counts as ALL by size alone; otherwise it must equal
        // the twelve odd weeks 1..23 for SINGLE or the twelve even weeks 2..24 for DOUBLE, and
        // anything else, e.g. {1,3}, is NONE.
        if (timeSet.size() == WEEK_NUM) {
            type = ALL;
        } else {
            for (int i = 1; i <= WEEK_NUM; i++) {
                if (i % 2 == 1) {
                    single.add(i);
                } else {
                    doubleSet.add(i);
                }
            }
            if (timeSet.containsAll(single) && timeSet.size() == single.size()) {
                type = SINGLE;
            } else if (timeSet.containsAll(doubleSet) && timeSet.size() == doubleSet.size()) {
                type = DOUBLE;
            } else {
                type = NONE;
            }
        }
        return type;
    }

    /**
     * String转TreeSet
     */
    public static TreeSet<Integer> getTreeSet(String weekIntStr) {
        // Every comma-separated token must parse as an integer, or Integer.parseInt throws
        // NumberFormatException, including for a blank token or spaces around a number; duplicates
        // collapse and the set sorts ascending.
        String week[] = weekIntStr.split(",");
        TreeSet<Integer> weekList = new TreeSet<>();
        for (String aWeek : week) {
            weekList.add(Integer.parseInt(aWeek));
        }
        return weekList;
    }

    /**
     * 获取Week的显示
     */
    public static String getWeekOutput(TreeSet<Integer> weekSet) {
        if (weekSet == null || weekSet.size() == 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer("");
        int weekType = getWeekType(weekSet);
        // For NONE the weeks are listed in ascending order, e.g. {1,3,4} gives 第1,3,4周; the
        // trailing comma is deleted before 周 is appended.
        switch (weekType) {
            case WeekUtil.SINGLE:
                sb.append("单周");
                break;
            case WeekUtil.DOUBLE:
                sb.append("双周");
                break;
            case WeekUtil.NONE:
                sb.append("第");
                for (Integer aWeekSet : weekSet) {
                    sb.append(aWeekSet + ",");
                }
                sb.delete(sb.length() - 1, sb.length());
                sb.append("周");
                break;
            case WeekUtil.ALL:
                sb.append("全周");
                break;
            default:
                break;
        }

        return sb.toString();
    }

    public static TreeSet<Integer> getAllWeek() {
        // Returns weeks 1 through WEEK_NUM, a set that getWeekType classes as ALL.
        TreeSet<Integer> treeSet = new TreeSet<>();
        for (int i = 1; i <= WEEK_NUM; i++) {
            treeSet.add(i);
        }
        return treeSet;
    }
}
