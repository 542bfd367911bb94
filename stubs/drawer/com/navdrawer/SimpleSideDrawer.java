package com.navdrawer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the SimpleSideDrawer library, which no registry serves: the given layout laid over
 * the activity's content as a left drawer, hidden until toggled. Only the members the screens
 * call.
 */
public class SimpleSideDrawer {

    private final Activity activity;
    private View leftView;

    public SimpleSideDrawer(Activity activity) {
        this.activity = activity;
    }

    public void setLeftBehindContentView(int layoutId) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        leftView = activity.getLayoutInflater().inflate(layoutId, content, false);
        leftView.setVisibility(View.GONE);
        content.addView(leftView);
    }

    public void toggleLeftDrawer() {
        leftView.setVisibility(leftView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
