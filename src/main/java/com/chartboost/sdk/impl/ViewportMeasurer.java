/*
 * Holds four AreaTracker objects built from one Context: screen size, root view size, and visible
 * and global bounds. measure fills all four from a View. The setters forward to the trackers and
 * the getters return the same instances, so a held reference reflects later measure calls.
 */
package com.chartboost.sdk.impl;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public final class ViewportMeasurer {
    public Context context;
    public AreaTracker globalBounds;
    public AreaTracker rootSize;
    public AreaTracker screenSize;
    public AreaTracker visibleBounds;

    public ViewportMeasurer(Context context) {
        this.context = context;
        this.screenSize = new AreaTracker(context);
        this.rootSize = new AreaTracker(this.context);
        this.globalBounds = new AreaTracker(this.context);
        this.visibleBounds = new AreaTracker(this.context);
    }

    public final AreaTracker getVisibleBounds() {
        return this.visibleBounds;
    }

    public final void setRootSize(int width, int height) {
        this.rootSize.setSize(width, height);
    }

    public final void setVisibleBounds(int x, int y, int width, int height) {
        this.visibleBounds.setBounds(x, y, width, height);
    }

    public final void measure(View view) {
        // Screen size comes from the display metrics of the context's resources, not from the
        // view.
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        setScreenSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
        View rootView = view.getRootView();
        // If getRootView returns null, the view itself supplies the root size.
        if (rootView == null) {
            rootView = view;
        }
        setRootSize(rootView.getWidth(), rootView.getHeight());
        int[] iArr = new int[2];
        // Fills x then y. A view at (10, 200) sized 300x250 sets both visible and global bounds to
        // 10, 200, 300, 250.
        view.getLocationOnScreen(iArr);
        setVisibleBounds(iArr[0], iArr[1], view.getWidth(), view.getHeight());
        setGlobalBounds(iArr[0], iArr[1], view.getWidth(), view.getHeight());
    }

    public final AreaTracker getGlobalBounds() {
        return this.globalBounds;
    }

    public final void setScreenSize(int width, int height) {
        this.screenSize.setSize(width, height);
    }

    public final void setGlobalBounds(int x, int y, int width, int height) {
        this.globalBounds.setBounds(x, y, width, height);
    }

    public final AreaTracker getRootSize() {
        return this.rootSize;
    }

    public final AreaTracker getScreenSize() {
        return this.screenSize;
    }
}
