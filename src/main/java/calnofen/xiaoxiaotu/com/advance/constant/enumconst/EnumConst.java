/*
 * Collects app-wide enums for card layouts, payment channels, diary notebooks and their error
 * messages, ad placements and advertisers, lifecycle steps, video capture, and particle effects.
 * Several enums carry a code or description and have a static lookup that scans values() and
 * returns null when nothing matches. AdPosition links each placement code to the AdUnitIdType that
 * names its ad format. CardType.typeOf alone falls back to GENERAL when the code is null or empty.
 */
package calnofen.xiaoxiaotu.com.advance.constant.enumconst;

import android.text.TextUtils;

public class EnumConst {

	/**
	 * 卡片类型
	 * 
	 */
	public enum CardType {
		/* 图片或视频只有一张 */
		GENERAL("10"),
		/* 图片或视频九宫格 */
		GRID("20"),
		/* 图片或视频瀑布流 */
		MATTS("30");

		private String type;

		private CardType(String type) {
			this.type = type;
		}

		public String getType() {
			return this.type;
		}

		public static CardType typeOf(String type) {
			// Null or empty maps to GENERAL, but an unknown non-empty code such as "40" still
			// returns null.
			if(TextUtils.isEmpty(type)){
				return GENERAL;
			}
			CardType[] types = CardType.values();
			for (CardType type0 : types) {
				if (type0.getType().equals(type)) {
					return type0;
				}
			}
			return null;
		}
	}

	public enum PayChannel {
		ALIPAY, WEIXIN_PAY, QQ_PAY;
	}


	/**
	 * 日记本类型
	 * <p>ALL 全部日记
	 * <p>NORMAL 普通日记
	 * <p>TO_DO to do
	 */
	public enum DiaryNoteType{
		ALL("全部日记"),
		NORMAL("日记"),
		TO_DO("添加日记本")
		;
		private String desc;

		private DiaryNoteType(String desc){
			this.desc = desc;
		}

		public String getDesc() {
			return desc;
		}
	}


	/**日记本错误码*/
	public enum DiaryNoteErrorCode{
		/**
		 * The constant names DNT001 to DNT010 act as the error codes, and getMsg returns the
		 * Chinese message for each.
		 */
		DNT001("调用方法缺少参数"),
		DNT002("没有字段需要更新"),
		DNT003("已存在同名日记本，不能重复创建"),
		DNT004("日记本不存在或已被删除"),
		DNT005("创建日记本参数错误"),

		DNT006("返回数据错误"),
		DNT007(" 用户信息错误"),
		DNT008("日记本数量已达上限"),
		DNT009("日记本名称长度超过限制"),
		DNT010("用户无删除或修改权限"),
		;

		private String msg;

		DiaryNoteErrorCode(String msg){
			this.msg = msg;
		}

		public String getMsg() {
			return msg;
		}
	}


	/**
	 * 闪屏广告消失类型 or 闪记卡片消失等级设置 
	 * 
	 */
	public enum QuickDiaryRemindLevel {
		/* 闪记卡片隔天消失*/
		NEXTTIME_DISAPPEAR,
		/* 闪记卡片立即消失，即一次性消失 */
		IMMEDIATELY_DISAPPEAR;
	}

	/**
	 * 日记种类： 日记、 闪记
	 * 
	 * */
	public enum DiaryType {

		NORMAL(0), // 普通日记
		QUICK(1); // 快速记录的闪记

		/**
		 * 标识该item的类型，都是正数
		 */
		private int typeId;

		private DiaryType(int typeId) {
			this.typeId = typeId;
		}

		public int getTypeId() {
			return typeId;
		}

		/**
		 * Overloads the generated valueOf(String) with an int version: 0 gives NORMAL, 1 gives
		 * QUICK, and any other value gives null.
		 */
		public static DiaryType valueOf(int typeId) {
			for (DiaryType diaryType : DiaryType.values()) {
				if (typeId == diaryType.getTypeId()) {
					return diaryType;
				}
			}
			return null;
		};

	}

	/**
	 * 广告动作
	 */
	public static enum AdAction {
		/**
		 * This is a separate type from AdEnumConst.AdAction, even though it has the same four
		 * constants, so a value of one cannot be passed where the other is expected.
		 */
		SHOW, CLICK, QUERY_SUC, QUERY_FAIL,
	}

	public static enum AdvertiserType {
		fenfenriji, kedaxunfei, adinall, adhub, bid, jcx, zhaocai, aiclk, puma, corpize, fenfenssp, toutiao;
	}

