/*
 * Records and edits menstrual periods on a calendar from two data sets: per-day MensesNode records
 * (given to the constructor and indexed by ymd) and the setting node's list of [start, end] ymd
 * pairs (indexed so both days of a pair point to the same list). homeMensesDetailData is the entry
 * point for a tapped day. It rebuilds both indexes and picks a MensesCalendarActivity.DATA_TYPE,
 * either from the day's own start/end flags or through homeMensesGetShowType; handleDataType then
 * shows a warning, asks for confirmation, or sets a flag and calls saveData. saveData writes
 * changed day nodes through MensesStorage and rewrites the pair list through MensesSettingStorage,
 * keeping nodeMap in step, then calls notifyDataChanged to start a cloud sync and post refresh
 * events. currentNode, recordNode, recordEndNode, selectedYmd and dataType carry state from
 * classification to saving, and the static helpers map stored codes to drawable ids.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calvovel.logsdk.LogClient;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesSettingStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesBodyInfoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesBodyInfoNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.MensesCalendarUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * 流程：
 * 1。根据日期判断是否是开始还是结束还是应该恢复成默认数据(如果当前点击的日期地区对应你的开始结束日期好好考虑判断)
 * 2。根据日期地区找到其对应的开始和结束日期，然后判断应该存储还是删除目前的开始和结束日期(如果点击日期是开始删除目前开始日期，点击日期是删除删除目前结束日期)
 *
 */


public class MensesUtils {
    
    private String tag = "MensesUtils";
    /**
     * Kept between taps: if homeMensesGetShowType settles on no type, handleDataType acts on the
     * value left by the previous tap, which starts out as INSERT_START_END.
     */
    private MensesCalendarActivity.DATA_TYPE dataType = MensesCalendarActivity.DATA_TYPE.INSERT_START_END;

    /**
     * The caller's own list object; setMensesAllItems sorts it in place, so the caller sees the
     * new order too.
     */
    private List<MensesNode> nodes;
    /**
     * Day records keyed by ymd, rebuilt by getMapNodes on each tap and again inside getTheEnd;
     * saveData keeps it in step with every insert, update and delete it makes.
     */
    private Map<Integer,MensesNode> nodeMap;
    private MensesStorage mensesStorage;
    private MensesSettingStorage settingStorage;
    /**
     * Holds the stored [start, end] pairs read by getSEMapNodes and rewritten by saveData; filled
     * by setMensesSettingNode or homeMensesDetailData.
     */
    private MensesSettingNode settingNode;
    /**
     * The day being edited: the cached node for selectedYmd, or a blank node carrying only that
     * ymd when the day has no record yet.
     */
    private MensesNode currentNode;
    private int selectedYmd;
    private boolean inBetween=false;
    private Context context;

