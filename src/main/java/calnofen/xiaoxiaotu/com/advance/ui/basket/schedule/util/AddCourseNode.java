/*
 * Describes one block of a course in a timetable: a weekday, an inclusive range of sections and a
 * set of weeks, plus course, term and room references. getScheduleNodes expands such a block into
 * one ScheduleNode per week and section. The static getAddCourseNode(List) goes the other way: it
 * groups ScheduleNodes by weekday, sorts them by section with an in-place quicksort and merges
 * runs of consecutive sections into blocks. setWeekTerm rebuilds a block's weeks from the nodes it
 * came from, and getDifNode compares two blocks through the time_id values of their expanded
 * nodes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleCourseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleRoomNode;

/**
 * 添加课程时，内部使用的对象
 */

public class AddCourseNode implements Serializable
{

    private String course_id;   //课程唯一标识
    private String term_id;     //学期唯一标识
    private int editCourseType; //编辑课程类型
    /**
     * room_id, not roomNode, is what gets written into each generated ScheduleNode and what
     * getAddCourseNode copies back from one.
     */
    private String room_id;     //上课地点id

    public TreeSet<Integer> getWeek_term()
    {
        return week_term;
    }

    public void setWeek_term(TreeSet<Integer> week_term)
    {
        this.week_term = week_term;
    }

    private ScheduleRoomNode roomNode;//房间对象
    /**
     * Must be set before getScheduleNodes or getDifNode are used: its course id goes into every
     * generated node, and while it is null getScheduleNodes returns null.
     */
    private ScheduleCourseNode colorNode;//颜色对象

    private int day_week = 1;       //时间节点对应的星期
    /**
     * Together with end_section this forms an inclusive range; if start exceeds end,
     * getScheduleNodes yields no node for any week, and setWeekTerm treats start == end as the
     * single-section case.
     */
    private int start_section = 1;  //开始课节
    private int end_section = 1;    //结束课节
    /**
     * A TreeSet keeps the weeks ascending and without duplicates, so generated nodes come out week
     * by week in order.
     */
    private TreeSet<Integer> week_term = new TreeSet<>();

    public int getDay_week()
    {
        return day_week;
    }

    public void setDay_week(int day_week)
    {
        this.day_week = day_week;
    }

    public int getStart_section()
    {
        return start_section;
    }

    public void setStart_section(int start_section)
    {
        this.start_section = start_section;
    }

    public int getEnd_section()
    {
        return end_section;
    }

    public void setEnd_section(int end_section)
    {
        this.end_section = end_section;
    }

    public ScheduleCourseNode getColorNode()
    {
        return colorNode;
    }

    public void setColorNode(ScheduleCourseNode colorNode)
    {
        this.colorNode = colorNode;
    }

    public String getTerm_id()
    {
        return term_id;
    }

    public void setTerm_id(String term_id)
    {
        this.term_id = term_id;
    }

    public int getEditCourseType()
    {
        return editCourseType;
    }

    public void setEditCourseType(int editCourseType)
    {
        this.editCourseType = editCourseType;
    }

    public String getCourse_id()
    {
        return course_id;
    }

    public void setCourse_id(String course_id)
    {
        this.course_id = course_id;
    }

    public ScheduleRoomNode getRoomNode()
    {
        return roomNode;
    }

    public void setRoomNode(ScheduleRoomNode roomNode)
    {
        this.roomNode = roomNode;
    }

    public String getRoom_id()
    {
        return room_id;
    }

    public void setRoom_id(String room_id)
    {
        this.room_id = room_id;
    }

    //copy object
    public AddCourseNode copy()
    {
        // The copy shares week_term, colorNode and roomNode with this object because the setters
        // store the references, so changing the week set through either object changes it for
        // both.
        AddCourseNode node = new AddCourseNode();

        node.setWeek_term(week_term);
        node.setDay_week(day_week);
        node.setCourse_id(course_id);
        node.setStart_section(start_section);
        node.setEnd_section(end_section);
        node.setTerm_id(term_id);
        node.setEditCourseType(editCourseType);
        node.setColorNode(colorNode);
        node.setRoomNode(roomNode);
        node.setRoom_id(room_id);

        return node;
    }

    @Override
    public String toString()
    {
        return "AddCourseNode{" + "week_term=" + week_term + ", day_week=" + day_week + ", start_section=" + start_section + ", end_section="
                + end_section + ", term_id=" + term_id + ", editCourseType=" + editCourseType + ", colorNode=" + colorNode + ", roomNode=" + roomNode
                + ", room_id=" + room_id + '}';
    }

