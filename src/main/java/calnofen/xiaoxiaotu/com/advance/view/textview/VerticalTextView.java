/*
 * Cycles through a list of strings in a TextSwitcher on the main thread. startAutoScroll shows an
 * entry at once and posts scrollTask, which animates to the next entry and reposts itself every
 * textStillTime milliseconds until stopAutoScroll removes it. showNext, showSingleText and the
 * click handler share currentIndex, so a click reports the entry on screen. setTextList stops
 * scrolling and resets the index, so startAutoScroll or showSingleText must follow to display the
 * new entries. Detaching from the window also stops the loop.
 */
package calnofen.xiaoxiaotu.com.advance.view.textview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * 竖向轮播的一行字：每条停留 textStillTime 毫秒后向上滚出，下一条从下面滚入，循环播放。
 * 点击时回调当前条目的序号。
 */
public class VerticalTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Bound to the main looper, so scrollTask always runs on the UI thread, where the views
     * change.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<String> textList = new ArrayList<>();
    /**
     * -1 means nothing is shown yet; showNext increments before indexing, so the first entry shown
     * is 0.
     */
    private int currentIndex = -1;
    private long textStillTime = 3000;
    private long animTime = 300;
    /**
     * Opaque ARGB colour applied by makeView; setTextColor also updates existing children.
     */
    private int textColor = 0xFF333333;
    private OnItemClickListener itemClickListener;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // The next run is timed from now, so the slide animation plays inside the still time
            // rather than adding to it.
            showNext(true);
            handler.postDelayed(this, textStillTime);
        }
    };

    public VerticalTextView(Context context) {
        this(context, null);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory has the switcher create its two children through makeView right away, so they
        // take textColor as it stands at that moment.
        setFactory(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range check ignores clicks while the index is -1, which is the case before
                // anything is shown and after setTextList.
                if (itemClickListener != null && currentIndex >= 0 && currentIndex < textList.size()) {
                    itemClickListener.onItemClick(currentIndex);
                }
            }
        });
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(textColor);
        return textView;
    }

    public void setTextStillTime(long textStillTime) {
        this.textStillTime = textStillTime;
    }

    /**
     * Both animations are rebuilt with the new duration. Entry slides from one view height below
     * up into place, and exit moves up by one height.
     */
    public void setAnimTime(long animTime) {
        this.animTime = animTime;
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(animTime);
        return animation;
    }

    public void setTextColor(int color) {
        textColor = color;
        // Recolours the children that already exist, since makeView only affects views created
        // later.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    public void setTextList(ArrayList<String> texts) {
        stopAutoScroll();
        // Copying means later changes to the caller's list do not affect the rotation; null
        // becomes an empty list.
        textList = texts == null ? new ArrayList<String>() : new ArrayList<>(texts);
        currentIndex = -1;
    }

    /**
     * 开始轮播，第一条马上显示
     */
    public void startAutoScroll() {
        stopAutoScroll();
        if (textList.isEmpty()) {
            return;
        }
        // Right after setTextList this shows entry 0. After an earlier stop it resumes from the
        // entry after the current one, because stopAutoScroll keeps currentIndex.
        showNext(false);
        handler.postDelayed(scrollTask, textStillTime);
    }

    /**
     * 只显示第一条，不滚动
     */
    public void showSingleText() {
        stopAutoScroll();
        if (!textList.isEmpty()) {
            // Setting the index lets a click report position 0.
            currentIndex = 0;
            setCurrentText(textList.get(0));
        }
    }

    private void stopAutoScroll() {
        handler.removeCallbacks(scrollTask);
    }

    private void showNext(boolean animate) {
        if (textList.isEmpty()) {
            return;
        }
        // Wraps around: with 3 entries the index runs 0, 1, 2, 0. setText animates the change,
        // while setCurrentText swaps it instantly.
        currentIndex = (currentIndex + 1) % textList.size();
        if (animate) {
            setText(textList.get(currentIndex));
        } else {
            setCurrentText(textList.get(currentIndex));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the callback stops the main-thread handler from running scrollTask against a
        // detached view.
        stopAutoScroll();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
