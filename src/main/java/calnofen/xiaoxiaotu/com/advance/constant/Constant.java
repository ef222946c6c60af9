/*
 * Gathers app-wide mutable flags, shared SparseArray caches keyed by int id, and fixed ids for
 * audio limits, share topics and notifications. The mutable fields are plain statics that any
 * class reads and writes directly, so their values last only as long as the process.
 */
package calnofen.xiaoxiaotu.com.advance.constant;

import android.util.SparseArray;

/**
 * 运行时共用的常量和全局状态
 */
public class Constant {

    //================================== 全局状态 ====================================================
    /** 是否正在云同步 */
    public static boolean SYNCING = false;
    /** 最近一次同步的方式 */
    public static SYNC_STATUS SYNC_STATE;
    /** 密码锁界面是否已打开 */
    public static boolean pwdlocker_open = false;
    /** 是否正在处理角色 */
    public static boolean isOperateRole = false;
    /** 是否正在轮询 */
    public static boolean IS_POLLING = false;
    /** 从首页跳转到社区时要选中的 tab */
    public static int FROM_HOME_FRAGE = 0;
    /** 上次保存的时间 */
    public static int STATIC_SAVE_TIME = 0;

    /** 未发出的评论草稿，按评论对象 id 保存 */
    public static SparseArray<Object> COMMENTARRAY = new SparseArray<>();
    /** 自定义贴纸文字等临时内容 */
    public static SparseArray<Object> CUSTOMARRAY = new SparseArray<>();

    /**
     * SYNC_STATE holds one of these values and is null until something assigns it.
     */
    public enum SYNC_STATUS {
        START_SYNC, AUTO_SYNC
    }

    //================================== 录音时长（秒） ===============================================
    public static final int LOCAL_AUDIO_TIME = 60;
    /**
     * Network recordings share the 60-second limit of local ones.
     */
    public static final int NET_AUDIO_TIME = 60;

    //================================== 分享到的话题/圈子 id ==========================================
    public static final int SAMLL_VIDEO_ID = 1;
    public static final int PLANNER_TOPIC_ID = 2;
    public static final int BMI_TOPIC_ID = 3;
    public static final int PAINT_TOPIC_ID = 4;
    public static final int SCHEDULE_TOPIC_ID = 5;
    public static final int MEMORIAL_TOPIC_ID = 6;
    public static final int VIP_CARD_TOPIC_ID = 7;
    public static final int PINK_SPORT = 8;

    //================================== 通知 id =====================================================
    public static final int NOTIFICATION_ID = 1;
    /**
     * The fixed ids 1 to 5 stay below both offset bases. An ad push lands between 10000 and 10999.
     * A group chat push is 100000 plus gid, so gid 42 gives 100042; with a non-negative gid the
     * two ranges never meet.
     */
    public static final int PUSH_MESSAGE_NOTIFICATION_ID = 2;
    public static final int PUSH_FANS_NOTIFICATION_ID = 3;
    public static final int PUSH_COMMENT_NOTIFICATION_ID = 4;
    public static final int PUSH_TOPIC_COMMENT_ID = 5;
    /** 活动推送：加上 0~999 的随机数 */
    public static final int PUSH_AD_ID = 10000;
    /** 圈子聊天推送：加上圈子 gid */
    public static final int PUSH_GROUP_CHATE_MESSAGE = 100000;
}
