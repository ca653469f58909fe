/*
 * Stand-in for the Cast Companion Library's mini controller (not served): the small bar that
 * stands for the media playing on the cast device, shown or hidden by the cast manager that
 * holds it.
 */
package com.google.android.libraries.cast.companionlibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MiniController extends LinearLayout {

    /**
     * Whoever the mini controller reports its changes to (the cast manager).
     */
    public interface OnMiniControllerChangedListener {
    }

    private OnMiniControllerChangedListener listener;

    public MiniController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMiniControllerChangedListener(OnMiniControllerChangedListener listener) {
        this.listener = listener;
    }

    public void removeOnMiniControllerChangedListener(OnMiniControllerChangedListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }
}