    /**
     * 生成该课程涉及的每个周次、每个课节的ScheduleNode对象，未设置colorNode时返回null
     */
    public ArrayList<ScheduleNode> getScheduleNodes()
    {
        // A block without colorNode has no course id to give its nodes, so callers get null
        // instead of a list and must check for it.
        if (colorNode == null) return null;
        ArrayList<ScheduleNode> nodes = new ArrayList<>();

        Iterator<Integer> iterator = getWeek_term().iterator();
        int start = getStart_section();
        int end = getEnd_section();

        while (iterator.hasNext())
        {
            int week = iterator.next();
            // The inner loop covers start..end inclusive; e.g. weeks {1,2} with sections 3..4 give
            // four nodes in the order (1,3), (1,4), (2,3), (2,4).
            for (int section = start; section <= end; section++)
            {
                // schedule对象
                ScheduleNode node = new ScheduleNode();
                node.setWeek_term(week);
                node.setDay_week(getDay_week());
                node.setSection(section);
                // time_id由周次、星期和课节生成
                node.setTime_id((week + "," + getDay_week() + "," + section).hashCode());
                node.setCourse_id(colorNode.getCourse_id());

                node.setRoom_id(room_id);

                node.setTerm_id(getTerm_id());
                node.setMain_term(getTerm_id());
                node.setRepeat(week);
                node.setRemind_mode(getDay_week());

                nodes.add(node);
            }
        }

        return nodes;
    }

    /**
     * 将单个ScheduleNode转换为只含一个课节的AddCourseNode。
     */
    public static AddCourseNode getAddCourseNode(ScheduleNode scheduleNode)
    {
        // The result has an empty week_term and no colorNode or roomNode; only the single section,
        // the weekday and the ids are filled in.
        AddCourseNode addCourseNode = new AddCourseNode();
        addCourseNode.setDay_week(scheduleNode.getDay_week());
        addCourseNode.setStart_section(scheduleNode.getSection());
        addCourseNode.setEnd_section(scheduleNode.getSection());

        addCourseNode.setCourse_id(scheduleNode.getCourse_id());
        addCourseNode.setTerm_id(scheduleNode.getTerm_id());
        addCourseNode.setRoom_id(scheduleNode.getRoom_id());
        return addCourseNode;
    }

    /**
     * 按周几分组、按课节排序后，将同一课程的连续课节合并为一个AddCourseNode，假设有{3,4,5,6}，转换后则为AddCourseNode(3,6)
     */
    public static ArrayList<AddCourseNode> getAddCourseNode(List<ScheduleNode> list)
    {
        // Output order is weekday 1 through 7, and within each day ascending by section.
        ArrayList<AddCourseNode> addCourseNodes = new ArrayList<>();
        HashMap<Integer, ArrayList<ScheduleNode>> map = groupByDay(list);
        // Only weekdays 1 to 7 are visited, so nodes whose day_week lies outside that range never
        // reach the result.
        for (int i = 1; i <= 7; i++)
        {
            //按时间顺序(从前到后)
            ArrayList<ScheduleNode> nodes = map.get(i);
            if (nodes == null || nodes.size() <= 0)
            {
                continue;
            }
            // Sorts the day's list in place; nodes with equal sections keep no guaranteed order,
            // since the quicksort is not stable.
            nodes = sortBySection(nodes);

            ArrayList<AddCourseNode> temp = new ArrayList<>();
            for (int a = 0; a < nodes.size(); a++)
            {
                if (a == 0)
                {
                    // The first node of each day always opens a new block.
                    temp.add(getAddCourseNode(nodes.get(a)));
                } else
                {
                    ScheduleNode node = nodes.get(a);
                    AddCourseNode addCourseNode = temp.get(temp.size() - 1);
                    // Compares against the last block built so far: e.g. sorted sections 3,4,6 of
                    // one course give (3,4) and then a new (6,6), since 6 - 4 is 2; a repeated
                    // section such as 4,4 gives a difference of 0 and also starts a new block.
                    int start = node.getSection();
                    int end = addCourseNode.getEnd_section();
                    //比较上一个课程结束时间和下一个课程开始时间是否连续[连续则，相同课程合并。不连续则，新建课程。]
                    if (start - end == 1)
                    {
                        //相同课程合并
                        if (node.beCompareCourse(addCourseNode))
                        {
                            // Extending end_section is the merge; the block's start_section stays
                            // at the section of its first node.
                            addCourseNode.setEnd_section(node.getSection());
                        } else
                        {
                            temp.add(getAddCourseNode(node));
                        }
                    } else
                    {
                        temp.add(getAddCourseNode(node));
                    }
                }
            }

            addCourseNodes.addAll(temp);
        }
        return addCourseNodes;
    }

