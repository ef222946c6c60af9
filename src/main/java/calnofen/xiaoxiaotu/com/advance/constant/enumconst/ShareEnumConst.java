package calnofen.xiaoxiaotu.com.advance.constant.enumconst;

public class ShareEnumConst {

	/**
	 * 分享类型
	 * 
	 */
	public enum ShareType {
		/** 所有 */
		all,
		/** 社交圈 */
		social,
		/** 站内 */
		pink;
	}

    /**
     * 分享方式
     * 
     */
    public static enum PinkShareMode {
        /** 分享到聊天 */
        IM,
        /** 分享到日记页面 */
        DIARY,
        /**
         * Adding a constant before this semicolon keeps the list valid.
         */
        ;
    }

	/**
	 * 站内分享类型
	 * 
	 */
	public static enum ShareStyle {
        /** 纯文字 */
        TEXT,
        /** 纯图片 仅本地单张 */
        IMAGE_LOCAL,
        /**图片 仅网络单张*/
        IMAGE_URL,
        /** 图文混排*/
        TEXT_AND_IMAGE,
        /** 多图，带文字*/
        MULTI_MAGE,
        /** 音频*/
        MUSIC,
        /** 视频*/
        VIDEO,
        /** 超链接*/
        URL,
        /** 站内表情*/
        EMOJI,
        /** 微信文件*/
        FILE,
		/** 微信小程序*/
		MIN_APP,
		/**
		 * Constants are declared in this order, so any code using ordinal() depends on it.
		 */
		;
	}

}
