/*
 * Drives a popup of GIF suggestions attached to one text input. It shows trending results when the
 * keyboard opens over an empty input, search results as the user types, and further pages when the
 * popup calls onDismiss. bind must be called before any keyboard or text event, because the
 * handlers read inputRef and viewRef. The package's callbacks and runnables share this object's
 * fields: requestSeq and lastSeq tag pages so stale replies can be dropped, and the loading flag
 * allows one page request at a time.
 */
package com.valnezo.sdk.suggest;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.util.KeyboardAwareListener;
import com.valnezo.sdk.popup.GifSearchPopup;
import com.ixdetec.baseframe.model.GifResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SuggestController implements KeyboardAwareListener.KeyboardCallback, GifSearchPopup.DismissListener {
    final int popupHeight;
    GifSearchPopup popup;

    /**
     * Filled with the anchor's screen position by TextChangeCallback.
     */
    final int[] location = new int[]{0, 0};

    String lastQuery;
    boolean showPending = false;
    /**
     * Set only after the trending list is shown, and cleared when search results are shown or
     * dismissPopup runs. RequestCallback and onDismiss use it to choose between trending and
     * search pages.
     */
    boolean popupShown = false;
    /**
     * Held weakly so the controller does not keep the input or anchor alive; handlers that find
     * them collected stop or unregister the keyboard listener.
     */
    WeakReference<EditText> inputRef;
    WeakReference<View> viewRef;
    ArrayList<GifResult> results;
    String pendingText = null;
    /**
     * requestSeq is the page being requested and lastSeq is the last page shown; replies whose seq
     * differs from requestSeq are dropped.
     */
    int requestSeq = 1;
    int lastSeq = 1;
    int pageSize = 8;
    /**
     * Set by compareAndSet in onDismiss and cleared when a page reply is handled, so only one page
     * request runs at a time.
     */
    AtomicBoolean loading = new AtomicBoolean(false);
    boolean hasMore = true;
    /**
     * Becomes false after an item is chosen or typed text is cleared, which suppresses the
     * trending list until the keyboard closes.
     */
    boolean allowFocusShow = true;
    private boolean focusEnabled = true;

    public SuggestController(Context context) {
        // Each new controller replaces the static instance, so dismissPopup acts on the most
        // recently created one.
        instance = new WeakReference<>(this);
        lastQuery = null;
        popup = new GifSearchPopup(context, this);
        int[] outer = new int[2];
        DensityUtil.getScreenSize(context, outer);

        // Example: a 1080 by 1920 screen gives 1080 / 4.5 = 240 pixels in either orientation,
        // since the smaller side is used.
        popupHeight = (int) (Math.min(outer[0], outer[1]) / 4.5f);
        popup.setHeight(popupHeight);
        popup.setDismissListener(this);
    }

    private static WeakReference<SuggestController> instance;

    /**
     * Besides dismissing, this resets lastQuery to empty and popupShown to false, so the next
     * non-empty text is treated as a new query.
     */
    public static void dismissPopup() {
        SuggestController controller = instance.get();
        if (controller != null) {
            GifSearchPopup popup = controller.popup;
            if (popup != null) {
                popup.dismiss();
                controller.lastQuery = "";
                controller.popupShown = false;
            }
        }
    }

    public final void bind(EditText input, View view) {
        inputRef = new WeakReference<>(input);
        viewRef = new WeakReference<>(view);
        input.addTextChangedListener(new InputTextWatcher(this));
        // The input's context must be an Activity, since it is cast for the keyboard listener.
        KeyboardAwareListener keyboard = new KeyboardAwareListener((Activity) input.getContext(), this);
        keyboard.register();
    }

    public final void onItemClick(GifResult result, int position) {
        // The report is sent before dismissPopup resets popupShown and lastQuery, so it carries
        // the mode and query the item came from.
        ValnezoSdk.reportGifSent(popupShown, lastQuery, position, pageSize, result);
        dismissPopup();
        allowFocusShow = false;
        EditText input = inputRef.get();
        // Clearing the text also triggers InputTextWatcher, which calls dismissPopup again.
        if (input != null)
            input.setText("");
    }

    // Requests the next page of the current result list.
    @Override
    public void onDismiss() {
        if (hasMore) {
            if (loading.compareAndSet(false, true)) {
                // Example: once page 1 is shown, lastSeq is 1, so this asks for page 2 and only a
                // reply carrying seq 2 is used.
                requestSeq = lastSeq + 1;
                int seq = requestSeq;
                if (!popupShown) {
                    final String query = lastQuery;
                    ValnezoSdk.requestGifs(query, seq, pageSize, false, new SuggestResultCallback(this, query, seq));
                } else {
                    ValnezoSdk.requestTrending(seq, pageSize, new RequestCallback(this, seq));
                }
            }
        }
    }

    /**
     * Returns true in every case. A collected input or view unregisters the sender instead of
     * requesting anything.
     */
    @Override
    public boolean onKeyboardOpened(KeyboardAwareListener sender, int keyboardHeight) {
        GifSearchPopup p = popup;
        EditText input = inputRef.get();
        View view = viewRef.get();
        if (input == null || view == null) {
            sender.unregister();
        } else if (focusEnabled && allowFocusShow && input.isFocused()
                && TextUtils.isEmpty(input.getText())
                && p != null && !p.isShowing()) {
            // Paging restarts at page 1, and showPending marks the trending show as wanted until
            // typing or a failure cancels it.
            showPending = true;
            lastSeq = 0;
            requestSeq = 1;
            hasMore = true;
            ValnezoSdk.requestTrending(requestSeq, pageSize, new FocusCallback(this, sender, p));
        }
        return true;
    }

    /**
     * Closing the keyboard dismisses the popup and sets allowFocusShow, so the next keyboard open
     * may show trending again.
     */
    @Override
    public boolean onKeyboardClosed() {
        PopupWindow p = popup;
        if (p != null)
            p.dismiss();
        allowFocusShow = true;
        return true;
    }
}
