/*
 * A builder that collects the layout, the listener and the movable and edge-snapping flags. create
 * hands it to a FloatingImp, which builds a new CFloatingView on each attach. The view is added to
 * the activity's content frame, sized to its layout and vertically centred. remove detaches it and
 * then tells the listener.
 */
package com.calbevik.common.view.FloatingWindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbevik.common.ad.util.UIUtils;

/** Builds a floating view and attaches it to a screen's content, at the right edge. */
public class CFloatingManager {
    /**
     * A layout resource id, which stays 0 until setLayout is called.
     */
    private int layout;
    private CFloatingView.MagnetViewListener listener;
    private boolean isMovable;
    private boolean isHideEdge;

    public static CFloatingManager build() {
        return new CFloatingManager();
    }

    public CFloatingManager setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    public CFloatingManager setListener(CFloatingView.MagnetViewListener listener) {
        this.listener = listener;
        return this;
    }

    public CFloatingManager setIsMovable(boolean isMovable) {
        this.isMovable = isMovable;
        return this;
    }

    public CFloatingManager setIsHideEdge(boolean isHideEdge) {
        this.isHideEdge = isHideEdge;
        return this;
    }

    /**
     * The FloatingImp keeps this builder rather than a copy, and attach reads it at call time, so
     * setter calls made after create affect views attached later.
     */
    public FloatingImp create() {
        return new FloatingImp(this);
    }

    public static class FloatingImp {
        private final CFloatingManager manager;
        private CFloatingView view;

        FloatingImp(CFloatingManager manager) {
            this.manager = manager;
        }

        /**
         * Each call makes a new view and replaces the stored one, so remove only acts on the most
         * recently attached view.
         */
        public void attach(Activity activity) {
            view = new CFloatingView(activity, manager.layout, manager.listener, manager.isMovable, manager.isHideEdge);
            FrameLayout content = activity.findViewById(android.R.id.content);
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }

        public void remove() {
            // Skips a view that was never attached or is already detached, so onRemove fires once
            // per removal of an attached view.
            if (view != null && view.getParent() != null) {
                UIUtils.removeFromParent(view);
                manager.listener.onRemove(view);
            }
        }
    }
}
