/*
 * Robolectric tests that drive the home screen activity through clicks, back presses, dialog
 * buttons and a configuration change. Each test checks the outcome in three ways: the intents the
 * activity starts, which it reads from the shadow's queue; the dialogs, which it reads through
 * ShadowDialog; and the values stored through AppHelper. JUnit creates a new instance of the class
 * for each test, so the field initialisers give every test its own activity that has already gone
 * through setup().
 */
package com.ixremex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixremex.AppHelper;
import com.ixremex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * setup() runs create, start and resume, so the views can be read and clicked at once. Tests
     * that need a second activity build it themselves rather than reusing this controller.
     */
    private final ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
    private final MainActivity_ activity = controller.get();

    /**
     * performClick does not check visibility, so this also fires listeners on views inside a menu
     * that is still hidden.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Each call removes the oldest started intent from the queue and returns null once it is
     * empty. Successive calls therefore walk through the starts in order, and a test can assert
     * that nothing was started.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeScreenShowsNewButtonsThenContinueButtonsOnceAUnitWasOpened() {
        // The flag is checked by the resource id its drawable was created from, and it starts on
        // the English image.
        assertEquals(R.drawable.en, shadowOf(((ImageView) activity.findViewById(R.id.flag)).getDrawable()).getCreatedFromResId());
        assertTrue(activity.findViewById(R.id.newLessonButton).isShown());
        assertFalse(activity.findViewById(R.id.continueLessonButton).isShown());

        // Both indices are stored as strings. The pause and resume cycle that follows is what
        // makes the screen read them again and switch to the continue buttons.
        AppHelper.getInstance().putString(activity, "lastSelectedLevelIndex", "1");
        AppHelper.getInstance().putString(activity, "lastSelectedUnitIndex", "0");
        controller.pause().resume();
        assertFalse(activity.findViewById(R.id.newUnitButton).isShown());
        assertTrue(activity.findViewById(R.id.continueUnitButton).isShown());
        click(R.id.continueLessonButton);
        Intent lessons = nextStarted();
        assertEquals(LessonsActivity_.class.getName(), lessons.getComponent().getClassName());
        // The level, stored as the string "1", has to arrive in the intent as the int extra 1. The
        // default of -1 would expose a missing extra.
        assertEquals(1, lessons.getIntExtra("selectedLevelIndex", -1));
    }

    @Test
    public void sideMenuTogglesAndOpensItsItems() {
        View takeTest = activity.findViewById(R.id.takeTestMenu);
        assertFalse(takeTest.isShown());
        // The menu item starts hidden inside the sliding menu. isShown follows the ancestors'
        // visibility, so it flips with each toggle.
        click(R.id.menuButton);
        assertTrue(takeTest.isShown());
        click(R.id.menuButton);
        assertFalse(takeTest.isShown());

        // These clicks land while the menu is shut again, which works because performClick ignores
        // visibility.
        click(R.id.takeTestMenu);
        assertEquals(EvaluationActivity_.class.getName(), nextStarted().getComponent().getClassName());
        click(R.id.selectLevelMenu);
        assertEquals(LevelsActivity_.class.getName(), nextStarted().getComponent().getClassName());
        click(R.id.privacyPolicyMenu);
        // The privacy policy opens a plain view intent rather than a component in the app.
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
    }

    @Test
    public void choosingSpanishStoresItAndBringsTheHomeScreenBackInSpanish() {
        // Setup starts no activity, so any intent found later comes from the language choice.
        assertNull(nextStarted());
        click(R.id.flag);
        // Runs the work queued on the main thread so that the language dialog exists before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.spanish).performClick();

        // The key must be spelled exactly as stored. "en" is only the default returned when
        // nothing was written.
        assertEquals("es", AppHelper.getInstance().getString(activity, "currentLangage", "en"));
        assertTrue(activity.isFinishing());
        // The old activity finishes and the new one is built from the intent it started. That new
        // one must show the Spanish text and must not restart itself again, so there is no endless
        // restart.
        MainActivity_ spanish = Robolectric.buildActivity(MainActivity_.class, nextStarted()).setup().get();
        assertEquals("Hacer el test", ((Button) spanish.findViewById(R.id.newLessonButton)).getText().toString());
        assertFalse(spanish.isFinishing());
        assertNull(shadowOf(spanish).getNextStartedActivity());
    }

    @Test
    public void choosingALanguageAfterTheScreenTurnsStillStoresIt() {
        click(R.id.flag);
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is recreated while the dialog is open, as a screen rotation would do. The
        // dialog clicked afterwards is the latest one, and the stored language is read through the
        // recreated activity.
        MainActivity_ turned = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.spanish).performClick();

        assertEquals("es", AppHelper.getInstance().getString(turned, "currentLangage", "en"));
        assertTrue(turned.isFinishing());
    }

    @Test
    public void backAsksForARatingOnceThenExits() {
        // The first back press while online and not rated shows the rating dialog instead of
        // leaving.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnLater).performClick();
        assertFalse(dialog.isShowing());
        // "Later" leaves the app unrated, yet the second back press still exits. The one-time
        // prompt is therefore tracked per activity, not through the rated flag.
        assertFalse(AppHelper.getInstance().isRated(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingButtonsNoAndYesMarkTheAppRated() {
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYessetReating).performClick();
        assertTrue(AppHelper.getInstance().isRated(activity));
        // "Yes" both marks the app rated and opens the store address.
        assertEquals(AppHelper.getInstance().storeUrl, nextStarted().getDataString());

        MainActivity_ other = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The rated flag persists across activities after the "yes" above, so it is cleared to
        // make the second activity show the dialog again.
        AppHelper.getInstance().setRated(other, false);
        other.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNosetReating).performClick();
        assertTrue(AppHelper.getInstance().isRated(other));
    }

    @Test
    public void offlineTheFirstBackDoesNothing() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline. The first back press then shows no dialog and
        // does not finish; only the second one exits.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
