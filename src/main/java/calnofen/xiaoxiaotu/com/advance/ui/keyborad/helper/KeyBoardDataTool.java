/*
 * Supplies the static data behind the keyboard panel: a parser for font-size presets, three
 * ordered key-to-flag maps that list the tabs for each editing screen, a builder that turns such a
 * map into KeyBoardTabBean objects, and a table from integer ids to display names. The usual path
 * is to pass one of the tab maps into getKeyTabDataList, whose output order follows the map's
 * iteration order. No state is held between calls. Every method builds new collections each time
 * it runs, so one caller's edits to a result never reach another caller.
 */
package calnofen.xiaoxiaotu.com.advance.ui.keyborad.helper;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.model.KeyBoardTabBean;

public class KeyBoardDataTool {

    /**
     * Converts an array of numeric strings into integers in the same order, e.g. {"12","16","20"}
     * yields [12, 16, 20]. A null or zero-length array returns null rather than an empty list, so
     * callers must null-check. Each element goes through Integer.parseInt, so a null entry,
     * surrounding spaces or non-integer text such as "14.5" throws NumberFormatException, and no
     * partial list is returned.
     */
    public static List<Integer> getFontSizeList(String[] fontSize){
        List<Integer> result_List =null;
        if(fontSize != null && fontSize.length > 0){
            // Copying into a list keeps the array's order, so each output index matches the input
            // index it came from.
            List<String> presets = new ArrayList<>();
            Collections.addAll(presets, fontSize);
            result_List =new ArrayList<>();
            for (String value : presets) {
                result_List.add(Integer.parseInt(value));
            }
        }
        return result_List;
    }
    /**日记中Tab数据*/
    public static Map<String,Boolean> getDiaryTabData(){
        // Insertion order here becomes the tab order in getKeyTabDataList, because a LinkedHashMap
        // iterates keys as inserted, where a HashMap would not keep that order. For this map the
        // result is six tabs: emotion, image, audio, video, paper, font.
        Map<String,Boolean> mTabMap = new LinkedHashMap<>();
        mTabMap.put("keyboard_emotion",true);
        mTabMap.put("keyboard_image",false);
        mTabMap.put("keyboard_audio",false);
        mTabMap.put("keyboard_video",false);
        mTabMap.put("keyboard_paper",true);
        mTabMap.put("keyboard_font",true);
        return mTabMap;
    }
    /**微日记中Tab数据*/
    public static Map<String,Boolean> getSnsDiaryTabData(){
        // Same shape as the diary map but with a different set and order: image first, then audio,
        // emotion, vote, paper and font. Every key has a matching branch in getKeyTabDataList, so
        // all six become beans.
        Map<String,Boolean> mTabMap = new LinkedHashMap<>();
        mTabMap.put("keyboard_image",false);
        mTabMap.put("keyboard_audio",true);
        mTabMap.put("keyboard_emotion",true);
        mTabMap.put("keyboard_vote",false);
        mTabMap.put("keyboard_paper",true);
        mTabMap.put("keyboard_font",true);
        return mTabMap;
    }
    /**写计划中Tab数据*/
    public static Map<String,Boolean> getPlannerTabData(){
        // These seven keys share none with the two diary maps. "keyboard_backgroung" and
        // "keyboard_planner_font" must be spelled exactly as in the matching branches of
        // getKeyTabDataList, or those tabs are silently dropped from the list.
        Map<String,Boolean> mTabMap = new LinkedHashMap<>();
        mTabMap.put("keyboard_plugin",true);
        mTabMap.put("keyboard_backgroung",true);
        mTabMap.put("keyboard_picture",false);
        mTabMap.put("keyboard_paster",true);
        mTabMap.put("keyboard_brush",true);
        mTabMap.put("keyboard_planner_font",false);
        mTabMap.put("keyboard_label",true);
        return mTabMap;
    }

