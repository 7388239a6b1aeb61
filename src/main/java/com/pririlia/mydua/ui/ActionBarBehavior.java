/*
 * Attaches to a RecyclerView inside a CoordinatorLayout and declares any Toolbar sibling as the
 * view it depends on. When that Toolbar changes, CoordinatorLayout calls onDependentViewChanged,
 * which passes the child and Toolbar to a private helper and then returns whatever the base
 * Behavior reports.
 */
package com.pririlia.mydua.ui;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.pririlia.mydua.database.Constants;

public class ActionBarBehavior extends CoordinatorLayout.Behavior<RecyclerView> {

    /**
     * CoordinatorLayout uses this two-argument form when the behavior is named in a layout
     * attribute; both constructors ignore their arguments.
     */
    public ActionBarBehavior(Context context, AttributeSet attrs) {
        super();
    }

    public ActionBarBehavior(Context context) {
        super();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, RecyclerView child, View dependency) {
        // Runs for each sibling checked during layout, so this log can appear many times.
        Log.d(Constants.LOG_TAG, this.getClass().getSimpleName()+": bro ");
        // The instanceof test also accepts any Toolbar subclass.
        return dependency instanceof Toolbar;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, RecyclerView child, View dependency) {
        modifyChildDependingOnDependencyState(child, dependency);
        return super.onDependentViewChanged(parent, child, dependency);
    }

    private void modifyChildDependingOnDependencyState(RecyclerView child, View dependency) {
    }

}
