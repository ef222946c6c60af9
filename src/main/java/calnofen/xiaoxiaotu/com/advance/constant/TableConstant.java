/*
 * Collects the constants of the table scene: item keys, guide-step keys, layout numbers, placement
 * codes, limit types, default suit ids, and dialog and preview codes. Items are named by lowercase
 * string keys, while placements, dialog messages and preview types use small ints. Layout numbers
 * such as SCROLLWIDTH and MOVEINTOP are plain ints with no unit stated, so their scale has to be
 * checked at each place that uses them.
 */
package calnofen.xiaoxiaotu.com.advance.constant;

/**
 * Table的常量
 *
 */
public class TableConstant {

    public static final String TABLE_NEWDATA = "table";

    public static final String CAT = "cat";


    /**
     * 是否可以获得此小物件
     */
    public static final String TABLE_SHOP_GET = "1";

    /**
     * The item keys from here down are lowercase words, except JUMPFLAG and JUMPID, whose values
     * are upper case like their names.
     */
    public static final String UNITCONVERSION = "unitconversion";
    public static final String JUMPFLAG = "JUMPFLAG";
    public static final String JUMPID = "JUMPID";
    public static final String SUBWAY = "subway";
    public static final String WEATHER = "weather";
    public static final String MYDRESS = "mydress";
    public static final String SUIT = "suit";
    public static final String PLANNER = "planner";
    public static final String PINKSPORT = "pinksport";
    public static final String PLANSCHEDULE = "planschedule";
    public static final String ALARMCLOCK = "alarmclock";
    public static final String DIARYBOOK = "diarybook";
    public static final String BMI = "bmi";
    public static final String CURTAIN = "curtain";
    public static final String SCRAWL = "scrawl";
    public static final String SIGNIN = "signin";
    public static final String SILL = "sill";
    public static final String STORAGEBOX = "storagebox";
    public static final String QRCODE = "qrcode";

    /**
     * 套装
     */
    public static final String LOVE = "love";
    /**
     * LOVE and SECRET sit under the suit heading, and LIGHT and LAMP under the lamp heading; each
     * pair is two separate keys, not aliases.
     */
    public static final String SECRET = "secret";
    /**
     * 台灯
     */
    public static final String LIGHT = "light";
    public static final String LAMP = "lamp";


    public static final String BOOKSHOP = "bookshop";
    public static final String CLASSSCHEDULE = "classschedule";
    public static final String MEMORIALDAY = "memorialday";
    public static final String CALENDAR = "calendar";

    public static final String SHOPID = "shopid";
    /**
     * Both default table keys keep the defult spelling in their values, so lookups should use
     * these constants rather than retyped text.
     */
    public static final String TABLE_DEFULT_STUDENT = "defult_student";
    public static final String TABLE_DEFULT_WHITE = "defult_white";


    /**
     * 引导页
     */
    public static final String TABLE_GUIDE_ONE = "table_guide_one";
    /**
     * Guide steps one to six are separate named keys rather than an indexed pattern, so adding a
     * step means adding a constant.
     */
    public static final String TABLE_GUIDE_TWO = "table_guide_two";
    public static final String TABLE_GUIDE_THREE = "table_guide_three";
    public static final String TABLE_GUIDE_FOUR = "table_guide_four";
    public static final String TABLE_GUIDE_FIVE = "table_guide_five";
    public static final String TABLE_GUIDE_SIX = "table_guide_six";


    /**
     * 桌子图片显示处
     */
    public static final String TABLEIMG = "table_img";


    /**
     * TABLE版本下载
     */
    public static final String DOWNLOAD_TABLE_SUITURL = "https://d.pinkapp.example/diary/dress/";
    /**
     * 格子滚动
     */
    public static final int SCROLLWIDTH = 953;
    /**
     * 格子滚动最右位置
     */
    public static final int SCROLLRIGHT = 404;
    /**
     * 桌面最右点
     */
    public static final int STANDARDRIGHT = 375;
    /**
     * 窗帘最右点
     */
    public static final int SILLRIGHT = 481;
    /**
     * 窗帘最左点
     */
    public static final int SILLLEFT = 233;
    /**
     * Table最大值
     */
    public static final int BUTTOMMAX = 40;
    /**
     * 墙面最大值
     */
    public static final int BUTTOMWALL = 60;
    /**
     * 墙面最小值
     */
    public static final int BUTTOMMIN = 10;

    /**
     * 物件放在桌子上
     */
    public static final int ITEMATDESKTOP = 1;
    /**
     * 物件放在仓库上
     */
    public static final int ITEMONSTORAGBOX = 2;
    /**
     * 物件放在墙上
     */
    public static final int ITEMONTHEWALL = 0;
    /**
     * 引导页左边的位置
     */
    public static final int GUIDE_LEFT = 130;
    /**
     * 台灯的中心位置
     */
    public static final int LIGHTCENTER = 133;
    /**
     * 物件移到最上面的值
     */
    public static final int MOVEINTOP = 254;
    /**
     * 物件从格子移开的距离
     */
    public static final int MOVEOUTTOP = 150;


    /**
     * 限制条件类型
     */
    public static final String LIMIT_GRADE = "1";
    /**
     * The limit types are the digit strings 1 to 5 in the order LIMIT_GRADE, LIMIT_EREDAR,
     * LIMIT_PINKCOIN, LIMIT_VIP, LIMIT_MONEY. They have to be compared as strings, since the int 1
     * never equals the string "1".
     */
    public static final String LIMIT_EREDAR = "2";
    public static final String LIMIT_PINKCOIN = "3";
    public static final String LIMIT_VIP = "4";
    public static final String LIMIT_MONEY = "5";

    /**
     * 默认白领套装id
     */
    public static final int TABLE_WHITE_COLLAR_ID = 150269;

    /**
     * TABLE默认初始套装（多多）
     */
    public static final int TABLEDEFULTID = 150050;

    /**
     * 存储预览对话框信息（预览）
     */
    public static final int DIALOG_MESSAGE_PREVIEW = 1;
    /**
     * 存储预览对话框信息（下载）
     */
    public static final int DIALOG_MESSAGE_DOWNLOAD = 2;
    /**
     * 存储预览对话框信息（PAY）
     */
    public static final int DIALOG_MESSAGE_PAY = 3;
    /**
     * 存储预览对话框信息（保存）
     */
    public static final int DIALOG_MESSAGE_SAVE = 4;


    /**
     * 预览和购买原型
     */
    public static final int SHOP_PREVIEW_TYPE_ZERO = 0;
    /**
     * The preview types are 0, 1 and 2. Like the dialog codes 1 to 4 above, they are plain ints
     * with no enum, so any int is accepted where one is expected.
     */
    public static final int SHOP_PREVIEW_TYPE_ONE = 1;
    public static final int SHOP_PREVIEW_TYPE_TWO = 2;

}
