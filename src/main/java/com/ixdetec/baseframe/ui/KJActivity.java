package com.ixdetec.baseframe.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the store screens: onCreate builds the screen in fixed steps, setRootView (sets the
 * content view), initData, initWidget and finishSetup, which subclasses override.
 */
public abstract class KJActivity extends Activity {
    /**
     * This activity, for listeners and callbacks that need it as a context.
     */
    public Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setRootView so that every later step can use it.
        context = this;
        setRootView();
        initData();
        initWidget();
        finishSetup();
    }

    public static void startWithIntent(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void startWithClass(Activity activity, Class<?> cls) {
        // An explicit Intent for cls, with the calling activity as its context.
        startWithIntent(activity, new Intent(activity, cls));
    }

    /**
     * initData and initWidget run after this, so they can look up views from the content view set
     * here.
     */
    public abstract void setRootView();

    public void initData() {
    }

    public void initWidget() {
    }

    public void finishSetup() {
    }
}
