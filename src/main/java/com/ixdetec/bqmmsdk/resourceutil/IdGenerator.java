package com.ixdetec.bqmmsdk.resourceutil;

import android.view.View;

/**
 * Ids for views built in code.
 */
public final class IdGenerator {

    public static int generateId() {
        // Never clashes with ids aapt generates for R.id; needs API level 17 or higher.
        return View.generateViewId();
    }
}
