/*
 * A TextView that turns emotion codes in its text into image spans and implements
 * Drawable.Callback so those images can animate on this view. The short setSmileyText overloads
 * pass the text to the SmileyParser singleton. The DiaryEmotionNode overload also places a span
 * for each custom emotion reference. A downloaded emotion gets an animated span read from the
 * emotion folder, or a static bitmap if the file is missing. An emotion that is not downloaded
 * gets a placeholder image plus a clickable span that opens its detail screen, or the login screen
 * when not logged in. onLongClick offers a menu whose first entry copies the text with a tail
 * string added.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.smiley;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryDataModel;
import calnofen.xiaoxiaotu.com.advance.ui.material.emotion.activity.SnsEmotionDetailScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryEmotionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.EmotionNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.emotion.EmotionUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;

/********************
 * 描述：表情TextView
 **********************/
@SuppressLint("AppCompatCustomView")
public class SmileyTextView extends TextView implements Drawable.Callback,
        View.OnLongClickListener {
    private static final String TAG = "SmileyTextView";
    /**
     * The constructor context, kept for building image spans, starting activities and showing the
     * long-click dialog.
     */
    private Context context;
    /**
     * Held only for callers through getTextData and setTextData; nothing in this class reads it.
     */
    private DiaryDataModel textData;

    public SmileyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public SmileyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SmileyTextView(Context context) {
        super(context);
        this.context = context;
    }

    public void setSmileyText(CharSequence text) {
        setSmileyText(text, false);
    }

    public void setSmileyText(CharSequence text, SpannableString name) {
        setSmileyText(text, false, name);
    }

    /**
     * zoom is passed unchanged to SmileyParser.addSmileySpans, and the spanned result replaces the
     * displayed text.
     */
    public void setSmileyText(CharSequence text, boolean zoom) {
        CharSequence value = SmileyParser.getInstance().addSmileySpans(text, this, zoom);
        super.setText(value);

    }

    public void setSmileyText(CharSequence text, boolean zoom, SpannableString name) {
        super.setText(SmileyParser.getInstance().addSmileySpans(text, this, zoom, name));
    }

    // for animations support,
    // 重写invalidateDrawable，scheduleDrawable，unscheduleDrawabl来支持gif动画
    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Redraws the whole view whichever drawable asked, so any animated span's frame change
        // shows up.
        invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable r, long delay) {
        // Frame runnables go through this view's own message queue, which lets unscheduleDrawable
        // cancel them with removeCallbacks.
        postDelayed(r, delay);
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable what) {
        removeCallbacks(what);
    }

    /**
     * With no emotion nodes this acts like setSmileyText(text, false). Otherwise local smileys are
     * added first and custom emotion spans are laid over them. Only the first occurrence of each
     * ref is spanned, because indexOf finds the earliest match: in "hi [a] [a]" with ref "[a]",
     * only offsets 3 to 6 are covered.
     */
    public void setSmileyText(CharSequence text, DiaryEmotionNode eNode) {
        if (eNode == null || eNode.getEmotionNodes() == null
                || eNode.getEmotionNodes().size() == 0) {
            CharSequence value = SmileyParser.getInstance().addSmileySpans(text, this, false);
            super.setText(value);
        } else {
            // A null text throws here, since toString is called on it directly.
            String comment = text.toString();
            List<EmotionNode> enodes = eNode.getEmotionNodes();
            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(comment);
            mSpannableStringBuilder = SmileyParser
                    .getInstance().addLocalSmiley(mSpannableStringBuilder);
            List<DownEmotionNode> downEmotions = null;
            for (int i = 0; i < enodes.size(); i++) {
                EmotionNode node = enodes.get(i);
                String ref = node.getRef();

                // Offsets are measured in the original comment string and then applied to the
                // builder returned by addLocalSmiley. A ref that does not occur in the text is
                // skipped.
                int start = comment.indexOf(ref);
                if (start == -1) {
                    continue;
                }

                // Not yet downloaded: a placeholder bitmap is shown and the position is recorded,
                // so a clickable span can cover the same range after the loop. The continue skips
                // the file loading below.
                if (!EmotionUtil.doesEmotionExisted(context, node.getEid())) {
                    Bitmap bm = XxtBitmapUtil.getEmotionDown(context);
                    ImageSpan imgSpan = new ImageSpan(context, bm);
                    mSpannableStringBuilder.setSpan(imgSpan, start,
                            start + ref.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (downEmotions == null) {
                        downEmotions = new ArrayList<DownEmotionNode>();
                    }
                    DownEmotionNode dNode = new DownEmotionNode();
                    dNode.setEid(node.getEid());
                    dNode.setStart(start);
                    dNode.setRef(ref);
                    downEmotions.add(dNode);
                    continue;
                }

                String path = SystemUtil.getEmotionFolder()
                        + EmotionUtil.getPath(node.getEid(), node.getEname(),
                        1);

                InputStream istr = null;
                try {
                    istr = new FileInputStream(path);
                    // The listener uses postInvalidate, which Android allows from any thread, to
                    // redraw when the GIF advances a frame.
                    AnimatedGifDrawable gifD = new AnimatedGifDrawable(istr, new AnimatedGifDrawable.UpdateListener() {

                        @Override
                        public void update() {
                            postInvalidate();
                        }
                    });
                    AnimatedImageSpan imgSpan = new AnimatedImageSpan(gifD);
                    mSpannableStringBuilder.setSpan(imgSpan, start,
                            start + ref.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                    Bitmap bitmap = SmileyParser.getInstance().getEidPath(
                            node.getEid(),
                            node.getEname());

                    ImageSpan imgSpan = new ImageSpan(context, bitmap);
                    mSpannableStringBuilder.setSpan(imgSpan, start,
                            start + ref.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Clickable spans are added in a second pass over the recorded positions. Each one
            // covers exactly the range of its placeholder image.
            if (downEmotions != null && downEmotions.size() > 0) {
                for (final DownEmotionNode downNode : downEmotions) {

                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // A logged-in user goes to the emotion detail screen with the eid and
                            // isVipActivity false. Otherwise the login screen opens with from set
                            // to 2.
                            if (FApplication.checkLoginAndToken()) {
                                Intent emotionDetail = new Intent(context,
                                        SnsEmotionDetailScreen.class);
                                emotionDetail.putExtra("eid",
                                        downNode.getEid());
                                emotionDetail
                                        .putExtra("isVipActivity", false);
                                context.startActivity(emotionDetail);
                            } else {
                                Intent intent = new Intent(context,
                                        LoginSreen.class);
                                intent.putExtra("from", 2);
                                context.startActivity(intent);
                            }
                        }
                    };

                    mSpannableStringBuilder.setSpan(clickableSpan,
                            downNode.getStart(),
                            downNode.getStart() + downNode.getRef().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // 让未下载表情的ClickableSpan可以点击
            this.setMovementMethod(LinkMovementMethod.getInstance());
            super.setText(mSpannableStringBuilder);
        }
    }

    /**
     * Shows a choice dialog; only entry 0 (copy) has an action. Returning false reports the long
     * click as not consumed.
     */
    @Override
    public boolean onLongClick(View view) {
        new FFAlertDialog2(
                context)
                .showAlert(
                        R.string.ui_more_actions,
                        context.getResources()
                                .getStringArray(
                                        R.array.remove_comment_item),
                        new OnAlertSelectId() {

                            @Override
                            public void onClick(int whichId) {
                                switch (whichId) {
                                    case 0:
                                        // TextView's own copy action puts text on the clipboard
                                        // first. The lines below read that clip back and replace
                                        // it.
                                        SmileyTextView.super.onTextContextMenuItem(android.R.id.copy);
                                        ClipboardManager cm2 = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clipData = cm2.getPrimaryClip();
                                        // The new plain-text clip is the first item's text
                                        // followed by the copy_tail string, or empty when there is
                                        // no first item.
                                        ClipData myClip = ClipData.newPlainText("", clipData.getItemAt(0) != null ? clipData.getItemAt(0).getText().toString() + context.getResources().getString(R.string.copy_tail) : "");
                                        cm2.setPrimaryClip(myClip);

                                        break;
                                }

                            }
                        });

        return false;
    }

    public DiaryDataModel getTextData() {
        return textData;
    }

    public void setTextData(DiaryDataModel textData) {
        this.textData = textData;
    }
}
