/*
 * Groups integer codes by feature area, with every constant held in a nested interface and the
 * outer interface acting only as a namespace. Most groups are laid out in a thousands-based block
 * of values, such as 43000 upward for FMCOMMENT, 5001 to 5269 for SnsWhat and 500000 to 500014 for
 * PhoneNumberError. There are no methods and no mutable state: every field is implicitly public,
 * static and final, whatever modifiers are written. Each field is a compile-time constant, so its
 * number is copied into every class that references it, and changing a value reaches those callers
 * only after they are recompiled. Blocks are not disjoint, since several groups reuse the same
 * numbers (PLAN and SHARE_TYPE both hold 30001 to 30003), so a number means something only
 * together with the group it was taken from. The last groups, ABILITY, VIP and MessageType, hold
 * small level and type numbers instead of block codes.
 */
package calnofen.xiaoxiaotu.com.advance.constant;

/**
 * Declares no fields of its own, so every constant is reached through a nested interface, as
 * WhatConstants.SnsWhat.LOGIN_SUC. A caller can also use the nested name alone once it imports
 * that nested type or implements WhatConstants, because member types are inherited.
 */
public interface WhatConstants {

    /** 电台评论 */
    public interface FMCOMMENT {
        /**
         * FMCOMMENT uses 43000 to 43002, the highest thousands block below PhoneNumberError. Its
         * BARRAGE_LIST is 43000 while DANMU.BARRAGE_LIST is 42000, so the two constants with that
         * name cannot stand in for each other.
         */
        final static int BARRAGE_LIST = 43000;
        final static int BARRAGE_INTERACT_LIST = 43001;
        final static int FMRADIO_REFRESH = 43002;
    }

    /** 弹幕 */
    public interface DANMU {
        /**
         * DANMU holds only 42000 and 42001, and no constant in the whole interface takes a higher
         * value in the 42000 block.
         */
        final static int BARRAGE_LIST = 42000;
        final static int EARLY_SIGNIN_SUCCESS = 42001;
    }

    /** 广告 */
    public interface AD {
        final static int APK_INSTALL_SUCCESS = 41000;
        /**
         * Declaration order differs from value order here: 41003 is placed second, between 41000
         * and 41001. The AD block therefore already fills 41000 to 41003, and the next free number
         * is 41004, not 41002.
         */
        final static int APK_DOWNLOAD_SUCCESS = 41003;
        final static int AD_REFRESH_SUCCESS = 41001;
        final static int AD_REWARD_FINAL_CALLBACK = 41002;
    }

    /** 自定义桌面 */
    public interface CUSTOMTABLE {
        /**
         * The group runs without gaps from 40000 to 40011 in declaration order, so each value is
         * 40000 plus the constant's position in the list. For example, CANCEL_ACTION_TYPE is
         * eighth, which gives 40007.
         */
        final static int CUSTOM_TABLE_SUCCESS = 40000;
        final static int CUSTOM_TABLE_BOX_GSON = 40001;
        final static int CUSTOM_TABLE_BOX_REMOVE_ITEM = 40002;
        final static int CUSTOM_TABLE_GUIDE_CLICK_STOP = 40003;
        final static int CUSTOM_TABLE_ShOP_DRESS_LAST = 40004;
        final static int CUSTOM_TABLE_ShOP_DRESS_NEXT = 40005;
        final static int TABLE_DATA_SAVE_SUCCEED = 40006;
        final static int CANCEL_ACTION_TYPE = 40007;
        final static int CUSTOM_TABLE_GUIDE_ONE = 40008;
        final static int CUSTOM_TABLE_GUIDE_JUMP = 40009;
        final static int TABLE_GUIDE_STOP_SAVEBACK = 40010;
        final static int GUIDE_HOME_ATTENTION_GUIDE = 40011;
    }

    /** 消息附件 */
    public interface MESSAGE_ATTACHMENT {
        /**
         * Each media kind takes a success/failure pair on consecutive numbers, with success on the
         * even value: IMAGE 39000/39001, AUDIO 39002/39003, GIF 39004/39005. This parity holds
         * only in this group, because MEMORIALDAY and CHATMESSAGE put success on odd values.
         */
        final static int IMAGE_SUCCESS = 39000;
        final static int IMAGE_FAILURE = 39001;
        final static int AUDIO_SUCCESS = 39002;
        final static int AUDIO_FAILURE = 39003;
        final static int GIF_SUCCESS = 39004;
        final static int GIF_FAILURE = 39005;
    }

    /** 粉粉小组 */
    public interface PINKGROUP {
        /**
         * PINKGROUP runs gap-free from 38400 to 38439 in declaration order, counting the entries
         * without a doc comment, so a new entry would take 38440. The group sits 100 above Article
         * (38300) and 200 above COMMENT (38200) inside the same 38000 block.
         */
        final static int CHOOSE_COVER = 38400;
        final static int CHOOSE_AVATAR = 38401;
        final static int CHOOSE_GROUP_CATEGORY = 38402;
        final static int EDIT_GROUP_INFO = 38403;
        final static int UPLOAD_IMAGE_FAIL = 38404;
        final static int ADD_GROUP_MAX = 38405;
        final static int GROUP_NAME_IS_EXIST = 38406;
        /**创建失败*/
        final static int CREATE_GROUP_FAIL = 38407;
        /**小组已被删除*/
        final static int PINK_GROUP_DELETED = 38408;
        /** 没有权限*/
        final static int PINK_GROUP_NO_AUTH = 38409;
        /**圈子成功转让*/
        final static int PINK_GROUP_TRANSFORM = 38410;
        /** 非小组成员,请加入小组*/
        final static int PINK_GROUP_NOT_IN_GROUP = 38411;
        /** 该用户已经是管理员*/
        final static int PINK_GROUP_ALREADY_ADMIN = 38412;
        /** 超出最大管理员*/
        final static int PINK_GROUP_OVER_MAX_ADMIN = 38413;
        /**
         * 38414 fills the slot between the admin-limit code at 38413 and the two search codes at
         * 38415 and 38416.
         */
        final static int PINK_GROUP_NOT_QUIT_USER = 38414;

        /**小组搜索*/
        final static int PINK_GROUP_SEARCH_GROUP = 38415;

        /**话题搜索*/
        final static int PINK_GROUP_SEARCH_TOPIC = 38416;

        /**点赞评论*/
        final static int FAVOR_COMMENT = 38417;

        /**取消点赞评论*/
        final static int REMOVE_FAVOR_COMMENT = 38418;

        /**回复评论成功*/
        final static int REPLY_CHILD_SUCCESS = 38419;

        /**进入小组失败*/
        final static int PINK_GROUP_NOT_ENTER = 38420;
        /**小组成员已被删除*/
        final static int PINK_GROUP_MEMBER_ALREADY_DELETE = 38421;
        /**创建成功*/
        final static int CREATE_GROUP_SUCCESS = 38422;
        /**成功退出小组*/
        final static int EXIT_GROUP_SUCCESS = 38423;
        /**成功加入小组*/
        final static int ADD_GROUP_SUCCESS = 38424;
        /**
         * 38425 sits between the join/exit results at 38423 and 38424 and the topic results that
         * start at 38426.
         */
        final static int OPERATE_GROUP_INFO = 38425;
        /**发表小组话题成功*/
        static final int CREATE_TOPIC_SUCCESS = 38426;
        /**移除话题成功*/
        static final int REMOVE_TOPIC_SUCCESS = 38427;
        /**
        * 群组置顶内容 达到上限
         */
        final static int PINK_GROUP_STICKY_MAX_COUNTS = 38428;
        /**组长或管理员退出小组*/
        final static int PINK_GROUP_LEADER_ADMIN_QUIT_GROUP = 38429;
        /**取消点赞话题*/
        final static int REMOVE_LIKE_TOPIC = 38430;
        /**获取评论我的列表*/
        final static int GET_COMMENTME_LIST = 38431;
        /**
         * The five constants from 38432 to 38436 have no doc comment and continue the run directly
         * after GET_COMMENTME_LIST at 38431.
         */
        final static int CREATE_GROUP_ONLY_FOR_ABILITY = 38432;
        final static int EDIT_GROUP_SUCCESS = 38433;
        /**
         * CREATE_GROUP_MAX (38434) and ADD_GROUP_MAX (38405) are distinct codes 29 apart, so a
         * comparison against one never matches the other.
         */
        final static int CREATE_GROUP_MAX = 38434;
        final static int MANAGER_GROUP_MAX = 38435;
        final static int GROUP_CLOSURE = 38436;
        /**评论对象已删除*/
        final static int COMMENT_IS_DELETE = 38437;
        /**
         * 38438 and 38439 close the group, and SELECT_GROUP_STOR_TYPE is the highest PINKGROUP
         * value.
         */
        final static int SELECT_GROUP = 38438;
        final static int SELECT_GROUP_STOR_TYPE = 38439;
    }

    /** 文章 */
    public interface Article {
        /**
         * Article uses only 38300 and 38301. Its CHOOSE_COVER has the same name as
         * PINKGROUP.CHOOSE_COVER but a value 100 lower (38300 against 38400).
         */
        final static int CHOOSE_COVER = 38300;
        final static int CHOOSE_PHOTO = 38301;
    }

    /** 评论 */
    public interface COMMENT {
        final static int REMOVE_COMMENT_SUCCESS = 38200;
        final static int REMOVE_CHILD_COMMENT_SUCCESS = 38201;
        /**
         * FAVOR_COMMENT, REMOVE_FAVOR_COMMENT and REPLY_CHILD_SUCCESS also appear under these
         * names in PINKGROUP (38417, 38418, 38419) and ANONYMOUS (35011, 35012, 35010). Each group
         * gives them its own number, here 38202 to 38204, so code that serves several feature
         * areas must compare against the group it expects.
         */
        final static int FAVOR_COMMENT = 38202;
        final static int REMOVE_FAVOR_COMMENT = 38203;
        final static int REPLY_CHILD_SUCCESS = 38204;
    }

    /** 每日一句 */
    public interface DAILYWORD {
        /**
         * DAILYWORD holds only 38000 and 38001, the bottom of a 38000 block it shares with
         * SCHEDULE, COMMENT (38200), Article (38300) and PINKGROUP (38400).
         */
        final static int HOME_STEP_DAILY_WORD = 38000;
        final static int HISTORY_STEP_DAILY_WORD = 38001;
    }

    /** 闹钟 */
    public interface ALARM {
        /**
         * ALARM uses 37000 to 37003 and BMI uses 37001 to 37005, so 37001, 37002 and 37003 each
         * name one ALARM constant and one BMI constant. For instance, SELECT_VOICE_SUCCESS and
         * BMI.BMI_GO_RESULT are both 37001.
         */
        final static int ADD_ALARM_SUCCESS = 37000;
        final static int SELECT_VOICE_SUCCESS = 37001;
        final static int GET_VOICE_LIST = 37002;
        final static int DELETE_ALRM_SUCCESS = 37003;
    }

    /** 会员 */
    public interface VIPWhat {
        /**
         * VIPWhat's 36000 to 36003 overlap PAINT's 36001 to 36004. NOT_VIP is 36002 here but 0 in
         * the VIP group further down, so the two constants with that name are not interchangeable.
         */
        final static int VIP_OPEN_ELEGANT_MODE = 36000;
        final static int SET_CUSTOM_SOURCE_SUCCESS = 36001;
        final static int NOT_VIP = 36002;
        final static int SET_VIP_CARD_SUCCESS = 36003;
    }

    /** 匿名卡 */
    public interface ANONYMOUS {
        /**
         * ANONYMOUS runs gap-free from 35000 to 35017 in declaration order. SYNC reuses 35001 to
         * 35007, so, for example, DELETE_CARD_SUCCESS and SYNC.CLOUD_TRAFFIC_SUCCESS are both
         * 35001.
         */
        final static int LIKE_ANONYMOUS_SUCCESS = 35000;
        final static int DELETE_CARD_SUCCESS = 35001;
        final static int ANONYMOUS_CARD_NOT_EXIST = 35002;
        final static int CANNOT_COMMENT_YOURSELF = 35003;
        final static int PUBLISH_ANONYMOUS_SUCCESS = 35004;
        final static int ENTER_ADD_ANONYMOUS_ANIMATION = 35005;
        final static int HIDE_ANONYMOUS_NOTICE = 35006;
        final static int POLLING_COMMENT = 35007;
        /**
         * LIKE_COMMENT_SUCCESS and REMOVE_LIKE_COMMENT_SUCCESS (35008, 35009) form a separate pair
         * from FAVOR_COMMENT and REMOVE_FAVOR_COMMENT (35011, 35012), and REPLY_CHILD_SUCCESS at
         * 35010 sits between them.
         */
        final static int LIKE_COMMENT_SUCCESS = 35008;
        final static int REMOVE_LIKE_COMMENT_SUCCESS = 35009;
        final static int REPLY_CHILD_SUCCESS = 35010;
        final static int FAVOR_COMMENT = 35011;
        final static int REMOVE_FAVOR_COMMENT = 35012;
        final static int CARD_IS_DELETE = 35013;
        final static int REMOVE_CHILD_COMMENT_SUCCESS = 35014;
        final static int FLOOR_IS_DELETE = 35015;
        final static int SELECT_STAR = 35016;
        final static int COMMENT_ANONYMOUS_SUCCESS = 35017;
    }

    /** 清除密码 */
    public interface CLEAR_PASSWORD {
        /**
         * CLEAR_PASSWORD is declared before GirlIdentify but numbered lower (33000 to 33003
         * against 34000 upward), so the order of groups in this file does not follow their value
         * order. LOCALDIARY's 33001 and 33002 coincide with SET_CLEAR_PASSWD and
         * PASSWD_LOCK_CLEAR_PASSWD.
         */
        final static int EDIT_CLEAR_PASSWD = 33000;
        final static int SET_CLEAR_PASSWD = 33001;
        final static int PASSWD_LOCK_CLEAR_PASSWD = 33002;
        final static int SET_EMAIL_CLEAR_PASSWD = 33003;
    }

    /** 女生认证 */
    public interface GirlIdentify {
        /**
         * GirlIdentify uses 34000 to 34004, and MENSES starts at 34001, so every value here except
         * 34000 is shared with a MENSES constant. For example, UPLOAD_AUDIO_SUCCESS and
         * MENSES.SELECT_MENSES_SUCCESS are both 34001.
         */
        final static int RECORD_AUDIO_SUCCESS = 34000;
        final static int UPLOAD_AUDIO_SUCCESS = 34001;
        final static int GIRL_IDENTIFY_CHECK_SUCCESS = 34002;
        final static int GET_FEMALE_AUTH_SUCCESS = 34003;
        final static int DELETE_FEMALE_AUTH_RECORD = 34004;
    }

