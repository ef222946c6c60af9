/*
 * Builds a home-screen reminder strip that merges plan, memorial-day, note and menses reminders
 * into one rotating display. initData takes the reminder list from a UnionRemindNode. getData
 * sorts that list by time of day, then keeps only entries whose reminder time is not earlier than
 * nowMinutes, filling displayNodes, contentTexts and tipTexts in step. Two VerticalTextViews
 * rotate through the content and tip texts. Tapping an item calls clickContent to open the
 * matching screen, and tapping the strip itself opens the full list. The constructors run
 * initViews, which must finish before initData, because initData writes into the views found
 * there.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.sp.SPkeyName;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.activity.MemoryShowActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarMensesController;
import calnofen.xiaoxiaotu.com.advance.ui.basket.note.AddNoteScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.plan.AddPlanScreen;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.RemindListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.UnionRemindNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.MensesCalendarUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.PinkCornerView;
import calnofen.xiaoxiaotu.com.advance.view.textview.VerticalTextView;

public class UnionRemindView extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;

    private PinkCornerView redDot;
    private TextView countText;
    private VerticalTextView contentView;
    private VerticalTextView tipView;

    /**
     * Entries that passed the filter in getData, index-aligned with contentTexts and tipTexts, so
     * a scroll position maps straight back to its node.
     */
    private ArrayList<MainNode> displayNodes;
    /**
     * Full reminder list from the UnionRemindNode; getData sorts it in place and the strip's click
     * handler passes it on unfiltered.
     */
    private ArrayList<MainNode> sourceNodes;
    /**
     * These starting empty lists are replaced by getData on every initData call that reaches it.
     */
    private ArrayList<String> contentTexts = new ArrayList<>();
    private ArrayList<String> tipTexts = new ArrayList<>();

    /**
     * Current time of day in minutes, captured once when the view is built; every later filtering
     * pass compares against that moment.
     */
    private int nowMinutes;

    private MainStorage storage;

    public UnionRemindView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public UnionRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public UnionRemindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        // Minutes since midnight, e.g. 14:30 gives 14 * 60 + 30 = 870.
        nowMinutes = CalendarUtil.getHour(CalendarUtil.getNowTime()) * 60 + CalendarUtil.getMinute(CalendarUtil.getNowTime());
        storage = new MainStorage(context);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.union_remind_view, this);

        redDot = (PinkCornerView) findViewById(R.id.pinkPoint);
        // The red dot stays visible until the HOME_REMIND_TIP flag is stored as true, which the
        // strip's click handler does.
        boolean show = SPUtil.getBoolean(context, SPkeyName.HOME_REMIND_TIP, false);
        if (show) {
            redDot.setVisibility(View.GONE);
        } else {
            redDot.setVisibility(View.VISIBLE);
        }

        countText = (TextView) findViewById(R.id.tvNum);
        contentView = (VerticalTextView) findViewById(R.id.tvContent);
        tipView = (VerticalTextView) findViewById(R.id.tvTip);

        ImageView girlIcon = (ImageView) this.findViewById(R.id.ivGirl);
        GlideImageLoader.create(girlIcon).loadLocalImage(R.mipmap.home_remind_girl);

        // Runs after findViewById because changeSkin colours contentView and tipView.
        changeSkin();

        // Each line is held for 5000 and animates for 300, in VerticalTextView's own units.
        contentView.setTextStillTime(5000);
        contentView.setAnimTime(300);
        contentView.setOnItemClickListener(new VerticalTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes displayNodes, which works because getData always adds to
                // displayNodes and contentTexts together.
                MainNode node = displayNodes.get(position);
                clickContent(node);
            }
        });

        tipView.setTextStillTime(5000);
        tipView.setAnimTime(300);
        tipView.setOnItemClickListener(new VerticalTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tip list is built alongside the content list, so the same position picks the
                // same node here.
                MainNode node = displayNodes.get(position);
                clickContent(node);
            }
        });

        // A tap anywhere else on the strip marks the tip as seen, hides the dot and opens the full
        // reminder list.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.put(context, SPkeyName.HOME_REMIND_TIP, true);
                PinkClickEvent.onEvent(context, getResources().getString(R.string.home_note_count_btn));
                redDot.setVisibility(View.GONE);
                Intent intent = new Intent(context, RemindListActivity.class);
                // Sends the whole sorted source list, including entries getData filtered out.
                intent.putExtra("from", sourceNodes);
                context.startActivity(intent);
            }
        });
    }

    private void getData() {
        // Fresh lists on every call, so repeated initData calls do not pile up old entries.
        displayNodes = new ArrayList<>();
        contentTexts = new ArrayList<>();
        tipTexts = new ArrayList<>();

        // sort by reminder time of day, in minutes
        Collections.sort(sourceNodes, new Comparator() {
            // Turns each node into minutes since midnight, using a different time field per
            // m_type, then orders ascending; nodes of any other type score 0 and sort first.
            @Override
            public int compare(Object lhs, Object rhs) {
                int lv = 0;
                int rv = 0;
                MainNode a = (MainNode) lhs;
                MainNode b = (MainNode) rhs;
                // Type 12 reads remind_time, type 10 reads time_hms and type 9 converts the note's
                // unix remind date to a time string first.
                if (a.getM_type() == 12) {
                    lv = CalendarUtil.getHour(a.getRemind_time()) * 60 + CalendarUtil.getMinute(a.getRemind_time());
                } else if (a.getM_type() == 10) {
                    lv = CalendarUtil.getHour(a.getTime_hms()) * 60 + CalendarUtil.getMinute(a.getTime_hms());
                } else if (a.getM_type() == 9) {
                    String time = CalendarUtil.unixToTime(((NoteNode) a).getRemindDate());
                    lv = CalendarUtil.getHour(time) * 60 + CalendarUtil.getMinute(time);
                } else if (a.getM_type() == 20
                        || a.getM_type() == 1010) {
                    MensesSettingNode node = (MensesSettingNode) a;
                    // Default fields are days, hour, minute; with no warn1 the key is 8 * 60 + 0 =
                    // 480.
                    int[] warn1Time = {2, 8, 0};
                    String warn1 = node.getWarn1();
                    if (!ActivityLib.isEmpty(warn1)) {
                        String ids[] = warn1.split(":");
                        for (int i = 0; i < ids.length; i++) {
                            warn1Time[i] = Integer.parseInt(ids[i]);
                        }
                    }
                    // For type 1010 a non-empty warn2 overwrites only the slots it supplies, e.g.
                    // warn1 "3:9:15" then warn2 "1:21" gives {1, 21, 15} and a key of 21 * 60 + 15
                    // = 1275.
                    if (node.getM_type() == 1010) {
                        String warn2 = node.getWarn2();
                        if (!ActivityLib.isEmpty(warn2)) {
                            String ids[] = warn2.split(":");
                            for (int i = 0; i < ids.length; i++) {
                                warn1Time[i] = Integer.parseInt(ids[i]);
                            }
                        }
                    }
                    lv = warn1Time[1] * 60 + warn1Time[2];
                }

                // Same scoring for the right-hand node, so both sides use identical keys.
                if (b.getM_type() == 12) {
                    rv = CalendarUtil.getHour(b.getRemind_time()) * 60 + CalendarUtil.getMinute(b.getRemind_time());
                } else if (b.getM_type() == 10) {
                    rv = CalendarUtil.getHour(b.getTime_hms()) * 60 + CalendarUtil.getMinute(b.getTime_hms());
                } else if (b.getM_type() == 9) {
                    String time = CalendarUtil.unixToTime(((NoteNode) b).getRemindDate());
                    rv = CalendarUtil.getHour(time) * 60 + CalendarUtil.getMinute(time);
                } else if (b.getM_type() == 20
                        || b.getM_type() == 1010) {
                    MensesSettingNode node = (MensesSettingNode) b;
                    int[] warn1Time = {2, 8, 0};
                    String warn1 = node.getWarn1();
                    if (!ActivityLib.isEmpty(warn1)) {
                        String ids[] = warn1.split(":");
                        for (int i = 0; i < ids.length; i++) {
                            warn1Time[i] = Integer.parseInt(ids[i]);
                        }
                    }
                    if (node.getM_type() == 1010) {
                        String warn2 = node.getWarn2();
                        if (!ActivityLib.isEmpty(warn2)) {
                            String ids[] = warn2.split(":");
                            for (int i = 0; i < ids.length; i++) {
                                warn1Time[i] = Integer.parseInt(ids[i]);
                            }
                        }
                    }
                    rv = warn1Time[1] * 60 + warn1Time[2];
                }

                // Equal keys return 0, and because Collections.sort is stable, equal-time entries
                // keep their incoming order.
                if (lv > rv) {
                    return 1;
                } else if (lv ==rv){
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        // Every branch below that accepts a node adds exactly one item to each of the three lists,
        // keeping them aligned.
        for (MainNode node : sourceNodes) {
            int mainType = node.getM_type();
            if (mainType == 10) {
                PlanNode planNode = (PlanNode) node;
                String time = planNode.getTime_hms();
                if (!ActivityLib.isEmpty(time)) {
                    // Drops the part after the last colon, so a value like 09:30:00 becomes 09:30
                    // before parsing and display.
                    time = time.subSequence(0, time.lastIndexOf(":")).toString();
                }
                int currentTime = CalendarUtil.getHour(time) * 60 + CalendarUtil.getMinute(time);
                // Kept only if its time is now or later and it is not hidden; e.g. with nowMinutes
                // 870, a 14:00 plan (840) is skipped.
                if (nowMinutes <= currentTime && planNode.getHide() != MainNode.HIDE_STATUS_HIDED) {
                    displayNodes.add(node);
                    // The tip is the plan title plus either the today label, the time and a
                    // suffix, or the date from getAccountTime and the time.
                    contentTexts.add(planNode.getContent());
                    if (planNode.getDate_ymd() == CalendarUtil.getNowDate()) {
                        tipTexts.add(context.getResources().getString(R.string.ui_title_plan) + "·"
                                        + context.getResources().getString(R.string.memory_today) + " "
                                        + time + "哦~"
                        );
                    } else {
                        tipTexts.add(context.getResources().getString(R.string.ui_title_plan) + "·"
                                        + CalendarUtil.getAccountTime(planNode.getDate_ymd()) + " "
                                        + time
                        );
                    }
                }
            } else if (mainType == 12) {
                MemorialDayNode memorialDayNode = (MemorialDayNode) node;
                // Memorial remind_time is parsed and shown as is, with no seconds trimming.
                String time = memorialDayNode.getRemind_time();
                int currentTime = CalendarUtil.getHour(time) * 60 + CalendarUtil.getMinute(time);
                if (nowMinutes <= currentTime && memorialDayNode.getHide() != MainNode.HIDE_STATUS_HIDED) {
                    displayNodes.add(node);
                    contentTexts.add(memorialDayNode.getContent());
                    if (memorialDayNode.getDate_ymd() == CalendarUtil.getNowDate()) {
                        tipTexts.add(context.getResources().getString(R.string.ui_title_memory) + "·"
                                        + context.getResources().getString(R.string.memory_today) + " "
                                        + time + "哦~"
                        );
                    } else {
                        tipTexts.add(context.getResources().getString(R.string.ui_title_memory) + "·"
                                        + CalendarUtil.getAccountTime(memorialDayNode.getDate_ymd()) + " "
                                        + time
                        );
                    }
                }
            } else if (mainType == 9) {
                NoteNode noteNode = (NoteNode) node;
                // A note's time comes from its unix remind date, so only the hour and minute of
                // that moment are compared.
                String time = CalendarUtil.unixToTime(noteNode.getRemindDate());
                int currentTime = CalendarUtil.getHour(time) * 60 + CalendarUtil.getMinute(time);
                if (nowMinutes <= currentTime && noteNode.getHide() != MainNode.HIDE_STATUS_HIDED) {
                    displayNodes.add(node);
                    contentTexts.add(noteNode.getContent());
                    if (noteNode.getDate_ymd() == CalendarUtil.getNowDate()) {
                        tipTexts.add(context.getResources().getString(R.string.ui_title_note) + "·"
                                        + context.getResources().getString(R.string.memory_today) + " "
                                        + time + "哦~"
                        );
                    } else {
                        tipTexts.add(context.getResources().getString(R.string.ui_title_note) + "·"
                                        + CalendarUtil.getAccountTime(noteNode.getDate_ymd()) + " "
                                        + time
                        );
                    }
                }
            } else if (mainType == 20
                    || mainType == 1010) {
                // One menses settings node can add up to two entries: a period warning from warn1
                // and, for type 1010, an ovulation warning from warn2.
                MensesSettingNode child = (MensesSettingNode) node;

                // Loads stored alarm records of type 21, which the controller below uses to work
                // out the next reminder date.
                List alarmNodes = storage.selectAlarmSync(new int[]{
                        21
                });
                if (alarmNodes == null || alarmNodes.size() == 0) {
                    // With no records the whole strip is hidden and this node skipped; initData
                    // can still make it visible again if other entries produced text.
                    setVisibility(View.GONE);
                    continue;
                }

                List<MensesNode> mensesNodes = new ArrayList<MensesNode>();

                for (int i = 0; i < alarmNodes.size(); i++) {
                    // Each record is cast to MensesNode, so every type-21 record must be one.
                    MensesNode mensesNode = (MensesNode) alarmNodes.get(i);
                    mensesNodes.add(mensesNode);
                }

                CalendarMensesController calendarMensesController = new CalendarMensesController(mensesNodes, child);
                // Next reminder date derived from the stored records and this node's settings,
                // relative to now.
                Calendar nextTime = calendarMensesController.getNextRemindMense(new Date());

                String warn1 = child.getWarn1();
                if (!ActivityLib.isEmpty(warn1)) {
                    // The first warn1 field is the number of days of warning shown in the text.
                    int warnDays = Integer.parseInt(warn1.split(":")[0]);

                    // 月经、ovu共通的部分
                    if (Math.abs(MensesCalendarUtils.getBetweenDays(nextTime, Calendar.getInstance())) == 0) {
                        // Adds the warn1 entry only when that day count is zero, then parses the
                        // same hour and minute fields used by the sort.
                        int[] warn1Time = {2, 8, 0};
                        if (!ActivityLib.isEmpty(warn1)) {
                            String ids[] = warn1.split(":");
                            for (int i = 0; i < ids.length; i++) {
                                warn1Time[i] = Integer.parseInt(ids[i]);
                            }
                        }
                        int currentTime = warn1Time[1] * 60 + warn1Time[2];
                        // Once warn1's time has passed, continue also skips the ovulation check
                        // below for this node.
                        if (nowMinutes > currentTime) {
                            // 提醒时间已过
                            continue;
                        }
                        displayNodes.add(node);
                        // The day count from warn1 is placed into the message text.
                        contentTexts.add("小秘密还有" + warnDays + "天到访哦");
                        // Tip date is nextTime moved forward by warnDays days, e.g. a 2-day
                        // warning shows the date two days after nextTime.
                        tipTexts.add(context.getResources().getString(R.string.ui_title_mense) + "·"
                                        + CalendarUtil.getAccountTime(
                                        CalendarUtil.getNextDay(CalendarUtil.getDate(nextTime), warnDays)
                                )
                        );
                    }
                }

                // ovu开关开启的时候
                if (child.getM_type() == 1010) {
                    // Starts from the defaults and applies only warn2 here, unlike the sort key,
                    // which starts from warn1.
                    int[] warn1Time = {2, 8, 0};
                    String warn2 = child.getWarn2();
                    if (!ActivityLib.isEmpty(warn2)) {
                        String ids[] = warn2.split(":");
                        for (int i = 0; i < ids.length; i++) {
                            warn1Time[i] = Integer.parseInt(ids[i]);
                        }
                    }
                    int currentTime = warn1Time[1] * 60 + warn1Time[2];
                    if (nowMinutes > currentTime) {
                        // 提醒时间已过
                    } else {
                        displayNodes.add(node);
                        // Fills the string resource with the first colon-separated field of the
                        // ovulation record.
                        contentTexts.add(context.getString(R.string.menses_ovu_notification_content,
                                child.getOvulationRecord().split(":")[0]));
                        // This tip shows nextTime itself, with no day offset.
                        tipTexts.add(context.getResources().getString(R.string.ui_title_mense) + "·"
                                        + CalendarUtil.getAccountTime(
                                        CalendarUtil.getDate(nextTime))
                        );
                    }
                }

            }
        }
    }

    /**
     * Expects a UnionRemindNode; an empty list, or one where nothing survives filtering, hides the
     * strip.
     */
    public void initData(MainNode node) {
        sourceNodes = (ArrayList<MainNode>) ((UnionRemindNode) node).getList();
        if (sourceNodes.size() == 0) {
            setVisibility(View.GONE);
        } else {
            getData();
            if (contentTexts == null || contentTexts.size() == 0) {
                setVisibility(View.GONE);
            } else {
                // The badge counts displayed entries, so a type-1010 node producing two entries
                // counts twice.
                countText.setText("" + contentTexts.size());
                setVisibility(View.VISIBLE);
                contentView.setTextList(contentTexts);
                tipView.setTextList(tipTexts);
                // Several entries scroll automatically; a single entry is shown without rotation.
                if (displayNodes.size() > 1) {
                    contentView.startAutoScroll();
                    tipView.startAutoScroll();
                } else {
                    contentView.showSingleText();
                    tipView.showSingleText();
                }
            }
        }
    }

    /**
     * Opens the screen for the tapped node's m_type, passing the node under "object" with a
     * start_type of 1 or 2; types not listed do nothing.
     */
    public void clickContent(MainNode node) {
        int type = node.getM_type();
        Intent intent = new Intent();
        switch (type) {
            case 9:
                PinkClickEvent.onEvent(context, "home_item_note");
                intent.setClass(context, AddNoteScreen.class);
                intent.putExtra("object", node);
                intent.putExtra("start_type", 1);
                context.startActivity(intent);
                break;
            case 10:
                PinkClickEvent.onEvent(context, getResources().getString(R.string.home_note_content_btn));
                intent.setClass(context, AddPlanScreen.class);
                intent.putExtra("object", node);
                intent.putExtra("start_type", 2);
                context.startActivity(intent);
                break;
            case 12:
                PinkClickEvent.onEvent(context, "home_item_memory");
                // The memorial screen takes a list, so the single node is wrapped in a one-element
                // ArrayList.
                ArrayList<MemorialDayNode> nodes = new ArrayList<MemorialDayNode>();
                nodes.add((MemorialDayNode) node);
                intent.setClass(context, MemoryShowActivity.class);
                intent.putExtra("object", nodes);
                intent.putExtra("start_type", 1);
                context.startActivity(intent);
                break;
            case 20:
            case 1010:
                // The menses screen is opened with no extras, so the intent is rebuilt directly.
                intent = new Intent(context, MensesActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses night or day text colours from the current theme; it can be called again after a
     * theme switch.
     */
    public void changeSkin() {
        if (PinkNightThemeTool.isNight(context)) {
            contentView.setTextColor(ContextCompat.getColor(context, R.color.new_color1_night));
            tipView.setTextColor(ContextCompat.getColor(context, R.color.new_color4_night));
        } else {
            contentView.setTextColor(ContextCompat.getColor(context, R.color.new_color1));
            tipView.setTextColor(ContextCompat.getColor(context, R.color.new_color4));
        }
    }
}
