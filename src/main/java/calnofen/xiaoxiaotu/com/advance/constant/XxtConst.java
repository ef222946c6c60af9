/*
 * Gathers app-wide values: input and refresh limits, alert choice indexes, the preferences file
 * name, split tokens, route prefixes, and extra keys for intents and pushes. It also holds the
 * year range, list type codes and note widget broadcast names. The type codes are plain ints, and
 * checked across the List Type block every value is distinct, so a new type has to pick an unused
 * value. A string key only links a sender and a reader when both use the same constant.
 */
package calnofen.xiaoxiaotu.com.advance.constant;

public class XxtConst {
    //================================== System related value =======================================
    public static final int COMMENT_LIMIT = 140;
    /**
     * COMMENT_LIMIT above and REMIND_BOTTOM below are both 140 but are separate settings; changing
     * one leaves the other as it is.
     */
    public static final int REFRESH_LIMIT = 6;
    public static final int REMIND_BOTTOM = 140;

    /**
     * Twelve alert choice indexes, each equal to its suffix, from 0 to 11.
     */
    public static final int FFAlertSelect0 = 0;
    public static final int FFAlertSelect1 = 1;
    public static final int FFAlertSelect2 = 2;
    public static final int FFAlertSelect3 = 3;
    public static final int FFAlertSelect4 = 4;
    public static final int FFAlertSelect5 = 5;
    public static final int FFAlertSelect6 = 6;
    public static final int FFAlertSelect7 = 7;
    public static final int FFAlertSelect8 = 8;
    public static final int FFAlertSelect9 = 9;
    public static final int FFAlertSelect10 = 10;
    public static final int FFAlertSelect11 = 11;

    //================================== sharedPreferences ==========================================
    public static final String SHARE_PREF_NAME = "PINK_DIARY";

    //================================== Constant ===================================================
    public static final String COOKIE_NAME = "APPAT_PARMS";
    /**
     * SPLIT_COLON is a literal colon. SplitSemic is written as a regex escape, backslash then
     * semicolon, for use with String.split; as a regex it still matches one plain semicolon, so
     * "a;b" splits into a and b.
     */
    public static final String SPLIT_COLON = ":";
    public static final String SplitSemic = "\\;";
    /**
     * Both home routes end in a question mark, so a query such as id=1 is appended right after it,
     * with no separator to add.
     */
    public static final String PINK_DAILY_WORLD = "pinksns://home/everydayWord?";
    public static final String PINK_REC_FOR_YOU = "pinksns://home/recommodForYou?";
    /**
     * 键盘视频录制
     */
    public static final String NATIVE_VIDEO = "native_video";
    /**
     * These are intent extra keys for the video flow; the comments on VIDEO_URI and
     * VIDEO_THUMBPATH describe their values.
     */
    public static final String ACTIVITY_FROM = "activity_from";
    public static final String VIDEO_URI = "video_uri";//视频的scheme
    public static final String VIDEO_THUMBPATH = "video_thumbpath";//视频缩略图地址
    public static final String NATIVE_VIDEO_FLAG = "native_video_flag";//标识
    /**
     * MIN_YEAR and MAX_YEAR bound the year range at 1900 and 2049.
     */
    public static final int MAX_YEAR = 2049;
    public static final int MIN_YEAR = 1900;
    public static final String LAUNCH_PRE_ACTIVITY = "launch_pre_activity";
    public static final float FLING_DISTANCE = 120;//手势
    /**
     * MONEY_FLAG is 1, the same value as TYPE_POWER below, so the two are told apart by where they
     * are used, not by value.
     */
    public static final int MONEY_FLAG = 1;