    /** 手账 */
    public interface PLANNER {
        /**
         * PLANNER runs gap-free from 32000 to 32089 in declaration order, so each value is 32000
         * plus the constant's position. MONEY reuses 32001 to 32021, so SELECT_PLANNER_SUCCESS and
         * MONEY.SELECT_MONEY_SUCCESS are both 32001.
         */
        final static int TEXT_FONT_DATA_UPDATE = 32000;
        final static int SELECT_PLANNER_SUCCESS = 32001;
        final static int SELECT_PLANNER_FAIL = 32002;
        final static int UPDATE_PLANNER_PAPER = 32003;
        final static int UPDATE_PLANNER_BRUSH = 32004;
        final static int UPDATE_PLANNER_TAG = 32005;
        final static int UPDATE_PLANNER_LIST = 32006;
        final static int BUY_STICKER_SUCCESS = 32007;
        final static int BUY_STICKER_FAIL = 32008;
        /**
         * Sticker, tag, brush and paper each get six consecutive codes in the same order (my,
         * shop, my-down, my-history, node, view pager), starting at 32009, 32015, 32021 and 32027.
         * For these four kinds only, the paper code is the sticker code plus 18: UPDATE_MY_PAPER =
         * 32009 + 18 = 32027.
         */
        final static int UPDATE_MY_STICKER = 32009;
        final static int UPDATE_STICKER_SHOP = 32010;
        final static int UPDATE_MY_DOWN_STICKER = 32011;
        final static int UPDATE_MY_HISTORY_STICKER = 32012;
        final static int SET_STICKER_NODE = 32013;
        final static int STICKER_VIEWPAGER = 32014;
        final static int UPDATE_MY_TAG = 32015;
        final static int UPDATE_TAG_SHOP = 32016;
        final static int UPDATE_MY_DOWN_TAG = 32017;
        final static int UPDATE_MY_HISTORY_TAG = 32018;
        final static int SET_TAG_NODE = 32019;
        final static int TAG_VIEWPAGER = 32020;
        final static int UPDATE_MY_BRUSH = 32021;
        final static int UPDATE_BRUSH_SHOP = 32022;
        final static int UPDATE_MY_DOWN_BRUSH = 32023;
        final static int UPDATE_MY_HISTORY_BRUSH = 32024;
        final static int SET_BRUSH_NODE = 32025;
        final static int BRUSH_VIEWPAGER = 32026;
        final static int UPDATE_MY_PAPER = 32027;
        final static int UPDATE_PAPER_SHOP = 32028;
        final static int UPDATE_MY_DOWN_PAPER = 32029;
        final static int UPDATE_MY_HISTORY_PAPER = 32030;
        final static int SET_PAPER_NODE = 32031;
        final static int PAPER_VIEWPAGER = 32032;
        /**
         * The model set has only five codes (32033 to 32037), and its node constant comes later at
         * 32060. The frame and plugin sets start at 32062 and 32072, so the six-step stride used
         * for stickers cannot derive any of these values.
         */
        final static int UPDATE_MY_MODEL = 32033;
        final static int UPDATE_MODEL_SHOP = 32034;
        final static int UPDATE_MY_DOWN_MODEL = 32035;
        final static int UPDATE_MY_HISTORY_MODEL = 32036;
        final static int MODEL_VIEWPAGER = 32037;
        final static int PLANNER_MODEL_FINISH = 32038;
        final static int SELECT_MODEL_FINISH = 32039;
        final static int NOTIFY_MODEL = 32040;
        final static int MY_MODEL_FINISH = 32041;
        final static int MODEL_UP_PHOTO_SUCCESS = 32042;
        final static int MODEL_UP_PHOTO_FAIL = 32043;
        /**
         * The remove codes 32044 to 32047 and the download codes 32048 to 32051 follow the order
         * sticker, tag, brush, paper. Model's counterparts sit at 32052 and 32053, and the
         * cancel-delete codes 32054 to 32058 cover all five kinds in that same order, ending with
         * model.
         */
        final static int REMOVE_STICKERS = 32044;
        final static int REMOVE_TAG_STICKERS = 32045;
        final static int REMOVE_BRUSH = 32046;
        final static int REMOVE_PAPER = 32047;
        final static int DOWNLOAD_STICKERS_SUCCESS = 32048;
        final static int DOWNLOAD_TAGS_SUCCESS = 32049;
        final static int DOWNLOAD_BRUSH_SUCCESS = 32050;
        final static int DOWNLOAD_PAPER_SUCCESS = 32051;
        final static int REMOVE_MODEL = 32052;
        final static int DOWNLOAD_MODEL_SUCCESS = 32053;
        final static int CANCEL_DELETE_STICKERS = 32054;
        final static int CANCEL_DELETE_TAGS = 32055;
        final static int CANCEL_DELETE_BRUSH = 32056;
        final static int CANCEL_DELETE_PAPER = 32057;
        final static int CANCEL_DELETE_MODEL = 32058;
        final static int BUILD_DEMO_PLANNER_SUCCESS = 32059;
        final static int SET_MODEL_NODE = 32060;
        final static int USE_MODEL_SUCCESS = 32061;
        final static int UPDATE_MY_FRAME = 32062;
        final static int UPDATE_FRAME_SHOP = 32063;
        final static int UPDATE_MY_DOWN_FRAME = 32064;
        final static int UPDATE_MY_HISTORY_FRAME = 32065;
        final static int SET_FRAME_NODE = 32066;
        final static int FRAME_VIEWPAGER = 32067;
        final static int DESTROY_FRAME_VIEW = 32068;
        /**
         * Frame and plugin keep their remove, download and cancel-delete codes next to their own
         * sets (32069 to 32071 and 32078 to 32080), not in the shared run that starts at 32044.
         */
        final static int REMOVE_FRAMES = 32069;
        final static int DOWNLOAD_FRAMES_SUCCESS = 32070;
        final static int CANCEL_DELETE_FRAME = 32071;
        final static int UPDATE_MY_PLUGIN = 32072;
        final static int UPDATE_PLUGIN_SHOP = 32073;
        final static int UPDATE_MY_DOWN_PLUGIN = 32074;
        final static int UPDATE_MY_HISTORY_PLUGIN = 32075;
        final static int SET_PLUGIN_NODE = 32076;
        final static int PLUGIN_VIEWPAGER = 32077;
        final static int REMOVE_PLUGIN = 32078;
        final static int DOWNLOAD_PLUGIN_SUCCESS = 32079;
        final static int CANCEL_DELETE_PLUGIN = 32080;
        /**
         * The codes from 32081 to 32089 follow the plugin set and end the group, so the next free
         * PLANNER value is 32090.
         */
        final static int CROP_PHOTO = 32081;
        final static int UPLOAD_COVER_SUCCESS = 32082;
        final static int SAVE_TEXT_STICKER = 32083;
        final static int PHOTO_SELECTOR_FINISH = 32084;
        final static int GET_PLUGIN_RECORD_SUCCESS = 32085;
        final static int GET_PLUGIN_RECORD_FAIL = 32086;
        final static int DELETE_PREVIEW_SCRAP = 32087;
        final static int TO_KEEP_SCRAP_ACTIVITY = 32088;
        final static int MATERIAL_MARKET_INIT_DATA = 32089;
    }
    
    /** 微信错误代码 */
    public interface WX {
        /**
         * WX holds 10001 and 10002, and no other group uses the 10000 block.
         */
        static final int NOT_INSTALL_WX = 10001;
        static final int NOT_SUPPORTED_TIMELINE = 10002;

    }

    /** PUSH消息页面操作 */
    public interface ShowPushMessageType {
        /**
         * The codes run from 11001 to 11017 without gaps. The blank lines split them into runs of
         * 11001 to 11006, 11007 to 11011, 11012 to 11015 and 11016 to 11017, but the numbering
         * continues straight across those breaks.
         */
        final static int PUSH_ALL = 11001;
        final static int PUSH_PRIVATE_LETTER = 11002;
        final static int PUSH_PRIVATE_LETTER_DETAIL = 11003;
        final static int PUSH_COMMENT = 11004;
        final static int PUSH_FANS = 11005;
        final static int PUSH_LIKE = 11006;

        final static int PUSH_MESSAGE_ALL = 11007;
        final static int PUSH_TOPIC_COMMENT_ME = 11008;
        final static int PUSH_CHAT_MESSAGE = 11009;
        final static int PUSH_NEW_TOPIC = 11010;
        final static int PUSH_DISCOVER = 11011;

        final static int PUSH_TOPIC = 11012;
        final static int GET_PUSH_INFO = 11013;
        final static int SET_PUSH_SUCCESS = 11014;
        final static int SET_PUSH_FAIL = 11015;

        final static int ANNOUNCE_MESSAGE = 11016;  // 粉粉日记消息
        final static int ANONYMOUS_MESSAGE = 11017;  // 匿名卡消息

    }

    /** QQ错误代码 */
    public interface QQ {
        /**
         * LOGIN_SUCCESS and LOGIN_FAIL here (9001, 9002) differ from SnsWhat.LOGIN_SUC (5047),
         * SnsWhat.LOGIN_FAIL (5051), WeiXinWhat.LOGIN_SUCCESS (3004) and CLASSCODE.LOGIN_SUCCESS
         * (20117). A login outcome must therefore be compared against the group it was taken from.
         */
        final static int LOGIN_SUCCESS = 9001;
        final static int LOGIN_FAIL = 9002;
    }
    
    /**
     * 是否 要刷新界面
     */
    public interface RefreshView {
        /**
         * Only RefreshView uses the 8000 block. REQUESTCODE and SnsWhat have their own
         * refresh/no-refresh pairs with different values (22001/22004 and 5169/5170).
         */
        final static int REFRESH_VIEW = 8001;
        final static int NO_REFRESH_VIEW = 8002;
    }

    /**
     * 手机号码输入错误
     */
    public interface PhoneNumberError {
        /**
         * The values start at 500000, far above every other block, and step by one in declaration
         * order. The number at the end of a name is not its offset: URP001 is 500000 while URP0010
         * is 500009, and UC055 (500013) is declared before UC054 (500014).
         */
        final static int PHONENUMBER_ERROR_URP001 = 500000;
        final static int PHONENUMBER_ERROR_URP002 = 500001;
        final static int PHONENUMBER_ERROR_URP003 = 500002;
        final static int PHONENUMBER_ERROR_URP004 = 500003;
        final static int PHONENUMBER_ERROR_URP005 = 500004;
        final static int PHONENUMBER_ERROR_URP006 = 500005;
        final static int PHONENUMBER_ERROR_URP007 = 500006;
        final static int PHONENUMBER_ERROR_URP008 = 500007;
        final static int PHONENUMBER_ERROR_URP009 = 500008;
        final static int PHONENUMBER_ERROR_URP0010 = 500009;
        final static int PHONENUMBER_ERROR_URP0011 = 500010;
        final static int PHONENUMBER_ERROR_URP0012 = 500011;
        final static int PHONENUMBER_ERROR_UC052 = 500012;
        final static int PHONENUMBER_ERROR_UC055 = 500013;
        final static int PHONENUMBER_ERROR_UC054 = 500014;

    }

// -----------------------------------------------------------------------粉笔日记特定功能区-----------------------------------------------------------------------
    /**
     * @ClassName: DIARY 日记功能常量
     */
    public interface DIARY {

        /** 插入日记成功 **/
        static final int INSERT_DIARY_SUCCESS = 7001;
        /** 插入日记失败 **/
        static final int INSERT_DIARY_FAIL = 7002;
        /** 删除日记成功 **/
        static final int DELETE_DIARY_SUCCESS = 7003;
        /** 删除日记失败 **/
        static final int DELETE_DIARY_FAIL = 7004;
        /** 更新日记成功 **/
        static final int UPDATE_DIARY_SUCCESS = 7005;
        /** 更新日记失败 **/
        static final int UPDATE_DIARY_FAIL = 7006;
        /** 查询日记成功 **/
        static final int SELECT_DIARY_SUCCESS = 7007;
        /** 查询草稿箱日记数量成功 **/
        static final int SELECT_DRAFTDIARYCOUNT_SUCCESS = 7008;
        /** 查询草稿箱日记话题数量成功 **/
        static final int SELECT_DRAFTTOPICCOUNT_SUCCESS = 7009;
        /** 查询日记失败 **/
        static final int SELECT_DIARY_FAIL = 7010;
        /** 查询草稿箱日记失败 **/
        static final int SELECT_DRAFTDIARY_FAIL = 7011;
        /** 查询日记数量成功 **/
        static final int SELECT_DIARY_COUNT_SUCCESS = 7012;
        /** 查询日记数量为空 **/
        static final int SELECT_DIARY_COUNT_NULL = 7013;
        /** 查询第一评论内容 **/
        static final int GET_FIRST_COMMENT = 7014;
        /** 更新日记评论数 **/
        static final int UPDATE_BODY_COMMENTS = 7015;
        /** 设置完结状态 **/
        static final int SET_COMPLETE = 7016;
        /** 关注/收藏话题 **/
        static final int FOLLOW_DIARY_TOPIC = 7017;
        /** 取消关注/收藏话题 **/
        static final int REMOVE_FOLLOW_DIARY_TOPIC = 7018;


        /**记事本**/
        static final int DIARY_NOTE_PARAMS_ERROR = 7019;
        /**
         * 7020 follows DIARY_NOTE_PARAMS_ERROR (7019), and the notebook codes run on without gaps
         * to 7030, continuing DIARY's unbroken run from 7001. Insert, delete and update keep their
         * success/fail pairs adjacent (7001/7002, 7003/7004, 7005/7006). Select does not:
         * SELECT_DIARY_SUCCESS is 7007 and SELECT_DIARY_FAIL is 7010, with the draft counts in
         * between.
         */
        static final int DIARY_NOTE_PARAMS_UPDATE_ERROR = 7020;
        //创建的记事本名称已存在
        static final int DIARY_NOTE_NAME_EXISTED_ERROR = 7021;
        /**
         * The error codes 7022 to 7028 all come before the two success codes 7029 and 7030, so no
         * notebook success value sits next to a matching failure.
         */
        static final int DIARY_NOTE_LOST_ERROR = 7022;
        static final int DIARY_NOTE_CREATE_ERROR = 7023;
        static final int DIARY_NOTE_RESULT_ERROR = 7024;
        static final int DIARY_NOTE_USERINFO_ERROR = 7025;
        //日记本创建达到上限
        static final int DIARY_NOTE_NUMBER_LIMITED_ERROR = 7026;
        //名称长度异常
        static final int DIARY_NOTE_NAME_LENGTH_ERROR = 7027;
        //权限不足
        static final int DIARY_NOTE_PERMISSION_ERROR = 7028;
        //日记本创建成功
        static final int DIARY_NOTE_CREATE_SUCCESS = 7029;
        //编辑成功
        static final int DIARY_NOTE_EDIT_SUCCESS = 7030;

    }

