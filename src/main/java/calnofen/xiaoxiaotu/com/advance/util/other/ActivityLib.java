/*
 * Static helpers that screens call to hand files to outside apps (view image, video or audio,
 * record sound or video, pick audio or video), to look up a video's micro thumbnail in MediaStore,
 * and to clean or scan user text against the dirty_words and private_words string arrays. The rest
 * are small string checks (empty, numeric, email) and reads of screen size and country. Each
 * method takes what it needs as arguments, so none depends on another being called first. Most
 * fields are final keys; DIARY_TYPE, PLANET_TYPE and PLANET_NAME are non-final public statics that
 * any caller can reassign.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;

/**
 * 存放与具体Activity无关的函数
 */
public class ActivityLib {
    public static final String TAG = "ActivityLib";
    public static final String INTENT_PARAM = "object";
    public static final String INTENT_PARAM2 = "object2";
    public static final String INTENT_PARAM3 = "object3";
    public static final String INTENT_PARAM4 = "object4";
    public static final String INTENT_PARAM5 = "object5";
    public static final String INTENT_FROM = "from";
    /**
     * Non-final and starts empty, so its value is whatever code last assigned to it.
     */
    public static String DIARY_TYPE = "";
    public static String PLANET_TYPE = "planet_type";
    public static String PLANET_NAME = "planet_name";
    public static final String FROM_TIME_LINE = "from_time_line";
    public static final String ATTACHMENTS_LIST = "attachments_list";// 用来传递图片，音频等附件列表
    public static final String SRART_IMG = "start_img";
    public static final String START_TYPE = "start_type";
    public static final String JUMP_TYPE = "jump_type";
    public static final String BODYID = "bodyId";
    public static final String DATE_TIME = "date_ime";
    public static final String UID = "uid";
    public static final String COMMENT_TYPE = "comment_type";
    /**
     * The four start modes are the distinct ints 0 to 3 and are told apart by value.
     */
    public static final int START_TYPE_NEW = 0;
    public static final int START_TYPE_VIEW = 1;
    public static final int START_TYPE_EDIT = 2;
    public static final int START_TYPE_MODEL = 3;