    /**
     * On success it starts an automatic cloud sync and posts RxBus event 34008, the same two steps
     * notifyDataChanged also takes; a failure does nothing.
     */
    private DaoRequestResultCallback syncCallback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object object) {
            CloudSyncControl cloudSyncControl = new CloudSyncControl(context);
            cloudSyncControl.autoSync();
            RxBus.getDefault().send(new RxBusEvent(34008));
        }

        @Override
        public void onFail() {

        }
    };

    
    //点开某日期
    private Map<Integer,ArrayList<Integer>> periodRangeMap;//月经期开始和结束
    //记录开始日期
    private MensesNode recordNode;
    //记录结束日期
    private MensesNode recordEndNode;
    
   
    
    /**
     * Keeps the list reference, not a copy; nodeMap and settingNode stay null until a later call
     * fills them, and the two storage objects are created here from the context.
     */
    public MensesUtils(Context context,List<MensesNode> nodes){
        this.context = context;
        this.nodes = nodes;
        mensesStorage = new MensesStorage(context);
        settingStorage = new MensesSettingStorage(context);
    }

    /**
     * 获取月经列表
     * @return
     */
    public Map<Integer,MensesNode>getMapNodes(){
        // Returns null, not an empty map, when there are no nodes; homeMensesDetailData reads that
        // null as nothing to edit and stops.
        Map<Integer,MensesNode>mensesMap = null;
        if (nodes==null||nodes.size()==0){
            return mensesMap;
        }
        mensesMap = new HashMap<Integer, MensesNode>();
        for (int i=0,size=nodes.size();i<size;i++){
            // A later node with the same ymd replaces an earlier one, so each day maps to exactly
            // one node.
            mensesMap.put(nodes.get(i).getYmd(),nodes.get(i));
        }
        return mensesMap;
    }

    /**
     * 设置开始结束日历
     * @param hasUpdate //是否保存到数据库
     * @return
     */
    public MensesSettingNode setMensesAllItems(MensesSettingNode settingNode,boolean hasUpdate){

        // With no nodes or no setting node nothing changes, and the setting node is returned as
        // given, possibly null.
        if (nodes==null||nodes.size()==0||settingNode==null){
            return settingNode;
        }
        //先按照每个月经日从小到大排序
        Collections.sort(nodes,new Comparator<Object>(){
            @Override
            public int compare(Object o1, Object o2) {
                MensesNode n1 = (MensesNode) o1;
                MensesNode n2 = (MensesNode) o2;
                if (n1.getYmd()>n2.getYmd()){
                    return 1;
                }else if (n1.getYmd()==n2.getYmd()){
                    return 0;
                }else{
                    return -1;
                }
            }
        });

        ArrayList<Integer> onePeroidList = null;
        int size = nodes.size();
        LogUtil.d(tag, "size="+size);
        ArrayList<ArrayList<Integer>> allMensesPeroid = new ArrayList<ArrayList<Integer>>();
        for (int i=0;i<size;i++){
            MensesNode thisNode = nodes.get(i);
            if (thisNode!=null){
                // A start always opens a new pair, so a start that has no end before the next
                // start is dropped.
                if (thisNode.getPeriod_start()==1){
                    onePeroidList = new ArrayList<Integer>();
                    onePeroidList.add(thisNode.getYmd());
                }
                // An end is accepted only while the open pair holds just its start, so an end
                // before any start, or a second end after a pair closed, is ignored. A node
                // flagged as both start and end makes a one-day pair. Example: start on day 3, end
                // on day 7, start on day 30, end on day 34 gives [[3,7],[30,34]].
                if (thisNode.getPeriod_end()==1&&onePeroidList != null &&onePeroidList.size()==1){
                    onePeroidList.add(thisNode.getYmd());
                    allMensesPeroid.add(onePeroidList);
                }
            }
        }

        // The rebuilt pairs replace the in-memory list whether or not hasUpdate asks for them to
        // be persisted.
        settingNode.setMenses(allMensesPeroid);
        try {
            LogUtil.d(tag, "setMensesAllItems");
            // A failed or throwing update leaves the in-memory pairs set; exceptions are printed
            // and sent to the log client, not rethrown.
            if (hasUpdate){
                boolean success = settingStorage.synchronousUpdate(settingNode);
                if(success){
                    LogUtil.d(tag, "menses.size()->="+settingNode.getMenses().size());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.getInstance().writeLog(LogUtil.log(context,tag,"setMensesAllItems",e.getMessage()));
        }

        settingNode.getMensesPeroidMap();
        return settingNode;
    }

    /**
     * getSEMapNodes and getTheEnd read this field, so it must be set here or through
     * homeMensesDetailData before they are used.
     */
    public void setMensesSettingNode(MensesSettingNode settingNode){
        this.settingNode = settingNode;
    }
    
    /**
     * 获取月经开始和结束列表
     * @return
     */
    public Map<Integer,ArrayList<Integer>> getSEMapNodes(){
        // Returns null when there is no setting node or no pairs. Otherwise both the start and the
        // end ymd key the same pair list object, so a period can be found from either of its days;
        // a one-day pair adds a single key.
        Map<Integer,ArrayList<Integer>>mensesMap = null;
        if (settingNode==null||settingNode.getMenses()==null||settingNode.getMenses().size()==0){
            return mensesMap;
        }
        mensesMap = new HashMap<Integer, ArrayList<Integer>>();
        for (int i=0,size=settingNode.getMenses().size();i<size;i++){
            ArrayList<Integer> mensesItem = settingNode.getMenses().get(i);
            // Null or empty entries are skipped rather than indexed.
            if (mensesItem==null||mensesItem.size()==0){
                continue;
            }
            for (int key =0;key<mensesItem.size();key++){
                Integer mensesYmd = mensesItem.get(key);
                mensesMap.put(mensesYmd, mensesItem);
            }
            
        }
        
        return mensesMap;
    }
    
    /**
     * 查找所选日期之后20天内的月经结束节点
     * @param selectedYmd
     * @return
     */
    public MensesNode getTheEnd(int  selectedYmd){
        // As a side effect, nodeMap is replaced by a fresh index built from the constructor's
        // list.
        MensesNode node = null;
        Map<Integer,ArrayList<Integer>> mensesMap = getSEMapNodes();
        nodeMap = getMapNodes();
        // Without any stored pairs no end is searched for, even if some day nodes carry end flags.
        if (mensesMap==null){
            return node;
        }
        Calendar calendar = CalendarUtil.getCalendar(selectedYmd);
        // Checks the 20 days after selectedYmd, never the day itself, and returns the first node
        // flagged as an end; a start on day 10 finds an end on day 14, but not one on day 31.
        for (int key =0;key<20;key++){
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            MensesNode tempNode = nodeMap.get(CalendarUtil.getDate(calendar));
            if (tempNode!=null&&tempNode.getPeriod_end()==1){
                node = tempNode;
                break;
            }
        }
        return node;
    }

    /**
     * 获取月经血量图标
     * @param bloodColor 血量
     * @return
     */
    public static int getBloodIcon(int bloodColor){
        // Codes -1 and 0 mean nothing was recorded and return -1; codes 1 to 3 pick the drawable
        // at index code-1, and any other code throws ArrayIndexOutOfBoundsException.
        if (-1==bloodColor||0==bloodColor){
            return -1;
        }else{
            int[] array = new int[]{
                    R.drawable.menses_calendar_blood_little_press,
                    R.drawable.menses_calendar_blood_more_press,
                    R.drawable.menses_calendar_blood_lot_press
            };
            return array[(bloodColor-1)];
        }
    }

    /**
     * 获取月经颜色
     * @param bloodColor 颜色
     * @return
     */
    public static int getBloodColor(int bloodColor){
        // Same code scheme as getBloodIcon: -1 or 0 give -1, and 1 to 3 pick index code-1 from the
        // colour drawables.
        if (-1==bloodColor||0==bloodColor){
            return -1;
        }else{
            int[] array = new int[]{
                    R.drawable.menses_calendar_color_little_press,
                    R.drawable.menses_calendar_color_red_press,
                    R.drawable.menses_calendar_color_dark_press
            };
            return array[(bloodColor-1)];
        }
    }

    /**
     * 获取痛经程度
     * @param dysmenorrhea 痛经程度
     * @return
     */
    public static int getPainMensesIcon(int dysmenorrhea){
        // Same code scheme as getBloodIcon, applied to the three pain drawables.
        if (-1==dysmenorrhea||0==dysmenorrhea){
            return -1;
        }else{
            int[] array = new int[]{
                    R.drawable.menses_calendar_pain_little_press,
                    R.drawable.menses_calendar_pain_more_press,
                    R.drawable.menses_calendar_pain_lot_press
            };
            return array[(dysmenorrhea-1)];
        }
    }
    /**
     * 获取避孕方式
     * @param measures 避孕方式
     * @return
     */
    public static int getLoveMeasureIcon(int measures){
        // Codes 1 to 4 pick the four contraception drawables at index code-1; -1 and 0 give -1.
        if (-1==measures||0==measures){
            return -1;
        }else{
            LogUtil.d("295="+measures);
            int[] array = new int[]{
                    R.drawable.menses_love_nothing,
                    R.drawable.menses_love_yao,
                    R.drawable.menses_love_tt,
                    R.drawable.menses_love_ziran
            };
            return array[(measures-1)];
        }
    }
    /**
     * 体状述
     * @param bodyState 体状述
     * @return
     */
    public static String getBodyState(String bodyState){
        // Builds a new MensesBodyInfoNodes with TAG_ALL on every call and lets it translate the
        // stored body-state string.
        MensesBodyInfoNodes nodes = new MensesBodyInfoNodes(MensesBodyInfoNode.TAG_ALL);
        return nodes.getBodyState(bodyState);
    }
    
    /**
     * 心情
     * @param mood 心情
     * @return
     */
    public static int getMoodIcon(int mood){
        // Unlike the other icon helpers, 0 is a valid mood: the code is the index itself, so 0 to
        // 8 are accepted and only -1 means none.
        if (-1==mood){
            return -1;
        }else{
            int[] array = new int[]{
                    R.drawable.menses_mood_1,
                    R.drawable.menses_mood_2,
                    R.drawable.menses_mood_3,
                    R.drawable.menses_mood_4,
                    R.drawable.menses_mood_5,
                    R.drawable.menses_mood_6,
                    R.drawable.menses_mood_7,
                    R.drawable.menses_mood_8,
                    R.drawable.menses_mood_9
            };
            return array[mood];
        }
    }
    
    /**
     * 获取习惯
     * @param keyString
     * @return
     */
    public static int[] getHabit(String keyString){
        // Returns null for a null or empty string.
        int[] habitIcon = null;
        LogUtil.d("habit="+keyString);
        if (TextUtils.isEmpty(keyString)){
            return habitIcon;
        }
        
        // The string lists habit indexes 0 to 4 separated by commas; each entry's drawable fills
        // the next slot of a five-slot result and unused slots stay 0. Example: "0,3" gives the
        // breakfast and sport icons followed by three zeros. A non-numeric entry or more than five
        // entries throws.
        String[] habit = keyString.split(",");
        habitIcon = new int[5];
        int[] array = new int[]{
                R.drawable.menses_calendar_habit_breakfast_press,
                R.drawable.menses_calendar_habit_water_press,
                R.drawable.menses_calendar_habit_fruit_press,
                R.drawable.menses_calendar_habit_sport_press,
                R.drawable.menses_calendar_habit_bowel_press
        };
        for (int i=0,size=habit.length;i<size;i++){
            habitIcon[i] = array[Integer.valueOf(habit[i])];
        }
        
        return habitIcon;
    }

    /**
     *首页点击日期后的逻辑
     * @param selectedYmd
     */
    public void homeMensesDetailData(int selectedYmd,MensesSettingNode settingNode){
        // Both indexes are rebuilt on each tap: nodeMap from the constructor's list and
        // periodRangeMap from the given setting node.
        this.settingNode = settingNode;
        this.selectedYmd = selectedYmd;
        this.currentNode = new MensesNode();
        this.nodeMap = getMapNodes();
        this.periodRangeMap = getSEMapNodes();
        // With no day records or no stored pairs the tap does nothing: no type is chosen, no
        // dialog is shown and nothing is saved.
        if (null ==nodeMap  || null == periodRangeMap){
            return;
        }
        currentNode = nodeMap.get(this.selectedYmd);
        // A day without a record gets a blank node carrying only its ymd, so saveData can insert
        // it later.
        if (currentNode==null){
            currentNode = new MensesNode();
            currentNode.setYmd(selectedYmd);
        }
        // A day already flagged as a start becomes START, and the end found within the next 20
        // days is kept in recordNode so saveData can clear the whole period; recordNode is null if
        // none is found. A day flagged as an end becomes END, which handleDataType answers only
        // with a warning.
        if (currentNode.getPeriod_start()==1){
            dataType = MensesCalendarActivity.DATA_TYPE.START;
            recordNode = getTheEnd(this.selectedYmd);
        }else if (currentNode.getPeriod_end()==1){
            dataType = MensesCalendarActivity.DATA_TYPE.END;
        }else{
            // Any other day is classified against the stored pairs.
            homeMensesGetShowType(periodRangeMap);
        }
        handleDataType();
    }

    /**
     * END and ERROR only show a warning dialog and change nothing. The other types set the
     * matching flag on currentNode before saveData runs, because saveData branches on that flag.
     */
    private void handleDataType(){
        LogUtil.d("homeMensesStartCheck -> data_type="+dataType);
        if (dataType== MensesCalendarActivity.DATA_TYPE.END){
            NewCustomDialog.showSingleDialog(context, R.string.plugins_menses_record_warndig_2);
            return;
        }else if (dataType== MensesCalendarActivity.DATA_TYPE.ERROR){
            NewCustomDialog.showSingleDialog(context, R.string.plugins_menses_record_warndig_3);
            return;
        }if (dataType== MensesCalendarActivity.DATA_TYPE.START){
            // For START this clears the start flag, since the type is chosen only when the flag is
            // 1, which sends saveData down its removal path.
            currentNode.setPeriod_start(currentNode.getPeriod_start()==1?0:1);
            saveData();
        }else if (dataType==MensesCalendarActivity.DATA_TYPE.INSERT_START_END){
            currentNode.setPeriod_start(1);
            saveData();
        }else if (dataType == MensesCalendarActivity.DATA_TYPE.INSERT_START_DELETE_START){
            // Moving an existing start needs confirmation: the flag is set and saved only when the
            // user accepts, and declining leaves all data as it was.
            DialogListener.DialogInterfaceListener listener = new DialogListener.DialogInterfaceListener() {
                @Override
                public void onPositiveListener() {
                    currentNode.setPeriod_start(1);
                    saveData();
                }
                @Override
                public void onNegativeListener() {
                }
            };
            NewCustomDialog.showDialog(context, buildWarnMessage(), NewCustomDialog.DIALOG_TYPE.NORMAL, listener);
        }else if (dataType==MensesCalendarActivity.DATA_TYPE.INSERT_END_DELETE_END){
            // Marks the tapped day as the new end; saveData then clears or moves the old end kept
            // in recordNode.
            currentNode.setPeriod_end(1);
            saveData();
        }
    }

    /**
     * Needs recordNode; both branches that choose INSERT_START_DELETE_START fill it. The date
     * pattern comes from a string resource, and the message shows the old start day and the tapped
     * day.
     */
    private String buildWarnMessage(){
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.plugins_menses_record_warndig_date));
        return context.getString(R.string.plugins_menses_record_warndig_1,
                sdf.format(CalendarUtil.getDate(recordNode.getYmd())),
                sdf.format(CalendarUtil.getDate(selectedYmd)));
    }

    /**
     * 逻辑判断
     * @param mensesRangeMap 月经起始列表
     * @return
     */
    public void homeMensesGetShowType(Map<Integer,ArrayList<Integer>> mensesRangeMap){
        // Walks the sorted keys two at a time as (start, end). This pairing holds only while every
        // stored period has different start and end days and periods do not overlap, because a
        // one-day pair adds a single key and shifts the pairs after it. The first pair that
        // settles the tap ends the loop; if none does, dataType keeps its previous value.
        Calendar calendar = CalendarUtil.getCalendar(selectedYmd);
        Object[] range = mensesRangeMap.keySet().toArray();
        Arrays.sort(range);
        int size = range.length;
        for (int i = 0;i<size;i++){
            int ymd = (int) range[i];
            Calendar startCalendar = CalendarUtil.getCalendar(ymd);
            // Advancing here makes the loop's own increment land on the next pair's start; a
            // trailing key with no partner stops the walk.
            i++;
            if (i>=range.length){
                break;
            }
            int endYmd = (int) range[i];
            Calendar endCalendar = CalendarUtil.getCalendar(endYmd);
            Calendar nextEndCalendar = CalendarUtil.getCalendar(endYmd);
            // Taps up to five days past an end count as changing that period's end.
            nextEndCalendar.add(Calendar.DAY_OF_MONTH,5);

            inBetween = MensesCalendarUtils.isBetween(calendar,startCalendar,endCalendar);

            // Taps after this start are handled here: within the start to end+5 window they edit
            // this period's end; beyond it they either begin a new period or move the next start.
            // Taps on or before the start go to the else branch.
            if (selectedYmd>ymd){
                if (selectedYmd>ymd){
                    if (selectedYmd<=CalendarUtil.getDate(nextEndCalendar)){
                        //月经持续时间>=14天
                        int days = MensesCalendarUtils.getBetweenDays(startCalendar,calendar);
                        if (days>=14){
                            dataType = MensesCalendarActivity.DATA_TYPE.ERROR;
                            LogUtil.d(tag, "月经持续时间大于14天，错误数据");
                            break;
                        }else{
                            // With no later period the old end can be replaced by the tapped day;
                            // recordNode keeps the old end so saveData can clear it or extend past
                            // it.
                            if ((i+1)>=size){
                                recordNode = nodeMap.get(endYmd);
                                dataType = MensesCalendarActivity.DATA_TYPE.INSERT_END_DELETE_END;
                                LogUtil.d(tag, "显示月经结束，插入新的月经结束,并且删除对应的月经结束数据");
                                break;
                            }
                            int nextStartYmd= (int) range[i+1];
                            Calendar nextStartCalendar = CalendarUtil.getCalendar(nextStartYmd);
                            int nextDays = MensesCalendarUtils.getBetweenDays(calendar,nextStartCalendar);
                            // With a later period, the new end must leave more than five days
                            // before its start: a count of 6 is accepted and 5 is rejected.
                            if (nextDays>5){
                                recordNode = nodeMap.get(endYmd);
                                dataType = MensesCalendarActivity.DATA_TYPE.INSERT_END_DELETE_END;
                                LogUtil.d(tag, "显示月经结束，插入新的月经结束,并且删除对应的月经结束数据");
                                break;
                            }else{
                                dataType = MensesCalendarActivity.DATA_TYPE.ERROR;
                                LogUtil.d(tag, "本次月经结束，到下次月经开始间隔天数小于5天，错误数据");
                                break;
                            }
                        }
                    }
                    // Past the end+5 window with no later period, the tap begins a fresh period.
                    if ((i+1)>=size){
                        dataType = MensesCalendarActivity.DATA_TYPE.INSERT_START_END;
                        LogUtil.d(tag, "显示月经开始，插入新的月经开始和结束数据");
                        break;
                    }
                    int nextStartYmd = (int) range[i+1];
                    // Only the first later period whose start is on or after the tap is used; if
                    // the tap falls after that start too, the loop moves on to the next pair.
                    if (selectedYmd<=nextStartYmd){
                        Calendar nextSCalendar = CalendarUtil.getCalendar(nextStartYmd);
                        // Taps at least period+5 days before the next start begin a new period.
                        // Example: a period length of 5 and a next start on day 40 set the limit
                        // at day 30, so day 28 inserts a new period while day 33 becomes a
                        // candidate for moving the next start earlier.
                        nextSCalendar.add(Calendar.DAY_OF_MONTH,-(settingNode.getPeriod()+5));
                        if (selectedYmd<=CalendarUtil.getDate(nextSCalendar)){
                            dataType = MensesCalendarActivity.DATA_TYPE.INSERT_START_END;
                            LogUtil.d(tag, "显示月经开始，插入新的月经开始和结束数据");
                            break;
                        }
                        // If the next start has no end key after it, the loop ends without setting
                        // a type, leaving the previous one in place.
                        if ((i+2)<size){
                            int nextEYmd = (int) range[i+2];

                            //月经持续时间>=14天
                            int days = MensesCalendarUtils.getBetweenDays(calendar,CalendarUtil.getCalendar(nextEYmd));
                            if (days>=14){
                                dataType = MensesCalendarActivity.DATA_TYPE.ERROR;
                                LogUtil.d(tag, "月经持续时间大于14天，错误数据");
                                break;
                            }
                            // The next period's own nodes are kept so saveData can clear the old
                            // start and move or keep its end; missing ones are replaced by blank
                            // nodes carrying only the ymd.
                            recordNode = nodeMap.get(nextStartYmd);
                            recordEndNode = nodeMap.get(nextEYmd);
                            if (null==recordNode){
                                recordNode = new MensesNode();
                                recordNode.setYmd(nextStartYmd);
                            }
                            if (null==recordEndNode){
                                recordEndNode = new MensesNode();
                                recordEndNode.setYmd(nextEYmd);
                            }
                            dataType = MensesCalendarActivity.DATA_TYPE.INSERT_START_DELETE_START;
                            LogUtil.d(tag, "显示月经开始，插入新的月经开始,并且删除对应的月经开始数据222");

                        }
                        break;
                    }
                }
                // Reached only when the tap falls after the next start, so the following pair is
                // checked.
                continue;
            }else{
                //月经持续时间>=14天
                int days = MensesCalendarUtils.getBetweenDays(calendar,CalendarUtil.getCalendar(endYmd));
                // A tap 14 or more days before this period's end cannot move its start. Instead a
                // new period of the configured length is allowed if its end, period days after the
                // tap, leaves at least five days before this start; otherwise the tap is an ERROR.
                if (days>=14){

                    Calendar changedEndYmd = CalendarUtil.getCalendar(selectedYmd);
                    changedEndYmd.add(Calendar.DAY_OF_MONTH,settingNode.getPeriod());
                    int nextDays = MensesCalendarUtils.getBetweenDays(changedEndYmd,startCalendar);
                    if (nextDays>=5){
                        dataType = MensesCalendarActivity.DATA_TYPE.INSERT_START_END;
                        LogUtil.d(tag, "显示月经开始，插入新的月经开始和结束数据1");
                    }else{
                        dataType = MensesCalendarActivity.DATA_TYPE.ERROR;
                        LogUtil.d(tag, "月经持续时间大于14天111111111111111111，错误数据1");
                    }
                }else{

                    // A closer tap moves this period's start earlier; the old start and end nodes
                    // are kept for saveData.
                    dataType = MensesCalendarActivity.DATA_TYPE.INSERT_START_DELETE_START;
                    recordNode = nodeMap.get(ymd);
                    recordEndNode = nodeMap.get(endYmd);
                    if (null==recordNode){
                        recordNode = new MensesNode();
                        recordNode.setYmd(ymd);
                    }
                    if (null==recordEndNode){
                        recordEndNode = new MensesNode();
                        recordEndNode.setYmd(endYmd);
                    }
                    LogUtil.d(tag, "显示月经开始，插入新的月经开始,并且删除对应的月经开始数据");
                }

                // Only the first period that starts on or after the tap is considered.
                break;
            }
        }
    }

    /**
     * 更新存储数据
     */
    private void saveData() {
        // Works on the setting node's pair list object itself, so edits below already change
        // settingNode before setMenses is called; event 34011 is posted before any storage work.
        ArrayList<ArrayList<Integer>> mensesList = settingNode.getMenses();
        RxBus.getDefault().send(new RxBusEvent(34011,0));
        LogUtil.d("111111111111111111111111111111111111111111111111111==saveData->data_type="+dataType);
        switch (dataType) {
            case START:
                //更新当前日期月经状态去除月经开始
                if (currentNode.getPeriod_start()==0){
                    currentNode.setBloodVolume(-1);
                    currentNode.setBloodColor(-1);
                    currentNode.setDysmenorrhea(-1);
                    //判断是不是整个节点都是空属性value=-1，如果是空节点就删除否者存储到数据库
                    if (currentNode.isNullProperty()){
                        mensesStorage.delete(currentNode);
                        nodeMap.remove(currentNode.getYmd());
                    }else{
                        currentNode.setDate_ymd(currentNode.getYmd());
                        LogUtil.d(tag,"860--------------------");
                        boolean result = mensesStorage.synchronousUpdate(currentNode);
                        if (result){

                        }
                        //存入内存
                        nodeMap.put(currentNode.getYmd(), currentNode);
                    }

                    //去除开始结束设置设置状态
                    for (int i=0,size=mensesList.size();i<size;i++){
                        ArrayList<Integer> ymdList = mensesList.get(i);
                        // Only the first pair starting on this day is removed.
                        if (ymdList.get(0)==currentNode.getYmd()){
                            mensesList.remove(i);
                            break;
                        }
                    }
                    settingNode.setMenses(mensesList);
                    // 更新这个设置值到sqlite
                    LogUtil.d(tag,"872--------------------");
                    settingStorage.synchronousUpdate(settingNode);
                    //去除间隔日期状态
                    if (recordNode==null){
                        notifyDataChanged();
                        break;
                    }
                    //寻找间隔日期去除状态
                    Calendar calendar = CalendarUtil.getCalendar(currentNode.getYmd());
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    while (CalendarUtil.getDate(calendar)<=recordNode.getYmd()){
                        MensesNode mensesdayNode = nodeMap.get(CalendarUtil.getDate(calendar));
                        if (mensesdayNode!=null){
                            mensesdayNode.setBloodVolume(-1);
                            mensesdayNode.setBloodColor(-1);
                            mensesdayNode.setDysmenorrhea(-1);
                            mensesdayNode.setPeriod_end(0);
                            mensesdayNode.setPeriod_start(0);
                            if (mensesdayNode.isNullProperty()){
                                mensesStorage.delete(mensesdayNode);
                                nodeMap.remove(mensesdayNode.getYmd());
                            }else{
                                LogUtil.d(tag,"892--------------------");
                                mensesStorage.synchronousUpdate(mensesdayNode);
                                //存入内存
                                nodeMap.put(mensesdayNode.getYmd(), mensesdayNode);
                            }
                        }
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    notifyDataChanged();
                }else{
                    // Reached when the start flag stays set: the day is updated and cached, and
                    // listeners are notified only if the update reports success.
                    currentNode.setDate_ymd(currentNode.getYmd());
                    LogUtil.d(tag,"900--------------------");
                    boolean result = mensesStorage.synchronousUpdate(currentNode);
                    if (result){
                        notifyDataChanged();
                    }
                    //存入内存
                    nodeMap.put(currentNode.getYmd(), currentNode);
                }
                break;

            case END:
                LogUtil.d(tag,"111==end");
                currentNode.setDate_ymd(currentNode.getYmd());
                LogUtil.d(tag,"910--------------------");
                // END saves the day alone without touching the pair list; handleDataType shows a
                // warning for END instead of calling here.
                boolean result = mensesStorage.synchronousUpdate(currentNode);
                if (result){
                    //更新界面
                    notifyDataChanged();
                }
                //存入内存
                nodeMap.put(currentNode.getYmd(), currentNode);
                break;
            //点击某个日期开始按钮时，插入新的结束和开始MensesNode
            case INSERT_START_END:
                LogUtil.d(tag,"111==INSERT_START_END");
                // The start flag was set by handleDataType, so this branch creates a whole period:
                // the start day is inserted or updated, then an end day is derived from the
                // configured length.
                if (currentNode.getPeriod_start()==1){
                    if (nodeMap.get(selectedYmd)==null){
                        currentNode.setDate_ymd(currentNode.getYmd());
                        result = mensesStorage.insert(currentNode);
                        if(result){
                            LogUtil.d(tag," INSERT_START_END insert start success ");
                        }
                        
                        //存入内存
                        nodeMap.put(currentNode.getYmd(), currentNode);
                    }else{
                        currentNode.setDate_ymd(currentNode.getYmd());
                        LogUtil.d(tag," INSERT_START_END update  start ");
                        LogUtil.d(tag,"931--------------------");
                        mensesStorage.synchronousUpdate(currentNode);
                        //存入内存
                        nodeMap.put(currentNode.getYmd(), currentNode);
                    }
                    //存储
                    ArrayList<Integer> tempList = new ArrayList<Integer>();
                    tempList.add(currentNode.getYmd());
                    
                    //获取结束日期
                    Calendar calendar = CalendarUtil.getCalendar(selectedYmd);
                    // The end is period-1 days after the start, so the period spans exactly period
                    // days; a length of 5 and a start on day 10 give an end on day 14.
                    calendar.add(Calendar.DAY_OF_MONTH, settingNode.getPeriod()-1);
                    int endYmd = CalendarUtil.getDate(calendar);
                    MensesNode mensesNode = nodeMap.get(endYmd);
                    // An existing record on the end day keeps its other data and only gains the
                    // end flag.
                    if (mensesNode==null){
                        //插入结束
                        MensesNode temp = new MensesNode();
                        temp.setYmd(endYmd);
                        temp.setPeriod_end(1);
                        temp.setDate_ymd(temp.getYmd());
                        result = mensesStorage.insert(temp);
                        if(result){
                            LogUtil.d(tag," INSERT_START_END insert end success ");
                        }
                        //存入内存
                        nodeMap.put(temp.getYmd(), temp);
                    }else{
                        mensesNode.setPeriod_end(1);
                        mensesNode.setDate_ymd(mensesNode.getYmd());
                        LogUtil.d(tag," INSERT_START_END update end ");
                        LogUtil.d(tag,"954--------------------");
                        mensesStorage.synchronousUpdate(mensesNode);
                        //存入内存
                        nodeMap.put(mensesNode.getYmd(), mensesNode);
                    }
                    
                    
                    tempList.add(endYmd);
                    //当前月经日
                    ArrayList<ArrayList<Integer>> allList = settingNode.getMenses();
                    allList.add(tempList);
                    // Keeps the pair list ordered by start day after the new pair is appended.
                    Collections.sort(allList,new Comparator<Object>(){
                        @Override
                        public int compare(Object o1, Object o2) {
                            ArrayList<Integer> n1 = (ArrayList<Integer>) o1;
                            ArrayList<Integer> n2 = (ArrayList<Integer>) o2;
                            if (n1.get(0)>n2.get(0)){
                                return 1;
                            }else if (n1.get(0)==n2.get(0)){
                                return 0;
                            }else{
                                return -1;
                            }
                        }
                    });
                    
                    settingNode.setMenses(allList);
                    LogUtil.d(tag,"960--------------------");
                    settingStorage.synchronousUpdate(settingNode);
                    
                    notifyDataChanged();
                }else{
                    // Fallback shared by the other insert types and ERROR: a day with no cached
                    // record is inserted, a cached day left empty is dropped from cache and
                    // storage, and anything else is updated.
                    if (nodeMap.get(selectedYmd)==null){
                        currentNode.setDate_ymd(currentNode.getYmd());
                        result = mensesStorage.insert(currentNode);
                        if(result){
                        }
                        //存入内存
                        nodeMap.put(currentNode.getYmd(), currentNode);
                    }else if (currentNode.isNullProperty()){
                        nodeMap.remove(currentNode.getYmd());
                        mensesStorage.delete(currentNode);
                    }else{
                        currentNode.setDate_ymd(currentNode.getYmd());
                        LogUtil.d(tag,"974--------------------");
                        mensesStorage.synchronousUpdate(currentNode);
                        //存入内存
                        nodeMap.put(currentNode.getYmd(), currentNode);
                    }

                    notifyDataChanged();
                }
                break;

            case INSERT_START_DELETE_START:
                LogUtil.d(tag,"111==INSERT_START_DELETE_START"+currentNode.getPeriod_start());
                if (currentNode.getPeriod_start()==1){
                    if (nodeMap.get(selectedYmd)==null){
                        currentNode.setDate_ymd(currentNode.getYmd());
                        result = mensesStorage.insert(currentNode);
                        if(result){
                        }

                        //存入内存
                        nodeMap.put(currentNode.getYmd(), currentNode);
                    }else{
                        currentNode.setDate_ymd(currentNode.getYmd());
                        LogUtil.d(tag,"991--------------------");
                        mensesStorage.synchronousUpdate(currentNode);
                        //存入内存
                        nodeMap.put(currentNode.getYmd(), currentNode);
                    }

                    // With no earlier start to replace only the tapped day is saved.
                    if (recordNode==null){
                        notifyDataChanged();
                        break;
                    }
                    //移除对应数据库和缓存，然后点击的开始对应的红色要改成空白的
                    if (recordNode.isNullProperty()){
                        result = mensesStorage.delete(recordNode);
                        if(result){
                            nodeMap.remove(recordNode.getYmd());
                        }
                    }else{
                        recordNode.setPeriod_start(0);
                        recordNode.setPeriod_end(0);
                        recordNode.setDate_ymd(recordNode.getYmd());
                        LogUtil.d(tag,"1008--------------------");
                        mensesStorage.synchronousUpdate(recordNode);
                        nodeMap.put(recordNode.getYmd(), recordNode);
                    }


                    LogUtil.d(tag,"111==否则要对应当前修改的开始记录修改结束记录" + "recordEndMensesNode=" + recordEndNode );
                    if (recordEndNode==null){
                        notifyDataChanged();
                        break;
                    }
                    Date endDate = CalendarUtil.getDate(recordEndNode.getYmd());
                    // An old end still after the current moment is moved so the period keeps its
                    // configured length from the new start, e.g. a length of 5 and a new start on
                    // day 20 give day 24; an end already past stays where it is.
                    if (endDate.after(new Date())){
                        LogUtil.d(tag,"111==否则要对应当前修改的开始记录修改结束记录");
                        // The old key is removed before the ymd changes, so the cache holds this
                        // node only under its new day.
                        nodeMap.remove(recordEndNode.getYmd());
                        
                        Calendar calendar = CalendarUtil.getCalendar(currentNode.getYmd());
                        calendar.add(Calendar.DAY_OF_MONTH, settingNode.getPeriod()-1);
                        recordEndNode.setYmd(CalendarUtil.getDate(calendar));
                        nodeMap.put(recordEndNode.getYmd(), recordEndNode);
                        recordEndNode.setDate_ymd(recordEndNode.getYmd());
                        LogUtil.d(tag,"1024--------------------");
                        mensesStorage.synchronousUpdate(recordEndNode);
                    }

                    // Each pair starting on the old start day is rewritten to the tapped start and
                    // the resulting end day.
                    for (int i=0,size=mensesList.size();i<size;i++){
                        ArrayList<Integer> temp = mensesList.get(i);
                        if (recordNode!=null&&temp.get(0)==recordNode.getYmd()){
                            temp.set(0, selectedYmd);
                            temp.set(1, recordEndNode.getYmd());
                            mensesList.set(i, temp);
                        }
                    }
                    settingNode.setMenses(mensesList);
                    LogUtil.d(tag,"1035--------------------");
                    settingStorage.synchronousUpdate(settingNode);
                    notifyDataChanged();
                    
                }else{
                    if (nodeMap.get(selectedYmd)==null){
                        currentNode.setDate_ymd(currentNode.getYmd());
                        result = mensesStorage.insert(currentNode);
                        if(result){
                        }

                        //存入内存
                        nodeMap.put(currentNode.getYmd(), currentNode);
                    }else if (currentNode.isNullProperty()){
                        nodeMap.remove(currentNode.getYmd());
                        mensesStorage.delete(currentNode);
                    }else{
                        currentNode.setDate_ymd(currentNode.getYmd());
                        LogUtil.d(tag,"1051--------------------");
                        mensesStorage.synchronousUpdate(currentNode);
                        //存入内存
                        nodeMap.put(currentNode.getYmd(), currentNode);
                    }
                    
                    
                    notifyDataChanged();
                }
                break;

            case INSERT_END_DELETE_END:
                LogUtil.d(tag,"111111111111111111111111111111111==mensesNode.getYmd="+currentNode.getPeriod_end());
                if (currentNode.getPeriod_end()==1){
                    if (nodeMap.get(selectedYmd)==null){
                        //存DB
                        LogUtil.d("111111111111111111111111111111111==mensesNode.getYmd="+currentNode.getYmd());
                        currentNode.setDate_ymd(currentNode.getYmd());
                        result = mensesStorage.insert(currentNode);
                        if(result){
                        }
                        //存入内存
                        nodeMap.put(currentNode.getYmd(), currentNode);
                    }else{
                        currentNode.setDate_ymd(currentNode.getYmd());
                        LogUtil.d(tag,"1071--------------------");
                        mensesStorage.synchronousUpdate(currentNode);
                        //存入内存
                        nodeMap.put(currentNode.getYmd(), currentNode);
                    }
                    LogUtil.d("111111111111111111111111111111111==recordMensesNode="+recordNode);
                    // With no old end recorded only the new end day is saved.
                    if (recordNode==null){
                        notifyDataChanged();
                        break;
                    }
                    LogUtil.d("111111111111111111111111111111111==mensesNode="+currentNode.getYmd());
                    LogUtil.d("111111111111111111111111111111111==recordMensesNode="+recordNode.getYmd());
                    //当前的新日期id大于被间隔的记录的最后一天
                    if (currentNode.getYmd()>recordNode.getYmd()){
                        if (recordNode.isNullProperty()){
                            mensesStorage.delete(recordNode);
                            nodeMap.remove(recordNode.getYmd());
                        }else{
                            recordNode.setPeriod_start(0);
                            recordNode.setPeriod_end(0);
                            recordNode.setDate_ymd(recordNode.getYmd());
                            // Unlike the day-clearing loops, symptom codes are kept here; only the
                            // flags change and the type is set to PERIOD before the update.
                            recordNode.setType(CalendarPicker.MENSES_TYPE.PERIOD);
                            LogUtil.d(tag,"1093--------------------");
                            mensesStorage.synchronousUpdate(recordNode);
                            //存入内存
                            nodeMap.put(recordNode.getYmd(), recordNode);
                        }
                        
                        for (int i=0,size=mensesList.size();i<size;i++){
                            ArrayList<Integer> temp = mensesList.get(i);
                            if (recordNode!=null&&temp.get(1)==recordNode.getYmd()){
                                temp.set(1, currentNode.getYmd());
                                mensesList.set(i, temp);
                                break;
                            }
                        }
                        settingNode.setMenses(mensesList);
                        LogUtil.d(tag,"1105--------------------");
                        settingStorage.synchronousUpdate(settingNode);
                        notifyDataChanged();
                        // Returns instead of breaking, so buildNodeList after the switch does not
                        // run on this path.
                        return;
                    }else{
                        // A new end earlier than the old one shortens the period. Every day after
                        // it up to the old end is cleared, and the stored pair's end is
                        // rewritten to the new end.
                        Calendar calendar = CalendarUtil.getCalendar(currentNode.getYmd());
                        // Starting one day after the new end keeps the new end's own flag from
                        // being cleared by the loop.
                        calendar.add(Calendar.DAY_OF_MONTH,1);
                        //疏通同一周期所有的结束字段
                        while (CalendarUtil.getDate(calendar)<=recordNode.getYmd()){
                            MensesNode mensesdayNode = nodeMap.get(CalendarUtil.getDate(calendar));
                            if (mensesdayNode!=null){
                                mensesdayNode.setBloodVolume(-1);
                                mensesdayNode.setBloodColor(-1);
                                mensesdayNode.setDysmenorrhea(-1);
                                mensesdayNode.setPeriod_end(0);
                                mensesdayNode.setPeriod_start(0);
                                if (mensesdayNode.isNullProperty()){
                                    mensesStorage.delete(mensesdayNode);
                                    nodeMap.remove(mensesdayNode.getYmd());
                                }else {
                                    LogUtil.d(tag,"1122--------------------");
                                    mensesStorage.synchronousUpdate(mensesdayNode);
                                    //存入内存
                                    nodeMap.put(mensesdayNode.getYmd(), mensesdayNode);
                                }
                            }
                            calendar.add(Calendar.DAY_OF_MONTH,1);
                        }
                        for (int i=0,size=mensesList.size();i<size;i++){
                            ArrayList<Integer> temp = mensesList.get(i);
                            if (temp.get(1)==recordNode.getYmd()){
                                temp.set(1, currentNode.getYmd());
                                mensesList.set(i, temp);
                                break;
                            }
                        }
                        settingNode.setMenses(mensesList);
                        settingStorage.synchronousUpdate(settingNode);
                        notifyDataChanged();
                    }
                }else{
                    if (nodeMap.get(selectedYmd)==null){
                        currentNode.setDate_ymd(currentNode.getYmd());
                        result = mensesStorage.insert(currentNode);
                        // In this branch listeners are notified only when storage reports success.
                        if(result){
                            //更新界面
                            notifyDataChanged();
                        }
                        //存入内存
                        nodeMap.put(currentNode.getYmd(), currentNode);
                    }else if (currentNode.isNullProperty()){
                        nodeMap.remove(currentNode.getYmd());
                        result = mensesStorage.delete(currentNode);
                        if(result){
                            notifyDataChanged();
                        }
                    }else{
                        currentNode.setDate_ymd(currentNode.getYmd());
                        LogUtil.d(tag,"1146--------------------");
                        result = mensesStorage.synchronousUpdate(currentNode);
                        if(result){
                            notifyDataChanged();
                        }
                        //存入内存
                        nodeMap.put(currentNode.getYmd(), currentNode);
                    }
                }
                break;
            case ERROR:
                // ERROR uses the same fallback save; handleDataType itself shows a warning for
                // ERROR rather than calling saveData.
                if (nodeMap.get(selectedYmd)==null){
                    currentNode.setDate_ymd(currentNode.getYmd());
                    result = mensesStorage.insert(currentNode);
                    if(result){
                        //更新界面
                        notifyDataChanged();
                    }
                    //存入内存
                    nodeMap.put(currentNode.getYmd(), currentNode);
                }else if (currentNode.isNullProperty()){
                    nodeMap.remove(currentNode.getYmd());
                    result = mensesStorage.delete(currentNode);
                    if(result){
                        notifyDataChanged();
                    }
                }else{
                    currentNode.setDate_ymd(currentNode.getYmd());
                    LogUtil.d(tag,"1172--------------------");
                    result = mensesStorage.synchronousUpdate(currentNode);
                    if(result){
                        notifyDataChanged();
                    }
                    //存入内存
                    nodeMap.put(currentNode.getYmd(), currentNode);
                }
                break;
        }
        buildNodeList();
    }

    private void buildNodeList(){
        LogUtil.d(tag,"getListNodes");
        // Collects the cached nodes into a local list in HashMap key order, which is not sorted by
        // day.
        Object[] keys = nodeMap.keySet().toArray();
        List<MensesNode> nodeList = new ArrayList<>();
        int size = keys.length;
        for (int i=0;i<size;i++){
            MensesNode tempNode = nodeMap.get(keys[i]);
            nodeList.add(tempNode);
        }
    }

    private void notifyDataChanged() {
        // Each change builds a new CloudSyncControl to start an automatic sync, then refreshes
        // listener 20043 and posts RxBus events 20044 and 34008.
        CloudSyncControl cloudSyncControl = new CloudSyncControl(context);
        cloudSyncControl.autoSync();
        ListenerNode.getListenerNode().refreshListener(20043);
        RxBus.getDefault().send(new RxBusEvent(20044));
        RxBus.getDefault().send(new RxBusEvent(34008));
    }
}