    /**
     * SnsWhat spans 5001 to 5269 but is declared in no numeric order. Some names share a value,
     * for instance UPLOAD_IMAGE_SUCCESS and UPDATE_MYINFO_AVATAR are both 5136. Two constants with
     * equal values cannot both be case labels in one switch statement, so search for a number
     * before adding one. Fields written without public are still public, as every interface field
     * is.
     */
    public interface SnsWhat{
        // 成功
        /** SNS主程序开始运行 */
        public static final int WHAT_SUCCESS_START = 5001;

        /** 举报删除成功 */
        static final int REPORT_TOPIC_DELETED = 5066;

        // 视频发送结果
        /** 视频发送ing */
        public static final int VIDEO_SEND_PROGRESS = 5247;
        /** 视频发送成功 */
        static final int VIDEO_SEND_SUCCESS = 5248;
        /** 视频发送失败 */
        static final int VIDEO_SEND_FAIL = 5249;
        /** 视频日记提交界面销毁 */
        static final int VIDE_SURFACE_FINISH = 5250;
        //第三方登陆
        /** 取消微信、微博等登陆 */
        static final int THIRD_CANCLE = 5251;
        /** 第三方微信、微博等层登陆错误 */
        static final int THIRD_ERROR = 5252;
        /** 第三方微信、微博等层登陆成功 */
        static final int THIRD_SUCCESS = 5253;
        /** 第三方微信、微博等层登陆客户端未安装 */
        static final int THIRD_APP_UNINSTALL = 5254;
        /**
         * 5255 sits between the third-party login codes 5251 to 5254 and the video draft codes
         * that start at 5256.
         */
        static final int REFRESH_ME_FOLLOW = 5255;

        /** 保存视频文件到草稿箱 */
        static final int VIDEO_SAVE_draft = 5256;
        /** 视频日记信息完善界面销毁 */
        static final int VIDEO_SURFACE_FINISH = 5257;
        /** 视频日记上传封面 */
        static final int VIDEO_COVER = 5258;
        /** 视频日记 */
        static final int VIDEO_DIARY = 5259;
        /**
         * 5260 ends the video run from 5256 to 5260, and the gift and jewel codes 5261 to 5264
         * follow it.
         */
        static final int REQUEST_VIDEO = 5260;
        /** 赠送礼物不存在*/
        static final int GIFT_INEXISTENCE = 5261;
        /** 赠送礼物已下架*/
        static final int GIFT_OFFLINE = 5262;
        /** 宝石不足 */
        static final int JEWEL_NOT_ENOUGH = 5263;
        /**
         * 5264 closes the run before the user and mobile codes 5265 to 5269, which are the highest
         * values in SnsWhat.
         */
        static final int DRIP_SECOND_CHOOSE = 5264;

        /** 用户被屏蔽 */
        static final int USER_SHIELD = 5265;
        /** 微信消息发送成功 */
        static final int PINK_WX_MESSAGE_SEND_SUCCESS = 5266;
        /** 解绑手机 */
        public static final int UN_BIND_MOBILE = 5267;
        /** 手机认证成功 */
        static final int SNS_AUTHENTICATION_MOBILE_SUCCESS = 5268;

        /** 移除我的关注 */
        static final int REMOVEW_ME_FOLLOW = 5269;

        /** 权限状态 */
        static final int ABILITY_STATUS = 5161;

        /** 自动滚动 */
        static final int AUTO_SCROLL = 5166;
        /** 注册成功 */
        public static final int REG_SUC = 5067;
        /** 注册失败 */
        public static final int REG_FAIL = 5068;
        /**
         * 5069 follows the registration results REG_SUC (5067) and REG_FAIL (5068) directly.
         */
        public static final int server_error = 5069;
        /** 检索更多结果 */
        public static final int SEARCH_HAS_RESULTS = 5070;
        /** 检索无结果 */
        public static final int SEARCH_NO_RESULTS = 5071;

        /**
         * DO_LICK_SUCCESS (5072) and DO_LIKE_SUCCESS_CHANGE_STATUS (5073) are separate codes, and
         * the remaining DO_LICK_ results take 5074 to 5077. Together the like outcomes fill 5072
         * to 5077 with no gaps.
         */
        public static final int DO_LICK_SUCCESS = 5072;
        /** 点赞成功 */
        public static final int DO_LIKE_SUCCESS_CHANGE_STATUS = 5073;
        public static final int DO_LICK_HAD = 5074;
        public static final int DO_LICK_FAIL = 5075;
        public static final int DO_LICK_SECRET = 5076;
        public static final int DO_LICK_DELETE = 5077;
        /** 登录成功 */
        public static final int LOGIN_SUC = 5047;

        /** 推荐用户 */
        public static final int GET_RECOMMEND_USERS_SUCCESS = 5040;
        public static final int GET_FEEDS_FAIL = 5028;
        /**
         * The blacklist codes are declared in two places. RELIEVE_BLACK_SUCCESS and
         * RELIEVE_BLACK_FAIL (5004, 5005) are here, while PUTBLACK_SUCCESS and PUTBLACK_FAIL
         * (5002, 5003) sit near the end of the group, and the four values are consecutive.
         */
        public static final int RELIEVE_BLACK_SUCCESS = 5004;
        public static final int RELIEVE_BLACK_FAIL = 5005;
        public static final int LOGIN_NET_FAIL = 5050;
        /** 登录失败 */
        public static final int LOGIN_FAIL = 5051;
        /**
         * LOGIN_NET_FAIL, LOGIN_FAIL and LOGIN_ERROR take 5050, 5051 and 5052, three separate
         * failure codes. They are three above LOGIN_SUC (5047), because REFRESH_HOME and
         * REFRESH_HOME1 hold 5048 and 5049.
         */
        public static final int LOGIN_ERROR = 5052;
        /** 已在黑名单 */
        public static final int BEEN_ADDED_BLACK = 5080;

        /** 自动刷新 */
        public static final int AUTO_REFRESH_EVENTS = 5162;
        /** dialog处于显示状态 */
        public static final int DIALOG_SHOWING = 5163;

        /** 正在加载更多 */
        public static final int REFRESH_FOOTER = 5168;
        /** 不刷新界面 */
        public static final int NO_REFRESH_UI = 5170;

        /** 修改密码成功 */
        public static final int EDIT_PASSWD_SUCCESS = 5085;
        // 请求成功
        /** 网络请求成功 */
        public static final int REQUEST_SUCCESS = 5099;

        /** 评论失败 */
        static final int COMMENT_FAIL = 5015;
        /** 下载未成功 */
        static final int DOWN_FAIL = 5095;
        /** 日记不存在 */
        static final int DIARY_IS_NULL = 5172;

        /**
         * These two values are far apart (5219 among the topic codes 5218 to 5224, and 5175 in the
         * 5170s) and are placed together only by declaration order.
         */
        static final int WRONG_PASSWORD = 5219;//不正确的密码
        static final int COIN_NOT_ENOUGH = 5175;//金币不足

        /** 系统设置得到 广告标识 */
        static final int REQUEST_AD_SUCCESS = 5122;
        /** 系统设置得到 时间或者公告标识 */
        static final int REQUEST_BOARD_SUCCESS = 5121;

        /** 请求缓存成功 */
        static final int REQUEST_CACHE_SUCCESS = 5102;
        /** 分享成功 */
        static final int SHARE_DONE = 5103;

        /** 停止请求 */
        static final int STOP_REQUEST = 5101;

        /** 您尚未选取分享的主题 */
        static final int SHARE_NOT_SELECT = 5104;
        /** 您已经分享了相同类型的日记 */
        static final int UP_SAME_DIARY = 5105;
        /**
         * The request outcomes form one run: the three failure kinds 5096 to 5098, REQUEST_SUCCESS
         * at 5099, REQUEST_SUCCESS_NULL at 5100, STOP_REQUEST at 5101 and REQUEST_CACHE_SUCCESS at
         * 5102.
         */
        static final int REQUEST_FAIL = 5096;
        static final int REQUEST_FAIL_EXTENSION = 5097;
        static final int REQUEST_FAIL_PRIVATE_DIARY = 5098;
        static final int REQUEST_SUCCESS_NULL = 5100;
        /**
         * 5106 follows UP_SAME_DIARY (5105) and comes just before the admin-handling pair 5107 and
         * 5108.
         */
        static final int REPOST_DELETE_SECRET_DIARY = 5106;
        /** 举报成功 屏蔽成功 */
        static final int ADMIN_HANDLE_SUCC = 5107;
        /** 举报失败 已经举报过了 他已经被你屏蔽了 屏蔽失败 */
        static final int ADMIN_HANDLE_FAIL = 5108;

        /**
         * 5109 starts the 5109 to 5113 run that ends with CANNOT_MARK_YOURSELF.
         */
        public static final int GET_SQUARE_CATEGORY = 5109;
        /** 频繁操作 */
        public static final int FREQUENTLY_OPERATION = 5110;
        /** 您被禁言 */
        public static final int USER_SHUT_UP = 5111;
        /** 您不是我的朋友 */
        public static final int NOT_YOUR_FRIENDS = 5112;
        /** 不能给自己做标记喔! */
        public static final int CANNOT_MARK_YOURSELF = 5113;

        /**
         * SETMARK_SUCCESS and SETMARK_FAIL (5114, 5115) follow CANNOT_MARK_YOURSELF (5113),
         * success first.
         */
        public static final int SETMARK_SUCCESS = 5114;
        public static final int SETMARK_FAIL = 5115;
        // 评论返回
        public static final int COMMENT_SUCCESS = 5014;
        /** 删除评论成功 */
        public static final int DELETE_COMMENT_SUCCESS = 5016;
        /** 删除评论失败 */
        public static final int DELETE_COMMENT_FAIL = 5017;
        public static final int COMMENT_SECRET_DIARY = 5018;
        /**
         * DELETE_DIARY_SUCCESS (5116) differs from DELET_DIARY_SUCCESS (5024) further down and
         * from DIARY.DELETE_DIARY_SUCCESS (7003), so these three diary-deletion codes are not
         * interchangeable. COMMENT_SECRET_DIARY (5018) continues the comment codes from 5014 to
         * 5017.
         */
        public static final int DELETE_DIARY_SUCCESS = 5116;
        // 退出
        public static final int EXIT_DIARY_DETAIL = 5117;
        /**
         * 5118 sits between EXIT_DIARY_DETAIL (5117) and TAKE_PHOTO_NO_PIC (5119).
         */
        public static final int DIARY_RELEASE_SUCCESS = 5118;
        /** 拍照无图片 */
        public static final int TAKE_PHOTO_NO_PIC = 5119;
        /** 退出写日记 */
        public static final int EXIT_KEEP_DIARY = 5120;
        /** 上传附件失败 */
        public static final int UP_ATT_FAIL = 5019;
        /** 上传日记失败 */
        public static final int UP_DIARY_FAIL = 5020;
        /** 上传日记成功 */
        public static final int UP_DIARY_SUCCESS = 5021;

        /** 获取日记详细失败 */
        public static final int GET_DIARYLIST_FAIL = 5022;
        /** 删除日记失败 */
        public static final int DELET_DIARY_FAIL = 5023;
        /** 删除日记成功 */
        public static final int DELET_DIARY_SUCCESS = 5024;

        /**
         * 5026 lies between REMOVE_FEED_SUCESS (5025) and REMOVE_FEED_FAIL (5027), both declared
         * further down, so the feed-removal outcomes occupy 5025 to 5027.
         */
        public static final int FEED_HAD_REMOVED = 5026;
        public static final int ME_FOLLOWS_FAIL = 5038;
        public static final int MASK_IS_NULL = 5039;
        public static final int NOT_MY_FRIEND = 5040;
        public static final int REMOVE_FAN_FAIL = 5042;
        /**
         * REMOVE_LIKE_SUCESS (5043) and REMOVE_LIKE_FAIL (5045) are not adjacent, because
         * REMOVE_LIST_LIKE_ITEM takes 5044 between them.
         */
        public static final int REMOVE_LIKE_SUCESS = 5043;
        public static final int REMOVE_LIKE_FAIL = 5045;
        public static final int REMOVE_LIST_LIKE_ITEM = 5044;
        /**
         * By value, 5234 belongs among the account-exists codes 5230 to 5233, not to the 5040s run
         * around it.
         */
        public static final int NOT_ENOUGH_TRAFFIC = 5234;
        public static final int GET_LIKES_FAIL = 5046;


        /**
         * TOPIC_COMMENT_FINISH (5220) and DIARY_COMMENT_FINISH (5222) are two apart, with
         * DTOPIC_IS_EMPTY at 5221 between them.
         */
        static final int TOPIC_COMMENT_FINISH = 5220;
        /** 话题完结 */
        static final int TOPIC_SETCOMPLETE = 5218;
        static final int DIARY_COMMENT_FINISH = 5222;

        /**话题评论是否脏话*/
        static final int DIARYTOPIC_HASDIRTY_WORDS = 5224;

        // 弱密码
        public static final int RUO_MIMA = 5228;


        /**
         * 5094 sits next to the network codes NET_ERROR (5092) and NOT_NET_CONNECTED_ERROR (5093).
         * The number in the name is not its value.
         */
        public static final int CONNECTED_ERROR_408 = 5094;

        /**
         * 5158 lies between GETCHATNODESUCCESS (5157) and GETCHATNODEFAIL (5159), so the chat-node
         * failure code is the success code plus two, not plus one.
         */
        public static final int GROUPDETAIL_GETNODE = 5158;

        /**
         * 5160 fills the slot just before ABILITY_STATUS (5161).
         */
        public static final int REFRESH_FANSUI_NODATA = 5160;

