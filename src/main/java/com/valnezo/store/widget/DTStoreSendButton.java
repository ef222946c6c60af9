/*
 * Button whose single built-in click handler fans each click out to every listener registered with
 * addOnClickListener, passing the button itself. setOnClickListener is blocked so that handler
 * cannot be replaced.
 */
package com.valnezo.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for replacing native send button in chat module. A click on this button triggers every listener added by
 * {@link #addOnClickListener(View.OnClickListener)}
 */
public class DTStoreSendButton extends Button {

    /**
     * Listeners run in insertion order; a listener added twice fires twice, and remove deletes one
     * occurrence. Changing the list from inside a callback makes the for-each loop throw
     * ConcurrentModificationException.
     */
    List<View.OnClickListener> onClickListeners = new ArrayList<View.OnClickListener>();

    public DTStoreSendButton(Context context) {
        super(context);
        init(context);
    }

    public DTStoreSendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DTStoreSendButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Registered through super so the blocking override below is bypassed, and each constructor
     * runs it once.
     */
    private void init(Context context) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (OnClickListener onClickListener : onClickListeners) {
                    onClickListener.onClick(DTStoreSendButton.this);
                }
            }
        });
    }

    @Override
    @Deprecated
    public void setOnClickListener(OnClickListener onClickListener) {
        // Always throws, whatever the argument, because replacing the dispatcher would stop the
        // registered listeners from running.
        throw new RuntimeException("This method is disabled for BQMMSendButton. Please use addOnClickListener instead.");
    }

    public void addOnClickListener(OnClickListener onClickListener) {
        onClickListeners.add(onClickListener);
    }

    public void removeOnClickListener(OnClickListener onClickListener) {
        onClickListeners.remove(onClickListener);
    }

}
