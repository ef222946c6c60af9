/*
 * An EditText that stores stickers and faces as bracketed codes such as "[code]" and draws them as
 * images. addEmoji and addFace record each Emoji in mEmojiList and insert its code at the cursor.
 * Every insertion reaches onTextChanged, which finds bracketed codes in the new range, looks them
 * up through EmojiDao and attaches StickerSpan images sized by text size or mFaceSize, then hands
 * the same range to EmojiSpanUtil.applyEmojis. deleteEmoji pops mEmojiList to find which code to
 * remove. onSelectionChanged widens a selection so it never cuts through a single image span.
 */
package com.valnezo.store.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.EditText;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.suggest.SuggestController;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.manager.EmojiDao;
import com.ixdetec.bqmmsdk.cache.BitmapCacheManager;
import com.ixdetec.bqmmsdk.cache.EmojiSpanUtil;
import com.ixdetec.bqmmsdk.emoji.animation.EmojiSpan;
import com.ixdetec.bqmmsdk.ui2.StickerSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DTStoreEditView extends EditText implements MenuItem.OnMenuItemClickListener {
    // 表情的size大小
    private int mEmojiSize;
    // 表情列表
    private List<Emoji> mEmojiList = new ArrayList<>();
    private int mFaceSize;// 大表情的size

    /**
     * Passed unchanged to EmojiSpanUtil.applyEmojis on every non-empty text change; changing it
     * affects only later insertions.
     */
    private float mUnicodeEmojiSpanSizeRatio = 1.0f;
    /**
     * Stays null until setConflictSpanClasses is called; the reference is passed as-is to
     * applyEmojis.
     */
    private Class[] mConflictSpanClasses = null;

    public DTStoreEditView(final Context context) {
        super(context);
        init();
    }

    @SuppressWarnings("unused")
    public DTStoreEditView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressWarnings("unused")
    public DTStoreEditView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A non-positive text size falls back to 10dp; the float size is truncated to int.
        mEmojiSize = (int) (getTextSize() <= 0 ? Math.round(DensityUtil.dpToPx(10)) : getTextSize());
        // Large faces default to 100dp square.
        mFaceSize = Math.round(DensityUtil.dpToPx(100));
    }

    //设置EditView显示的表情大小，unit就是TypedValue中的常量
    public void setBQMMEditViewEmojiSize(final int unit, final float size) {
        final Context c = getContext();
        Resources r;

        // Without a Context the system Resources supply the DisplayMetrics, so dp and sp use the
        // default display density.
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        // mEmojiSize is read only by showTextIntoEditText; spans built in onTextChanged size small
        // emojis by getTextSize() instead.
        mEmojiSize = (int) getEmojiSize(unit, size, r.getDisplayMetrics());
        invalidate();
    }

    public void setBQMMEditViewFaceSize(final int unit, final float size) {
        final Context c = getContext();
        Resources r;

        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        // Only spans created after this call use the new size; existing drawables keep the bounds
        // set when they were made.
        mFaceSize = (int) getEmojiSize(unit, size, r.getDisplayMetrics());
        invalidate();
    }

    /**
     * Converts a TypedValue unit to pixels, e.g. DIP 24 at density 2.0 gives 48, and PT 12 at xdpi
     * 320 gives 12*320/72 ≈ 53.3. Any other unit falls through and returns 0.
     */
    private float getEmojiSize(final int unit, final float size, final DisplayMetrics c) {
        float ret = 0;
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                ret = size;
                break;
            case TypedValue.COMPLEX_UNIT_DIP:
                ret = size * c.density;
                break;
            case TypedValue.COMPLEX_UNIT_SP:
                ret = size * c.scaledDensity;
                break;
            case TypedValue.COMPLEX_UNIT_PT:
                ret = size * c.xdpi * (1.0f / 72);
                break;
            case TypedValue.COMPLEX_UNIT_IN:
                ret = size * c.xdpi;
                break;
            case TypedValue.COMPLEX_UNIT_MM:
                ret = size * c.xdpi * (1.0f / 25.4f);
                break;
        }
        return ret;
    }

    /**
     * 1、将表情编码转成表情编码字符串
     *
     * @return 表情编码字符串
     */
    private String getEmojiCodeStr(final String guid) {
        // Produces the same "[code]" form as getFace, e.g. "ab" becomes "[ab]", so deleteEmoji can
        // find text that addEmoji inserted.
        return "[" + guid + "]";
    }

    /**
     * 2、添加表情到输入框
     */
    public void addEmoji(final Emoji emoji) {
        // The list keeps insertion order, and deleteEmoji always removes its last entry. Inserting
        // the code fires onTextChanged, which attaches the image.
        mEmojiList.add(emoji);
        insert(getFace(emoji.getEmoCode()), this);
    }

    public void addFace(final Emoji emoji) {
        mEmojiList.add(emoji);
        insert(getFace(emoji.getEmoCode()), this);
    }

    @Override
    protected void onSelectionChanged(final int selStart, final int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A collapsed cursor is left alone; only ranged selections are adjusted.
        if (selStart != selEnd) {
            StickerSpan[] stickerSpans = getText().getSpans(selStart, selEnd, StickerSpan.class);
            EmojiSpan[] emojiSpans = getText().getSpans(selStart, selEnd, EmojiSpan.class);
            int size = stickerSpans.length + emojiSpans.length;
            // Acts only when exactly one sticker or emoji span overlaps the selection; with none
            // or with two or more, the selection stays as the user made it.
            if (size <= 1 && size != 0) {
                int start = selStart;
                int end = selEnd;
                for (StickerSpan span : stickerSpans) {
                    int spanStart = getText().getSpanStart(span);
                    int spanEnd = getText().getSpanEnd(span);
                    // A selection edge strictly inside the span moves out to the span edge, e.g.
                    // span 4–10 with selection 6–12 becomes 4–12.
                    if (spanStart < selStart && spanEnd > selStart) {
                        start = spanStart;
                    }
                    if (spanEnd > selEnd && spanStart < selEnd) {
                        end = spanEnd;
                    }
                }
                for (EmojiSpan span : emojiSpans) {
                    int spanStart = getText().getSpanStart(span);
                    int spanEnd = getText().getSpanEnd(span);
                    if (spanStart < selStart && spanEnd > selStart) {
                        start = spanStart;
                    }
                    if (spanEnd > selEnd && spanStart < selEnd) {
                        end = spanEnd;
                    }
                }
                setSelection(start, end);
            }
        }
    }

    /**
     * 3、删除表情
     */
    public void deleteEmoji() {
        // Does nothing on an empty list.
        if (mEmojiList.size() > 0) {
            String code = getEmojiCodeStr(mEmojiList.get(mEmojiList.size() - 1).getEmoCode());
            mEmojiList.remove(mEmojiList.size() - 1);
            // Removes the last occurrence of the code anywhere in the text, not necessarily the
            // one at the cursor; if no occurrence is found, the list entry is still dropped.
            int index = getText().toString().lastIndexOf(code);
            if (index >= 0) {
                getText().delete(index, index + code.length());
            }
        }
    }

    private void insert(final CharSequence text, final EditText ed) {

        // Any selected text is deleted first, so the new text replaces it. The selection end is
        // then read again because deletion moves the cursor.
        int iCursorStart = Selection.getSelectionStart(ed.getText());
        int iCursorEnd = Selection.getSelectionEnd(ed.getText());

        if (iCursorStart != iCursorEnd) {
            ed.getText().replace(iCursorStart, iCursorEnd, "");
        }
        int iCursor = Selection.getSelectionEnd(ed.getText());
        ed.getText().insert(iCursor, text);

    }

    /**
     * 根据表情名得到表情编码字符串
     */
    private StringBuilder getFace(final String emotionName) {
        // Gives the same bracketed form as getEmojiCodeStr, returned as a StringBuilder for
        // insertion.
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(emotionName).append("]");
        return sb;
    }

    /**
     * Returns the live list; after setEmojiList, later add and delete calls change the caller's
     * list directly.
     */
    public List<Emoji> getEmojiList() {
        return mEmojiList;
    }

    public void setEmojiList(final List<Emoji> emojiList) {
        mEmojiList = emojiList;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        // Pure deletions skip all span work; only newly inserted characters are scanned.
        if (lengthAfter != 0) {
            CharSequence newText = text.subSequence(start, start + lengthAfter);
            EmojiDao dao = EmojiDao.getInstance();
            String msgContent = newText.toString();
            List<String> emojiNames = new ArrayList<>();
            // Matches bracketed runs with no inner brackets, e.g. "hi[a1][b2]" yields "a1" and
            // "b2" after the brackets are removed below.
            String pattentEmoji = "\\[([^\\[\\]]+)\\]";
            Pattern pattern = Pattern.compile(pattentEmoji, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(msgContent);

            while (matcher.find()) {
                String emoji = msgContent.substring(matcher.start() + 1, matcher.end() - 1);
                emojiNames.add(emoji);
            }
            List<Emoji> emojis = dao.findEmojisByGuids(emojiNames);

            // Old spans overlapping the inserted range are removed so spans are not stacked when
            // text is replaced.
            StickerSpan[] stickerSpans = getText().getSpans(start, start + lengthAfter, StickerSpan.class);
            for (StickerSpan span : stickerSpans) {
                getText().removeSpan(span);
            }
            EmojiSpan[] emojiSpans = getText().getSpans(start, start + lengthAfter, EmojiSpan.class);
            for (EmojiSpan span : emojiSpans) {
                getText().removeSpan(span);
            }
            // Walks the split pieces to find offsets. Text pieces advance by their length, and an
            // Emoji piece covers its code plus 2 bracket characters. For example, start 5 with
            // pieces "hi" and code "ab" gives a span over 7–11.
            List<Object> objs = DensityUtil.splitEmojiText(newText.toString(), emojis);
            int startIndex = start;
            for (Object obj : objs) {
                if (!(obj instanceof Emoji)) {
                    startIndex += obj.toString().length();
                } else {
                    Emoji msgEmoji = (Emoji) obj;
                    int endIndex = startIndex + msgEmoji.getEmoCode().length() + 2;
                    // Entries without a guid still advance the offset but get no image.
                    if (msgEmoji.getGuid() != null) {
                        // Small emojis follow the current text size; other entries use mFaceSize.
                        int emojiSize = msgEmoji.isEmoji() ? ((int) getTextSize()) : mFaceSize;
                        Drawable emoji_drawable;
                        try {
                            BitmapCacheManager cache = BitmapCacheManager.getInstance();
                            String path = msgEmoji.getPathofThumb();
                            BitmapDrawable cached = cache.getDrawable(path);
                            // Decodes at the target size on a cache miss. A null bitmap is wrapped
                            // but never cached, so the next insertion tries to decode again.
                            if (cached == null) {
                                Bitmap bitmap = BitmapCacheManager.decodeBitmapFile(path, emojiSize, emojiSize);
                                cached = new BitmapDrawable(getResources(), bitmap);
                                if (bitmap != null) {
                                    cache.putDrawable(path, cached);
                                }
                            }
                            // A fresh drawable from the cached constant state has its own bounds,
                            // so setBounds here leaves the cached instance untouched.
                            emoji_drawable = cached.getConstantState().newDrawable(getResources());

                            emoji_drawable.setBounds(0, 0, emojiSize, emojiSize);
                            ((Spannable) text).setSpan(new StickerSpan(emoji_drawable), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                            // On failure the code stays as plain bracketed text without an image.
                            e.printStackTrace();
                        }
                    }
                    startIndex = endIndex;
                }
            }
            // Unicode emoji spans are applied over the same inserted range after the sticker
            // spans.
            EmojiSpanUtil.applyEmojis((Spannable) text, start, lengthAfter,
                    mUnicodeEmojiSpanSizeRatio, getPaint(), mConflictSpanClasses);
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @SuppressWarnings("unused")
    private SpannableStringBuilder showTextIntoEditText(List<Object> objs) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Recomputes mEmojiSize from the text size, overwriting any value set through
        // setBQMMEditViewEmojiSize.
        mEmojiSize = (int) (getTextSize() <= 0 ? Math.round(DensityUtil.dpToPx(10)) : getTextSize());
        for (Object obj : objs) {
            // The check needs the exact Emoji class; subclasses are appended as text via toString.
            if (!obj.getClass().equals(Emoji.class)) {
                sb.append(obj.toString());
            } else {
                Emoji msgEmoji = (Emoji) obj;
                String code = getEmojiCodeStr(msgEmoji.getEmoCode());
                sb.append(code);
                if (msgEmoji.getGuid() != null) {
                    try {
                        Bitmap bitmap = BitmapCacheManager.decodeBitmapFile(msgEmoji.getPathofThumb(),
                                msgEmoji.isEmoji() ? mEmojiSize : mFaceSize, msgEmoji.isEmoji() ? mEmojiSize : mFaceSize);
                        Drawable emoji_drawable = new BitmapDrawable(getResources(), bitmap);
                        emoji_drawable.setBounds(0, 0, msgEmoji.isEmoji() ? mEmojiSize : mFaceSize,
                                msgEmoji.isEmoji() ? mEmojiSize : mFaceSize);
                        // The span covers exactly the code just appended, from length minus code
                        // length to length.
                        sb.setSpan(new StickerSpan(emoji_drawable), sb.length() - code.length(), sb.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sb;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        // Forwards the item id to TextView's context-menu handling, so standard ids such as cut,
        // copy and paste work from an external menu.
        return onTextContextMenuItem(item.getItemId());
    }

    /**
     * Inserts the raw string without recording it in mEmojiList, so deleteEmoji never removes it;
     * bracketed codes inside it still get spans in onTextChanged.
     */
    public void addEmoji(final String emoji) {
        insert(emoji, this);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Closes the suggestion popup whenever the window loses focus.
        if (!hasWindowFocus) {
            SuggestController.dismissPopup();
        }
    }

    public void setUnicodeEmojiSpanSizeRatio(final float ratio) {
        mUnicodeEmojiSpanSizeRatio = ratio;
    }

    /**
     * The array is stored by reference and used on later text changes.
     */
    public void setConflictSpanClasses(final Class[] classes) {
        mConflictSpanClasses = classes;
    }
}