        public static final int TIME_ERROR = 5079;
        public static final int FREQUENTLY_COMMENT = 5081;
        /**
         * SET_MY_TAG and GET_ALL_TAG form consecutive success/fail pairs with success first
         * (5181/5182, 5183/5184). REMOVE_MY_TAGS_SUCCESS follows them at 5185.
         */
        public static final int SET_MY_TAG_SUCCESS = 5181;
        public static final int SET_MY_TAG_FAIL = 5182;
        public static final int GET_ALL_TAG_SUCCESS = 5183;
        public static final int GET_ALL_TAG_FAIL = 5184;

        /** 修改个人资料成功 */
        public static final int EDIT_USERINFO_SUCCESS = 5082;
        /** 修改个人资料失败 */
        public static final int EDIT_USERINFO_FAIL = 5083;

        /**删除自己的标签成功 */
        public static final int REMOVE_MY_TAGS_SUCCESS = 5185;

        /** 获取标签集 */
        public static final int REQUEST_TAG = 5186;
        /** 重置下拉视图 */
        public static final int RESET_PULLLISTVIEW = 5187;
        /** 获取公示列表数据成功返回标识 */
        public static final int GET_DISCOVER_LIST_SUCCESS = 5188;
        /** 获取公示列表数据失败返回标识 */
        public static final int GET_DISCOVER_LIST_FAIL = 5188;
        /** 获取字体详情数据 */
        public static final int GET_FONT_DETAIL_DATA = 5189;

        /** 相同评论 */
        public static final int COMMENT_SAME = 5190;


        /** 获取展示列表数据成功 */
        public static final int GET_MOTRO_DATA_SUCCESS = 5191;
        /** 获取展示列表数据失败 */
        public static final int GET_MOTRO_DATA_FAIL = 5192;
        /**更新画笔UI*/
        public static final int UPDATE_PAINT_UI = 5193;
        /**
         * 5194 closes the run from 5191 to 5194, just before the parameter and chat-room codes
         * that run from 5195 to 5205.
         */
        public static final int MESSAGE_DETAIL_USERINFO = 5194;
        /** 参数不合法 */
        public static final int PARAM_NOT_LEAGAL = 5195;
        /** 用户不存在 */
        public static final int CR_USER_NOTEXIST = 5196;
        /** 该分类不存在 */
        public static final int CR_CATE_NOTEXIST = 5197;
        /** 你没有达到创建条件 */
        public static final int CR_CONDITION_NOT_REACH = 5198;
        /** 你创建达到上限 */
        public static final int CR_CANT_CREATE_MORE = 5199;
        /** 不需要更新 */
        public static final int NEED_NOT_UPDATE_MOTRO_MAP = 5200;
        /** 人数已满 */
        public static final int CR_PEOPLE_ISFULL = 5201;
        /**您已被踢出聊天群!*/
        public static final int HAS_BEEN_KICKED = 5202;
        /**您不是聊天群成员*/
        public static final int USER_NOTIN_CHATROOM = 5203;
        /**聊天群不存在*/
        public static final int CHATROOM_NOT_EXIST = 5204;
        /**只能加入一个群*/
        public static final int JOIN_ONLYONE_CHATROOM = 5205;
        /**手机号码格式错误*/
        public static final int MOBILE_IS_ERROR = 5206;
        /**验证码不符*/
        public static final int MOBILE_CODE_ERROR = 5207;
        /**密码不一致*/
        public static final int PASSWORD_IS_DIFFERENT = 5208;
        /**绑定成功*/
        public static final int SNS_BINDING_MOBILE_SUCCESS = 5209;
        /**手机号未注册*/
        public static final int SNS_MOBILE_NOT_REGIST = 5210;
        /**已被绑定*/
        public static final int SNS_MOBILE_HAS_REGISTED = 5211;
        /**验证码发送过于频繁*/
        public static final int SNS_MOBILE_CODE_OFTEN = 5212;
        /** 重置粉笔密码  修改失败*/
        public static final int RESET_MOBILE_PASSWD_FAIL = 5214;
        /** 重置粉笔密码  修改成功*/
        public static final int RESET_MOBILE_PASSWD_SUCCESS = 5213;
        /** 设置用户上线*/
        public static final int SETUSER_ACTIVE = 5215;
        /** 定位成功*/
        public static final int AMAPLOCATION_SUCCESS = 5216;
        /** 定位失败*/
        public static final int AMAPLOCATION_FAILURE = 5217;
        /**您不能将自己加入黑名单哦*/
        public static final int CAN_NOT_PUT_PINk_BLACK =  5223;

        /**
         * 5221 fills the gap between TOPIC_COMMENT_FINISH (5220) and DIARY_COMMENT_FINISH (5222).
         */
        public static final int DTOPIC_IS_EMPTY = 5221;
        /** 该邮箱已被占用 */
        public static final int EDIT_EMAIL_USED = 5091;
        /**
         * The email-edit failure (5084) and the email-in-use case (5091) are seven apart. The
         * password-edit codes 5085 to 5088 and the reset codes 5089 and 5090 fall between them.
         */
        public static final int EDIT_EMAIL_FAIL = 5084;
        /** 修改密码失败 */
        public static final int EDIT_PASSWD_FAIL = 5088;
        /** 新旧密码相同 */
        public static final int EDIT_PASSWD_NEW_OLD_PASS_SAME = 5087;
        /** 旧密码错误 */
        public static final int EDIT_PASSWD_OLD_PSSS_ERROR = 5086;
        /** 网络不可用 */
        public static final int NOT_NET_CONNECTED_ERROR = 5093;
        /** 网络请求失败 */
        public static final int NET_ERROR = 5092;


        /** 重置密码失败 */
        public static final int RESET_PASSWD_FAIL = 5090;
        /** 重置密码成功 */
        public static final int RESET_PASSWD_SUCCESS = 5089;


        /** 拍照获得图片 */
        public static final int REQUEST_CAMERA = 5147;
        /** 从相册获得图片 */
        public static final int REQUEST_ALBUM = 5148;
        /** 选取城市 */
        public static final int SELECT_CITY = 5140;
        /** 获取用户昵称成功 */
        public static final int REQUEST_NICK = 5149;
        /** 获取用户签名成功 */
        public static final int REQUEST_SIGN = 5150;
        /**
         * 获取用户邮箱成功
         */
        public static final int REQUEST_EMIAL = 5151;
        /** 获取用户性别成功 */
        public static final int REQUEST_SEX = 5152;
        /** 获取用户城市成功 */
        public static final int REQUEST_CITY = 5153;
        /** 获取用户生日成功 */
        public static final int REQUEST_AGE = 5154;
        /** 获取用户信息 */
        public static final int REQUEST_INFO = 5155;
        /**
         * 5156 ends the profile-field run that starts at REQUEST_NICK (5149), so each value from
         * 5149 to 5156 names one field request.
         */
        public static final int REQUEST_PORTRAIT = 5156;
        /** 獲取會話詳情成功 */
        public static final int CHAT_DETAIL_GETCHATNODESUCCESS = 5157;
        /**
         * This has the same value, 5157, as CHAT_DETAIL_GETCHATNODESUCCESS just above, so a
         * comparison with either name matches the same number.
         */
        public static final int GETCHATNODESUCCESS = 5157;
        public static final int GETCHATNODEFAIL = 5159;
        /** 上传图像成功 */
        public static final int UPLOAD_IMAGE_SUCCESS = 5136;
        /** 更新头像 */
        public static final int UPDATE_MYINFO_AVATAR = 5136;
        /** 解压成功回调 */
        public static final int UNZIP_FILE_SUCCESS = 5137;
        /** 解压失败回调 */
        public static final int UNZIP_FILE_FAIL = 5138;
        /** 显示日记背景 */
        public static final int SHOW_DIARY_BG = 5139;
        /**
         * DO_ZIP and DO_UPZIP take 5164 and 5165, separate from the unzip callbacks
         * UNZIP_FILE_SUCCESS and UNZIP_FILE_FAIL at 5137 and 5138.
         */
        public static final int DO_ZIP = 5164;
        public static final int DO_UPZIP = 5165;
        /** 获取日记标题 */
        public static final int SHOW_DIARY_TITLE = 5123;

        /** 获取用户背景 */
        public static final int GET_USERINFO_BACKGROUND = 5171;

        /**
         * The follow results run from 5029 to 5035 in this value order: ME_FOLLOW_SUCCESS,
         * ME_FOLLOW_ALL_SUCCESS, ME_FOLLOW_FAIL, ME_FOLLOW_FULL, ME_FOLLOW_REPEAT,
         * FOLLOW_ME_BLACKLIST, ME_FOLLOW_BLACKLIST. The declaration order below is different.
         */
        public static final int ME_FOLLOW_FAIL = 5031;
        public static final int ME_FOLLOW_SUCCESS = 5029;
        public static final int ME_FOLLOW_ALL_SUCCESS = 5030;

        public static final int ME_FOLLOW_REPEAT = 5033;
        public static final int ME_FOLLOW_FULL = 5032;
        public static final int ME_FOLLOW_BLACKLIST = 5035;
        public static final int FOLLOW_MES_FAIL = 5039;
        public static final int FOLLOW_ME_BLACKLIST = 5034;

        /**
         * REMOVE_FOLLOW_SUCCESS and REMOVE_FOLLOW_FAIL are 5036 and 5037, while REMOVE_FAN_SUCCESS
         * is 5041 and REMOVE_FAN_FAIL is 5042, so the fan pair is not next to the follow pair.
         */
        public static final int REMOVE_FOLLOW_SUCCESS = 5036;
        public static final int REMOVE_FOLLOW_FAIL = 5037;
        public static final int REMOVE_FAN_SUCCESS = 5041;

        /**
         * SEND_MESSAGE_FAIL (5054) and SEND_MESSAGE_OK (5055) are declared here, and
         * SEND_MESSAGE_SUCCESS is a separate 5053 further down. The OK and SUCCESS names therefore
         * hold different numbers.
         */
        public static final int SEND_MESSAGE_FAIL = 5054;
        public static final int SEND_MESSAGE_OK = 5055;
        public static final int GET_INBOX_FAIL = 5056;
        public static final int GET_OUTBOX_FAIL = 5057;
        /**
         * The message operations put success before failure on consecutive numbers: REMOVE_MESSAGE
         * 5058/5059, MESSAGE_CONTACT 5060/5061, MESSAGEINFO 5062/5063. The inbox and outbox
         * failures at 5056 and 5057 have no success partner here.
         */
        public static final int REMOVE_MESSAGE_SUCCESS = 5058;
        public static final int REMOVE_MESSAGE_FAIL = 5059;
        public static final int MESSAGE_CONTACT_SUCCESS = 5060;
        public static final int MESSAGE_CONTACT_FAIL = 5061;
        public static final int MESSAGEINFO_SUCCESS = 5062;
        public static final int MESSAGEINFO_FAIL = 5063;
        /**
         * The failure (5065) is declared before the success (5064), but success still holds the
         * lower number.
         */
        static final int POST_INFORM_FAIL = 5065;
        static final int POST_INFORM_SUCCESS = 5064;

        /** 更新粉团背景 */
        public static final int UPDATE_USER_BG = 5134;

        /** 刷新首页 */
        public static final int REFRESH_HOME = 5048;
        /** 刷新首页 */
        public static final int REFRESH_HOME1 = 5049;

        /** 更新粉团点击封面 */
        public static final int UPDATE_GROUP_COVER = 5135;

        /** 更新头像成功 */
        public static final int UPDATE_PORTRAIT_SUCCESS = 5133;

        /**
         * 5053 sits just below SEND_MESSAGE_FAIL (5054), and it is a different number from
         * SEND_MESSAGE_OK (5055).
         */
        public static final int SEND_MESSAGE_SUCCESS = 5053;
        /** 分享成功 */
        public static final int SHARE_SUCCESS = 5174;

        /**
         * GET_BOARDS_FAIL, DO_CHAT_SUCCESS, DO_CHAT_FAIL and GET_CHATS_FAIL fill 5006 to 5009,
         * between the blacklist codes and the 5010s.
         */
        static final int DO_CHAT_SUCCESS = 5007;
        static final int DO_CHAT_FAIL = 5008;
        static final int GET_BOARDS_FAIL = 5006;
        /**
         * The FOUND_ codes run from 5124 to 5132 in declaration order, ending with the three
         * group-chat list states at 5130 to 5132.
         */
        static final int FOUND_USER_INFO_BY_NICK = 5124;
        static final int FOUND_TOPIC_INFO_LIST = 5125;
        static final int FOUND_USER_INFO_EMPTY = 5126;
        static final int FOUND_DIARY_INFO_EMPTY = 5127;
        static final int FOUND_TOPIC_INFO_EMPTY = 5128;
        static final int FOUND_DIARY_LIST = 5129;
        static final int FOUND_GROUPCHAT_LIST_REFRESH = 5130;
        static final int FOUND_GROUPCHAT_LIST_LOAD = 5131;
        static final int FOUND_GROUPCHAT_LIST_EMPTY = 5132;
        static final int GET_CHATS_FAIL = 5009;

        /**
         * REMOVE_FEED_SUCESS and REMOVE_FEED_FAIL are 5025 and 5027, and GET_FEEDS_FAIL follows at
         * 5028.
         */
        static final int REMOVE_FEED_SUCESS = 5025;
        static final int REMOVE_FEED_FAIL = 5027;

        /**
         * ALREADY_EXIST_NAME (5078) sits in the 5070s, and SECRET_DIARY (5173) sits between
         * SHARE_SUCCESS (5174) and DIARY_IS_NULL (5172).
         */
        public static final int ALREADY_EXIST_NAME = 5078;
        public static final int SECRET_DIARY = 5173;
        /**
         * The two chosen-item pairs take 5010/5011 for comments and 5012/5013 for likes, success
         * first, right below COMMENT_SUCCESS (5014).
         */
        static final int GET_CHOOSEN_COMMENT_OK = 5010;
        static final int GET_CHOOSEN_COMMENT_FAIL = 5011;
        static final int GET_CHOOSEN_LIKE_OK = 5012;
        static final int GET_CHOOSEN_LIKE_FAIL = 5013;
        /**
         * The PUTBLACK pair (5002, 5003) holds the lowest values after WHAT_SUCCESS_START (5001).
         */
        static final int PUTBLACK_SUCCESS = 5002;
        static final int PUTBLACK_FAIL = 5003;


