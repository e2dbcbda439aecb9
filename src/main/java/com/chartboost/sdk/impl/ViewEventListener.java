/*
 * Receives lifecycle and interaction callbacks from a view, with errors reported as a string.
 */
package com.chartboost.sdk.impl;

import android.view.View;

public interface ViewEventListener {
    void onViewAttached(View view);

    void onViewClicked();

    void onViewClosed();

    void onViewError(String str);

    void onViewReady();

    void onViewShown();

}
