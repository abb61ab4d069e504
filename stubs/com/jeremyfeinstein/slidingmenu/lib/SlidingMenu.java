// Stand-in for the SlidingMenu library, which no registry here serves: a small working
// replacement with the members the app calls. It wraps the activity's content and lays the menu
// over it, hidden until toggle() opens it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private int mode;
    private int touchModeAbove;
    private float fadeDegree;
    private boolean slidingEnabled;
    private int behindWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private View menu;

    public SlidingMenu(Activity activity) {
        super(activity);
    }

    /**
     * Mode, touch mode, fade degree and the sliding flag are only stored and never read in this
     * stub. The library uses them to slide the content aside by touch and fade it, whereas here
     * the menu opens only through toggle().
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    public void setBehindWidth(int behindWidth) {
        this.behindWidth = behindWidth;
        if (menu != null) {
            menu.getLayoutParams().width = behindWidth;
            menu.requestLayout();
        }
    }

    /** Moves the activity's content into this view, which takes its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child);
        }
        content.addView(this);
    }

    public void setMenu(int layoutResId) {
        if (menu != null) {
            removeView(menu);
        }
        menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        menu.setVisibility(View.GONE);
        addView(menu, new FrameLayout.LayoutParams(behindWidth,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    /** Toggles the menu open and shut. */
    public void toggle() {
        menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