        /**
         * REFRESH_HEADER (5167) and REFRESH_UI (5169) bracket REFRESH_FOOTER (5168), which is
         * declared earlier together with NO_REFRESH_UI (5170).
         */
        static final int REFRESH_HEADER = 5167;
        static final int REFRESH_UI = 5169;

        /**没网刷新*/
        static final int NO_NET_WORK_REFRESH = 5246;
        /**
         * REFRESH_UIS is 5243 and REFRESH_UI is 5169, so names one letter apart hold unrelated
         * values.
         */
        static final int REFRESH_UIS = 5243;
        /**刷新群组详情*/
        static final int REFRESH_GROUP_DETAIL = 5239;
        /**刷新群聊*/
        static final int REFRESH_GROUPCHAT = 5235;
        /**刷新私信详情*/
        static final int REFRESH_MESSAGEDETAIL = 5236;
        /**10秒刷新私信详情*/
        static final int REFRESH_MESSAGEDETAIL_TENSECONDS = 5237;
        /**10秒刷新群聊详情*/
        static final int REFRESH_REFRESH_GROUPCHAT_TENSECONDS = 5238;
        //登录分享相关
        /** 绑定失败 */
        static final int SNS_BINDING_FAIL = 5142;
        /** 绑定成功 */
        static final int SNS_BINDING_SUCCESS = 5141;
        /** QQ认证 */
        static final int QQ_ACOOUNT_EXIST = 5230;
        /** qq认证的登录 */
        static final int QQ_DIALOG_SHOWING = 5240;
        /** 微博认证 */
        static final int WEIBO_ACOOUNT_EXIST = 5231;
        /** 微博认证的登录 */
        static final int WEIBO_DIALOG_SHOWING = 5241;
        /** 微信认证   */
        static final int WEIXIN_ACOOUNT_EXIST = 5232;
        /** 微信认证的登录 */
        static final int WEIXIN_DIALOG_SHOWING = 5242;

        /** 获取邮箱验证码失败 */
        static final int GET_MAILCODE_FAIL = 5225;
        /** 邮箱不存在 */
        static final int MAIL_NOT_EXIST = 5226;
        /** 时间过短 */
        static final int TIME_TOO_SHORT = 5227;

        /** 用户名已存在 */
        static final int FENFEN_ACOOUNT_EXIST = 5229;


        /**手机认证*/
        static final int MOBILE_ACOOUNT_EXIST = 5233;

        // 解绑手机 成功
        static final int SNS_UNWRAP_SUCCESS = 5143;
        // 解绑手机 失败
        static final int SNS_UNWRAP_FAIL = 5144;

        // 日记类型转化 成功
        static final int TRANSFORM_DIARY_TYPE_SUCCESS = 5145;
        // 日记类型转化 失败
        static final int TRANSFORM_DIARY_TYPE_FAIL = 5146;

        /**加载失败弹出提示*/
        static final int MAKE_UPLOADFAIL_TOAST = 5244;
        /**分享内容已删除*/
        static final int SHARE_IS_DELETE = 5245;
        /** 保存图片失败 */
        static final int SAVE_PIC_FAILURE = 5180;
        /** 保存图片成功 */
        static final int SAVE_PIC_SUCCESS = 5179;
        /**
         * The last three SnsWhat declarations take 5176 to 5178 in the order success, null, fail,
         * but they are not the highest values in the group.
         */
        static final int SELECT_FAILMESSAGE_SUCCESS = 5176;
        static final int SELECT_FAILMESSAGE_NULL = 5177;
        static final int SELECT_FAILMESSAGE_FAIL = 5178;
    }
//-----------------------------------------------------------------------【微信】通用message what-----------------------------------------------------------------------

    public interface WeiXinWhat{
        // 成功
        /** SNS主程序开始运行 */
        public static final int WHAT_SUCCESS_START = 3001;
        // 授权
        static final int WHAT_AUTH = 3002;
        /**
         * WeiXinWhat runs in order from 3001 to 3006. Its REMOVE_DIALOG and SHOW_DIALOG are 3005
         * and 3006, which differ from the dialog codes of the same names in SinaWhat.
         */
        public static final int WHAT_GET_USERINFO = 3003;
        public static final int LOGIN_SUCCESS = 3004;
        public static final int REMOVE_DIALOG = 3005;
        public static final int SHOW_DIALOG = 3006;
    }

//-----------------------------------------------------------------------【新浪微博】通用message what-----------------------------------------------------------------------

    /**
     * @ClassName: SinaWhat 新浪微博通用message what
     */
    public interface SinaWhat {
        // 成功
        /** SNS主程序开始运行 */
        public static final int WHAT_SUCCESS_START = 2001;

        // 成功的消息
        static final int WHAT_SUCCESS_END = 2500;

        // 重启登录流程
        static final int WHAT_RESTART_LOGIN = 2501;

        // JSON解析错误
        static final int WHAT_JSON_ERROR = 2502;

        // 返回错误
        static final int WHAT_RESPONSE_ERROR = 2503;

        // 网络错误
        static final int WHAT_IO_ERROR = 2504;

        // 错误的消息
        static final int WHAT_ERROR_START = 2501;
        // 错误的消息
        static final int WHAT_ERROR_END = 3000;

        // 授权
        static final int WHAT_AUTH = 2002;
        /**
         * SinaWhat divides its numbers into ranges: success from 2001 to 2500 and error from 2501
         * to 3000. A range test such as 2001 <= what <= 2500 would place 2003 among successes.
         * WHAT_RESTART_LOGIN shares 2501 with WHAT_ERROR_START, so it is the first error code, and
         * the JSON, response and IO errors follow at 2502 to 2504.
         */
        public static final int WHAT_GET_USERINFO = 2003;
        // 新增关注
        public static final int WHAT_ADD_ATTENTION = 2005;

        /**
         * SHOW_DIALOG (3002) and REMOVE_DIALOG (3001) lie above WHAT_ERROR_END (3000), outside
         * both Sina ranges. They are equal to WeiXinWhat.WHAT_AUTH and
         * WeiXinWhat.WHAT_SUCCESS_START.
         */
        public static final int SHOW_DIALOG = 3002;
        public static final int REMOVE_DIALOG = 3001;
        // 分享结果返回
        public static final int WHAT_SHARE_WEIBO = 2004;
    }

//-----------------------------------------------------------------------【腾讯QQ】通用message what-----------------------------------------------------------------------
    /**
     * @ClassName: QQWhat QQ通用message what
     */
    public interface QQWhat {
        // 成功
        /** SNS主程序开始运行 */
        public static final int WHAT_SUCCESS_START = 1001;

        // 成功的消息
        static final int WHAT_SUCCESS_END = 1500;

        // 重启登录流程
        static final int WHAT_RESTART_LOGIN = 1501;

        // JSON解析错误
        static final int WHAT_JSON_ERROR = 1502;

        // 返回错误
        static final int WHAT_RESPONSE_ERROR = 1503;

        // 网络错误
        static final int WHAT_IO_ERROR = 1503;

        // 错误的消息
        static final int WHAT_ERROR_END = 2000;

        /**
         * 2001 lies above QQWhat's WHAT_ERROR_END (2000) and equals SinaWhat.WHAT_SUCCESS_START,
         * so it falls outside QQWhat's own range.
         */
        static final int SHOW_DIALOG = 2001;

        // 分享结果返回
        public static final int WHAT_SHARE_WEIBO = 1004;

        /**
         * The share outcomes follow WHAT_SHARE_WEIBO (1004) in order: success 1005, fail 1006,
         * already 1007. The user-info pair at 1002 and 1003 is declared after all of them.
         */
        public static final int WHAT_SHARE_WEIBO_SUCCESS = 1005;

        public static final int WHAT_SHARE_WEIBO_FAIL = 1006;

        public static final int WHAT_SHARE_WEIBO_ALREADIED = 1007;

        /**
         * WHAT_ADD_ATTENTION is 1008 here but 2005 in SinaWhat. WHAT_ADD_TENCENT_LOG at 1009 is
         * the highest plain QQWhat code.
         */
        public static final int WHAT_ADD_ATTENTION = 1008;
        public static final int WHAT_ADD_TENCENT_LOG = 1009;

       // 获取qq用户信息成功
       static final int WHAT_GET_USERINFO = 1002;
       // 获取qq用户信息失败
       static final int WHAT_GET_USERINFO_FAIL = 1003;

    }

    /**
     *  分享统计
     */
    public interface SHARE_TYPE{

        /**
         * All three values, 30001 to 30003, are also PLAN's three values. For example, WEB_SHARE
         * and PLAN.SELECT_PLAN_FAIL are both 30002.
         */
        static final int SHARE_TYPES = 30001;

        /** web分享 */
        static final int WEB_SHARE = 30002;
        /** 本地app分享 */
        static final int LOCAL_APP_SHARE = 30003;
    }
    /**
     *  web页面操作（菜单、跳转...）
     */
    public interface WEB_VIEW{
        /** 用于显示 web页面各种菜单项 */
        static final int SHOW_MENU_OPTION = 31000;
        
        /** 用于隐藏 web页面各种菜单项 */
        static final int MISS_MENU_OPTION = 31001;
        
        /** 用于显示分享方式 */
        static final int SHOW_SHARE_TYPE = 31002;
        
        /** WebActivity开启其他activity带回来的node*/
        public static final int NODE_TO_WEBACTIVITY = 31003;
        /**用于加载分享到哪些圈子*/
        public static final int REFRESH_SHARE_NODE = 31004;
        
        /**
         * These two complete WEB_VIEW's run from 31000 to 31006. NOTE reuses 31001 and 31002, the
         * values of MISS_MENU_OPTION and SHOW_SHARE_TYPE.
         */
        static final int SHARE_TO_PINK_OPTION = 31005;
        static final int SHARE_TO_SOCIAL_OPTION = 31006;



    }
    /**
     * The values 29501 and 29502 sit halfway into the 29000 block, clear of the 29001 to 29010
     * range used by SNS_CACHE_DATA and MEMORIALDAY.
     */
    public interface BANNER_AD_POSITION {
        /** 小组banner广告 */
        static final int SNS_GROUP_BANNER_AD_WHAT = 29501;
        static final int SNS_DIARY_BANNER_AD_WHAT = 29502;
        
    }
    
    /**
     * The values 29001 to 29004 equal MEMORIALDAY's first four, so, for example,
     * SNS_TIMELINE_FOLLOW and INSERT_MEMORIALDAY_SUCCESS are both 29001.
     */
    public interface SNS_CACHE_DATA{
        
        static final int SNS_TIMELINE_FOLLOW = 29001;
        static final int SNS_TIMELINE_HOT = 29002;
        static final int SNS_TIMELINE_NEWEST = 29003;
        
        // sns消息
        static final int SNS_MESSAGE_DYNAMIC=29004;
        
    }
    
    /**
     * @ClassName:  CHATMESSAGEUPDATE 私聊数据库操作
     */
    public interface CHATMESSAGE{
        /**
         * Insert, delete, update and select each take a success/fail pair with success on the odd
         * number, from 27001/27002 through 27007/27008. The codes from 27009 to 27015 are single
         * events without a partner.
         */
        static final int INSERT_CHATMESSAGE_SUCCESS = 27001;
        static final int INSERT_CHATMESSAGE_FAIL = 27002;
        static final int DELETE_CHATMESSAGE_SUCCESS = 27003;
        static final int DELETE_CHATMESSAGE_FAIL = 27004;
        static final int UPDATE_CHATMESSAGE_SUCCESS = 27005;
        static final int UPDATE_CHATMESSAGE_FAIL = 27006;
        static final int SELECT_CHATMESSAGE_SUCCESS = 27007;
        static final int SELECT_CHATMESSAGE_FAIL = 27008;
        static final int SELECT_CHATMESSAGE_COUNT_NULL = 27009;
        static final int SELECT_ALLUNREAD_SUCCESS = 27010;
        static final int UPDATE_LIST_MESSAGE = 27011;
        //主页未读消息数
        static final int UPDATE_MAIN_UNREAD = 27012;
        //主页五个界面信息 更新
        static final int UPDATE_MAIN_SCREEN = 27013;
        /**
         * 27014 and 27015 end the gap-free run that starts at 27001, so the next free value is
         * 27016.
         */
        static final int CLICK_GROUP_PEOPLE_CONTENT = 27014;
        static final int UPDATE_DIARY_DRAFTS = 27015;
    }

    /** 课程表 */
    public interface SCHEDULE {
        /**
         * SCHEDULE runs gap-free from 38001 to 38046 in declaration order. It starts one above
         * DAILYWORD's first value, so GET_COLOR (38001) coincides with
         * DAILYWORD.HISTORY_STEP_DAILY_WORD.
         */
        final static int GET_COLOR = 38001;
        final static int GET_COURSE_NAME = 38002;
        final static int GET_TERM = 38003;
        final static int Get_TERM_FAIL = 38004;
        final static int GET_COURSE_COLOR = 38005;
        final static int GET_COURSE_COLOR_FAIL = 38006;
        final static int SELECT_ADD_COURSE = 38007;
        final static int SELECT_ADD_COURSE_FAIL = 38008;
        final static int GET_WEEK_COURSE = 38009;
        final static int GET_WEEK_COURSE_FAIL = 38010;
        final static int INSERT_TERM = 38011;
        final static int DELETE_TERM = 38012;
        final static int QUERY_COURSE_NAME = 38013;
        final static int QUERY_COURSE_NAME_FAIL = 38014;
        final static int QUERY_COURSE_IN_SCHEDULE = 38015;
        final static int QUERY_COURSE_IN_SCHEDULE_FAIL = 38016;
        final static int ADD_COURSE_CHANGE = 38017;
        final static int ADD_COURSE_COLOR_CHANGE = 38018;
        final static int GET_COURSE_SECTION_WEEK = 38019;
        final static int QUERY_COURSE_FOR_EDIT = 38020;
        final static int QUERY_COURSE_FOR_EDIT_FAIL = 38021;
        final static int UPDATE_BG = 38022;
        final static int COPY_ONTHER_SCHEDULE_SUCCESS = 38023;
        final static int COPY_ONTHER_SCHEDULE_FAIL = 38024;
        final static int GET_SHARE_SCHEDULE_DATA = 38025;
        final static int SCHEDULE_TERM_LIST = 38026;
        final static int SCHEDULE_TERM_SET = 38027;
        final static int SCHEDULE_HOME_REFRESH = 38028;
        final static int SCHEDULE_TERM_SCHEDULE = 38029;
        final static int SCHEDULE_COURSE_UPDATE = 38030;
        final static int SCHEDULE_TERM_BG = 38031;
        /**
         * SWTICH_TERM (38032) and SWITCH_CURRENT_TERM (38034) are separate codes two apart, with
         * DELETE_CURRENT_TERM at 38033 between them.
         */
        final static int SWTICH_TERM = 38032;
        final static int DELETE_CURRENT_TERM = 38033;
        final static int SWITCH_CURRENT_TERM = 38034;
        final static int UPDATE_CURRENT_TERM = 38035;
        final static int GET_ROOM_SUCCESS = 38036;
        final static int GET_ROOM_FAIL = 38037;
        final static int UPDATE_ROOM_SUCCESS = 38038;
        final static int QUERY_ROOM_USE_SUCESS = 38039;
        final static int QUERY_ROOM_USE_FAIL = 38040;
        final static int SELECT_COURSE = 38041;
        /**
         * The three scan codes take 38042 to 38044, and the term-fetch pair at 38045 and 38046
         * ends the group.
         */
        final static int SCAN_COPY_COURSE = 38042;
        final static int SCAN_COVER_COURSE = 38043;
        final static int SCAN_SHOW_PROGRESS = 38044;
        final static int GET_SCHEDULE_TERM = 38045;
        final static int GET_SCHEDULE_TERM_FAIL = 38046;
    }

