/*
 * Shared constants for the notebook editor: material type tags, layout sizes, request codes for
 * picking media, limits on image selection and one-tap deletion, and tags naming which edit field
 * a popup belongs to.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.contract;

public class DiaryNoteContract {

    //素材类型
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_IMAGE = "image";

    //图片、视频／音频间距
    public static final int IMG_VIDEO_PADDING = 15;
    //编辑padding
    public static final int EDIT_PADDING = 10;
    //scrollView底部滚动距离
    public static final int SCROLL_HEIGHT_SIZE = 15;
    //图标规格
    public static final int IMAGE_HEIGHT_SIZE = 56;
    //产生fling的距离与速度限制
    public static final int FLING_DISTANCE_SPEED = 50;
    //标题字体大小
    public static final int TITLE_TEXT_SIZE = 15;
    //一键删除最大图片张数
    public static final int IMAGE_DELETE_COUNT=2;
    //选择图片、音频、视频的请求码
    public static final int REQUEST_SELECT_PHOTO = 110;
    /**
     * Request codes 110 to 113 are kept distinct so one result handler can tell which picker
     * returned.
     */
    public static final int REQUEST_SELECT_AUDEO = 111;
    public static final int REQUEST_SELECT_VIDEO = 112;
    public static final int REQUEST_AUDIO_VIEW_SELECT = 113;

    //选择图片的最大数量
    public static final int IMG_SELECT_MAX_COUNT = 9;
    //编辑弹出框类型
    public static final String TOUCH_EDIT_TEXT = "touch_edit_text";
    public static final String TOUCH_TITLE_EDIT_TEXT = "touch_title_edit_text";
}
