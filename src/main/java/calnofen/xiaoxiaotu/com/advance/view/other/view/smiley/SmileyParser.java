/*
 * Singleton that reads the emotion groups once from EmotionUtil's JSON and compiles one regex
 * matching every emotion name, plus one matching only type 1 names. The addSmileySpans variants
 * and addLocalSmiley run the name regex over text and attach image spans. Type 0 matches get
 * bundled resource images, type 2 matches are skipped, and other types get file-based GIF or still
 * images. swtichSmileySpans instead rewrites matches into numbered "<!--IMG_n-->" refs and returns
 * the EmotionNode records that go with them. Several paths stop after 10 emotions. When no groups
 * are parsed, the patterns and the manager stay null; reGetInstance builds a fresh instance that
 * rereads the data.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.smiley;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryEmotionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.EmotionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNodes;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.emotion.EmotionUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.manager.EmotionManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.view.group.CustomImageSpan;

import pl.droidsonroids.gif.GifDrawable;

public class SmileyParser {
    private Context context;
    private EmotionManager emotionManager;

    /**
     * Parsed once in the constructor; every lookup of a matched name goes through
     * EmotionUtil.getSameNode over these groups.
     */
    private List<LocalUsableEmotionNodes> emotionGroups;

    /**
     * Both patterns stay null when the parsed groups are null or empty.
     */
    private Pattern smileyPattern = null;
    private Pattern gifPattern = null;
    public static final String EMOJI_START = "[";
    public static final String EMOJI_END = "]";

    private static SmileyParser instance;

    private SmileyParser() {
        context = FApplication.appContext;
        emotionGroups = PinkJSON.parseArray(
                EmotionUtil.getEmotionString(context),
                LocalUsableEmotionNodes.class);
        if (emotionGroups == null || emotionGroups.size() == 0) {
            return;
        }
        smileyPattern = buildPattern(emotionGroups);
        gifPattern = buildGifPattern(emotionGroups);
        emotionManager = EmotionManager.getEmotionManager(context);
    }

    public static SmileyParser getInstance() {
        if (null == instance) {
            instance = new SmileyParser();
        }
        return instance;
    }

    /**
     * Replaces the cached instance unconditionally, so the groups and both patterns are rebuilt
     * from the current emotion data.
     */
    public static void reGetInstance() {
        instance = new SmileyParser();
    }

    /**
     * Joins every quoted ename with "|" and then swaps the trailing "|" for ")". Names "[a]" and
     * "[b]" give "(\Q[a]\E|\Q[b]\E)". Alternatives are tried in list order, so when one name is a
     * prefix of another at the same spot, the one listed first wins.
     */
    private Pattern buildPattern(List<LocalUsableEmotionNodes> emotionGroups) {
        StringBuilder patternString = new StringBuilder();
        patternString.append('(');
        for (int i = 0; i < emotionGroups.size(); i++) {
            ArrayList<LocalUsableEmotionNode> emotions = emotionGroups.get(i)
                    .getEmotions();
            if (null != emotions && emotions.size() > 0) {
                for (int j = 0; j < emotions.size(); j++) {
                    patternString
                            .append(Pattern.quote(emotions.get(j).getEname()));
                    patternString.append('|');
                }
            }
        }
        patternString.replace(patternString.length() - 1,
                patternString.length(), ")");
        Pattern pattern = Pattern.compile(patternString.toString());
        return pattern;
    }

    /**
     * 构建Gif类表情匹配对象
     */
    private Pattern buildGifPattern(List<LocalUsableEmotionNodes> emotionGroups) {
        Pattern pattern = null;
        StringBuilder patternString = new StringBuilder();
        patternString.append('(');
        for (int i = 0; i < emotionGroups.size(); i++) {
            ArrayList<LocalUsableEmotionNode> emotions = emotionGroups.get(i).getEmotions();
            if (null != emotions && emotions.size() > 0) {
                for (int j = 0; j < emotions.size(); j++) {
                    if (emotions.get(j).getType() == 1) {
                        patternString.append(Pattern.quote(emotions.get(j).getEname()));
                        patternString.append('|');
                    }
                }
            }
        }
        patternString.replace(patternString.length() - 1, patternString.length(),
                ")");
        try {
            pattern = Pattern.compile(patternString.toString());
        } catch (Exception e) {

        }
        return pattern;
    }

    /**
     * Compiles the given regex case-insensitively on every call.
     */
    private Matcher createMatcher(String v, String email) {
        Pattern p = Pattern.compile(v, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(email);
        return m;
    }

    /**
     * Type 0 matches get a resource ImageSpan. Every other match not of type 2 counts toward a
     * limit of 10, and later ones are left as plain text. A counted match gets an animated span
     * when its mpath names an existing .gif file in the emotion folder, and otherwise a still
     * bitmap loaded synchronously from spath.
     */
    public CharSequence addSmileySpans(CharSequence text, final TextView tv) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = smileyPattern.matcher(text);
        int gifCount = 0;
        if (TextUtils.isEmpty(text))
            return builder;

        while (matcher.find()) {
            LocalUsableEmotionNode emotionNode = EmotionUtil.getSameNode(
                    matcher.group(), emotionGroups);

            if (null == emotionNode) {
                continue;
            }
            if (emotionNode.getType() == 2) {
                continue;
            }

            if (emotionNode.getType() == 0) {
                builder.setSpan(new ImageSpan(context,
                                emotionNode.geteResourceId()), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                if (gifCount >= 10) {
                    continue;
                }
                // The count rises before the file checks, so still-image fallbacks also use up the
                // 10 slots.
                gifCount++;
                if (TextUtils.isEmpty(emotionNode.getMpath())
                        || !emotionNode.getMpath().endsWith(".gif")
                        || !FileUtil.doesExisted(SystemUtil.getEmotionFolder() + emotionNode.getMpath())) {
                    Bitmap smiley = ImageLoaderManager.getInstance().loadImageSync("file://" + SystemUtil.getEmotionFolder() + emotionNode.getSpath());
                    builder.setSpan(new ImageSpan(context, smiley), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    continue;
                }
                try {
                    FileInputStream fis = new FileInputStream(
                            SystemUtil.getEmotionFolder() + emotionNode.getMpath());
                    // Each animation frame update calls postInvalidate on the TextView so the span
                    // redraws; if opening or decoding fails, the trace is printed and this match
                    // stays as text.
                    AnimatedGifDrawable agd = new AnimatedGifDrawable(
                            fis, new AnimatedGifDrawable.UpdateListener() {
                        @Override
                        public void update() {
                            if (tv != null) {
                                tv.postInvalidate();
                            }
                        }
                    });
                    builder.setSpan(new AnimatedImageSpan(agd), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return builder;
    }

    /**
     * Runs in two phases that share one ref counter. First, every "#"+ename of each node already
     * in diaryEmotionNode becomes a ref and gets a copy of that node. Then the remaining text is
     * scanned for type 1 names. For "hi[a]" with [a] of type 1 and no prior nodes, the result has
     * content "hi<!--IMG_1-->" and one node carrying [a]'s eid, ename and ref.
     */
    public DiaryEmotionNode swtichSmileySpans(CharSequence text,
                                              DiaryEmotionNode diaryEmotionNode) {
        DiaryEmotionNode diaryEmotionNodeEnd = new DiaryEmotionNode();
        List<EmotionNode> emotionNodes = null;
        String content = text.toString();
        int IngRefIndex = 1;
        if (diaryEmotionNode != null && diaryEmotionNode.getEmotionNodes() != null
                && diaryEmotionNode.getEmotionNodes().size() > 0) {
            for (EmotionNode node : diaryEmotionNode.getEmotionNodes()) {
                String ename = node.getEname();
                while (content.contains(ename)) {
                    if (content.indexOf(ename) != -1) {
                        if (null == emotionNodes) {
                            emotionNodes = new ArrayList<EmotionNode>();
                        }
                        // addRegular turns "[x]" into a regex for "#[x]". If the content holds the
                        // ename but not "#"+ename, replaceFirst changes nothing and this loop
                        // stops. If addRegular returns "", replaceFirst inserts the ref at
                        // index 0 on every pass.
                        String replaced = content.replaceFirst(addRegular(ename),
                                "<!--IMG_" + IngRefIndex + "-->");
                        if (replaced.equals(content)) {
                            break;
                        }
                        content = replaced;
                        // The copy keeps the earlier node's fields, and only its ref is set to the
                        // new placeholder.
                        EmotionNode emotionNode = node.copy();
                        emotionNode.setRef("<!--IMG_" + IngRefIndex + "-->");
                        emotionNodes.add(emotionNode);
                        // After the tenth node, returns at once with the content as rewritten so
                        // far.
                        if (emotionNodes.size() == 10) {
                            diaryEmotionNodeEnd.setContent(content);
                            diaryEmotionNodeEnd.setEmotionNodes(emotionNodes);
                            return diaryEmotionNodeEnd;
                        }
                        IngRefIndex++;
                    }
                }
            }
        }

        StringBuilder builder = new StringBuilder();
        int newStartIndex = 0;
        Matcher matcher = smileyPattern.matcher(content);

        while (matcher.find()) {

            LocalUsableEmotionNode emotionNode = EmotionUtil.getSameNode(
                    matcher.group(), emotionGroups);

            if (null == emotionNode) {
                continue;
            }
            // Only type 1 emotions become refs in this phase; all other matched names stay in the
            // text.
            if (emotionNode.getType() != 1) {
                continue;
            }

            EmotionNode emotionRelation = new EmotionNode();
            if (null == emotionNodes) {
                emotionNodes = new ArrayList<EmotionNode>();
            }
            emotionRelation.setEid(emotionNode.getEid());
            emotionRelation.setRef("<!--IMG_" + IngRefIndex + "-->");
            emotionRelation.setEname(emotionNode.getEname());
            emotionNodes.add(emotionRelation);
            // Copies the text between the previous match's end and this match's start, then the
            // ref replaces the name itself; a "#" before the name stays in the output.
            builder.append(content.subSequence(newStartIndex, matcher.start()));
            builder.append("<!--IMG_" + IngRefIndex + "-->");
            newStartIndex = matcher.end();
            IngRefIndex++;
            if (emotionNodes.size() == 10) {
                builder.append(content.subSequence(newStartIndex, content.length()));
                diaryEmotionNodeEnd.setContent(builder.toString());
                diaryEmotionNodeEnd.setEmotionNodes(emotionNodes);
                return diaryEmotionNodeEnd;
            }
        }
        builder.append(content.subSequence(newStartIndex, content.length()));
        diaryEmotionNodeEnd.setContent(builder.toString());
        diaryEmotionNodeEnd.setEmotionNodes(emotionNodes);
        // A counter still at 1 means no ref was made in either phase, so the caller gets null
        // instead of an unchanged copy.
        if (IngRefIndex == 1) {
            diaryEmotionNodeEnd = null;
        }
        return diaryEmotionNodeEnd;
    }

    /**
     * Type 0 images are scaled to a square whose side is the text size plus 3dp, so they fit the
     * line. Other non-type 2 matches become images only when isreplace is true, and this path has
     * no 10-image limit. They get a GIF from the EmotionManager, bounded to 45dp and invalidating
     * tv, or else a still from spath. When spannableString is non-null it is inserted at index 0
     * after the spans are set, and the spans shift with their text.
     */
    public CharSequence addSmileySpans(CharSequence text, final TextView tv, boolean isreplace, SpannableString spannableString) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        Matcher matcher = smileyPattern.matcher(text);

        while (matcher.find()) {
            LocalUsableEmotionNode emotionNode = EmotionUtil.getSameNode(
                    matcher.group(), emotionGroups);

            if (null == emotionNode) {
                continue;
            }
            if (emotionNode.getType() == 2) {
                continue;
            }

            if (emotionNode.getType() == 0) {
                Context ctx = tv.getContext();
                Bitmap b = XxtBitmapUtil.readBitMap(ctx, emotionNode.geteResourceId());
                int left = (int) tv.getTextSize() + DensityUtils.dp2px(ctx, 3);
                int top = (int) tv.getTextSize() + DensityUtils.dp2px(ctx, 3);
                b = XxtBitmapUtil.zoomImg(b, left, top);
                builder.setSpan(new CustomImageSpan(context, b, 2), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {

                if (isreplace) {
                    GifDrawable gifdrawable = TextUtils.isEmpty(emotionNode.getMpath())
                            || !emotionNode.getMpath().endsWith(".gif") ? null
                            : emotionManager.getGifEmotion(SystemUtil.getEmotionFolder() + emotionNode.getMpath());
                    if (gifdrawable != null) {
                        gifdrawable.setBounds(0, 0, DensityUtils.dp2px(context, 45), DensityUtils.dp2px(context, 45));
                        gifdrawable.setCallback(tv);
                        builder.setSpan(new ImageSpan(gifdrawable), matcher.start(), matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        continue;
                    }
                    Bitmap smiley = ImageLoaderManager.getInstance().loadImageSync("file://" + SystemUtil.getEmotionFolder() + emotionNode.getSpath());
                    builder.setSpan(new ImageSpan(context, smiley), matcher
                                    .start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        if (null != spannableString) {
            builder.insert(0, spannableString);
        }
        return builder;
    }

    /**
     * Same as the four-argument form with nothing prepended.
     */
    public CharSequence addSmileySpans(CharSequence text, final TextView tv, boolean isreplace) {
        return addSmileySpans(text, tv, isreplace, null);
    }

    /**
     * Modifies the given builder in place, adding spans only for type 0 names, and returns the
     * same object.
     */
    public SpannableStringBuilder addLocalSmiley(
            SpannableStringBuilder spannableString) {
        Matcher matcher = smileyPattern
                .matcher(spannableString);
        while (matcher.find()) {

            LocalUsableEmotionNode emotionNode = EmotionUtil.getSameNode(
                    matcher.group(), emotionGroups);

            if (null == emotionNode) {
                continue;
            }

            if (emotionNode.getType() == 0) {
                spannableString.setSpan(new ImageSpan(context, emotionNode
                                .geteResourceId()), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * When the GIF pattern exists, each type 1 name found in ename loads its spath still, and the
     * last match's bitmap is kept. If no bitmap results, or the GIF pattern is null, the path from
     * EmotionUtil.getPath(eid, ename, 0) is loaded instead.
     */
    public Bitmap getEidPath(int eid, String ename) {
        Bitmap bitmap = null;
        if (gifPattern != null) {
            Matcher matcher = gifPattern.matcher(ename);
            while (matcher.find()) {
                LocalUsableEmotionNode emotionNode = EmotionUtil.getSameNode(
                        matcher.group(), emotionGroups);
                final String path = SystemUtil.getEmotionFolder() + emotionNode.getSpath();
                bitmap = ImageLoaderManager.getInstance().loadImageSync("file://" + path);

            }
            if (null == bitmap) {
                final String path = SystemUtil.getEmotionFolder() + EmotionUtil.getPath(eid, ename, 0);
                bitmap = ImageLoaderManager.getInstance().loadImageSync("file://" + path);
            }
        } else {
            final String path = SystemUtil.getEmotionFolder() + EmotionUtil.getPath(eid, ename, 0);
            bitmap = ImageLoaderManager.getInstance().loadImageSync("file://" + path);
        }
        return bitmap;
    }

    /**
     * Covers the whole text with one ImageSpan, using eid as the drawable resource id.
     */
    public CharSequence addSmileySpans(CharSequence ename, int eid) {
        SpannableStringBuilder builder = new SpannableStringBuilder(ename);
        builder.setSpan(new ImageSpan(context, eid), 0,
                ename.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public CharSequence addSmileySpans(CharSequence ename, Bitmap bitmap) {
        SpannableStringBuilder builder = new SpannableStringBuilder(ename);
        builder.setSpan(new ImageSpan(context, bitmap), 0,
                ename.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Covers the whole text with one animated span decoded from gifPath; on any error the text
     * comes back without a span.
     */
    public CharSequence addSmileySpans(CharSequence text, final TextView tv, String gifPath) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        try {
            FileInputStream fis = new FileInputStream(gifPath);
            AnimatedGifDrawable agd = new AnimatedGifDrawable(
                    fis, new AnimatedGifDrawable.UpdateListener() {
                @Override
                public void update() {
                    if (tv != null) {
                        tv.postInvalidate();
                    }
                }
            });
            builder.setSpan(new AnimatedImageSpan(agd), 0, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * Counts "#[...]" tokens, where each ".+?" stops at the first "]". Content with 9 tokens
     * returns true and content with 10 returns false. Content that ActivityLib.isEmpty reports
     * empty always returns true.
     */
    public boolean isCanAddSmiley(String content) {
        if (!ActivityLib.isEmpty(content)) {
            Matcher matcher = createMatcher("#\\[.+?\\]", content);
            int smileyCount = 0;
            while (matcher.find()) {
                smileyCount++;
            }
            if (smileyCount < 10) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    private final String emojiRegex = "#\\[.+?\\]";

    /**
     * Uses the first "[" and the first "]". "[smile]" becomes the regex "#\[smile\]". The text
     * between the brackets is inserted unquoted, so it is read as regex syntax. A null input, or
     * one lacking either bracket, returns "".
     */
    public String addRegular(String text) {
        if(text==null || !text.contains("[") || !text.contains("]")){
            return "";
        }
        int tagBegin = text.indexOf("[");
        int tagEnd = text.indexOf("]");
        if(tagBegin == -1 || tagEnd ==-1){
            return "";
        }
        String tag = "#" + "\\[" + text.substring(tagBegin + 1, tagEnd) + "\\]";
        return tag;
    }

}