    /** BMI */
    public interface BMI {
        /**
         * 37004 and 37005 are the only BMI values that ALARM does not also use.
         */
        final static int BMI_GO_RESULT = 37001;
        final static int BMI_COIN = 37002;
        final static int BMI_CLOSE_HOME = 37003;
        final static int BMI_DESTROY = 37004;
        final static int SHOW_BMI_CHART = 37005;
    }

    /** 画板 */
    public interface PAINT {
        /**
         * REFRESH_PAINT_DATA (36004) is the only PAINT value that does not also appear in VIPWhat.
         */
        final static int GET_COLOR_SUCCESS = 36001;
        final static int SELECT_PAINT_SUCCESS = 36002;
        final static int SELECT_PAINT_FAIL = 36003;
        final static int REFRESH_PAINT_DATA = 36004;
    }

    /** 同步 */
    public interface SYNC {
        /**
         * All seven SYNC values coincide with ANONYMOUS values, so a number alone cannot tell a
         * SYNC code from an ANONYMOUS one.
         */
        final static int CLOUD_TRAFFIC_SUCCESS = 35001;
        final static int CLOUD_TRAFFIC_FAIL = 35002;
        final static int NOT_SYNC_SUCCESS = 35003;
        final static int NOT_SYNC_FAIL = 35004;
        final static int CLOUD_TO_PHONE_SUCCESS = 35005;
        final static int START_PHONE_TO_CLOUD = 35006;
        final static int CLOUD_SYNCING = 35007;
    }

    /** 经期 */
    public interface MENSES {
        /**
         * MENSES runs gap-free from 34001 to 34013. Only 34005 and above are used by MENSES alone,
         * because 34001 to 34004 are shared with GirlIdentify.
         */
        final static int SELECT_MENSES_SUCCESS = 34001;
        final static int SELECT_MENSES_FAIL = 34002;
        final static int MENSES_GONE_WRITE = 34003;
        final static int MENSES_VISIBLE_WRITE = 34004;
        final static int SELECT_ALL_MENSES_SUCCESS = 34005;
        final static int SELECT_ALL_MENSES_FAIL = 34006;
        final static int SELECT_ALL_STATIC_MENSES_SUCCESS = 34007;
        final static int MENSES_CALENDAR_REFRESH = 34008;
        final static int MENSES_DAILY = 34009;
        final static int MENSES_BODY_STATE = 34010;
        final static int MENSES_FORCAST_TIP = 34011;
        final static int MENSES_CALENDAR_FORCAST_TIP = 34012;
        final static int MENSES_CALENDAR_FORCAST_TIP_DISMISS = 34013;
    }

    /** 本地日记 */
    public interface LOCALDIARY {
        /**
         * Success (33001) comes before failure (33002), one above CLEAR_PASSWORD's first value.
         */
        final static int SELECT_DIARY_SUCCESS = 33001;
        final static int SELECT_DIARY_FAIL = 33002;
    }

    /** 记账 */
    public interface MONEY {
        /**
         * MONEY runs gap-free from 32001 to 32021, and every one of those values also names a
         * PLANNER constant.
         */
        final static int SELECT_MONEY_SUCCESS = 32001;
        final static int SELECT_MONEY_FAIL = 32002;
        final static int SELECT_TYPE_SUCCESS = 32003;
        final static int SELECT_TYPE_FAIL = 32004;
        final static int TYPE_EDIT = 32005;
        final static int INSERT_TYPE_SUCCESS = 32006;
        final static int ACCOUNT_TYPE_MANAGER = 32007;
        final static int ACCOUNT_IMAGE_DETAIL = 32008;
        final static int ACCOUNT_TYPE_ACCOUNT = 32009;
        final static int ACCOUNT_BUDGET = 32010;
        final static int ACCOUNT_ADD_TYPE_CHANGE = 32011;
        final static int ACCOUNT_SHOW_TYPE_CHANGE = 32012;
        final static int ACCOUNT_PIE = 32013;
        final static int ACCOUNT_CURRENT_MONRH = 32014;
        final static int MONTH_BUDGET_SUCCESS = 32015;
        final static int MONTH_BUDGET_FAIL = 32016;
        final static int BUDGET_UPDATE = 32017;
        final static int SELECT_BUDGET_SUCCES = 32018;
        final static int SELECT_BUDGET_NULL = 32019;
        final static int INSTALL_WALLET_APK = 32020;
        final static int INSERT_ITEM_ACCOUNT = 32021;
    }

    /** 记事 */
    public interface NOTE {
        /**
         * Success and failure take 31001 and 31002, the same numbers as two WEB_VIEW constants.
         */
        final static int SELECT_NOTE_SUCCESS = 31001;
        final static int SELECT_NOTE_FAIL = 31002;
    }

    /** 计划 */
    public interface PLAN {
        /**
         * Success 30001 comes before failure 30002, and SELECT_EVENT_COLOR takes 30003.
         */
        final static int SELECT_PLAN_SUCCESS = 30001;
        final static int SELECT_PLAN_FAIL = 30002;
        final static int SELECT_EVENT_COLOR = 30003;
    }

    /** 纪念日 */
    public interface MEMORIALDAY {
        /**
         * Insert, delete, update and select pairs occupy 29001 to 29008, with success on the odd
         * numbers. 29009 and 29010 are single events.
         */
        final static int INSERT_MEMORIALDAY_SUCCESS = 29001;
        final static int INSERT_MEMORIALDAY_FAIL = 29002;
        final static int DELETE_MEMORIALDAY_SUCCESS = 29003;
        final static int DELETE_MEMORIALDAY_FAIL = 29004;
        final static int UPDATE_AMEMORIALDAY_SUCCESS = 29005;
        final static int UPDATE_AMEMORIALDAY_FAIL = 29006;
        final static int SELECT_AMEMORIALDAY_SUCCESS = 29007;
        final static int SELECT_AMEMORIALDAY_FAIL = 29008;
        final static int SELECT_BACKGROUNG = 29009;
        final static int EDIT_CONTENT = 29010;
    }

    /**
     * WHAT spans 26001 to 26044 and takes every value in that range, though not in declaration
     * order. PINK_SEARCH (26043) is declared before 26040 to 26042, so the next free value is
     * 26045.
     */
    public interface WHAT{
        final static int UPDATE_VERSION_SURE = 26001;
        final static int SELECT_TIME_LINE_FAIL = 26002;
        final static int DELETE_TIME_LINE_SUCCESS = 26003;
        final static int DELETE_TIME_LINE_FAIL = 26004;
        final static int NO_SYNC_UPDATE_AUDIO_DATA = 26005;
        final static int UPDATE_DB_SUCCESS = 26006;
        final static int UPDATE_DB_FAIL = 26007;
        final static int ENTER_PASSWORD_END = 26009;
        final static int START_MAIN_SCREEN = 26010;
        final static int LOOP_REFRESH_SYNC_UI = 26011;
        final static int NOT_ENOUGH_FLOW = 26012;
        final static int MUST_NOT_EMPTY = 26013;
        final static int UPDATE_SYNC_COUNT = 26014;
        final static int FINISH_SYNC = 26015;
        final static int FAIL_SYNC = 26016;
        final static int CALENDAR_SCREEN_SELECT_SUCCESS = 26017;
        final static int SELECT_SEARCH_TIME_LINE_SUCCESS = 26018;
        final static int SELECT_SEARCH_TIME_LINE_FAIL = 26019;
        final static int SHARE_TO_SNS = 26020;
        final static int SELECT_ALLCOUNT_FROM_MAIN = 26021;
        final static int SELECT_SUCCESS = 26022;
        final static int SELECT_FAIL = 26023;
        final static int CALENDAR_PAGE_CHANGE = 26024;
        final static int CALENDAR_SELECTED_DAY = 26025;
        final static int SAVE_UI_UPDATE = 26026;
        /** 加载图片的 失败和成功 */
        static final int DIARY_PHOTO_SUCCESS = 26027;
        static final int DIARY_PHOTO_FAIL = 26028;
        static final int DIARY_PHOTO_EDIT = 26029;
        static final int DIARY_PHOTO_DELETE = 26030;
        static final int MENSES_CALENDAR_INVALIDATE = 26031;
        static final int DIARY_NO_SYNC_COUNT = 26032;
        
        /**
         * 26008 fills the slot left between UPDATE_DB_FAIL (26007) and ENTER_PASSWORD_END (26009).
         */
        static final int SPLASH_NOTIFY_END = 26008;
        
        // 获取验证码
        static final int IMAGE_CODE_SUCCESS = 26033;
        static final int IMAGE_CODE_FAIL = 26034;
        
        /**********************************************首页点击忽略（UID）规则**********************************************/
        static final int HOME_IGNORE_SUECCESS = 26035;
        
        /**
         * 记事本更新成功后刷新界面
         */
        static final int NOTE_UPDATE_SUCCESS_REFRESH_SUCCESS = 26036;
        
        /**
         * 便签页面保存后，悬浮到顶
         */
        static final int NOTE_SET_STICKY_SUECCESS = 26037;
        
        /**
         * 首页分类小猫消失事件
         */
        static final int HIDE_HOME_CAT_DIALOG = 26038;
        
        static final int SNS_DETAIL_ADD_VOTE_UPDATE = 26039;
        
        // Pink搜索
        static final int PINK_SEARCH = 26043;
        
        /**小组搜索**/
        static final int PINK_GROUP_SEARCH = 26040;
        
        /**
         * 26041 and 26042 follow PINK_GROUP_SEARCH (26040) and precede PINK_SEARCH (26043), which
         * is declared above them.
         */
        static final int LBS_SELECT_SUCCESS = 26041;
        static final int LOGOSCREEN_GUIDE_SUCCEED = 26042;
        
        /**
         * 可以编辑记忆日了
         */
        static final int TO_EDIT_MEMORY = 26044;
    }

    /**
     * 25001 is the only value in the 25000 block. SnsWhat.DIALOG_SHOWING has the same name but the
     * value 5163, so the two are not interchangeable.
     */
    public interface DIALOG{
        /**
         * dialog处于显示状态
         */
        final static int DIALOG_SHOWING = 25001;

    }
    /**
     * @ClassName: FINISHCLASSCODE finish当前页面的 类编码
     */

    public interface FINISHCLASSCODE {
        /**
         * The group runs gap-free from 24001 to 24023 in order. CHATGROUP_ALREADY_GONE (24021) and
         * HAS_NO_RIGHT (24022) reuse names from GROUPCHAT, where they are 19008 and 19021.
         */
        final static int SNS_KEEP_DIARY_FINISH = 24001;
        final static int SNS_GC_INFO = 24002;
        final static int SNS_GC_NAME = 24003;
        final static int SNS_GC_TAG = 24004;
        final static int SNS_GC_CREATE = 24005;
        final static int SNS_GC_MEMBERLIST = 24006;
        final static int SNS_MAIN = 24007;

        final static int SNS_FANS = 24008;
        // Sns界面
        static final int SNS_GROUPFRAGE = 24009;
        static final int SNS_TOPICINFO = 24010;
        static final int CNT_KEEPDARIY = 24011;
        
        static final int SNS_DUOMENG_ACTIVITY = 24012;

        static final int SNS_SETTING_SCREEN = 24013;

        static final int SNS_CR_DETAIL_FINISH = 24014;
        static final int SNS_CR_INFO_FINISH = 24015;
        // 日记转入粉团
        static final int DIARY_TO_SNS_DIARY = 24016;
        static final int FINISH_GIRL_IDENTIFY = 24017;
        static final int FINISH_GIRL_LITTLE = 24018;
        static final int FINISH_BINDING_ACTIVITY = 24019;
        static final int FINISH_LOGIN_ACTIVITY = 24020;
        final static int CHATGROUP_ALREADY_GONE = 24021;

        final static int HAS_NO_RIGHT = 24022;
        final static int DISBAND_GROUP = 24023;

    }

    /**
     * @ClassName: IMAGEREQUESTCODE 拍照、 选取相册请求code
     */
    public interface IMAGEREQUESTCODE {
        /**
         * The values run from 23001 to 23006. REQUEST_CAMERA and REQUEST_ALBUM share their names
         * with SnsWhat's 5147 and 5148.
         */
        final static int REQUEST_CAMERA = 23001;
        final static int REQUEST_ALBUM = 23002;
        final static int REQUEST_PAINT = 23003;
        final static int REQUEST_SHOW_IMAGE = 23004;

        final static int INTENT_BG = 23005;
        final static int INTENT_TEXT = 23006;

    }

    /**
     * @ClassName: REQUESTCODE 刷新界面请求code
     */
    public interface REQUESTCODE {
        /**
         * NO_REFRESH_UI is 22004 and is declared before REFRESH_HEADER (22002) and REFRESH_FOOTER
         * (22003). SnsWhat has the same four names with values from 5167 to 5170.
         */
        final static int REFRESH_UI = 22001;
        // 不刷新界面
        final static int NO_REFRESH_UI = 22004;

        final static int REFRESH_HEADER = 22002;
        final static int REFRESH_FOOTER = 22003;

    }

