/*
 * Shows the units of one level in a list and binds the views used by LevelActivity. onCreate
 * registers this instance with its notifier and reads the level and unit extras before the parent
 * onCreate runs, then sets the layout. That triggers onViewChanged, which finds the list, title
 * and banner, routes item clicks to openLessons and calls loadContent. LevelSelectActivity opens
 * this screen through the nested builder, which only sets the level.
 */
package com.ixremex.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.ixremex.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UnitsActivity_
    extends LevelActivity implements HasViews, OnViewChangedListener {


    /**
     * Per-instance notifier; the setContentView overloads notify it so that onViewChanged runs.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public static UnitsActivity_.UnitsBuilder newBuilder(
            Context context) {
        return new UnitsActivity_.UnitsBuilder(context);
    }

    private void initInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns the view as the caller's expected type without a check.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making helper current first sends the registration in initInjector to it; the previous
        // notifier is put back after the parent onCreate.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(helper);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Binding and loadContent happen only here, after the parent onCreate.
        setContentView(R.layout.activity_units);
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

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("selectedLevelIndex")) {
                // The extra selectedLevelIndex fills the field level.
                this.level = (extras_.getInt("selectedLevelIndex"));
            }
            if (extras_.containsKey("selectedUnitIndex")) {
                // UnitsBuilder has no setter for this key, so an intent built by it leaves
                // unitIndex unchanged.
                this.unitIndex = (extras_.getInt("selectedUnitIndex"));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.listView = ((ListView) hasViews.internalFindViewById(R.id.unitsListView));
        this.titleView = ((TextView) hasViews.internalFindViewById(R.id.level));
        this.adView = ((AdView) hasViews.internalFindViewById(R.id.adView));
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position is passed as the unit index to openLessons.
                    UnitsActivity_.this.openLessons(position);
                }

            }
            );
        }
        // Runs after each content-view change, so the list content is loaded again if the layout
        // is replaced.
        loadContent();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-applies extras from a replaced intent; missing keys keep their old values.
        readExtras();
    }

    public static class UnitsBuilder
            extends ActivityIntentBuilder<UnitsActivity_.UnitsBuilder> {

        /**
         * Looked at by startForResult before it falls back to the context.
         */
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public UnitsBuilder(Context context) {
            super(context, UnitsActivity_.class);
        }

        public UnitsActivity_.UnitsBuilder setSelectedLevelIndex(int levelIndex) {
            return super.extra("selectedLevelIndex", levelIndex);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries a support fragment, then a framework fragment, then ActivityCompat with an
            // Activity context. A non-Activity context gets startActivity, so no result comes
            // back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The options-taking overloads need API level 16, so earlier versions start
                    // without lastOptions.
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
