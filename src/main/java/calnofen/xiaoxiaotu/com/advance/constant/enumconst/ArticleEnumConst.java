/*
 * Holds the enums an article editor uses: the publish lifecycle, where an item sits within a list,
 * the body text styles, the kinds of body items and the toolbar buttons. There is no lookup logic
 * here, and only the text style enum stores a value: its Chinese label, returned by getName.
 */
package calnofen.xiaoxiaotu.com.advance.constant.enumconst;

/**
 * Serves only as a namespace for the nested enums and declares no members of its own.
 */
public class ArticleEnumConst {

    /**
     * 文章发布过程
     */
    public enum ArticlePublishProcess {
        /**
         * 新建发表
         */
        ORIGINAL,

        /**
         * 正在发表
         */
        PUBLISHING,
        /**
         * 发表失败
         */
        INTERRUPTED,
        /**
         * 发表成功
         */
        COMPLETED;
    }
    /**
     * 有序列表或无序列表位置样式，开始、中间、结束或只有一个
     */
    public enum ULPositionStyle {
        /**
         * 开始
         */
        START,
        /**
         * 中间
         */
        MIDDLE,
        /**
         * 结束
         */
        END,
        /**
         * 只有一个
         */
        ONLY_ONE
    }
    /**
     * 文章正文中的文字样式。包括大标题、小标题、正文和引用。
     *
     */
    public enum ArtilceTextStyle {
        /**
         * 大标题
         */
        BIG_TITLE("大标题"),
        /**
         * 小标题
         */
        SMALL_TITLE("小标题"),
        /**
         * 正文
         */
        CONTENT("正文"),

        /**
         * 引用
         */
        REF("引用"),
        /**
         * 有序无序列表
         */
        UL("无序列表");



        /**
         * The inherited name() still returns the constant identifier, such as UL, while getName
         * returns this label.
         */
        private String name;

        private ArtilceTextStyle(final String name) {
            this.name = name;
        }
        public String getName() {
            return this.name;
        }

    }
    /**
     * 文章正文中程序输入的类别
     *
     */
    public enum ArtilceItemInputType {
    /**
     * 照片
     */
        IMAGE,
        /**
         * 录音
         */
        AUDIO,
        /**
         * 视频
         */
        VIDEO,
        /**
         * 文字
         */
        TEXT,
        /**
         * 分割线
         * */
        DIVIDER;
    }
    /**
     * 文章正文中工具栏类型
     *
     */
    public enum ArtilceToolType {
        /**
         * 照片
         */
        PHOTO,
        /**
         * 录音
         */
        AUDIO,
        /**
         * 视频
         */
        VIDEO,
        /**
         *  文字样式
         */
        TEXTSTYLE,
        /**
         * 键盘
         */
        KEYBOARD;
    }
}
