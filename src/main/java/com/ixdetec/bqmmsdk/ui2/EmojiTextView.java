/*
 * Shows a single web emoji as a span inside a TextView. setEmojiInfo stores the emoji's identity
 * and fetches it. When cached frames exist, the animated span is built at once; otherwise a remote
 * load starts and its result returns through EmojiLoadCallback as message 101 to UpdateHandler on
 * the main looper. Every message carries the computeKey value from the moment it was created, and
 * the handler drops it if the view now shows a different emoji. A hidden placeholder is shown
 * first and revealed by message 100 after 50 ms. EmojiSpans are started or stopped as the view
 * attaches, detaches or changes visibility.
 */
package com.ixdetec.bqmmsdk.ui2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.valnezo.sdk.widget.mediacontrol.AssetBitmapDrawable;
import com.ixdetec.bqmmsdk.bean.WebEmoji;
import com.ixdetec.bqmmsdk.bean.WebGifInfo;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;
import com.ixdetec.bqmmsdk.image.EmojiFrames;
import com.ixdetec.bqmmsdk.image.EmojiRemoteLoader;
import com.ixdetec.bqmmsdk.manager.EmojiDao;
import com.ixdetec.bqmmsdk.event.ViewCounters;
import com.ixdetec.bqmmsdk.emoji.animation.EmojiAnimationDrawable;
import com.ixdetec.bqmmsdk.emoji.animation.EmojiSpan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class EmojiTextView extends TextView implements LoadCallback {

    private boolean attached;
    /**
     * Shared by every instance: it records keys for which refreshIfMatch has already triggered a
     * refetch, so the same key is not fetched again and again. showGif and a failed load clear the
     * entry.
     */
    private static SparseBooleanArray loadedKeys = new SparseBooleanArray();
    private String guid;
    private int emojiWidth;
    private int emojiHeight;
    private String mainImageUrl;
    /**
     * Boxed, and null until setEmojiInfo runs.
     */
    private Boolean animated;
    private String packageId;
    private Drawable loadingDrawable =
            AssetBitmapDrawable.fromAssets(getContext(), "bqmm_emoji_loading.png");

    private boolean loadingEnabled = true;

    /**
     * Holds the placeholder spans that message 100 reveals; showSticker keeps only the newest one.
     */
    private List<StickerSpan> stickers = new ArrayList<StickerSpan>();

    /**
     * Package-visible so EmojiLoadCallback can post results to it.
     */
    UpdateHandler handler = new UpdateHandler(this);

    private EmojiTextView(Context context, AttributeSet attrs) {
        super(context, null, 0);
    }

    public EmojiTextView(Context context) {
        this(context, null);
    }

    /**
     * Computing the key in order to identify the correct EmojiTextView.
     */
    final int computeKey() {
        // Sums the hash codes and the size, so the key changes when setEmojiInfo gives the view
        // another emoji. For example, an animated one gives guid hash + package hash + 120 + 80 +
        // 1231, since Boolean true hashes to 1231. Must not run before setEmojiInfo, because
        // animated.hashCode() on null throws.
        int key = 0;
        if (guid != null) {
            key += guid.hashCode();
        }

        if (packageId != null) {
            key += packageId.hashCode();
        }

        key += emojiWidth + emojiHeight + animated.hashCode();
        return key;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        attachSpans();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        detachSpans();
    }

    @Override
    protected final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this view or an ancestor. Animations stop while hidden and start
        // again when visible.
        switch (visibility) {
            case VISIBLE: {
                attachSpans();
                break;
            }
            case INVISIBLE:
            case GONE: {
                detachSpans();
                break;
            }
        }
    }

    /**
     * Associate EmojiTextView with loaded gif.
     */
    private void attachSpans() {
        final CharSequence text = getText();
        EmojiSpan[] spans = getEmojiSpans(text);
        attachAll(spans);
    }

    /**
     * Disassociate EmojiTextView with loaded gif.
     */
    private void detachSpans() {
        final CharSequence text = getText();
        EmojiSpan[] spans = getEmojiSpans(text);
        detachAll(spans);
    }


    private static EmojiSpan[] getEmojiSpans(CharSequence text) {
        EmojiSpan[] spans = null;
        // Plain strings carry no spans, so null is returned and attachAll and detachAll skip it.
        if (text instanceof Spanned) {
            final Spanned spanned = (Spanned) text;
            spans = spanned.getSpans(0, spanned.length(), EmojiSpan.class);
        }
        return spans;
    }

    private static void attachAll(EmojiSpan[] spans) {
        if (spans != null) {
            for (final EmojiSpan span : spans) {
                span.start();
            }
        }
    }

    private static void detachAll(EmojiSpan[] spans) {
        if (spans != null) {
            for (final EmojiSpan span : spans) {
                span.stop();
            }
        }
    }


    public final void setEmojiInfo(String emojiGuid,
                                   String urlGif, int width, int height, boolean is_animated, String packageId2) {
        // All identity fields are stored before fetchEmoji because computeKey, called during the
        // fetch, reads them.
        ViewCounters.gifViewCounter.record(emojiGuid);
        emojiWidth = width;
        emojiHeight = height;
        guid = emojiGuid;
        mainImageUrl = urlGif;
        animated = is_animated;
        packageId = packageId2;
        fetchEmoji();
    }

    /**
     * Fetching gif when get the emoji information.
     */
    private void fetchEmoji() {
        if (loadingEnabled) {
            showLoading();
        }
        EmojiFrames frames = (EmojiFrames) PreferenceHelper.getInstance()
                .getGifValue(packageId, guid);
        // A cache hit needs at least one frame delay. The frame count is saved to EmojiDao and the
        // gif is shown synchronously, without going through the handler.
        if (frames != null && frames.getDelays().size() > 0) {
            WebGifInfo info = new WebGifInfo();
            info.setGifGuid(guid);
            info.setPackageGuid(packageId);
            info.setGifFrameCount(frames.getFrameCount());
            EmojiDao.getInstance().saveWebGif(info);
            WebEmoji emoji = new WebEmoji();
            emoji.setGuid(guid);
            emoji.setMainImage(mainImageUrl);
            emoji.setIs_animated(animated);
            emoji.setPackageId(packageId);
            showGif(emoji);
        } else {
            WebEmoji emoji = new WebEmoji();
            emoji.setMainImage(mainImageUrl);
            emoji.setGuid(guid);
            emoji.setIs_animated(animated);
            emoji.setPackageId(packageId);
            List<WebEmoji> emojis = new ArrayList<WebEmoji>();
            emojis.add(emoji);
            // The loader is created before every load.
            EmojiRemoteLoader.getInstance();
            // The callback captures the current key, so a result that arrives after the view was
            // given another emoji is ignored.
            EmojiRemoteLoader.loadWebEmojis(emojis, new EmojiLoadCallback(this));
        }
    }

    /**
     * Replace the text with an EmojiSpan when gif is loaded.
     */
    private void showGif(WebEmoji emoji) {
        emoji.setWebEmoji(true);
        emoji.setIsEmoji(false);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Placeholder characters for the span to cover; the text itself is not drawn.
        sb.append("bqmmGif");
        // The key is passed as its decimal string, the same form that refreshIfMatch parses back
        // with Integer.parseInt.
        EmojiAnimationDrawable drawable =
                new EmojiAnimationDrawable(emoji, String.valueOf(computeKey()), this,
                        emojiWidth, emojiHeight);
        EmojiSpan span = new EmojiSpan(drawable, new EmojiSpan.ViewInvalidator(this));
        sb.setSpan(span, sb.length() - "bqmmGif".length(), sb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Clearing the entry lets a later refreshIfMatch for this key fetch again.
        loadedKeys.delete(computeKey());
        setText(sb);
    }

    /**
     * Render loading diagram.
     */
    private void showLoading() {
        showSticker(loadingDrawable);
        // The placeholder starts hidden and is revealed only if the key is unchanged 50 ms later.
        // A quick cache hit or load therefore swaps in the gif with no visible placeholder.
        handler.sendMessageDelayed(handler.obtainMessage(100, computeKey(), 0), 50);
    }

    /**
     * Disable the loading diagram.
     */
    public final void disableLoading() {
        loadingEnabled = false;
    }

    /**
     * Show the drawable as a StickerSpan, hidden at first.
     */
    private void showSticker(Drawable drawable) {
        // getDrawable2 can return its null default; in that case the current text is kept.
        if (drawable != null) {
            stickers.clear();
            SpannableStringBuilder sb = new SpannableStringBuilder();
            // Square bounds on the larger side: 120 x 80 becomes 120 x 120.
            int len = Math.max(emojiWidth, emojiHeight);
            drawable.setBounds(0, 0, len, len);
            sb.append("webSticker");
            StickerSpan span = new StickerSpan(drawable);
            span.setHidden(true);
            sb.setSpan(span, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stickers.add(span);
            setText(sb);
        }
    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        // Old spans are stopped before the text is replaced. New ones start here only while
        // attached; otherwise onAttachedToWindow starts them.
        detachSpans();
        super.setText(text, type);
        if (attached) {
            attachSpans();
        }
    }

    @Override
    public final void refreshIfMatch(String key) {
        try {
            // Keys that are not decimal integers fall into the catch below and are ignored.
            int keyInt = Integer.parseInt(key);
            if (keyInt == computeKey()) {
                // Only the first matching refresh per key refetches. The key stays marked until
                // showGif or a failed load removes it.
                if (!loadedKeys.get(keyInt)) {
                    fetchEmoji();
                    loadedKeys.put(keyInt, true);
                }
            }
        } catch (NumberFormatException e) {
            // Ignore
        }

    }

    /**
     * Handling with showing loading diagram and gif.
     */
    static final class UpdateHandler extends Handler {

        private WeakReference<EmojiTextView> viewRef;

        UpdateHandler(EmojiTextView view) {
            // Bound to the main looper, so showGif and showSticker run on the UI thread whichever
            // thread sends the message.
            super(Looper.getMainLooper());
            // Weak, so pending delayed messages do not keep a discarded view alive.
            this.viewRef = new WeakReference<EmojiTextView>(view);
        }

        @Override
        public final void handleMessage(Message msg) {
            EmojiTextView view = viewRef.get();
            // arg1 holds the key at send time; a mismatch means the view now shows another emoji.
            if (view != null && view.computeKey() == msg.arg1) {
                switch (msg.what) {
                    case 100:
                        for (StickerSpan span : view.stickers) {
                            span.setHidden(false);
                        }
                        view.postInvalidate();
                        break;
                    case 101:
                        if (msg.obj != null) {
                            view.showGif((WebEmoji) msg.obj);
                        } else {
                            // A null result means the load came back empty. The failure image
                            // replaces the placeholder and the key is unmarked so a later refresh
                            // retries. Message 100 is sent at once to reveal the image, because
                            // showSticker hides it.
                            view.showSticker(ResourceHelper.getDrawable2("bqmm_emoji_loadfail",
                                    null));
                            EmojiTextView.loadedKeys.delete(view.computeKey());
                            view.handler.sendMessage(view.handler
                                    .obtainMessage(100, view.computeKey(), 0));
                        }
                        break;
                }
            }
        }
    }
}
