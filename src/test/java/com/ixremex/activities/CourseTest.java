/*
 * Drives the course screens under Robolectric through their builders and clicks, checking what
 * each one starts next rather than opening it. The cases follow the path from the placement test
 * to the results, the level and unit lists and the lesson list, pinning the score bands, the
 * outline's indices and titles, saved progress and how Next moves between units and levels.
 * Preferences written by one step of a test are seen by its later steps.
 */
package com.ixremex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixremex.AppHelper;
import com.ixremex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /**
     * getNextStartedActivity takes the recorded intent off the queue, so each call checks a newer
     * start than the last.
     */
    private static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Results_ results(int score) {
        // The builder's get() gives the intent with the score extra, which buildActivity hands
        // over so readExtras sees it before setup runs onCreate and onResume.
        return Robolectric.buildActivity(Results_.class, Results_.builder(RuntimeEnvironment.getApplication()).withScore(score).get()).setup().get();
    }

    private static LessonsActivity_ lessons(int level, int unit) {
        return Robolectric.buildActivity(LessonsActivity_.class, LessonsActivity_.builder(RuntimeEnvironment.getApplication())
                .withSelectedLevelIndex(level).withSelectedUnitIndex(unit).get()).setup().get();
    }

    /** Level and unit of the lessons screen that Next opens. */
    private static int[] next(LessonsActivity_ activity) {
        activity.findViewById(R.id.nextButton).performClick();
        Intent intent = nextStarted(activity, LessonsActivity_.class);
        // -1 marks a missing extra, which no real index equals.
        return new int[] {intent.getIntExtra("selectedLevelIndex", -1), intent.getIntExtra("selectedUnitIndex", -1)};
    }

    @Test
    public void placementTestCountsTheRightAnswers() {
        EvaluationActivity_ activity = Robolectric.buildActivity(EvaluationActivity_.class).setup().get();
        View answers = activity.findViewById(R.id.answerLayout);
        // Checks the radio buttons tagged correct1 to correct7 and none of the others, so the
        // expected score is 7.
        for (int i = 1; i <= 7; i++) {
            ((RadioButton) answers.findViewWithTag("correct" + i)).setChecked(true);
        }
        activity.findViewById(R.id.finishButton).performClick();
        assertEquals(7, nextStarted(activity, Results_.class).getIntExtra("score", -1));
    }

    @Test
    public void resultShowsScoreAndLevelAndOpensItsLessons() {
        Results_ activity = results(7);
        assertEquals("7/10", text(activity, R.id.scoreText));
        assertEquals("Advanced", text(activity, R.id.levelText));
        activity.findViewById(R.id.goToLessons).performClick();
        Intent intent = nextStarted(activity, LessonsActivity_.class);
        // A score of 7 maps to level 1, unit 0.
        assertEquals(1, intent.getIntExtra("selectedLevelIndex", -1));
        assertEquals(0, intent.getIntExtra("selectedUnitIndex", -1));
    }

    @Test
    public void scoreBandsPickLevelAndUnit() {
        assertEquals("Basic", text(results(4), R.id.levelText));
        assertEquals("Intermediate", text(results(5), R.id.levelText));
        // Rows are score, expected level, expected unit: 0 opens level 0 unit 0, 5 opens unit 1 of
        // level 0, 8 opens level 1, and both 9 and 10 open level 2.
        int[][] expected = {{0, 0, 0}, {5, 0, 1}, {8, 1, 0}, {9, 2, 0}, {10, 2, 0}};
        for (int[] row : expected) {
            Results_ activity = results(row[0]);
            // Called directly instead of through the button, so many scores take the same path
            // quickly.
            activity.openLessonsForScore();
            Intent intent = nextStarted(activity, LessonsActivity_.class);
            assertEquals("score " + row[0], row[1], intent.getIntExtra("selectedLevelIndex", -1));
            assertEquals("score " + row[0], row[2], intent.getIntExtra("selectedUnitIndex", -1));
        }
    }

    @Test
    public void levelButtonsOpenTheirUnits() {
        LevelsActivity_ activity = Robolectric.buildActivity(LevelsActivity_.class).setup().get();
        int[] buttons = {R.id.levelOne, R.id.levelTwo, R.id.levelThree, R.id.levelFour, R.id.levelFive};
        for (int level = 0; level < buttons.length; level++) {
            activity.findViewById(buttons[level]).performClick();
            // The button at position i, counted from 0, must start UnitsActivity_ with i as the
            // level index.
            assertEquals(level, nextStarted(activity, UnitsActivity_.class).getIntExtra("selectedLevelIndex", -1));
        }
    }

    @Test
    public void unitsListTheLevelAndOpenTheTappedUnit() {
        UnitsActivity_ activity = Robolectric.buildActivity(UnitsActivity_.class,
                UnitsActivity_.newBuilder(RuntimeEnvironment.getApplication()).setSelectedLevelIndex(2).get()).setup().get();
        // Level index 2 is shown as "Advanced" and lists eight units, the fifth being "Modal
        // Verbs".
        assertEquals("Advanced", text(activity, R.id.level));
        ListView list = (ListView) activity.findViewById(R.id.unitsListView);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("Modal Verbs", list.getAdapter().getItem(4));
        // Position and id are both 4, so the intent carries unit 4 of level 2.
        list.performItemClick(null, 4, 4);
        Intent intent = nextStarted(activity, LessonsActivity_.class);
        assertEquals(2, intent.getIntExtra("selectedLevelIndex", -1));
        assertEquals(4, intent.getIntExtra("selectedUnitIndex", -1));
    }

    @Test
    public void lessonsListSavesProgressMarksOpenedLessonsAndGoesNext() {
        LessonsActivity_ activity = lessons(0, 1);
        assertEquals("Numbers", text(activity, R.id.unitTitle));
        // Opening the lessons screen stores the level and unit as strings under the "lastSelected"
        // keys.
        assertEquals("0", AppHelper.getInstance().getString(activity, "lastSelectedLevelIndex", "-1"));
        assertEquals("1", AppHelper.getInstance().getString(activity, "lastSelectedUnitIndex", "-1"));

        ListView list = (ListView) activity.findViewById(R.id.lessonsListView);
        list.performItemClick(null, 1, 1);
        Intent lesson = nextStarted(activity, ShowLessonActivity_.class);
        assertEquals(1, lesson.getIntExtra("selectedLessonIndex", -1));
        assertEquals(1, lesson.getIntExtra("selectedUnitIndex", -1));
        // onResume is called by hand so the list rebinds and picks up the "opened" mark that
        // tapping lesson 1 stored.
        activity.onResume();
        list = (ListView) activity.findViewById(R.id.lessonsListView);
        assertTrue(((CheckedTextView) list.getAdapter().getView(1, null, list)).isChecked());
        assertFalse(((CheckedTextView) list.getAdapter().getView(0, null, list)).isChecked());

        // Next from the last unit of level 0 moves to level 1, unit 0, and finishes this screen.
        assertEquals("[1, 0]", java.util.Arrays.toString(next(activity)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextStaysInTravelAndHidesAtItsLastUnit() {
        // Within a level Next moves to the following unit; at level 4 unit 1 there is none, so the
        // button is gone, while level 3 unit 0 still shows it.
        assertEquals("[0, 1]", java.util.Arrays.toString(next(lessons(0, 0))));
        assertEquals("[4, 1]", java.util.Arrays.toString(next(lessons(4, 0))));
        assertEquals(View.VISIBLE, lessons(3, 0).findViewById(R.id.nextButton).getVisibility());
        assertEquals(View.GONE, lessons(4, 1).findViewById(R.id.nextButton).getVisibility());
    }
}