    //按周几进行分割
    private static HashMap<Integer, ArrayList<ScheduleNode>> groupByDay(List<ScheduleNode> list)
    {
        // Days with no nodes are still put into the map, but with a null list, which is why the
        // caller checks for null as well as for size.
        HashMap<Integer, ArrayList<ScheduleNode>> map = new HashMap<>();
        ArrayList<ScheduleNode> day1Nodes = null;
        ArrayList<ScheduleNode> day2Nodes = null;
        ArrayList<ScheduleNode> day3Nodes = null;
        ArrayList<ScheduleNode> day4Nodes = null;
        ArrayList<ScheduleNode> day5Nodes = null;
        ArrayList<ScheduleNode> day6Nodes = null;
        ArrayList<ScheduleNode> day7Nodes = null;

        for (ScheduleNode node : list)
        {
            int day = node.getDay_week();
            // There is no default branch, so a day value outside 1 to 7 is dropped here.
            switch (day)
            {
                case 1:
                    if (day1Nodes == null) day1Nodes = new ArrayList<>();
                    day1Nodes.add(node);
                    break;

                case 2:
                    if (day2Nodes == null) day2Nodes = new ArrayList<>();
                    day2Nodes.add(node);
                    break;
                case 3:
                    if (day3Nodes == null) day3Nodes = new ArrayList<>();
                    day3Nodes.add(node);
                    break;

                case 4:
                    if (day4Nodes == null) day4Nodes = new ArrayList<>();
                    day4Nodes.add(node);
                    break;
                case 5:
                    if (day5Nodes == null) day5Nodes = new ArrayList<>();
                    day5Nodes.add(node);
                    break;
                case 6:
                    if (day6Nodes == null) day6Nodes = new ArrayList<>();
                    day6Nodes.add(node);
                    break;
                case 7:
                    if (day7Nodes == null) day7Nodes = new ArrayList<>();
                    day7Nodes.add(node);
                    break;

            }
        }

        map.put(1, day1Nodes);
        map.put(2, day2Nodes);
        map.put(3, day3Nodes);
        map.put(4, day4Nodes);
        map.put(5, day5Nodes);
        map.put(6, day6Nodes);
        map.put(7, day7Nodes);

        return map;
    }

    /**
     * 按节次顺序排列课程。
     */
    private static ArrayList<ScheduleNode> sortBySection(ArrayList<ScheduleNode> list)
    {
        // An empty list gives right = -1, which the range check treats as fewer than two elements
        // and returns unchanged.
        return sortBySectionRange(list, 0, list.size() - 1);
    }

    /**
     * 快速排序法。
     */
    private static ArrayList<ScheduleNode> sortBySectionRange(ArrayList<ScheduleNode> l, int left, int right)
    {
        // Quicksort on l[left..right] inclusive, sorting in place and returning the same list; the
        // div checks only skip recursing into an empty side.
        if (l == null || right - left + 1 < 2)
        {
            return l;
        }

        int div = partitionBySection(l, left, right);
        if (div == left)
        {
            sortBySectionRange(l, div + 1, right);
        } else if (div == right)
        {
            sortBySectionRange(l, left, div - 1);
        } else
        {
            sortBySectionRange(l, left, div - 1);
            sortBySectionRange(l, div + 1, right);
        }

        return l;
    }

    private static int partitionBySection(ArrayList<ScheduleNode> l, int left, int right)
    {
        // Lomuto partition with the last element as pivot: smaller sections are moved to the
        // front, then the pivot is swapped to storeIndex + 1, which is returned. E.g. sections
        // [5,3,4] with pivot 4: 3 is swapped to index 0, giving [3,5,4], then the pivot swaps with
        // index 1, giving [3,4,5], and 1 is returned.
        int storeIndex = left - 1;
        ScheduleNode oriValue = l.get(right);
        for (int i = left; i < right; i++)
        {
            if (l.get(i).getSection() < oriValue.getSection())
            {
                storeIndex++;
                if (storeIndex != i)
                {
                    exchangeElements(l, storeIndex, i);
                }
            }
        }
        if ((storeIndex + 1) != right)
        {
            exchangeElements(l, (storeIndex + 1), right);
        }
        return storeIndex + 1;
    }

    /**
     * Exchange the i th and j th array elements.
     *
     * @param arr the array to modify
     * @param i   the index position of the first element.
     * @param j   the index position of the second element.
     */
    public static void exchangeElements(ArrayList<ScheduleNode> arr, int i, int j)
    {
        ScheduleNode tmp = arr.get(i);
        arr.set(i, arr.get(j));
        arr.set(j, tmp);
    }