    /**
     * Builds one tab bean per recognised key, in the map's iteration order; getPlannerTabData()
     * therefore gives seven beans from plugin through label. Keys with no matching branch, and
     * null or empty keys, are skipped without error. The result is null, never an empty list, when
     * the map is null or empty or when no key matches, so a map like {"foo": true} also returns
     * null.
     */
    public static List<KeyBoardTabBean> getKeyTabDataList(Map<String,Boolean> mMap){
        List<KeyBoardTabBean> mTabList =null;
        if(mMap != null && mMap.size() != 0){
            List<KeyBoardTabBean> mTabTempList = new ArrayList<>();
            // Only keys are read here; the Boolean flags are ignored, so an entry mapped to false
            // still yields a tab.
            Set<String> keyList = mMap.keySet();
            for (String key : keyList) {
                // TextUtils.isEmpty treats null and "" alike, so either kind of key produces no
                // tab.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // Each branch follows the same pattern: a display label, a type equal to the key
                // string that matched, an unselected state, and three icons for normal, night and
                // selected rendering. Map keys are unique, so no type can appear twice in the
                // output.
                if ("keyboard_emotion".equals(key)) {
                    KeyBoardTabBean mBean = new KeyBoardTabBean();
                    mBean.setName("表情");
                    // Beans always start unselected; nothing in this method marks a default tab.
                    mBean.setSelect(false);
                    mBean.setType("keyboard_emotion");
                    mBean.setDrawableResource(R.drawable.keyboard_emotion_selector);
                    mBean.setDrawableNightResource(R.drawable.keyboard_emotion_night_selector);
                    mBean.setDrawableSelectResource(R.drawable.key_emotion_select);
                    mTabTempList.add(mBean);
                } else if ("keyboard_paper".equals(key)) {
                    KeyBoardTabBean mBean = new KeyBoardTabBean();
                    mBean.setName("信纸");
                    mBean.setSelect(false);
                    mBean.setType("keyboard_paper");
                    mBean.setDrawableResource(R.drawable.keyboard_paper_selector);
                    mBean.setDrawableNightResource(R.drawable.keyboard_paper_night_selector);
                    mBean.setDrawableSelectResource(R.drawable.key_paper_select);
                    mTabTempList.add(mBean);
                } else if ("keyboard_font".equals(key)) {
                    KeyBoardTabBean mBean = new KeyBoardTabBean();
                    mBean.setName("文字");
                    mBean.setSelect(false);
                    mBean.setType("keyboard_font");
                    mBean.setDrawableResource(R.drawable.keyboard_font_selector);
                    mBean.setDrawableNightResource(R.drawable.keyboard_font_night_selector);
                    mBean.setDrawableSelectResource(R.drawable.key_font_select);
                    mTabTempList.add(mBean);
                } else if ("keyboard_image".equals(key)) {
                    KeyBoardTabBean mBean = new KeyBoardTabBean();
                    mBean.setName("照片");
                    mBean.setSelect(false);
                    mBean.setType("keyboard_image");
                    mBean.setDrawableResource(R.drawable.keyboard_camera_selector);
                    mBean.setDrawableNightResource(R.drawable.keyboard_camera_night_selector);
                    mBean.setDrawableSelectResource(R.drawable.key_camera_select);
                    mTabTempList.add(mBean);
                } else if ("keyboard_audio".equals(key)) {
                    KeyBoardTabBean mBean = new KeyBoardTabBean();
                    mBean.setName("录音");
                    mBean.setSelect(false);
                    mBean.setType("keyboard_audio");
                    mBean.setDrawableResource(R.drawable.keyboard_audio_selector);
                    mBean.setDrawableNightResource(R.drawable.keyboard_audio_night_selector);
                    mBean.setDrawableSelectResource(R.drawable.key_audio_select);
                    mTabTempList.add(mBean);
                } else if ("keyboard_video".equals(key)) {
                    KeyBoardTabBean mBean = new KeyBoardTabBean();
                    mBean.setName("视频");
                    mBean.setSelect(false);
                    mBean.setType("keyboard_video");
                    mBean.setDrawableResource(R.drawable.keyboard_video_selector);
                    mBean.setDrawableNightResource(R.drawable.keyboard_video_night_selector);
                    mBean.setDrawableSelectResource(R.drawable.key_video_select);
                    mTabTempList.add(mBean);
                } else if ("keyboard_vote".equals(key)) {
                    KeyBoardTabBean mBean = new KeyBoardTabBean();
                    mBean.setName("投票");
                    mBean.setSelect(false);
                    mBean.setType("keyboard_vote");
                    mBean.setDrawableResource(R.drawable.keyboard_vote_selector);
                    mBean.setDrawableNightResource(R.drawable.keyboard_vote_night_selector);
                    // Unlike the other diary tabs, the vote tab's selected icon uses a sns_diary_
                    // resource rather than a key_ one.
                    mBean.setDrawableSelectResource(R.drawable.sns_diary_vote_select);
                    mTabTempList.add(mBean);
                } else if ("keyboard_plugin".equals(key)) {
                    KeyBoardTabBean mBean = new KeyBoardTabBean();
                    mBean.setName("插件");
                    mBean.setSelect(false);
                    mBean.setType("keyboard_plugin");
                    mBean.setDrawableResource(R.drawable.select_planner_plugin_selector);
                    mBean.setDrawableNightResource(R.drawable.select_planner_plugin_night_selector);
                    // Plugin, brush and label take their selected icon from R.mipmap, while every
                    // other branch uses R.drawable.
                    mBean.setDrawableSelectResource(R.mipmap.select_planner_plugin_press);
                    mTabTempList.add(mBean);
                } else if ("keyboard_backgroung".equals(key)) {
                    KeyBoardTabBean mBean = new KeyBoardTabBean();
                    mBean.setName("背景");
                    mBean.setSelect(false);
                    mBean.setType("keyboard_backgroung");
                    // The background tab reuses all three paper icons. Picture, paster and planner
                    // font likewise reuse the camera, emotion and font icons, so they differ from
                    // those tabs only in label and type.
                    mBean.setDrawableResource(R.drawable.keyboard_paper_selector);
                    mBean.setDrawableNightResource(R.drawable.keyboard_paper_night_selector);
                    mBean.setDrawableSelectResource(R.drawable.key_paper_select);
                    mTabTempList.add(mBean);
                } else if ("keyboard_picture".equals(key)) {
                    KeyBoardTabBean mBean = new KeyBoardTabBean();
                    mBean.setName("图片");
                    mBean.setSelect(false);
                    mBean.setType("keyboard_picture");
                    mBean.setDrawableResource(R.drawable.keyboard_camera_selector);
                    mBean.setDrawableNightResource(R.drawable.keyboard_camera_night_selector);
                    mBean.setDrawableSelectResource(R.drawable.key_camera_select);
                    mTabTempList.add(mBean);
                } else if ("keyboard_paster".equals(key)) {
                    KeyBoardTabBean mBean = new KeyBoardTabBean();
                    mBean.setName("贴纸");
                    mBean.setSelect(false);
                    mBean.setType("keyboard_paster");
                    mBean.setDrawableResource(R.drawable.keyboard_emotion_selector);
                    mBean.setDrawableNightResource(R.drawable.keyboard_emotion_night_selector);
                    mBean.setDrawableSelectResource(R.drawable.key_emotion_select);
                    mTabTempList.add(mBean);
                } else if ("keyboard_brush".equals(key)) {
                    KeyBoardTabBean mBean = new KeyBoardTabBean();
                    mBean.setName("画笔");
                    mBean.setSelect(false);
                    mBean.setType("keyboard_brush");
                    mBean.setDrawableResource(R.drawable.select_planner_brush_selector);
                    mBean.setDrawableNightResource(R.drawable.select_planner_brush_night_selector);
                    mBean.setDrawableSelectResource(R.mipmap.planner_brush_press);
                    mTabTempList.add(mBean);
                } else if ("keyboard_label".equals(key)) {
                    KeyBoardTabBean mBean = new KeyBoardTabBean();
                    mBean.setName("标签");
                    mBean.setSelect(false);
                    mBean.setType("keyboard_label");
                    mBean.setDrawableResource(R.drawable.select_planner_label_selector);
                    mBean.setDrawableNightResource(R.drawable.select_planner_label_night_selector);
                    mBean.setDrawableSelectResource(R.mipmap.select_label_press);
                    mTabTempList.add(mBean);
                } else if ("keyboard_planner_font".equals(key)) {
                    KeyBoardTabBean mBean = new KeyBoardTabBean();
                    mBean.setName("文本");
                    mBean.setSelect(false);
                    mBean.setType("keyboard_planner_font");
                    mBean.setDrawableResource(R.drawable.keyboard_font_selector);
                    mBean.setDrawableNightResource(R.drawable.keyboard_font_night_selector);
                    mBean.setDrawableSelectResource(R.drawable.key_font_select);
                    mTabTempList.add(mBean);
                }
            }
            // A non-null map whose keys all miss the branches leaves the temporary list empty, and
            // this check turns that case into a null result too.
            if(mTabTempList.size() != 0){
                mTabList = mTabTempList;
            }
        }
        // Callers get either null or a list with at least one bean, never an empty list.
        return  mTabList;
    }

