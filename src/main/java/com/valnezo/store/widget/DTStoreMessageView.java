/*
 * Displays a chat message (plain text or a sticker) in an EmojiPreviewView, with a promotion icon
 * overlaid on its top-right corner and a tip label below it. showMessage renders the message and
 * clears earlier promotion state. For a sticker message it also records the sticker code, reports
 * a view event and asks PromotionLoader for a promotion link, whose callback fills mPromotionLink
 * and emojiCode and then shows the icon and tip. Clicks go first to the internal
 * BQMMMessageTextClickedListener, which opens DTStoreEmojiDetailActivity for the promotion link or
 * the selected emoji, then to the listener passed to setOnClickListener.
 */
package com.valnezo.store.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.widget.StatusLabelView;
import com.valnezo.store.MessageTipColorProvider;
import com.valnezo.store.activity.DTStoreEmojiDetailActivity;
import com.valnezo.store.session.SessionToken;
import com.valnezo.store.visible.messaging.DTStoreMessage;
import com.valnezo.store.visible.messaging.DTStoreMessageElement;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.ixdetec.bqmmsdk.bean.PromotionLink;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.manager.BqmmManager;
import com.ixdetec.bqmmsdk.resourceutil.IdGenerator;
import com.ixdetec.bqmmsdk.resourceutil.PromotionLoader;
import com.ixdetec.bqmmsdk.ui2.EmojiPreviewView;
import com.ixdetec.bqmmsdk.ui2.EmojiTextView;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;

public class DTStoreMessageView extends RelativeLayout {

    /**
     * Message type strings passed to setMessage; only FACETYPE makes showMessage run the sticker
     * promotion lookup and event report.
     */
    public static final String EMOJITYPE = "emojitype";
    public static final String FACETYPE = "facetype";
    public static final String WEBTYPE="webtype";

    /**
     * Main content view; the icon and tip are positioned against its generated id.
     */
    private final EmojiPreviewView bqmmMessageTextContentView;
    /**
     * Kept so setTextTheme can later change the theme of the wrapper the content view was built
     * with.
     */
    private ContextThemeWrapper mTextThemeWrapper;
    private final EmojiTextView advertisementIcon;
    private final StatusLabelView messageTip;
    private BQMMMessageTextClickedListener messageTextClickedListener;

    /**
     * Promotion for the shown sticker, or null when there is none; the click listener reads it to
     * decide which detail page to open.
     */
    PromotionLink mPromotionLink;
    /**
     * Code the current promotion belongs to, sent as the emoji_code extra on click; reset to empty
     * by hideAdvertisementIcon.
     */
    String emojiCode = "";
    private String gifUrl = "";
    /**
     * Sticker code of the message on screen, null for non-sticker messages; sticker promotion
     * callbacks for any other code are dropped.
     */
    private String mStickerCode;

    /**
     * A theme id of 0 falls back to the style resource looked up by name; if that lookup throws
     * ClassNotFoundException the id stays 0.
     */
    private DTStoreMessageView(Context context, AttributeSet attrs, int defStyle, int messageTextViewThemeId) {
        super(context, attrs, defStyle);
        if (messageTextViewThemeId == 0) {
            try {
                messageTextViewThemeId = DensityUtil.getResourceId(context, "style", "DTStoreMessageView");
            } catch (ClassNotFoundException ignored) {
            }
        }

        // The content view is created from the wrapper so its text appearance comes from the
        // chosen theme.
        mTextThemeWrapper = new ContextThemeWrapper(context, messageTextViewThemeId);
        bqmmMessageTextContentView = new EmojiPreviewView(mTextThemeWrapper);
        // The RelativeLayout rules below refer to this id, so it must be set before they are
        // added.
        bqmmMessageTextContentView.setId(IdGenerator.generateId());
        bqmmMessageTextContentView.setId(IdGenerator.generateId());
        // Every text the content view displays passes through modifyTextBeforeDisplay, so
        // subclasses can rewrite it.
        bqmmMessageTextContentView.setTextProcessor(new EmojiPreviewView.TextProcessor() {
            @Override
            public CharSequence onSetText(CharSequence text) {
                return DTStoreMessageView.this.modifyTextBeforeDisplay(text);
            }
        });
        addView(bqmmMessageTextContentView);

        advertisementIcon = new EmojiTextView(getContext());
        advertisementIcon.disableLoading();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Right and top edges match the content view's, so the icon sits over its top-right
        // corner.
        params.addRule(ALIGN_RIGHT, bqmmMessageTextContentView.getId());
        params.addRule(ALIGN_TOP, bqmmMessageTextContentView.getId());
        addView(advertisementIcon, params);

        // Tip sits below the content, left aligned with a 6dp gap, and starts GONE until a
        // promotion tip parses.
        messageTip = new StatusLabelView(context);
        messageTip.applyColorScheme(new MessageTipColorProvider());
        LayoutParams bubbleTipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bubbleTipParams.addRule(RelativeLayout.BELOW, bqmmMessageTextContentView.getId());
        bubbleTipParams.addRule(ALIGN_PARENT_LEFT);
        bubbleTipParams.topMargin = Math.round(DensityUtil.dpToPx(6));
        messageTip.setLayoutParams(bubbleTipParams);
        messageTip.setVisibility(GONE);
        addView(messageTip);

        // Installed through super because the overridden setOnClickListener only stores the
        // caller's listener as the next one, so this internal listener always handles the click
        // first.
        messageTextClickedListener = new BQMMMessageTextClickedListener(this);
        super.setOnClickListener(messageTextClickedListener);
    }