    /**
     * The MIME type comes from the text after the last dot, so "/x/pic.jpg" gives "jpg"; with no
     * dot, lastIndexOf is -1 and the whole name is used; an unknown extension yields a null type.
     * NEW_TASK lets a non-Activity context start the viewer, and the read grant lets that app open
     * the URI from FileUtil.getUriForFile.
     */
    public static void OpenImage(Context appContext, String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        MimeTypeMap mt = MimeTypeMap.getSingleton();
        String type = mt.getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf(".") + 1));
        intent.setDataAndType(FileUtil.getUriForFile(appContext, new File(fileName)), type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        appContext.startActivity(intent);
    }

    /**
     * Unlike OpenImage, no FLAG_ACTIVITY_NEW_TASK is set, so the context should be an Activity;
     * setFlags keeps only the read grant. If no app can play the file, the exception from
     * startActivity reaches the caller.
     */
    public static void OpenVideo(Context appContext, String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileUtil.getUriForFile(appContext, new File(fileName)), "video/*");
        appContext.startActivity(intent);
    }

    public static void OpenAudio(Context appContext, String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileUtil.getUriForFile(appContext, new File(fileName)), "audio/*");
        appContext.startActivity(intent);
    }

    /**
     * 录音
     *
     * @param fa          Activity
     * @param requestCode 回调判断码
     */
    public static boolean RequestRecordAudio(Activity fa,
                                             int requestCode) {
        // Returns true once startActivityForResult returned without throwing, and false on any
        // exception such as no recorder app; the outcome arrives later in the Activity's
        // onActivityResult under requestCode.
        boolean running = false;
        try {
            Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            // Quality 0 asks for low quality and the limit is 300 seconds; the recorder app
            // decides whether to honor these extras.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 300);
            intent.putExtra("return-data", true);
            fa.startActivityForResult(intent, requestCode);
            running = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return running;
    }

    /**
     * 录像
     *
     * @param fa          Activity
     * @param requestCode 回调判断码
     */
    public static boolean RequestRecordVideo(Activity fa, int requestCode) {
        // Same flow as RequestRecordAudio but with the camera capture action and a 60 second
        // limit.
        boolean running = false;
        try {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
            intent.putExtra("return-data", true);
            fa.startActivityForResult(intent, requestCode);
            running = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return running;
    }


    /**
     * 选择音频
     *
     * @param fa          Activity
     * @param requestCode 回调判断码
     */
    public static boolean SelectSystemAudio(Activity fa,
                                            int requestCode) {
        // Returns true only when the audio picker intent was launched.
        boolean running = false;
        try {
            LogUtil.d(TAG, "SelectSystemAudio");
            // ACTION_GET_CONTENT with an audio type lets the user pick an existing item; the
            // chosen Uri comes back in onActivityResult.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/*");
            fa.startActivityForResult(intent, requestCode);
            running = true;
        } catch (Exception e) {
            LogUtil.d(TAG, "" + e);
            e.printStackTrace();
        }
        return running;
    }

    /**
     * 选择视频
     *
     * @param fa          Activity
     * @param requestCode 回调判断码
     */
    public static boolean SelectSystemVideo(Activity fa, int requestCode) {
        // Video counterpart of SelectSystemAudio; a failure is only printed, not sent to LogUtil.
        boolean running = false;
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            fa.startActivityForResult(intent, requestCode);
            running = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return running;
    }

    /**
     * 得到视频的缩略图
     */
    public static Bitmap GetVideoThumbBitmap(Context appContext, String _path) {
        // Finds the MediaStore row whose DATA column equals the path, takes its _ID and asks for
        // the MICRO_KIND thumbnail of that id. Returns null when the query gives no cursor or no
        // row, when the id is null, or when getThumbnail throws.
        Bitmap bitMap = null;
        // The path is passed as a selection argument, so quotes or other characters in it need no
        // escaping.
        String mSelectionClause = MediaStore.Video.Media.DATA + " = ?";
        ContentResolver cr = appContext.getContentResolver();
        Cursor cursor = cr.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                mSelectionClause,
                new String[]{_path},
                null);

        // The count is checked before moveToFirst so an empty result never reads a column.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            String imgID = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            if (imgID != null) {
                // The cursor is closed as soon as the id is read; the isClosed check below then
                // skips a second close on this path.
                cursor.close();
                long ringId = Long.parseLong(imgID);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDither = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try {
                    bitMap = MediaStore.Video.Thumbnails.getThumbnail(
                            cr,
                            ringId,
                            MediaStore.Video.Thumbnails.MICRO_KIND,
                            options);
                } catch (Exception e) {
                    bitMap = null;
                }
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return bitMap;
    }

    /**
     * Epoch milliseconds from the default Calendar, as a decimal string.
     */
    public static String GetTimeStamp() { // 得到时间戳
        return Calendar.getInstance().getTimeInMillis() + "";
    }

    /**
     * 判断float取值之后是否可取整，可取整时去掉小数部分
     */
    public static String getFloatIntegerString(float count) {
        // Drops a zero fraction: 3.0f prints "3.0", the part after the dot is "0", and "3" is
        // returned; 2.5f stays "2.5". 1.0E10f prints "1.0E10", the part after the dot is "0E10",
        // so it is returned unchanged.
        String str = count + "";
        if (str.substring(str.indexOf(".") + 1).equals("0"))
            return str.substring(0, str.indexOf("."));
        else if (str.substring(str.indexOf(".") + 1).equals("00"))
            return str.substring(0, str.indexOf("."));
        else
            return str;
    }

    /**
     * 脏词过滤
     */
    public static String clearDirtyWords(String pCover, Context context) {
        // Null, "null" or blank input gives "". Otherwise the text is trimmed, stripped by
        // TrimHTMLChars, and each dirty_words entry is replaced literally with one space, in array
        // order, so "abc" with the word "b" becomes "a c".
        String tmpString = pCover;
        if (ActivityLib.isEmpty(tmpString)) {
            return "";
        } else {
            tmpString = tmpString.trim();
            tmpString = ActivityLib.TrimHTMLChars(tmpString);
            String[] temp = context.getResources().getStringArray(R.array.dirty_words);
            for (String str : temp) {
                tmpString = tmpString.replace(str, " ");
            }
            return tmpString;
        }
    }

    /**
     * 脏词过滤，不去除HTML字符
     */
    public static String clearDiaryWords(String pCover, Context context) {
        // Same replacement as clearDirtyWords, but tags and apostrophes are kept, so a word broken
        // up by markup is not matched.
        String tmpString = pCover;
        if (ActivityLib.isEmpty(tmpString)) {
            return "";
        } else {
            tmpString = tmpString.trim();
            String[] dirtyWords = context.getResources().getStringArray(R.array.dirty_words);
            for (String str : dirtyWords) {
                tmpString = tmpString.replace(str, " ");
            }
            return tmpString;
        }
    }

    /**
     * 检查是否包含私密字符
     */
    public static boolean isPrivateContent(String pCover, Context context) {
        // True at the first private_words entry found as a case-sensitive substring of the trimmed
        // text; empty input gives false. No HTML is stripped first.
        String tmpString = pCover;
        boolean isHasPrivateWords = false;
        if (ActivityLib.isEmpty(tmpString)) {
            return isHasPrivateWords;
        } else {
            tmpString = tmpString.trim();
            String[] privateWords = context.getResources().getStringArray(R.array.private_words);
            for (String temp : privateWords) {
                if (tmpString.contains(temp)) {
                    isHasPrivateWords = true;
                    return isHasPrivateWords;
                }
            }
            return isHasPrivateWords;
        }
    }

    /**
     * 检查是否包含脏词<br>
     * 检查是否包含dirty_words
     */
    public static boolean containDirtyWords(String pCover,
                                            Context context) {
        // Unlike isPrivateContent, the text is passed through TrimHTMLChars first, so words that
        // appear only inside tags do not count.
        String tmpString = pCover;
        boolean isHasDirtyWords = false;
        if (ActivityLib.isEmpty(tmpString)) {
            return isHasDirtyWords;
        } else {
            tmpString = tmpString.trim();
            tmpString = ActivityLib.TrimHTMLChars(tmpString);
            String[] dirtyWords = context.getResources()
                    .getStringArray(R.array.dirty_words);
            for (String temp : dirtyWords) {
                isHasDirtyWords = tmpString.contains(temp);
                if (isHasDirtyWords) {
                    return isHasDirtyWords;
                }
            }
            return isHasDirtyWords;
        }
    }

    public static String TrimHTMLChars(String input) {
        // First removes every apostrophe, then every span from '<' to the nearest '>':
        // "<b>it's</b>" becomes "its". The dot does not match newlines, so a tag split across
        // lines stays. Null input throws, so callers check isEmpty first.
        return input.replaceAll("\\'", "").replaceAll("\\<.*?>", "");
    }

    /**
     * 判断屏幕的大小
     *
     * @param context 上下文
     * @return 宽高的数值
     */
    public static int[] getScreenSize(Context context) {
        // Index 0 is the width and index 1 the height, in pixels, as given by the resources'
        // DisplayMetrics.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int[] size = new int[2];
        size[0] = screenWidth;
        size[1] = screenHeight;
        return size;
    }

    public static boolean CheckEmail(String email) {
        Pattern p = Pattern.compile("^([a-zA-Z0-9_\\.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * 获取当前国家信息
     */
    public static String getCountryName(Context context) {
        // Returns the country code of the configuration locale, or an empty string when the locale
        // has no country.
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getCountry();
    }

    /**
     * 判断字符串是否为空
     *
     * @param value 校验的字符串
     * @return true 为空，false 不为空
     */
    public static boolean isEmpty(String value) {
        // The null check comes first so trim never runs on null; the literal text "null" and
        // whitespace-only strings also count as empty.
        return value == null || "null".equals(value) || value.trim().length() < 1;
    }

    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    public static boolean isNumeric(String str) {
        // "[0-9]*" also matches the empty string, so "" is numeric while "-1" and "1.5" are not.
        Pattern pattern2 = Pattern.compile("[0-9]*");
        Matcher isNum = pattern2.matcher(str);
        return isNum.matches();
    }

    /**
     * 判断字符串是否为数字（可带负号和小数点）
     */
    public static boolean isNumerEX(String str) {
        // An optional minus sign, digits, then an optional dot followed by digits, so "1.5",
        // "-12" and "-1" match.
        Pattern patternE = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        // Accepts the empty string, which patternE rejects; every other string it matches already
        // matches patternE. So isNumerEX("") is true, and "1." and ".5" are false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNumE = patternE.matcher(str);
        Matcher isNum = pattern.matcher(str);
        if (isNumE.matches() || isNum.matches()) {
            return true;
        }

        return false;
    }
}