	public static enum AdPosition {
		/**
		 * WELCOME and WELCOME_RESUME are the only placements of type SCREEN.
		 */
		WELCOME("welcome", AdUnitIdType.SCREEN),
		WELCOME_RESUME("welcome_resume", AdUnitIdType.SCREEN),
		TL_BAN("tl_ban", AdUnitIdType.BANNER),
		TL_COMMENT("tl_comment", AdUnitIdType.FEED),
		TL_NEW("tl_new", AdUnitIdType.FEED),
		TL_HOT("tl_hot", AdUnitIdType.FEED),
		TL_FO("tl_fo", AdUnitIdType.FEED),
		DIARY("diary", AdUnitIdType.FEED),
		HOME_REC("home_rec", AdUnitIdType.FEED),
		HOME_FEED("home_feed", AdUnitIdType.FEED),
		HEADLINE_FEED("headline_feed", AdUnitIdType.FEED),
        HOME_GIFT("home_gift", AdUnitIdType.ICON),
        SNS_GIFT("sns_gift", AdUnitIdType.ICON),
        NEWS_GIFT("news_gift", AdUnitIdType.ICON),
        MINE_GIFT("mine_gift", AdUnitIdType.ICON),
        DISCOVER_GIFT("discover_gift", AdUnitIdType.ICON),
        BASKET_GIFT("basket_gift", AdUnitIdType.ICON),
        ANONYMOUS_GIFT("anonymous_gift", AdUnitIdType.ICON),
        GROUPCHAT_GIFT("groupchat_gift", AdUnitIdType.ICON),
        GROUP_GIFT("group_gift", AdUnitIdType.ICON),
        CHATROOM_GIFT("chatroom_gift", AdUnitIdType.ICON),
        SUBSCRIPTION_GIFT("subscription_gift", AdUnitIdType.ICON),
        RECOMMENDUSER_GIFT("recommenduser_gift", AdUnitIdType.ICON),
        USER_INFO_GIFT("user_info_gift", AdUnitIdType.ICON),
        ARTICLE_DETAIL_GIFT("article_detail_gift", AdUnitIdType.ICON),
        CLOCK_HOME("clock_home", AdUnitIdType.ICON),
        FM_RADIO_LIVE("fm_radio_live", AdUnitIdType.ICON),
        LOCAL_DIARY_SAVED("local_diary_saved", AdUnitIdType.BANNER),
        LOCAL_NOTE_SAVED("local_note_saved", AdUnitIdType.BANNER),
        LOCAL_PLANNER_SAVED("local_planner_saved", AdUnitIdType.BANNER),
        LOCAL_NOTE_BANNER("local_note_banner", AdUnitIdType.BANNER),
        LOCAL_SECRET_TOPBAR("local_secret_topbar", AdUnitIdType.BANNER),
		MINE_BANNER("mine_banner", AdUnitIdType.BANNER),
		DISCOVER_CENTER("discover_center", AdUnitIdType.BANNER),
		SHOP_HOME("shop_home", AdUnitIdType.BANNER),
        CLOCK_SHOP("clock_shop", AdUnitIdType.BANNER),
        DAILY_REPORT_GIFT("daily_report_gift", AdUnitIdType.BANNER),
        HOME_TABLE_SCREEN("home_table_screen",AdUnitIdType.FEED)

        ;

		private String code;
		private AdUnitIdType adunitid;

		/**
		 * 根据code得到位置枚举
		 * @param code 位置code
		 * @return 返回位置枚举
		 */
		public static AdPosition codeOf(String code) {
			// Calls equals on each stored code, so null input returns null. Codes are lower-case
			// and matched exactly, for example "tl_hot" gives TL_HOT, whose unit type is FEED.
			AdPosition[] positions = AdPosition.values();
			for (AdPosition position : positions) {
				if (position.getCode().equals(code)) {
					return position;
				}
			}
			return null;
		}

		private AdPosition(String code, AdUnitIdType adunitid) {
			this.code = code;
			this.adunitid = adunitid;
		}

		public String getCode() {
			return this.code;
		}

		public AdUnitIdType getAdunitid() {
			return adunitid;
		}
	}

	public static enum AdUnitIdType {
		SCREEN, BANNER, FEED, ICON, OTHER;
	}

    /**
     * Lists six Activity lifecycle callbacks in the order Android calls them, from creation to
     * destruction.
     */
    public enum ActivityLifecycleType {
        ON_CREATE,
        ON_START,
        ON_RESUME,
		ON_PAUSE,
        ON_STOP,
		ON_DESTROY,
        ;
	}
    public enum AppType {
        /***
         * ffrj
         */
        FFRJ
    }

    public enum VideoThumbnailStyle{
        VIDEO_CROP,
        VIDEO_CHOOSE_COVER
    }
    public enum VideoUsageScene{
        /**
         * The first flag is needCallback and the second is mayChooseLocalMedia. Only
         * DRIP_FIRST_CHOOSE turns the callback off.
         */
        DRIP_FIRST_CHOOSE (false,true),//滴滴点滴发布，选择本地视频
        DIARY (true,true),//日记本选择视频，录制日记视频
        DRIP_SECOND_CHOOSE (true,true);//滴滴点滴发布界面，点击加号获取视频
        private VideoUsageScene(boolean needCallback,boolean mayChooseLocalMedia){
            this.needCallback = needCallback;
            this.mayChooseLocalMedia = mayChooseLocalMedia;
        }

        /**
         * These field initialisers run before the constructor body, so the constructor arguments
         * always replace these defaults.
         */
        private boolean needCallback = false;
        private boolean mayChooseLocalMedia = true;
        public boolean isNeedCallback() {
            return needCallback;
        }

        public boolean isMayChooseLocalMedia() {
            return mayChooseLocalMedia;
        }
    }
    public static enum CommonAction{
        ADD, UPDATE, DELETE
    }

	/**
	 * 短视频录制状态
	 */
	public enum VideoRecordStatus {
		ORIGINAL,   // 初始状态
		FILTER,     // 选择滤镜
		RECORDING,  // 录制中
		RECORDED,   // 录制完成
	}

	public enum FlakeType {
    	RAIN,
    	SNOW,
    	STAR,
    	}
}