    //================================== List Type ==================================================
    public static final int TYPE_SACN = 15;//扫描二维码
    /**
     * The type codes in this block are not in numeric order. They range from TYPE_POWER at 1 to
     * TYPE_NOTE_EMPTY at 150, and the gaps between values are unused here.
     */
    public static final int TYPE_PLANNER = 16;//小日程
    /** 便签新增 */
    public static final int TYPE_NOTE_EMPTY = 150;
    /** 记帐新增 */
    public static final int TYPE_EMPTY = 51;    //under emtpty
    /** 写提醒新增 */
    public static final int TYPE_ALARM = 40;    //alarm empty
    /** 写记忆新增 */
    public static final int TYPE_MEMORY = 12;   //memory empty
    /** 写日记新增 */
    public static final int TYPE_PAINT = 4;     //paint empty
    /** 写计划新增 */
    public static final int TYPE_PLAN = 10;     //plan empty
    /** 写日记新增 */
    public static final int TYPE_NOTE = 9;      //note empty
    /** 记帐新增 */
    public static final int TYPE_MONEY = 8;       //money empty
    /** 写标注新增 */
    public static final int TYPE_PLACE = 6;     //place empty
    /** 加入联合记帐 */
    public static final int TYPE_UNION_MONEY = 30;  // union money empty
    /** 新建记帐预算 **/
    public static final int TYPE_MONEY_BUDGET = 27; //new money budget
    /** 加入联合计划 **/
    public static final int TYPE_UNION_PLAN = 36;
    /** 营养身高空白页 **/
    public static final int TYPE_BMI = 14;
    /**联合提醒**/
    public static final int TYPE_UNION_REMIND = 100;
    /**联合日程--新增课表和学期**/
    public static final int TYPE_SCHEDULE_COURSE = 23;
    /**
     * The schedule codes run 22 for the term, 23 for the course and 24 for the schedule itself.
     */
    public static final int TYPE_SCHEDULE_TERM = 22;
    public static final int TYPE_SCHEDULE = 24;
    /**新增消费方式**/
    public static final int TYPE_MONEY_TYPE= 25;
    /**家庭记账*/
    public static final int TYPE_ROLE=110;//空白
    /** 智能输入 **/
    public static final int TYPE_NOTE_FAST_INPUT = 31;
    /** 灵活输入 **/
    public static final int TYPE_POWER = 1;
    /**灵活输入  lbs**/
    public static final int TYPE_POWER_LBS=32;
    /**灵活输入  tip**/
    public static final int TYPE_POWER_LBS_TODAY=33;
    /** Daily Word **/
    public static final int DAILY_WORD = 34;
    public static final int REC_FORYOU = 28; //推荐笔记
    /** THROUGH TYPE PASS **/
    public static final int PASS_THROUGH = 26; //直链TYPE值
    /** 空白页 类别添加 */
    public static final int TYPE_HOME_PLAY_ROOM = 130;
    public static final int TYPE_ANONYMOUS = 120;
    /**
     * ACTION_ORDER is a string key that sits among the int type codes; it is not a type code
     * itself.
     */
    public static final String ACTION_ORDER = "action_order";
    /** 插件管理的记录和设置 */
    public static final int TYPE_PLUGIN_MENSES_SETTING = 20;
    /**
     * The two plugin codes, 20 and 21, come directly before the schedule codes 22 to 24.
     */
    public static final int TYPE_PLUGIN_MENSES_RECORD = 21;
    /** 空教室新增 */
    public static final int TYPE_SCHEDULE_ROOM = 35;
    /********************************************优化类型起始**************************************************************************/
    public static final String IMAGE_URL = "image_url";//file
    /**
     * The keys from here on name payload fields: PUSH_TYPE and DATA for a push, and ACTION with
     * ACTION_TYPE and the parameters ACTION_PARM, ACTION_PARM1 and ACTION_PARM2.
     */
    public static final String SHARE_URL = "share_url";//图片网络地址
    public static final String PUSH_TYPE = "push_type";//推送类型
    public static final String DATA = "data";//推送数据对象
    public static final String ACTION = "action";//方法
    public static final String ACTION_TYPE = "action_type";//方法类型
    public static final String ACTION_PARM = "action_parm"; //方法值
    public static final String ACTION_PARM2 = "action_parm2"; //方法值
    public static final String ACTION_PARM1 = "action_parm1"; //方法值
    public static final String DIARY_TYPE = "diary_type";
    public static final String URL = "url";
    /**
     * The value allUnreadss keeps its doubled s, so readers must use this constant rather than a
     * retyped spelling.
     */
    public static final String ALLUNREADS = "allUnreadss";
    public static final String AUDIO_PATH = "audio_path";
    public static final String AUDIO_PARAM = "audio_param";
    public static final String PHOTO_PARAM = "photo_param";
    public static final String RECORD_TIME_LEN = "record_time_len";


    /**
     * The theme, prior and cursor widget broadcasts share one dotted prefix and differ only in the
     * last segment.
     */
    public static final String NOTE_WIDGET_BROADCAST_THEME = "com.xiaoxiaotu.broadcast.note.theme"; // 便签widget广播:主题
    public static final String NOTE_WIDGET_BROADCAST_PRIOR = "com.xiaoxiaotu.broadcast.note.prior"; // 便签widget广播:上一条
    public static final String NOTE_WIDGET_BROADCAST_CURSOR = "com.xiaoxiaotu.broadcast.note.cursor";// 便签widget广播:光标最后位置
    public static final String NOTE_WIDGET_BROADCAST_NEXT = "exp_list";
}
