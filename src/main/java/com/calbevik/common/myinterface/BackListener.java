package com.calbevik.common.myinterface;

/** Called when the title bar's back button is tapped. */
public interface BackListener {
    /**
     * Takes no arguments; the implementer decides what going back does.
     */
    void backListener();
}
