/*
 * Groups the ad enums: HTML ad formats, third-party ad kinds tied to SDK ad classes, click actions
 * with numeric codes, ad events, display rules keyed by short strings, and reward rule kinds. Each
 * lookup method scans values() in declaration order and returns the first match. When nothing
 * matches it returns null, so callers must check for null.
 */
package calnofen.xiaoxiaotu.com.advance.constant.enumconst;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class AdEnumConst {


	/**
	 * SSP网页广告类型
	 * 
	 */
	public enum SSPHtmlAdType {
		/**
		 * 重定向
		 */
		redirect,
		/**
		 * 网页类型
		 */
		web,
		js;

		/**
		 * 根据code得到类型枚举
		 * @param code 类型code
		 * @return 返回类型枚举
		 */
		public static SSPHtmlAdType codeOf(String code) {
			// Matches the exact, case-sensitive constant name, so "web" resolves but "Web" does
			// not. Null or empty input skips the loop and returns null.
			SSPHtmlAdType[] types = SSPHtmlAdType.values();
			if(!TextUtils.isEmpty(code)){
				for (SSPHtmlAdType type : types) {
					if (type.name().equals(code)) {
						return type;
					}
				}
			}
			return null;
		}
	};

	public static enum JrttAdType {
		/**
		 * Each constant is paired with the SDK ad class it represents, and the multiple flag is
		 * false for all three.
		 */
		rewarded(TTRewardVideoAd.class, false),
		fullscreen(TTFullScreenVideoAd.class, false),
		splash(TTSplashAd.class, false);
		private Class clazz;
		private boolean multiple;

		JrttAdType(Class clazz, boolean multiple) {
			this.clazz = clazz;
			this.multiple = multiple;
		}

		public Class getClazz() {
			return clazz;
		}

		public boolean isMultiple() {
			return multiple;
		}

		/**
		 * Same name-based lookup as SSPHtmlAdType.codeOf: "splash" gives splash, while null, empty
		 * or unknown strings give null.
		 */
		public static JrttAdType codeOf(String code) {
			JrttAdType[] types = JrttAdType.values();
			if(!TextUtils.isEmpty(code)){
				for (JrttAdType type : types) {
					if (type.name().equals(code)) {
						return type;
					}
				}
			}
			return null;
		}
	};

	/**
	 * 广告点击后的动作类别
	 */
	public static enum AdClickActionType {
		TEXT(0, ""),
		VIDEO(1, ""),
		AWARD_VIDEO(2, ""),
		DOWNLOAD(3, "下载"),
		REDIRECT_DOWNLOAD(4, "获取重定向后的参数，然后根据参数url下载，目前只有ssp有"),
		;

		private int code;
		private String desc;

		private AdClickActionType(int code, String desc) {
			this.code = code;
			this.desc = desc;
		}

		public int getCode() {
			return this.code;
		}

		public String getDesc() {
			return this.desc;
		}

		/**
		 * Looks up by numeric code, for example 3 gives DOWNLOAD; any code outside 0 to 4 gives
		 * null.
		 */
		public static AdClickActionType codeOf(int code) {
			AdClickActionType[] types = AdClickActionType.values();
			for (AdClickActionType type : types) {
				if (type.getCode() == code) {
					return type;
				}
			}
			return null;
		}

	}

	/**
	 * 广告动作
	 */
	public enum AdAction {
		SHOW,
		CLICK,
		QUERY_SUC,   // 请求成功
		QUERY_FAIL,  // 请求失败
	}

	/**
	 * 广告展示类型
	 *
	 */
	public static enum AdShowType {
		/** 隐藏 */
		H("h"),
		/** 正常 */
		N("n"),
		/** 红包 */
		P("p"),
		/** 图标 */
		 I("i-"),
		/** 多语音 */
		MO("mo");

		private String rule;

		private AdShowType(String rule) {
			this.rule = rule;
		}

		public String getRule() {
			return this.rule;
		}

		/**
		 * Calls equals on each stored rule, so a null argument returns null instead of throwing.
		 * Matching is exact: "i-" gives I, but "i" gives null.
		 */
		public static AdShowType typeOf(String rule) {
			AdShowType[] types = AdShowType.values();
			for (AdShowType type : types) {
				if (type.getRule().equals(rule)) {
					return type;
				}
			}
			return null;
		}


	}

	/**
	 * 广告奖励规则类型
	 *
	 */
	public enum AdRewardRuleType {
		/** 无效 */
		INVALID,
		/** 满足条件表示 */
		CONDITION,
		/** 根据url 匹配 */
		URL_MATCH
	}


}