    /**
     * @ClassName: USER
     * 绑定相关
     */
    public interface USER {
        // 账号被使用
        final static int BINDING_USER_REPEAT = 21001;
        /**
         * USER takes 21001 to 21004 in order, starting with BINDING_USER_REPEAT at 21001.
         */
        final static int BINDING_QQ_USER_REPEAT = 21002;
        final static int BINDING_WEIBO_USER_REPEAT = 21003;
        final static int BINDING_PHONE_AGAIN = 21004;



    }

    /**
     * @ClassName: CLASS
     */
    public interface CLASSCODE {
        /**
         * Class codes sit in the 20000 block and run up to 20172, declared in no particular order.
         * Before adding a value, search this interface for it.
         */
        final static int MY_GROUPCHAT_LIST = 20013;

        /**
         * Every number from 20001 through 20172 is taken, so a new class code has to go above
         * 20172. ALL_GROUPCHAT_LIST (20012) sits just below MY_GROUPCHAT_LIST (20013) although it
         * is declared after it.
         */
        final static int ALL_GROUPCHAT_LIST = 20012;

        final static int REFRESH_HOME_CAT_DIALOG = 20150;

        /**
         * GIVE_GIFT_SUCCESS is 20147 and GIVE_GIFT_AGAIN is 20146, so here the success code is the
         * higher one.
         */
        final static int GIVE_GIFT_SUCCESS = 20147;
        final static int GIVE_GIFT_AGAIN = 20146;
        final static int REFRESH_CLOCK_LIST = 20145;
        /**
         * SUBSCRIBE_SUCCESS (20142) and REMOVE_SUBSCRIBE_SUCCESS (20143) are adjacent, with the
         * removal one higher.
         */
        final static int REMOVE_SUBSCRIBE_SUCCESS = 20143;
        final static int SUBSCRIBE_SUCCESS = 20142;
        final static int OPEN_FEEDBACK = 20128;
        /**
         * The feedback-count success and failure take 20126 and 20127, and OPEN_FEEDBACK follows
         * at 20128.
         */
        final static int GET_FEEDBACK_COUNT_SUCCESS = 20126;
        final static int GET_FEEDBACK_COUNT_FAIL = 20127;
        final static int SET_ROLE_SUCCESS = 20138;
        final static int PUSH_REMIND_SWITCH = 20075;
        final static int LIMIT_DIARY_TOP = 20136;

        /**
         * START_SYNC, SYNC_SUCCESS and SYNC_FAILURE hold 20114, 20115 and 20116. Success has the
         * lower value even though the failure is declared first.
         */
        final static int START_SYNC = 20114;
        // 同步失败
        final static int SYNC_FAILURE = 20116;
        // 同步成功
        final static int SYNC_SUCCESS = 20115;

        final static int FIVE_SECONDS_REMOVEVIEW = 20097;

        final static int LIMIT_VIDEO_NUMBER_TEN = 20134;//限制上传视频数量为10
        final static int SWITCH_MOVE_NET = 20135;
        final static int REFRESH_DIARY_LIST = 20137;


        final static int RECOVERY_NETWORK = 20124;


        /**
         * 文件上传失败
         */
        final static int UPLOAD_ATTS_FAIL = 20125;



        final static int CR_MY_LIST = 20094;
        final static int CR_LIST_REFRESH_POP = 20093;
        final static int SHOW_AUDIO_SHORT_DIALOG = 20091;
        final static int AUDIO_TIMECOUNT = 20095;
        final static int AUDIO_FINISH = 20096;
        final static int SNS_CHATROOM_DETAIL_NAME = 20098;

        final static int SNS_HOME_BANNERLISTENER = 20099;
        final static int NEW_USER_REWARD_UPDATE = 20100;
        final static int NEW_USER_REWARD_GT_PUSH = 20101;

        final static int REFRESH_HOME_FRAGMENT = 20044;
        final static int REFRESH_STEP_WHAT = 20154;

        final static int CANCER_TIMECOUNT = 20112;

        // 刷新未读
        final static int REFRESH_UNREAD = 20113;
        final static int SNS_BINDING_UPDATE_DATA = 20015;//更新绑定的界面信息
        final static int SNS_BINDING_USER_ACTIVITY = 20014;

        final static int TIME_LINE_FRAGMENT_SYNC = 20102;
        final static int TIME_LINE_FRAGMENT_SYNC_UI = 20103;

        static final int LIST_RELATIONME_EMPTY = 20073;
        /**
         * REGIST_SUCCESS follows at 20118, and SYNC_FAILUE_UPDATE_TIME_LINE takes 20119.
         */
        final static int LOGIN_SUCCESS = 20117;
        final static int SYNC_FAILUE_UPDATE_TIME_LINE = 20119;

        final static int REFRESH_REMIND_LIST = 20123;

        public static final int CHOOSE_MESSAGE = 20148;
        final static int UPDATE_SUCCESS = 20122;

        final static int MESSAGE_REFRESH_SUCCESS = 20152;
        final static int MESSAGE_SCROLL_BOTTOM = 20151;

        final static int GESTURE_IMAGE_FRAGMENT = 20149;

        final static int REFRESH_MESSAGE_LIST = 20004;


        public static final int TIME_LINE_SCREEN = 20172;

        final static int SNS_MYINFO = 20026;
        final static int SNS_HERINFO = 20027;
        final static int SNS_MYINFO_FINISH = 20110;
        final static int SNS_HERINFO_FINISH = 20111;

        final static int GET_OFFICIAL_SUCCESS = 20140;

        final static int SNS_MYINFO_LOADING = 20105;
        final static int SNS_JINGXUAN = 20121;

        final static int TIME_LINE_UPDATE_DATA_FRAGMENT = 20068;

        final static int FINISH_ACTIVITY = 20089;

        final static int SNS_CHATROOM_LIST = 20088;

        final static int SNS_FOLLOW_FRAGMENT = 20108;// 关注
        final static int SNS_FANS_FRAGMENT = 20109;// 粉丝
        final static int DIARY_DETAIL_EMOTION_DOWN = 20051;
        final static int DIARY_KEEP_FONT_DOWN = 20052;
        final static int SNS_FONT_DETAIL = 20053;
        final static int TEXTSTYLE_FONT_LIST = 20049;
        final static int MY_FONT_LIST = 20048;
        final static int FONT_LIST = 20047;

        static final int MENSES_MAIN_ACTIVITY = 20028;
        static final int SHOW_MEMORY_SCREEN = 20029;
        static final int SHOW_PLAN_SCREEN = 20030;
        static final int SHOW_MONEY_SCREEN = 20031;
        static final int SNS_PRIVATE_LIST = 20033;
        static final int SNS_DIARY_DRAFTS_FRAGMENT = 20025;
        
        static final int SNS_TOPIC_DRAFTS_FRAGMENT = 20024;
        static final int SNS_GROUP_CHAT_INFO = 20022;
        static final int SNS_GROUP_CHAT_DETAIL = 20021;
        static final int EMOTION_PANEL = 20037;
        static final int EMOTION_LIST = 20038;
        public static final int MESSAGE_DETAIL = 20039;
        static final int SNS_PRIVATE_LIST_GC = 20040;
        static final int MENSES_ACTIVITY = 20041;
        static final int MENSES_CALENDAR_FRAGMENT = 20042;
        static final int MENSES_MAIN_FRAGMENT = 20043;
        static final int REFRESH_MESSAGE_DETAIL = 20002;
        static final int LIST_PRIVATE_ONCOMPLETE = 20078;
        static final int MESSAGE_DETAIL_ONCOMPLETE = 20079;


        static final int HOME_REFRESH_REC = 20082;
        final static int MENSES_REMIND_SETTING = 20045;
        final static int MENSES_TO_MORE = 20046;
        final static int DIARY_DETAIL_FONT_DOWN = 20050;
        static final int FREE_PAPER_FRAGE = 20057;
        static final int HOT_PAPER_FRAGE = 20055;
        static final int NEWEST_PAPER_FRAGE = 20056;

        /**
         * TIME_LINE_FRAGE (20001), TIME_LINE_FRAGEMENT (20007) and TIME_LINE_FRAGMENT (20032) have
         * near-identical names but three different values.
         */
        final static int TIME_LINE_FRAGEMENT = 20007;
        static final int LIST_MESSAGE_LOGIN = 20065;

        final static int TIME_LINE_UPDATE_FRAGMENT = 20067;

        final static int HOMEFRAGMENT_BASKET = 20061;

        final static int DIARY_SEARCH_SCREEN_UPDATE = 20070;// 更新 带更新的标题 以及更新数量
        final static int DIARY_SEARCH_SCREEN_UPDATE_DATA = 20071;// 涉及到 日记详情的更新
        final static int SNS_GROUP_CHAT_FRAGE = 20016;
        final static int SNS_GROUP_CHAT_HASJOIN = 20017;

        static final int TIME_LINE_FRAGMENT = 20032;
        public static final int DIALOG_DISMISS = 20083;

        static final int LIST_MESSAGE_LOGOUT = 20066;
        final static int FREE_EMOTION_FRAGE = 20060;
        final static int MY_FONT_LIST_REFRESH = 20054;
        final static int NEWEST_EMOTION_FRAGE = 20059;

        final static int SNS_LISTDIARY_FRAGMENT = 20106;
        
        static final int HOT_EMOTION_FRAGE = 20058;

        static final int SNS_LIST_MESSAGE_UNREAD = 20034;//消息界面未读消息个数
        static final int SNS_MAIN_MSG_UNREAD = 20035;
        static final int MAIN_ACTIVITY_LOGIN = 20063;
        static final int MAIN_ACTIVITY_LOGOUT = 20064;
        
        /**
         * SNS_MAIN is 20018 here and 24007 in FINISHCLASSCODE, so the two constants with that name
         * do not match each other.
         */
        static final int SNS_MAIN = 20018;
        final static int HOMEF_SET_PLATE = 20062;
        
        /**
         * PUBLISH_SNS_DIARY_SUCCESS (20156) and PUBLISH_SNS_DIARY_FAIL (20158) are two apart,
         * because SWITCH_TO_SNS_GROUP holds 20157.
         */
        final static int PUBLISH_SNS_DIARY_SUCCESS = 20156;
        final static int PUBLISH_SNS_DIARY_FAIL = 20158;

        final static int TIME_LINE_FRAGE = 20001;
        /**
         * REFRESH_GROUP_DETAIL is 20003 here and 5239 in SnsWhat.
         */
        final static int REFRESH_GROUP_DETAIL = 20003;
        final static int REFRESH_MAIN_SCREEN = 20005;
        final static int ENTER_SESSION = 20006;
        final static int MESSAGE_DONGTAI = 20008;
        final static int MESSAGE_CHAT = 20009;
        final static int MINEFRAGMENT_REFRESH = 20010;
        final static int SNS_HOME_TO_CHOOSE = 20011;
        final static int MAIN_SCREEN = 20019;
        final static int SNS_MINE = 20020;
        final static int PAPER_PANEL = 20023;
        final static int MAIN_UNREAD = 20036;
        final static int HOME_TIME_LINE_UPDATE_DATA_FRAGMENT = 20069;
        final static int SNS_DIARY_DETAIL_UPDATE = 20072;
        final static int MAINACTIVITY_RELATIONME_EMPTY = 20074;
        final static int HOME_UPDATESKIN = 20076;
        final static int LOGO_GETUSERINFO = 20077;
        final static int GROUP_CHAT_SEND_EMOTION = 20080;
        final static int CHATROOM_SEND_EMOTION = 20081;
        final static int REFRESH_VOICE_POWER = 20084;
        final static int LASTESTSKIN_UPDATEDATA = 20085;
        final static int FREESKIN_UPDATEDATA = 20086;
        final static int SKIN_DETAIL_UPDATE = 20087;
        final static int SKIN_LIST_UPDATEDATA = 20090;
        final static int CR_DETAIL_SHOW_POP = 20092;
        final static int SNS_GROUP_INFO = 20104;
        final static int SNS_TOPICLIST_FRAGMENT = 20107;
        final static int REGIST_SUCCESS = 20118;
        final static int SELECT_MESSAGELIST_SUCCESS = 20120;
        final static int PLANNER_SHOP_RESUME = 20129;
        final static int GET_LBS_DIARY_SUCCESS = 20130;
        /**
         * PINGPP_PAY_SUCCESS (20131) and PINGPP_PAY_FAIL (20144) are 13 apart, so the failure
         * cannot be derived from the success by adding one.
         */
        final static int PINGPP_PAY_SUCCESS = 20131;
        final static int FOLLOW_TOPIC_IS_MAX = 20132;
        final static int GESTURE_IMAGE = 20133;
        final static int UPDATE_ROLE_SUCCESS = 20139;
        final static int UPDATE_SCHEDULE = 20141;
        final static int PINGPP_PAY_FAIL = 20144;
        final static int BUY_RMB_RESOURCE_SUCCESS = 20153;
        final static int SCAN_RESULT = 20155;
        final static int SWITCH_TO_SNS_GROUP = 20157;
        /**
         * LIKE_TOPIC_SUCCESS is 20159 here and 12012 in GROUP, and the like/unlike pair here takes
         * 20159 and 20160.
         */
        final static int LIKE_TOPIC_SUCCESS = 20159;
        final static int REMOVE_LIKE_TOPIC_SUCCESS = 20160;
        final static int REPOST_TOPIC_SUCCESS = 20161;
        final static int REVIEW_TOPIC_SUCCESS = 20162;
        final static int LIKE_DIARY_SUCCESS = 20163;
        final static int REMOVE_LIKE_DIARY_SUCCESS = 20164;
        final static int REMOVE_GROUP_DIARY = 20165;
        final static int UPDATE_WEATHER_DATA = 20166;
        final static int ADD_DIARY_LIST = 20167;
        final static int UPDATE_DIARY_LIST_EDIT = 20168;
        final static int UPDATE_DIARY_LIST_DELETE = 20169;
        /**
         * UPDATE_ONE_DIARY and UPDATE_ONE_DIARY_FAIL are the adjacent values 20170 and 20171.
         */
        final static int UPDATE_ONE_DIARY = 20170;
        final static int UPDATE_ONE_DIARY_FAIL = 20171;
    }
    
    /**
     * @ClassName: GROUPCHAT
     */
    public interface GROUPCHAT {
        /**
         * GROUPCHAT covers every value from 19001 to 19032 exactly once, so the next free value is
         * 19033. Several values are declared out of order: 19017 and 19018 before 19015 and 19016,
         * 19030 before 19028, and 19032 before 19031.
         */
        final static int CRETE_GROUPCHAT_SUCCESS = 19001;
        final static int CRETE_GROUPCHAT_FAIL = 19002;