    public DTStoreMessageView(Context context) {
        this(context, null);
    }

    public DTStoreMessageView(Context context, int messageTextViewThemeId) {
        this(context, null, 0, messageTextViewThemeId);
    }

    public DTStoreMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public DTStoreMessageView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * Clears promotion state so a click after a new message cannot open the previous link;
     * keepSpace=true keeps the tip's layout space (INVISIBLE), false collapses it (GONE).
     */
    private void hideAdvertisementIcon(boolean keepSpace) {
        mPromotionLink = null;
        emojiCode = "";
        advertisementIcon.setVisibility(INVISIBLE);
        messageTip.setVisibility(keepSpace ? INVISIBLE : GONE);
    }

    /**
     * Setting the tip INVISIBLE here reserves its space while the lookup runs, after showMessage
     * has just set it GONE.
     */
    private void showPromotionIconForSticker(final String code) {
        if (code == null) return;
        messageTip.setVisibility(INVISIBLE);
        PromotionLoader.loadForSticker(code, new PromotionLoader.Callback() {
            @Override
            public void result(PromotionLink pl, String debug) {
                // PromotionLoader answers on the main thread.
                if (!TextUtils.equals(code, mStickerCode)) return;
                // Reaching here means the result still belongs to the sticker on screen; a newer
                // showMessage would have changed mStickerCode.
                mPromotionLink = pl;
                emojiCode = code;
                loadPromotionIcon();
                showTip();
            }
        });
    }