    /**
     * 根据传入的节点计算该课程的周次：单个课节时取所有周次，多个课节时只取课节数完整的周次。
     */
    public void setWeekTerm(ArrayList<ScheduleNode> nodes)
    {
        TreeSet<Integer> weeks = new TreeSet<>();
        // With one section per week, every node stands for a full occurrence, so each node's week
        // is taken directly.
        if (getStart_section() == getEnd_section())
        {
            for (ScheduleNode scheduleNode : nodes)
            {
                weeks.add(scheduleNode.getWeek_term());
            }
        } else
        {
            // The caller's list is reordered in place; it must be sorted by week so that all nodes
            // of a week are counted in one run.
            nodes = sortByWeekTerm(nodes); //按周次从前到后。
            // Number of nodes a week needs to count as complete, e.g. sections 3..5 give 3.
            int size = getEnd_section() - getStart_section() + 1;

            int week = 0;
            int temp = 0;
            for (ScheduleNode node : nodes)
            {
                if (week != node.getWeek_term())
                {
                    week = node.getWeek_term();
                    temp = 0;
                }

                temp++;
                // Only the node that brings the count exactly to size adds the week, e.g. size 2
                // with weeks [1,1,2] adds week 1 but not week 2; the count does not look at which
                // sections the nodes have.
                if (size == temp) weeks.add(week);
            }
        }

        // Replaces week_term rather than adding to it, so weeks set earlier are dropped.
        setWeek_term((TreeSet<Integer>) weeks.clone());
    }

    /**
     * 快速排序排出按 周次 排序。
     */
    private ArrayList<ScheduleNode> sortByWeekTerm(ArrayList<ScheduleNode> list)
    {
        return sortByWeekTermRange(list, 0, list.size() - 1);
    }

    /**
     * 快速排序法。
     */
    private ArrayList<ScheduleNode> sortByWeekTermRange(ArrayList<ScheduleNode> l, int left, int right)
    {
        // The same quicksort as sortBySectionRange, keyed on week_term instead of section.
        if (l == null || right - left + 1 < 2)
        {
            return l;
        }

        int div = partitionByWeekTerm(l, left, right);
        if (div == left)
        {
            sortByWeekTermRange(l, div + 1, right);
        } else if (div == right)
        {
            sortByWeekTermRange(l, left, div - 1);
        } else
        {
            sortByWeekTermRange(l, left, div - 1);
            sortByWeekTermRange(l, div + 1, right);
        }

        return l;
    }

    private int partitionByWeekTerm(ArrayList<ScheduleNode> l, int left, int right)
    {
        int storeIndex = left - 1;
        ScheduleNode oriValue = l.get(right);
        for (int i = left; i < right; i++)
        {
            if (l.get(i).getWeek_term() < oriValue.getWeek_term())
            {
                storeIndex++;
                if (storeIndex != i)
                {
                    exchangeElements2(l, storeIndex, i);
                }
            }
        }
        if ((storeIndex + 1) != right)
        {
            exchangeElements2(l, (storeIndex + 1), right);
        }
        return storeIndex + 1;
    }

    /**
     * Exchange the i th and j th array elements.
     *
     * @param arr the array to modify
     * @param i   the index position of the first element.
     * @param j   the index position of the second element.
     */
    public void exchangeElements2(ArrayList<ScheduleNode> arr, int i, int j)
    {
        ScheduleNode tmp = arr.get(i);
        arr.set(i, arr.get(j));
        arr.set(j, tmp);
    }

    /**
     * 获取与传入参数的数据差集合。
     * <p>
     * 返回传入参数生成的ScheduleNode中，time_id不在本对象生成的ScheduleNode中的元素。
     */
    public ArrayList<ScheduleNode> getDifNode(AddCourseNode addCourseNode)
    {
        // Both blocks must have colorNode set, since a null list from getScheduleNodes would make
        // the loops below throw a NullPointerException.
        ArrayList<ScheduleNode> listA = this.getScheduleNodes();
        ArrayList<ScheduleNode> listB = addCourseNode.getScheduleNodes();
        ArrayList<ScheduleNode> listC = new ArrayList<>();

        //找出相同的元素，并放之listC
        for (ScheduleNode nodeA : listA)
        {
            for (ScheduleNode nodeB : listB)
            {
                if (nodeB.getTime_id() == nodeA.getTime_id())
                {
                    listC.add(nodeB);
                }
            }
        }

        // Removes from B every node whose time_id matched one from A, so e.g. A covering week {1}
        // and B covering weeks {1,2} with the same day and sections leaves only B's week-2 nodes;
        // the nested loop makes |A| times |B| comparisons.
        listB.removeAll(listC);
        return listB;
    }

}
