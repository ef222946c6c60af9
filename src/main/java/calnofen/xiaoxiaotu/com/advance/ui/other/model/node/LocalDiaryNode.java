/*
 * Holds one locally stored diary entry: plain fields for text, mood, font, weather, theme, paper
 * and tag, plus nested emotion, font and location nodes that travel as a JSON string. The JSON
 * constructor reads top-level keys such as "textSize", "textColor" and "label", then decodes the
 * "string6" value as that extension object. parseExtend decodes the same kind of string into an
 * existing node. getSyncInfo and extendInfo write the nested parts back out as JSON text. copy
 * duplicates the node through the parent's copy, beCompare reports whether two entries hold equal
 * values, and toSnsNode maps the entry onto a DiaryNode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryEmotionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.util.common.TypeCastUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class LocalDiaryNode extends MainNode {

    private int id;
    private String title = "";
    private String content = "";
    private int emotion;
    /**
     * The default of 14 only holds for nodes built with the no-arg constructor; the JSON
     * constructor overwrites it with optInt("textSize"), which gives 0 when that key is absent.
     */
    private int fontSize = 14;
    private int fontColor;
    private int weather;
    private int theme;
    private String paper = "";
    private int tagid;
    /**
     * Starts as "0" and is kept when the extension JSON has no "lbsChange" key; getSyncInfo writes
     * it whenever it is non-empty, so the default "0" is written too.
     */
    private String lbsChange= "0";//lbs开关

    private DiaryEmotionNode diaryEmotionNode;
    private FontNode fontNode;
    private GeoNode geo;
    private GeoNode lbs;//lbs数据
    public SelectedImages selectedImages;//添加的图片
    private int diaryType;//日记类型
    private int bookId;//房间或专辑绑定的id
    private boolean localTemp;//是否是本地临时日记

    /**
     * Key names exposed to other code; the JSON keys this class reads and writes itself are
     * spelled out literally below, for example "textSize" and "label" rather than FONT_SIZE's
     * "font_size" or TAGID's "tagid".
     */
    public static String _ID = "_id";
    public static String TITLE = "title";
    public static String CONTENT = "content";
    public static String EMOTION = "emotion";
    public static String FONT_SIZE = "font_size";
    public static String FONT_COLOR = "font_color";
    public static String WEATHER = "weather";
    public static String THEME = "theme";
    public static String PAPER = "paper";
    public static String TAGID = "tagid";
    public static String LBS_CHANGE = "lbsChange";
    public static String LBS = "lbs";
    public static String BOOK_ID = "book_id";


    /**
     * Leaves every field at its declared default; copy builds its result from this constructor
     * before filling the fields in.
     */
    public LocalDiaryNode(){

    }

    /**
     * super(root) runs first so the parent reads its own keys. optString yields "" and optInt
     * yields 0 for missing keys, so title, content and paper are never left null here. The "label"
     * key feeds tagid, and the "textColor" string is turned into an int by TypeCastUtil.rgb2Hex.
     */
    public LocalDiaryNode(JSONObject root) {
        super(root);

        title = root.optString("title");
        content = root.optString("content");
        emotion = root.optInt("emotion");
        fontSize = root.optInt("textSize");
        fontColor = TypeCastUtil.rgb2Hex(root.optString("textColor"));
        weather = root.optInt("weather");
        theme = root.optInt("theme");
        paper = root.optString("paper");
        tagid = root.optInt("label");

        // "string6" carries the extension object; when it is empty or missing, the whole block is
        // skipped and the nested nodes stay null.
        String extend = root.optString("string6");
        // Any exception, such as malformed JSON or a failure in a nested node's parser, is printed
        // and swallowed. Fields assigned before the failure keep their new values, and the rest
        // keep their defaults.
        try {
            if (!TextUtils.isEmpty(extend)) {
                JSONObject diaryDic = new JSONObject(extend);
                JSONObject temp = diaryDic.optJSONObject("diaryEmotionNode");
                if (temp != null) {
                    // The three nested types are built differently: DiaryEmotionNode from the JSON
                    // text, GeoNode from the JSONObject itself, and FontNode through PinkJSON.
                    diaryEmotionNode = new DiaryEmotionNode(temp.toString());
                }
                temp = diaryDic.optJSONObject("geo");
                if(temp != null){
                    geo = new GeoNode(temp);
                }
                temp = diaryDic.optJSONObject("font");
                if (temp != null) {
                    fontNode = PinkJSON.parseObject(
                            temp.toString(), FontNode.class);
                }

                // lbsChange is replaced only when the key exists, so an extension without it
                // leaves the "0" default.
                if (diaryDic.has("lbsChange")) {
                    if (diaryDic.optString("lbsChange") != null) {
                        lbsChange = diaryDic.getString("lbsChange");
                    }
                }
                temp = diaryDic.optJSONObject("lbs");
                if(temp != null){
                    lbs = new GeoNode(temp);
                }
                // The sticky date belongs to the parent. getSyncInfo writes it as a string, ""
                // when zero, and optLong here turns a numeric string back into a long and an
                // unparsable one into 0, so 0 round-trips as "" and back to 0.
                if(diaryDic.has("stickDate")){
                    super.setStickyDate(diaryDic.optLong("stickDate"));
                }

                if(diaryDic.has("diaryType")){
                    setDiaryType(diaryDic.optInt("diaryType"));
                }
                if(diaryDic.has("bookId")){
                    setBookId(diaryDic.optInt("bookId"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The accessors keep the underscore storage spelling (get_id, getFont_size, getFont_color)
     * while the fields use camelCase.
     */
    public int get_id() {
        return id;
    }

    public void set_id(int _id) {
        this.id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getEmotion() {
        return emotion;
    }

    public void setEmotion(int emotion) {
        this.emotion = emotion;
    }

    public int getFont_size() {
        return fontSize;
    }

    public void setFont_size(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getFont_color() {
        return fontColor;
    }

    public void setFont_color(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getWeather() {
        return weather;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public String getPaper() {
        return paper;
    }

    public void setPaper(String paper) {
        this.paper = paper;
    }

    public int getTagid() {
        return tagid;
    }

    public void setTagid(int tagid) {
        this.tagid = tagid;
    }

    public DiaryEmotionNode getDiaryEmotionNode() {
        return diaryEmotionNode;
    }

    public void setDiaryEmotionNode(DiaryEmotionNode diaryEmotionNode) {
        this.diaryEmotionNode = diaryEmotionNode;
    }

    public FontNode getFontNode() {
        return fontNode;
    }

    public void setFontNode(FontNode fontNode) {
        this.fontNode = fontNode;
    }

    public GeoNode getGeo() {
        return geo;
    }

    public void setGeo(GeoNode geo) {
        this.geo = geo;
    }

    public String getLbsChange() {
        return lbsChange;
    }

    public void setLbsChange(String lbsChange) {
        this.lbsChange = lbsChange;
    }

    public GeoNode getLbs() {
        return lbs;
    }

    public void setLbs(GeoNode lbs) {
        this.lbs = lbs;
    }

    /**
     * selectedImages is also a public field, so it can be changed without going through this
     * setter.
     */
    public SelectedImages getSelectedImages() {
        return selectedImages;
    }

    public void setSelectedImages(SelectedImages selectedImages) {
        this.selectedImages = selectedImages;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getDiaryType() {
        return diaryType;
    }

    public void setDiaryType(int diaryType) {
        this.diaryType = diaryType;
    }

    public boolean isLocalTemp() {
        return localTemp;
    }

    public void setLocalTemp(boolean localTemp) {
        this.localTemp = localTemp;
    }

    /**
     * Builds a fresh node, lets the parent copy its own state into it, then copies each field of
     * this class. The nested objects (emotion, font, geo, lbs and selectedImages) are passed by
     * reference, so the copy and the original share them.
     */
    @Override
    public Object copy(Object obj) {
        LocalDiaryNode localDiaryNode = (LocalDiaryNode) super.copy(new LocalDiaryNode());

        localDiaryNode.set_id(id);
        localDiaryNode.setTitle(title);
        localDiaryNode.setContent(content);
        localDiaryNode.setEmotion(emotion);
        localDiaryNode.setTagid(tagid);
        localDiaryNode.setFont_color(fontColor);
        localDiaryNode.setFont_size(fontSize);
        localDiaryNode.setWeather(weather);
        localDiaryNode.setPaper(paper);
        localDiaryNode.setTheme(theme);
        localDiaryNode.setDiaryEmotionNode(diaryEmotionNode);
        localDiaryNode.setFontNode(fontNode);
        localDiaryNode.setGeo(geo);
        localDiaryNode.setSelectedImages(selectedImages);
        localDiaryNode.setLbs(lbs);
        localDiaryNode.setDiaryType(diaryType);
        localDiaryNode.setBookId(bookId);
        localDiaryNode.setLbsChange(lbsChange);
        return localDiaryNode;
    }

    /**
     * Returns true when the two entries match, so a true result means the diary is unchanged. A
     * null argument gives false. The argument must be a LocalDiaryNode or the cast throws, and
     * content, title and paper must be non-null on both sides because their hashCode is called.
     */
    @Override
    public boolean beCompare(MainNode obj) {
        boolean isDiaryChang = true;
        if (obj == null) {
            return false;
        }
        LocalDiaryNode temp = (LocalDiaryNode) obj;
        // The checks stop at the first field that differs. For example, with equal content, titles
        // "a" and "b" hash to 97 and 98, so the result is false without looking further.
        if(content.hashCode() != temp.getContent().hashCode()){
            isDiaryChang = false;
        }else if(title.hashCode() != temp.getTitle().hashCode()){
            isDiaryChang = false;
        }else if(emotion != temp.getEmotion()){
            isDiaryChang = false;
        }else if(tagid != temp.getTagid()){
            isDiaryChang = false;
        }else if(fontColor != temp.getFont_color()){
            isDiaryChang = false;
        }else if(fontSize != temp.getFont_size()){
            isDiaryChang = false;
        }else if(!TextUtils.equals(lbsChange, temp.getLbsChange())){
            isDiaryChang = false;
        }else if(lbs != temp.getLbs()){
            isDiaryChang = false;
        }else if(weather != temp.getWeather()){
            isDiaryChang = false;
        }else if(theme != temp.getTheme()){
            isDiaryChang = false;
        }else if(diaryType != temp.getDiaryType()){
            isDiaryChang = false;
        }else if(bookId != temp.getBookId()){
            isDiaryChang = false;
        }else if(paper.hashCode() != temp.getPaper().hashCode()){
            isDiaryChang = false;
        }else{
            // When this side has no attachment list, the other side counts as equal if it has none
            // or an empty one. When this side has a list, that list's own beCompare decides. Audio
            // attachments follow the same rule.
            if (getAttachments() != null) {
                if (!getAttachments().beCompare(temp.getAttachments())) {
                    return false;
                }
            } else if (temp.getAttachments() != null && temp.getAttachments().getCount() > 0) {
                return false;
            }
            if (getAudioAttachments() != null) {
                if (!getAudioAttachments().beCompare(temp.getAudioAttachments())) {
                    return false;
                }
            } else if (temp.getAudioAttachments() != null && temp.getAudioAttachments().getCount() > 0) {
                return false;
            }
            // The parent's comparison runs only after every field here and both attachment lists
            // have matched.
            isDiaryChang = super.beCompare(obj);
        }
        return isDiaryChang;
    }


    /**
     * 转换本地node为sns node
     */
    public DiaryNode toSnsNode(){
        // paper becomes the paper URL, tagid becomes the label, and the font node is reduced to
        // its id. geo and attachments are carried over only when they are set, with attachments
        // converted by toSnsAttachments.
        DiaryNode snsNode = new DiaryNode();

        snsNode.setTheme(getTheme());
        snsNode.setPaper_url(getPaper());
        snsNode.setEmotion(getEmotion());
        snsNode.setWeather(getWeather());
        snsNode.setContent(getContent());
        snsNode.setTitle(getTitle());
        snsNode.setTextColor(getFont_color());
        snsNode.setTextSize(getFont_size());
        snsNode.setLabel(getTagid());

        if(getFontNode() != null) {
            snsNode.setFont(getFontNode().getId());
        }
        if(getGeo() != null){
            snsNode.setGeo(geo);
        }

        Attachments attachments = getAttachments();
        if(attachments != null) {
            snsNode.setSnsAttachments(attachments.toSnsAttachments());
        }
        return snsNode;
    }

    /**
     * Writes the nested parts under the same keys that the JSON constructor reads from "string6".
     * diaryType and bookId are always written, and stickDate is written as a string, or "" when it
     * is zero. If a put fails, the exception is printed and the keys added so far are still
     * returned.
     */
    public String getSyncInfo(){
        JSONObject jObj = new JSONObject();

        LogUtil.d("getSyncInfo->=");
        try {
            if (diaryEmotionNode != null) {
                jObj.put("diaryEmotionNode", diaryEmotionNode.toJson());
            }
            if (fontNode != null) {
                jObj.put("font", fontNode.toJson());
            }
            if (geo != null) {
                jObj.put("geo", geo.toJsonObject());
            }
            // An empty or null lbsChange is left out, so a later read keeps the "0" default.
            if(!TextUtils.isEmpty(lbsChange)){
                jObj.put("lbsChange", lbsChange);
            }
            if(lbs != null){
                jObj.put("lbs",lbs.toJsonObject());
            }
            jObj.put("diaryType",diaryType);
            jObj.put("bookId",bookId);
            if(0 != getStickyDate()){
                jObj.put("stickDate",String.valueOf(getStickyDate()));
            }else{
                jObj.put("stickDate","");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jObj.toString();
    }

    /**
     * Fills nested fields from an extension string on an existing node. A key that is missing
     * leaves its field unchanged rather than resetting it. Unlike the constructor, geo is parsed
     * with PinkJSON, and lbs and stickDate are not read. Parse errors are printed and swallowed.
     */
    @Override
    public void parseExtend(String extend){
        if (!ActivityLib.isEmpty(extend)) {
            try {
                JSONObject jsonObject = new JSONObject(extend);
                if (jsonObject != null) {
                    JSONObject temp = jsonObject.optJSONObject("diaryEmotionNode");
                    if (temp != null) {
                        diaryEmotionNode = new DiaryEmotionNode(
                                temp.toString());
                    }
                    temp = jsonObject.optJSONObject("font");
                    if (temp != null) {
                        fontNode = PinkJSON.parseObject(
                                temp.toString(), FontNode.class);
                    }
                    temp = jsonObject.optJSONObject("geo");
                    if (temp != null) {
                        geo = PinkJSON.parseObject(temp.toString(),
                                GeoNode.class);
                    }
                    if(jsonObject.has("diaryType")){
                        diaryType = jsonObject.optInt("diaryType");
                    }
                    if(jsonObject.has("bookId")){
                        bookId= jsonObject.optInt("bookId");
                    }
                    if(jsonObject.has("lbsChange")){
                       lbsChange = jsonObject.getString("lbsChange");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Writes emotion, font, geo, diaryType and bookId, but not lbs, lbsChange or stickDate. A
     * parseExtend call on this output therefore leaves those three as they were.
     */
    @Override
    public String extendInfo() {
        JSONObject jObj = new JSONObject();

        try {
            if (diaryEmotionNode != null) {
                jObj.put("diaryEmotionNode", diaryEmotionNode.toJson());
            }
            if (getFontNode() != null) {
                jObj.put("font", getFontNode().toJson());
            }
            if (getGeo() != null) {
                jObj.put("geo", getGeo().toJsonObject());
            }
            jObj.put("diaryType",getDiaryType());
            jObj.put("bookId",getBookId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj.toString();
    }

    /**
     * Prints the full title and content, so long diaries give long log lines.
     */
    @Override
    public String toString() {
        return "LocalDiaryNode{" +
                "_id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", emotion=" + emotion +
                ", font_size=" + fontSize +
                ", font_color=" + fontColor +
                ", weather=" + weather +
                ", theme=" + theme +
                ", paper='" + paper + '\'' +
                ", tagid=" + tagid +
                ", lbsChange='" + lbsChange + '\'' +
                ", lbs=" + lbs +
                ", fontNode=" + fontNode +
                ", diaryEmotionNode=" + diaryEmotionNode +
                ", geo=" + geo +
                ", diaryType=" + diaryType +
                ", bookId=" + bookId +
                ", selectedImages=" + selectedImages +
                '}';
    }
}
