/*
 * A gesture that moves past the touch slop becomes a drag when the view is movable; otherwise its
 * release counts as a tap. When isHideEdge is set, a drag ends with an animation to the side edge
 * nearer the view's centre, and the listener hears when that animation ends. Without the flag, the
 * view stays where it was dropped.
 */
package com.calbevik.common.view.FloatingWindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A floating view from the given layout: a tap calls the listener's onClick; it can be dragged,
 * and on release snaps to the nearer side edge.
 */
@SuppressLint("ViewConstructor")
public class CFloatingView extends FrameLayout {
    private final MagnetViewListener listener;
    private final boolean isMovable;
    private final boolean isHideEdge;
    /**
     * The minimum finger travel, in pixels, before a movement counts as a drag, taken from the
     * platform's scaled touch slop.
     */
    private final int touchSlop;
    /**
     * The raw screen coordinates at the press and the view's position then. Offsets are measured
     * from these, so the view follows the finger without drift.
     */
    private float downX, downY, startX, startY;
    private boolean dragging;

    public interface MagnetViewListener {
        void onRemove(CFloatingView floatingView);

        void onClick(CFloatingView floatingView);

        void onEndAppear(CFloatingView floatingView);

        void onEndHide(CFloatingView floatingView);
    }

    public CFloatingView(Context context, int layout, MagnetViewListener listener, boolean isMovable, boolean isHideEdge) {
        super(context);
        this.listener = listener;
        this.isMovable = isMovable;
        this.isHideEdge = isHideEdge;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        inflate(context, layout, this);
        // Reached through performClick on release when no drag happened.
        setOnClickListener(v -> listener.onClick(this));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because getX on the event is relative to this view,
                // which itself moves during the drag.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once set, dragging stays true until the next press, so the view keeps following
                // even if the finger returns near the start. Example: with a slop of 8 px, a move
                // of dx 6 and dy 6 is 8.49 px, which starts the drag.
                dragging |= isMovable && Math.hypot(dx, dy) > touchSlop;
                if (dragging) {
                    setX(startX + dx);
                    setY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A press released without crossing the slop, or on a view that is not movable, is
                // treated as a tap.
                if (!dragging) {
                    performClick();
                } else if (isHideEdge) {
                    View parent = (View) getParent();
                    // Example: with a parent 1080 px wide and a view 120 px wide at x 400, the
                    // centre is 460, below 540, so the view snaps to x 0. At x 600 the centre is
                    // 660, so it snaps to x 960.
                    boolean left = getX() + getWidth() / 2f < parent.getWidth() / 2f;
                    animate().x(left ? 0 : parent.getWidth() - getWidth())
                            .withEndAction(() -> listener.onEndAppear(this)).start();
                }
                break;
        }
        // Returning true claims the gesture, so this view keeps receiving its MOVE and UP events.
        return true;
    }
}