        final static int GET_CREATECHATGROUP_CONDITION = 19003;

        final static int CREATE_CHATGROUP_EXCCEDD = 19004;
        final static int DISBAND_CHATGROUP_SUCCESS = 19005;
        final static int DISBAND_CHATGROUP_FAIL = 19006;


        static final int GROUPCHAT_UIDORGID_ISEMPTY = 19007;
        final static int CHATGROUP_ALREADY_GONE = 19008;
        final static int JOIN_CHATGROUP_FAIL = 19009;
        // 聊天群已满员
        final static int CHATGROUP_NUM_FULL = 19010;
        final static int JOIN_CHATGROUP_EXCCEDD = 19011;
        final static int QUIT_GROUPCHAT_SUCCESS = 19012;
        final static int QUIT_GROUPCHAT_FAIL = 19013;


        final static int USER_NOT_IN_GROUP = 19014;
        /**
         * 19019 is declared among the 19014 entries, ahead of 19015 to 19018 which come below it.
         */
        final static int APPLY_FRECEUNT = 19019;


        final static int GET_GROUPCHATINFO_SUCCESS = 19017;
        final static int GET_GROUPCHATINFO_FAIL = 19018;
        final static int EDIT_GROUPCHATINFO_SUCCESS = 19015;
        final static int EDIT_GROUPCHATINFO_FAIL = 19016;

        final static int CANNOT_DO_TO_MYSELF = 19020;
        final static int HAS_NO_RIGHT = 19021;
        final static int MAX_ADMIN = 19022;
        final static int INVITE_FANS_SUCCESS = 19023;
        final static int INVITE_FANS_FAIL = 19024;
        final static int IS_GROUP_MEMBER = 19025;
        final static int NOT_MY_FANS = 19026;
        final static int HAS_SEND_INVITE_ALREADY = 19027;

        final static int GET_UPGRATE_CONDITION = 19030;

        final static int UPGRADEMYCHATGROUP_SUCCESS = 19028;
        final static int UPGRADEMYCHATGROUP_FAIL = 19029;
        final static int SET_GROUPREMARK_FAIL = 19032;
        final static int SET_GROUPREMARK_SUCCESS = 19031;
        


    }
    
    /**
     * @ClassName: SHOP 商店
     */
    public interface SHOP {
        
        /**
         * SHOP covers every value from 18001 to 18044 exactly once, declared by item kind instead
         * of by value, so the next free value is 18045. Each buy, download or load pair puts
         * success on the lower number, for example BUY_PAPER_SUCCESS 18001 and BUY_PAPER_FAIL
         * 18002.
         */
        final static int BUY_DESK_SKIN_FAIL = 18034;
        final static int BUY_DESK_SKIN_SUCCESS = 18033;
        
        final static int BUY_EMOTION_FAIL = 18010;
        final static int BUY_EMOTION_SUCCESS = 18009;
        final static int BUY_FONT_FAIL = 18020;
        final static int BUY_FONT_SUCCESS = 18019;
        final static int BUY_PAPER_FAIL = 18002;
        final static int BUY_PAPER_SUCCESS = 18001;
        final static int BUY_SKIN_FAIL = 18026;
        
        /**
         * DOWNLOAD_DESK_SKIN (18040) and DOWNLOAD_EMOTION (18018) are plain event codes, separate
         * from their download success/fail pairs at 18035/18036 and 18011/18012.
         */
        final static int DOWNLOAD_DESK_SKIN = 18040;
        final static int DOWNLOAD_EMOTION = 18018;
        final static int DOWNLOAD_EMOTION_FAIL = 18012;
        final static int DOWNLOAD_EMOTION_SUCCESS = 18011;
        
        final static int GET_DESK_SKIN_DETAIL_SUCCESS = 18039;
        final static int GET_PAPER_LIST_SUCCESS = 18003;
        final static int LOAD_DESK_SKIN_FAIL = 18038;
        
        final static int LOAD_DESK_SKIN_SUCCESS = 18037;
        final static int LOAD_SKIN_FAIL = 18030;
        
        final static int LOAD_SKIN_SUCCESS = 18029;
        final static int REFRESH_USEED_EMOTION = 18015;
        
        final static int DOWNLOAD_DESK_SKIN_FAIL = 18036;
        final static int DOWNLOAD_DESK_SKIN_SUCCESS = 18035;
        final static int DOWNLOAD_FONT = 18023;
        
        final static int DOWNLOAD_FONT_FAIL = 18022;
        final static int DOWNLOAD_FONT_SUCCESS = 18021;
        //下载纸
        final static int DOWNLOAD_PAPER_SUCCESS = 18004;
        final static int DOWNLOAD_PAPER_FAIL = 18005;
        
        final static int DOWNLOAD_SKIN = 18031;
        final static int DOWNLOAD_SKIN_FAIL = 18028;
        
        final static int DOWNLOAD_SKIN_SUCCESS = 18027;
        
        final static int GET_PAPER_DETAIL_SUCCESS = 18006;
        final static int REMOVE_EMOTION = 18016;
        final static int REMOVE_EMOTION_SUCCESS = 18013;
        final static int REMOVE_PAPER_SUCCESS = 18007;
        final static int USE_SYS_FONT = 18025;
        
        final static int UPDATA_DESK_SKIN = 18042;
        final static int UPDATA_USER_ROLEINFO_SUCCESS = 18043;

        final static int USE_DESK_SKIN = 18041;
        final static int USE_EMOTION = 18017;
        final static int USE_EMOTION_SUCCESS = 18014;
        public static final int USE_FONT = 18024;
        final static int USE_PAPER_SUCCESS = 18008;
        final static int USE_SKIN = 18032;
        final static int FAVOURABLE_COMMENT = 18044;
        
        
    }
    /**
     * @ClassName: UMENG UMENG分享服务的参数
     */
    public interface UMENG {

        /**
         * This constant is declared first but numbered 17003, after the share-info pair
         * 17001/17002. The share lifecycle codes follow at 17004 to 17007.
         */
        final static int GET_MULTI_PLATFORM_SHARE_URI = 17003;

        /** 获取分享信息成功 */
        static final int GET_SHARE_URI_SUCCESS = 17001;

        /** 获取分享信息失败 */
        static final int GET_SHARE_URI_FAIL = 17002;

        /** 分享成功 */
        final static int SHARE_SUCCESS = 17004;

        /** 分享失败 */
        final static int SHARE_FAIL = 17005;

        /** 分享开始 */
        final static int SHARE_START = 17006;

        /** 分享取消 */
        final static int SHARE_CANCLE = 17007;

    }
    /**
     * @ClassName: AUDIO
     */
    public interface AUDIO {

        /** 录音时间到了 */
        final static int RECORD_TIME_OUT = 16003;

        /**
         * AUDIO covers 16001 to 16010 with each value used once, although the declarations are out
         * of value order.
         */
        final static int ADD_AUDIO_SUCCESS = 16001;
        final static int ADD_AUDIO_NULL = 16002;

        /** 录音时，百分比变化，和已经时长 */
        final static int RECORD_TIME = 16006;

        /** 录音完毕了 */
        final static int RECORD_DONE = 16007;

        /** 获取录音路径 */
        final static int GET_AUDIO_PATH = 16008;

        /** 下载录音完毕 */
        final static int DOWNLOAD_AUDIO_DONE = 16004;

        /** 下载录音失败 */
        final static int DOWNLOAD_AUDIO_FILED = 16009;

        /** 播放录音播放完毕了 */
        final static int AUDIO_PLAY_DONE = 16005;

        // 删除不同步的、上传失败的音频数据
        final static int NO_SYNC_DELETE_AUDIO_DATA = 16010;


    }

    /**
     * @ClassName: VIDEO
     */
    public interface VIDEO {

        /**
         * The download result takes 15001 for success and 15002 for failure, the only values in
         * the 15000 block.
         */
        final static int DOWNLOAD_VIDEO_SUCCESS = 15001;
        final static int DOWNLOAD_VIDEO_FILED = 15002;


    }

    /**
     * @ClassName: BITMAP
     */
    public interface BITMAP {

        /**
         * The values run from 14001 to 14006, with success before failure in both pairs
         * (14001/14002 and 14003/14004).
         */
        final static int GET_BITMAP_SUCCESS = 14001;
        final static int GET_BITMAP_FAIL = 14002;

        final static int GET_BITMAP_PATH_FROM_RID = 14003;
        final static int GET_BITMAP_PATH_FROM_RID_FAIL = 14004;
        final static int GET_DRAWABLE_SUCCESS = 14005;

        // 获取背景图片
        final static int GET_BACKGROUND_BITMAP = 14006;

    }

    /**
     * @ClassName: GROUP
     */
    public interface GROUP {
        /**
         * GROUP uses 12001 to 12043. Add, quit, add-topic, comment, remove-topic, like and
         * delete-like each take a success/fail pair on consecutive values, success first.
         * GROUP.ADD_GROUP_SUCCESS (12001) is a different number from PINKGROUP.ADD_GROUP_SUCCESS
         * (38424).
         */
        final static int ADD_GROUP_SUCCESS = 12001;
        final static int ADD_GROUP_FAIL = 12002;

        final static int QUIT_GROUP_SUCCESS = 12003;
        final static int QUIT_GROUP_FAIL = 12004;

        // 小组信息
        final static int GET_GROUP_INFO = 12005;
        final static int ADD_TOPIC_SUCCESS = 12006;
        final static int ADD_TOPIC_FAIL = 12007;

        final static int COMMENT_TOPIC_SUCCESS = 12008;
        final static int COMMENT_TOPIC_FAIL = 12009;

        final static int REMOVE_TOPIC_SUCCESS = 12010;
        final static int REMOVE_TOPIC_FAIL = 12011;

        final static int LIKE_TOPIC_SUCCESS = 12012;
        final static int LIKE_TOPIC_FAIL = 12013;
        final static int DELETE_LIKE_TOPIC_SUCCESS = 12014;
        final static int DELETE_LIKE_TOPIC_FAIL = 12015;

        // 举报话题
        final static int REPORT_TOPIC = 12016;
        // 删除话题
        final static int DELETE_TOPIC = 12017;

        final static int ALREADY_DELETE_TOPIC = 12018;

        // 加入小组数量达到上限
        final static int MAX_ADD_GROUP = 12019;
        final static int GROUP_NOT_EXIST = 12020;

        final static int GROUP_CANNT_LIKE_MY_TOPIC = 12021;
        final static int GROUP_LIKE_NO_REPEAT = 12022;

        final static int GROUP_ERROR_INFO = 12023;

        static final int GET_TOPICNODE_DRAFTS_SUCCESS = 12024;
        static final int GET_TOPICCOUNT_DRAFTS_SUCCESS = 12025;
        static final int GET_TOPICCOUNT_DRAFTS_FAIL = 12026;

        static final int GET_TOPICNODE_DRAFTS_FAIL = 12026;

        /**
         * 12037 is declared among the draft codes from 12024 to 12036 although its value places it
         * after them.
         */
        static final int GET_TOPIC_VOTE_DATA = 12037;// 获取话题投票调查内容

        static final int ADD_TOPICNODE_DRAFTS_SUCCESS = 12027;
        static final int ADD_TOPICNODE_DRAFTS_FAIL = 12028;
        static final int DELETE_TOPICNODE_DRAFTS_SUCCESS = 12029;
        static final int DELETE_TOPICNODE_DRAFTS_FAIL = 12030;
        static final int GET_TOPICNODE_DRAFTS_COUNT_SUCCESS = 12031;
        static final int GET_TOPICNODE_DRAFTS_COUNT_FAIL = 12032;

        static final int NEED_SAVA_COMMENTLIST_DATA = 12033;
        static final int RESET_SAVA_COMMENTLIST_DATA = 12034;
        /**
         * The vote codes are spread out: VOTE_TOPIC_SUCCESS 12035, VOTE_TOPIC_EXPIRE 12038,
         * VOTE_TOPIC_MAX 12039 and VOTE_TOPIC_ISVOTE 12040, with ADD_SAME_TOPIC at 12041 after
         * them.
         */
        static final int VOTE_TOPIC_SUCCESS = 12035; // 投票成功
        static final int TOPIC_NAME_REQUEST = 12036;

        static final int VOTE_TOPIC_ISVOTE = 12040;

        static final int VOTE_TOPIC_EXPIRE = 12038;

        static final int ADD_SAME_TOPIC = 12041;

        static final int VOTE_TOPIC_MAX = 12039;

        /**
         * The fast like/unlike pair takes 12042 and 12043, the highest GROUP values.
         */
        static final int DIARY_LIKE_FAST = 12042;
        static final int DIARY_REMOVE_LIKE_FAST = 12043;

    }

    /**
     * @ClassName: ABILITY
     */
    public interface ABILITY {

        /**
         * Levels 0 to 3 are consecutive and ABILITY4 jumps to 999. With these values an ordering
         * test such as level >= ABILITY3 also accepts ABILITY4, and ABILITY4 - ABILITY3 is 996,
         * not 1. NOT_ABILITY is 0, the default value of an unset Java int field.
         */
        final static int NOT_ABILITY = 0;
        final static int ABILITY1 = 1;
        final static int ABILITY2 = 2;
        final static int ABILITY3 = 3;

        final static int ABILITY4 = 999;
    }

    /**
     * @ClassName: VIP
     */
    public interface VIP {

        /**
         * NOT_VIP here is 0, the default value of an int field, and VIP1 to VIP3 are 1 to 3.
         * VIPWhat.NOT_VIP is 36002, a different code with the same name.
         */
        final static int NOT_VIP = 0;
        final static int VIP1 = 1;
        final static int VIP2 = 2;
        final static int VIP3 = 3;

    }

    /**
     * @ClassName: MessageType
     */
    public interface MessageType {
        /** 关注消息 */
        final static int MESSAGE_TYPE_FOLLOW = 16;

        /** 评论 */
        final static int MESSAGE_TYPE_COMMENT = 17;

        /** 点赞 */
        final static int MESSAGE_TYPE_LIKE = 18;

        /** 转发 */
        final static int MESSAGE_TYPE_SHARE = 19;

        /** 被转发 */
        final static int MESSAGE_TYPE_REPOST = 21;

        /** 取消关注消息 */
        final static int MESSAGE_TYPE_REMOVE_FOLLOW = 25;
    }

}
