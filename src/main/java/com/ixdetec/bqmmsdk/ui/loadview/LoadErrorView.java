/*
 * A full-size overlay that holds a centered spinner. It shows itself on every setStatus call and
 * only hide removes it.
 */
package com.ixdetec.bqmmsdk.ui.loadview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Covers a page while its content loads: setStatus(STATUS_LOADING) shows it with a spinner, hide
 * takes it away once the content is there.
 */
public class LoadErrorView extends FrameLayout {
    /**
     * The only status value checked; any other status shows the view without the spinner.
     */
    public static final int STATUS_LOADING = 2;

    private final ProgressBar progressBar;

    public LoadErrorView(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setStatus(int status) {
        progressBar.setVisibility(status == STATUS_LOADING ? VISIBLE : GONE);
        // The overlay becomes visible for every status, so callers must call hide to remove it.
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
