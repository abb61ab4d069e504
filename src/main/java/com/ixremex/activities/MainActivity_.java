/*
 * Wires the home screen into SlidingMenuActivity. As in the other screens, the parent's onCreate
 * runs while this activity's notifier is current, then activity_main is set and its change notice
 * reaches onViewChanged. That binds the banner, the flag and four buttons into inherited fields,
 * attaches a click listener to each one found, and calls initScreen last. Unlike the other screens
 * it has no builder, and it reads no extras.
 */
package com.ixremex.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.ixremex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The launcher. Binds the home screen's views into SlidingMenuActivity, wires its clicks, then
 * sets up the screen.
 */
public final class MainActivity_
    extends SlidingMenuActivity implements HasViews, OnViewChangedListener {


    /**
     * Collects the listeners registered during onCreate and tells them whenever the content view
     * changes.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    private void initInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While the parent's onCreate runs, any listener registered attaches to this activity's
        // notifier; the previous one is restored right after.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(helper);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Fires onViewChanged, which binds the views and calls initScreen.
        setContentView(R.layout.activity_main);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields belong to SlidingMenuActivity, so its methods can use the views once bound;
        // a missing id leaves the field null.
        this.adView = ((AdView) hasViews.internalFindViewById(R.id.adView));
        this.flagView = ((ImageView) hasViews.internalFindViewById(R.id.flag));
        this.newLessonButton = ((Button) hasViews.internalFindViewById(R.id.newLessonButton));
        this.newUnitButton = ((Button) hasViews.internalFindViewById(R.id.newUnitButton));
        this.continueLessonButton = ((Button) hasViews.internalFindViewById(R.id.continueLessonButton));
        this.continueUnitButton = ((Button) hasViews.internalFindViewById(R.id.continueUnitButton));
        // The menu button is needed only for its listener, so it stays a local.
        View menuButton = hasViews.internalFindViewById(R.id.menuButton);
        if (newLessonButton!= null) {
            newLessonButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Handlers are tied to buttons here, not in the layout, so go by the call:
                    // newLessonButton calls openTest.
                    MainActivity_.this.openTest();
                }

            }
            );
        }
        if (newUnitButton!= null) {
            newUnitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // newUnitButton opens the level list.
                    MainActivity_.this.openLevels();
                }

            }
            );
        }
        if (continueLessonButton!= null) {
            continueLessonButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // continueLessonButton calls openLessons.
                    MainActivity_.this.openLessons();
                }

            }
            );
        }
        if (continueUnitButton!= null) {
            continueUnitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // continueUnitButton calls openLevelsAgain.
                    MainActivity_.this.openLevelsAgain();
                }

            }
            );
        }
        // The flag image is wired like a button and calls openMainActivity.
        if (flagView!= null) {
            flagView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.openMainActivity();
                }

            }
            );
        }
        if (menuButton!= null) {
            menuButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.toggleSlidingMenu();
                }

            }
            );
        }
        // Called after all listeners are attached, so initScreen sees every bound view.
        initScreen();
    }

}
