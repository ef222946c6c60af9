package com.ixdetec.bqmmsdk.ui2;

/**
 * Redraws whatever shows an animated emoji span.
 */
public interface InvalidateListener {
    /**
     * Implementers redraw the views that host the span.
     */
    void invalidate();
}
