/*
 * Counts the correct answers of a ten-question quiz and passes the score to the results screen.
 */
package com.ixremex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.ixremex.AppHelper;

public class QuizActivity extends Activity {


    LinearLayout answerLayout;
    private int score = 0;

    public void openResults() {

        Results_.builder(QuizActivity.this)
                .withScore(countCorrect())
                .start();
    }

    public int countCorrect() {

        score = 0;

        // Checks the RadioButtons tagged correct1 through correct10. score is reset first, so
        // repeated calls return 0 to 10 rather than a running total. A missing tag makes
        // findViewWithTag return null and the call on it throw.
        for(int i=1; i <= 10; i++) {
            if(((RadioButton)answerLayout.findViewWithTag("correct" + i)).isChecked()) {
                score++;
            }
        }

        return score;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppHelper.getInstance().applyLanguage(this, EvaluationActivity_.class);
    }
}
