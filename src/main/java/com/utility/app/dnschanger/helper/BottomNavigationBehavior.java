/*
 * CoordinatorLayout behavior that ties the bottom navigation's vertical offset to the nested
 * scrolling of the content.
 */
package com.utility.app.dnschanger.helper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Slides the bottom navigation out of sight while the content scrolls down and back while it
 * scrolls up.
 */
public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<View> {

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only vertical scrolls are accepted, so onNestedPreScroll is not called for horizontal
        // ones.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // dy is added and the result clamped to 0 through the view's height; with height 56, +20
        // gives 20 and then −50 gives 0. consumed is left untouched, so the content still scrolls
        // the full distance.
        child.setTranslationY(Math.max(0f, Math.min(child.getHeight(), child.getTranslationY() + dy)));
    }
}
