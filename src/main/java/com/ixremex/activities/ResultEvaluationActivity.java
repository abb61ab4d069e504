/*
 * Shows a score out of ten with a level label, and opens the lessons screen at a level and unit
 * derived from that score.
 */
package com.ixremex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixremex.AppHelper;
import com.ixremex.R;

public class ResultEvaluationActivity extends Activity {

    TextView scoreText;

    TextView levelText;

    int score;
    int levelIndex;
    private String[] unitTitles;
    private int unitIndex;

    private int percent;

    public void openLessonsForScore() {

        // Integer division runs before Math.round, so each unit index is truncated. Example: score
        // 3 with 11 unit titles gives 30 * 10 / 50 = 6; score 5 gives 10, the last unit of level
        // 0.
        percent = score * 10;

        if(score >= 0 && score <= 5) {

            unitTitles = AppHelper.getInstance().getUnitLessons(ResultEvaluationActivity.this, 1, 0, 0);
            unitIndex = Math.round(percent * (unitTitles.length - 1) / 50);

            LessonsActivity_.builder(ResultEvaluationActivity.this).withSelectedLevelIndex(0).withSelectedUnitIndex(unitIndex).start();
        }

        else if(score >= 6 && score <= 8) {

            // Scores 6 to 8 map into level 1; score 8 reaches the last unit, since 80 * (length -
            // 1) / 80 equals length - 1.
            unitTitles =  AppHelper.getInstance().getUnitLessons(ResultEvaluationActivity.this, 1, 1, 0);
            unitIndex = Math.round(percent * (unitTitles.length - 1) / 80);

            LessonsActivity_.builder(ResultEvaluationActivity.this).withSelectedLevelIndex(1).withSelectedUnitIndex(unitIndex).start();
        }

        else {


            // Every other score, including 9 and 10, goes to level 2; score 10 gives index length
            // - 8.
            unitTitles = AppHelper.getInstance().getUnitLessons(ResultEvaluationActivity.this, 1, 2, 0);
            unitIndex = Math.round(percent * (unitTitles.length - 8) / 100);

            LessonsActivity_.builder(ResultEvaluationActivity.this).withSelectedLevelIndex(2).withSelectedUnitIndex(unitIndex).start();
        }
    }

    public void showScoreLevel() {

        scoreText.setText(String.valueOf(score) + "/" + 10);


        // These bands differ from openLessonsForScore: a 5 is labelled intermediate but sent to
        // level 0, and a 7 or 8 is labelled advanced but sent to level 1.
        if(score >= 0 && score < 5) {
            levelText.setText(getString(R.string.level_basico));
        }
        else if(5 <= score && score < 7 ) {
            levelText.setText(getString(R.string.level_intermedio));
        }
        else {
            levelText.setText(getString(R.string.level_advance));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.getInstance().applyLanguage(this, Results_.class);
    }

}