    /**
     * 表情名
     */
    public static Map<Integer, String> getEmotionNameMapData() {
        // Maps numeric ids to display names in a HashMap, so iteration order is unspecified; look
        // names up by id rather than relying on order. Every id is distinct, but a name can
        // repeat: 20120 and 20062 map to the same string. An id absent from the table, such as
        // 20099, makes get return null.
        Map<Integer, String> mMap = new HashMap<>();
        mMap.put(20124, "蔬女与阿拉旺");
        mMap.put(20123, "蔬女与蹲蹲猴");
        mMap.put(20122, "蔬女同人");
        mMap.put(20121, "蔬女3");
        mMap.put(20120, "蔬女的日常");
        mMap.put(20119, "汉服蔬女2");
        mMap.put(20118, "汉服蔬女1");
        mMap.put(20116, "桃子喵");
        mMap.put(20115, "海星喵");
        mMap.put(20114, "丸子头少女");
        mMap.put(20113, "蔬女一家人");
        mMap.put(20112, "蔬女宝宝");
        mMap.put(20111, "蔬女2");
        mMap.put(20110, "蔬女1");
        mMap.put(20109, "阿拉旺");
        mMap.put(20108, "太乙仙魔录4");
        mMap.put(20107, "太乙仙魔录3");
        mMap.put(20106, "太乙仙魔录2");
        mMap.put(20105, "太乙仙魔录1");
        mMap.put(20103, "萌小兔emoji");
        mMap.put(20102, "RED BOOTS");
        mMap.put(20101, "猫小乖鼠老大");
        mMap.put(20098, "达摩狗");
        mMap.put(20097, "汪酱~");
        mMap.put(20096, "羊咩咩");
        mMap.put(20095, "花花日记");
        mMap.put(20094, "小动物");
        mMap.put(20093, "萌萌12星座");
        mMap.put(20092, "萌萌熊日常");
        // Entries are not in id order (20100 comes after 20092), which has no effect on lookups in
        // a HashMap.
        mMap.put(20100, "加入生肖的猫");
        mMap.put(20089, "粉娘粉酱");
        mMap.put(20088, "迪士尼公主");
        mMap.put(20087, "HOH猫");
        mMap.put(20086, "猫仔");
        mMap.put(20085, "气泡");
        mMap.put(20084, "贱贱哒宝妮");
        mMap.put(20083, "萌系豆腐腐");
        mMap.put(20081, "红包来了");
        mMap.put(20082, "萌萌哒兔子");
        mMap.put(20079, "蛋蛋第二锅");
        mMap.put(20080, "蛋蛋第三锅");
        mMap.put(20078, "蛋蛋第一锅");
        mMap.put(20077, "猫紫");
        mMap.put(20076, "黑白小明");
        mMap.put(20075, "瓜小西");
        mMap.put(20074, "大眼鼓");
        mMap.put(20073, "木木子");
        mMap.put(20072, "淘小枫");
        mMap.put(20071, "京韵京腔");
        mMap.put(20070, "瓜籽儿");
        mMap.put(20069, "姚小M");
        mMap.put(20068, "猫爵");
        mMap.put(20067, "林文海");
        mMap.put(20066, "樱花妹子");
        mMap.put(20065, "沙雕来了");
        mMap.put(20064, "瓷酱");
        mMap.put(20063, "碧光环");
        mMap.put(20062, "蔬女的日常");
        mMap.put(20061, "DancingBear");
        mMap.put(20060, "文字的日常");
        mMap.put(20059, "拜年字体");
        mMap.put(20058, "小财神");
        mMap.put(20057, "萌萌熊");
        mMap.put(20056, "卷卷公主的日常");
        mMap.put(20055, "卜鲁兔");
        mMap.put(20054, "花少小怪兽");
        mMap.put(20053, "一克拉");
        mMap.put(20052, "爸爸去哪儿");
        mMap.put(20051, "偶像来了");
        mMap.put(20050, "旋风小草");
        mMap.put(20049, "粉娘棒棒哒");
        mMap.put(20020, "哈咪猫");
        mMap.put(20011, "王大锤");
        mMap.put(20021, "芒果仔");
        mMap.put(20028, "潘达的一天");
        mMap.put(20022, "摩丝摩丝");
        mMap.put(20023, "萌宠");
        mMap.put(20014, "小萝莉");
        return mMap;
    }
}
