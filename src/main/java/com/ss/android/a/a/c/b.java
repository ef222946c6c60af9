package com.ss.android.a.a.c;

/**
 * The quick-app data a download model may carry (see com.ss.android.a.a.b.c.q).
 */
public interface b {
}