    /**
     * Unlike the sticker path, the result is not compared with the current code; the fields are
     * set in the callback and the view updates are posted to the main looper.
     */
    private void showPromotionIconForGif(final String guid) {
        if (guid == null) return;
        messageTip.setVisibility(INVISIBLE);
        PromotionLoader.loadForGif(guid, new PromotionLoader.Callback() {
            @Override
            public void result(PromotionLink pl, String debug) {
                mPromotionLink = pl;
                emojiCode = guid;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadPromotionIcon();
                        showTip();
                    }
                });
            }
        });
    }

    /**
     * Requires mPromotionLink to be non-null. The icon is drawn 25dp square, keyed by the URL's
     * hashCode, and treated as animated when the URL ends in ".gif"; a null URL leaves it
     * INVISIBLE.
     */
    final void loadPromotionIcon() {
        String iconUrl = mPromotionLink.getIcon();
        if (iconUrl != null) {
            advertisementIcon.setVisibility(VISIBLE);
            int dpSize = Math.round(DensityUtil.dpToPx(25));
            advertisementIcon.setEmojiInfo(String.valueOf(iconUrl.hashCode()), iconUrl, dpSize, dpSize, iconUrl.endsWith(".gif"), "_indicator_icon_package_");
        }
    }

    /**
     * The tip is JSON array text: elements 0 and 1 become title and subtitle, e.g. ["a","b"] shows
     * "a" over "b". With fewer than two elements the label keeps its previous visibility, and a
     * parse failure is only logged.
     */
    final void showTip() {
        String tip = mPromotionLink.getTip();
        try {
            JSONArray jsonArray = new JSONArray(tip);
            if (jsonArray.length() >= 2) {
                String nickname = jsonArray.getString(0);
                String title = jsonArray.getString(1);
                messageTip.setTitle(nickname);
                messageTip.setSubtitle(title);
                messageTip.setVisibility(VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Older name kept as an alias of setStickerSize.
     */
    @Deprecated
    public void setBigEmojiShowSize(int bigEmojiSize) {
        setStickerSize(bigEmojiSize);
    }

    /**
     * Sets the size of stickers displayed in the {@link EmojiPreviewView}.
     *
     * @param stickerSizeInPixel the sticker size in pixel
     */
    public void setStickerSize(int stickerSizeInPixel) {
        bqmmMessageTextContentView.setStickerSize(stickerSizeInPixel);
    }

    /**
     * Older name kept as an alias of setEmojiSize.
     */
    @Deprecated
    public void setSmallEmojiShowSize(int smallEmojiSize) {
        setEmojiSize(smallEmojiSize);
    }

    /**
     * Sets the size of small emojis displayed in the {@link EmojiPreviewView}.
     *
     * @param emojiSizeInPixel the emoji size in pixel
     */
    public void setEmojiSize(int emojiSizeInPixel) {
        bqmmMessageTextContentView.setEmojiSize(emojiSizeInPixel);
    }

    /**
     * Wraps the code in a one-element STICKER message shown as FACETYPE, so the promotion lookup
     * and view event run.
     */
    public void showSticker(String stickerCode) {
        DTStoreMessage stickerMessage = new DTStoreMessage(1);
        stickerMessage.add(new DTStoreMessageElement(DTStoreMessageElement.Type.STICKER, stickerCode));
        showMessage(stickerMessage, FACETYPE);
    }

    public void showSticker(DTStoreSticker stickerCode){
        showSticker(stickerCode.code);
    }

    /**
     * Shown as EMOJITYPE, so no promotion lookup or event report happens.
     */
    public void showText(String text) {
        DTStoreMessage textMessage = new DTStoreMessage(1);
        textMessage.add(new DTStoreMessageElement(DTStoreMessageElement.Type.TEXT, text));
        showMessage(textMessage, EMOJITYPE);
    }

    /**
     * A null message is ignored; messageType must be non-null because equals is called on it.
     */
    public void showMessage(DTStoreMessage message, String messageType) {
        if (message == null) {
            return;
        }

        // Step 1: Show the message.
        final String data = message.toString();
        final JSONArray messagesWithText = message.toJSONArray();
        // The content view receives both the string form and the JSON array form of the message.
        bqmmMessageTextContentView.setMessage(data, messageType, messagesWithText);
        hideAdvertisementIcon(false);

        // Step 2: update the sticker and show the icon if needed.
        mStickerCode = null;
        // mStickerCode is reset first, so non-sticker messages leave it null and any pending
        // sticker callback is discarded. Only the first element is examined: SessionToken.parse
        // splits its value into the sticker code (text) and a session id.
        if (messageType.equals(FACETYPE) && message.size() > 0) {
            SessionToken params = SessionToken.parse(message.get(0).value);
            mStickerCode = params.text;
            showPromotionIconForSticker(mStickerCode);

            // One viewEmoji event with count 1 is reported per sticker message shown.
            BQMMEventParam ebp = new BQMMEventParam();
            ebp.setSessionId(params.sessionId);
            ebp.setEmojiCode(params.text);
            ebp.setCount(1);
            EventReporter.countWithParam(EventReporter.EventType.viewEmoji.toString(), ebp);
        }
    }

    /**
     * From now on the next listener runs only when the content view's isSuccess() is true; nothing
     * shown here clears the flag.
     */
    public void setDisableNextListenerUntilSuccess() {
        messageTextClickedListener.mDisableNextListenerUntilSuccess = true;
    }

    public void setUnicodeEmojiSpanSizeRatio(float unicodeEmojiSpanSizeRatio) {
        bqmmMessageTextContentView.setUnicodeEmojiSpanSizeRatio(unicodeEmojiSpanSizeRatio);
    }

    public String getStickerCode() {
        return mStickerCode;
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        messageTextClickedListener.setNextListener(onClickListener);
    }

    public void setScrolling(boolean scrolling) {
        bqmmMessageTextContentView.setScrolling(scrolling);
    }

    public void setText(CharSequence text) {
        bqmmMessageTextContentView.setText(text);
    }

    /**
     * Changes the theme of the wrapper the existing content view was created with.
     */
    public void setTextTheme(int themeId) {
        mTextThemeWrapper.setTheme(themeId);
    }

    public void setTextColor(int color) {
        bqmmMessageTextContentView.setTextColor(color);
    }

    public void setTextSize(int unit, float size) {
        bqmmMessageTextContentView.setTextSize(unit, size);
    }

    public void setMovementMethod(MovementMethod movementMethod) {
        bqmmMessageTextContentView.setMovementMethod(movementMethod);
    }

    public void setMaxWidth(int maxWidth) {
        bqmmMessageTextContentView.setMaxWidth(maxWidth);
    }

    /**
     * Converts dip to pixels, rounded to the nearest integer.
     */
    public void setMaxWidthDip(float maxWidth) {
        setMaxWidth(Math.round(DensityUtil.dpToPx(maxWidth)));
    }

    /**
     * Holds the view through a WeakReference, so the listener alone does not keep the view
     * reachable; a collected view makes clicks do nothing.
     */
    static class BQMMMessageTextClickedListener implements OnClickListener {
        private WeakReference<DTStoreMessageView> messageTextWeakReference;
        private OnClickListener mNextListener;
        private boolean mDisableNextListenerUntilSuccess = false;

        BQMMMessageTextClickedListener(DTStoreMessageView messageTextView) {
            this.messageTextWeakReference = new WeakReference<>(messageTextView);
        }

        void setNextListener(OnClickListener nextListener) {
            this.mNextListener = nextListener;
        }

        @Override
        public void onClick(View v) {
            DTStoreMessageView messageTextView = messageTextWeakReference.get();
            if (messageTextView == null) {
                return;
            }
            // Casts the context, so the view must be created with an Activity context.
            Activity activity = (Activity) messageTextView.getContext();
            if (activity != null) {
                PromotionLink pl = messageTextView.mPromotionLink;
                // A promotion with a non-empty link takes priority over the emoji selected in the
                // content view.
                if (pl != null && !TextUtils.isEmpty(pl.getLink())) {
                    Intent intent = new Intent(activity, DTStoreEmojiDetailActivity.class);

                    // Link type "page" opens the link as a URL; any other type is treated as
                    // video. The video size comes from tip positions 6 and 7 (-1 when absent),
                    // title and detail URL from 2 and 8 (empty when absent); a parse failure still
                    // sends video_url.
                    if (TextUtils.equals(pl.getLinkType(), "page")) {
                        intent.putExtra("url", pl.getLink());
                    } else {
                        String tip = pl.getTip();
                        try {
                            JSONArray jsonArray = new JSONArray(tip);
                            intent.putExtra("video_width", jsonArray.optInt(6, -1));
                            intent.putExtra("video_height", jsonArray.optInt(7, -1));
                            intent.putExtra("video_title", jsonArray.optString(2));
                            intent.putExtra("video_detail_url", jsonArray.optString(8));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("video_url", pl.getLink());
                    }
                    // emojiCode was set by the promotion callback to the code the link was loaded
                    // for.
                    intent.putExtra("emoji_code", messageTextView.emojiCode);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                } else if (messageTextView.bqmmMessageTextContentView.getSelectedCode() != null) {
                    // Without a promotion link, open the detail page of the selected emoji.
                    BqmmManager.getInstance();
                    String resourceId = messageTextView.bqmmMessageTextContentView.getSelectedCode();
                    Intent intent = new Intent(activity,
                            DTStoreEmojiDetailActivity.class);
                    // Selected emoji code is passed in a Bundle under Emoji_Detail_Code, without
                    // the fade transition used for promotions.
                    Bundle bundle = new Bundle();
                    bundle.putString("Emoji_Detail_Code", resourceId);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }

            // Runs after any activity launch; skipped only when setDisableNextListenerUntilSuccess
            // was called and the content view reports no success.
            if (mNextListener != null && (!mDisableNextListenerUntilSuccess || messageTextView.bqmmMessageTextContentView.isSuccess())) {
                mNextListener.onClick(v);
            }
        }
    }

    /**
     * Override this method to modify the actual display text.
     *
     * @param text the original text
     * @return the modified text
     */
    public CharSequence modifyTextBeforeDisplay(CharSequence text) {
        // Called through the text processor installed in the constructor; the default shows text
        // unchanged.
        return text;
    }

    /**
     * Passed straight to the content view.
     */
    public void setConflictSpanClasses(Class[] spanClasses) {
        bqmmMessageTextContentView.setConflictSpanClasses(spanClasses);
    }
}
