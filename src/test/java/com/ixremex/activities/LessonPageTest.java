/*
 * Robolectric tests that open lesson pages from intents made by the generated builder and read the
 * HTML each WebView was given through its shadow. The tests call the JavaScript bridge registered
 * as "app" directly, as the page script would. They follow the started intent into the correction
 * activity, and run onPageFinished by hand so that activity fills in the answers. Further tests
 * cover answer parsing without any lifecycle, and AesCipher's behaviour on text it cannot decrypt.
 */
package com.ixremex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixremex.AppHelper;
import com.ixremex.R;
import com.ixremex.crypto.AesCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LessonPageTest {

    /**
     * The level, unit and lesson indices travel in the intent. setup() runs the full lifecycle, so
     * the page is already loaded when this returns.
     */
    private static ShowLessonActivity_ lesson(int level, int unit, int lesson) {
        return Robolectric.buildActivity(ShowLessonActivity_.class,
                ShowLessonActivity_.newBuilder(RuntimeEnvironment.getApplication()).setSelectedLevelIndex(level)
                        .setSelectedUnitIndex(unit).setSelectedLessonIndex(lesson).get()).setup().get();
    }

    /**
     * Pages are given to the WebView as data with a base URL, not loaded by URL, so the last such
     * call holds the page HTML.
     */
    private static String page(WebView webView) {
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** Opens the correction page that the exercise's bridge call starts, and fills in the answers. */
    private static WebView correction(ShowLessonActivity_ activity) {
        // Fails unless the bridge call started the correction activity; the lesson title must also
        // be carried over to it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowCorrectionActivity_.class.getName(), intent.getComponent().getClassName());
        ShowCorrectionActivity_ correction = Robolectric.buildActivity(ShowCorrectionActivity_.class, intent).setup().get();
        assertEquals(activity.titleView.getText().toString(), correction.lessonTitle);
        WebView webView = (WebView) correction.findViewById(R.id.exerciceCorrectionWebView);
        // Robolectric never finishes a page load on its own. Calling onPageFinished here is what
        // makes the correction activity load its answer-filling script.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "");
        return webView;
    }

    @Test
    public void lessonShowsItsDecryptedPageAndSpeaksTappedWords() {
        ShowLessonActivity_ activity = lesson(0, 0, 0);
        assertEquals("Hello and Goodbye", ((TextView) activity.findViewById(R.id.selectedLessonTitle)).getText().toString());
        String page = page((WebView) activity.findViewById(R.id.lessonWebView));
        // The decrypted lesson HTML is wrapped between the stylesheet link and the script tag.
        assertTrue(page.startsWith("<link rel='stylesheet' type='text/css' href='file:///android_asset/style.css' /><h1>Hello and Goodbye</h1>"));
        assertTrue(page.contains("<span class=\"speak\">Goodbye</span>"));
        assertTrue(page.endsWith("<script src='file:///android_asset/scripts.js' type='text/javascript'></script>"));
        // Plain lessons hide the correction button; the unit test below shows it.
        assertEquals(View.GONE, activity.findViewById(R.id.showCorrection).getVisibility());

        ((LessonWebActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("app")).speechText("Good%20morning");
        // speechText URL-decodes its argument, so "Good%20morning" is both toasted and spoken as
        // "Good morning".
        assertEquals("Good morning", ShadowToast.getTextOfLatestToast());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("Good morning", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void exerciseAnswersReachTheCorrectionPage() {
        ShowLessonActivity_ activity = lesson(0, 0, 1);
        // Clicking the correction button loads a javascript URL that clicks the first element with
        // the submit class.
        assertTrue(page(activity.webView).contains("class=\"submit_class css-button-practice form-control\""));
        activity.findViewById(R.id.showCorrection).performClick();
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().contains("\"submit_class css-button-practice form-control\"); x[0].click()"));

        ((LessonWebActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("app")).recieveElms(
                "exercise@-pair-@greetings@nora-lina-tarek@answer1@-pair-@evening@nora-lina-tarek@answer2@-pair-@don't");
        // Fields are split on "@nora-lina-tarek@", and each field's name and value on "@-pair-@",
        // giving exercise=greetings, answer1=evening and answer2=don't.
        WebView webView = correction(activity);
        assertTrue(page(webView).contains("<span class=\"answer_ok\">morning</span>"));
        String script = shadowOf(webView).getLastLoadedUrl();
        // The apostrophe in "don't" arrives backslash-escaped so that it stays inside the
        // single-quoted JavaScript string.
        assertTrue(script.contains(" x[0].innerHTML='evening';  x[1].innerHTML='don\\'t'; "));
    }

    @Test
    public void unitTestWithoutFormOpensItsCorrectionWithoutAnswers() {
        ShowLessonActivity_ activity = lesson(0, 1, 1);
        // This lesson has no form, so the correction button is visible and the bridge is told to
        // load without answers.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.showCorrection).getVisibility());
        ((LessonWebActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("app")).loadWithoutAnswers();
        WebView webView = correction(activity);
        assertTrue(page(webView).contains("<h1>Basic Unit Test</h1>"));
        // With no answers, the loaded script sets no innerHTML at all.
        assertFalse(shadowOf(webView).getLastLoadedUrl().contains("innerHTML='"));
    }

    @Test
    public void parseAnswersDropsTokenFieldsAndReadOnlyValues() {
        // Built with new rather than through Robolectric, because parseAnswers only reads
        // answersData.
        CorrectionWebActivity activity = new CorrectionWebActivity();
        activity.answersData = "utf8@-pair-@x@nora-lina-tarek@authenticity_token@-pair-@t@nora-lina-tarek@"
                + "practice_test_id@-pair-@1@nora-lina-tarek@user_id@-pair-@2@nora-lina-tarek@exercise@-pair-@e"
                + "@nora-lina-tarek@a1@-pair-@@remove-readonly-bob@@nora-lina-tarek@a2@-pair-@@nora-lina-tarek@a3@-pair-@yes";
        // Trace: utf8, authenticity_token, practice_test_id and user_id are dropped. exercise
        // gives "e", a1 is dropped because its value carries the read-only marker, the empty a2
        // gives "", and a3 gives "yes".
        assertEquals(Arrays.asList("e", "", "yes"), activity.parseAnswers());
    }

    @Test
    public void aesCipherDecryptsAPageAndKeepsTheLastResultOnBadText() {
        // The lesson asset decrypts to HTML that begins with the lesson heading.
        assertTrue(AppHelper.getInstance().readLessonText(RuntimeEnvironment.getApplication(), "hello.htmllop")
                .startsWith("<h1>Hello and Goodbye</h1>"));
        // Sets the key explicitly before the direct decrypt calls below.
        AesCipher.initKey("com.ixremex");
        AesCipher.setLastDecrypted("previous");
        // Text that is not a valid page yields null and leaves the previously stored result
        // untouched.
        assertNull(AesCipher.decrypt("not a page"));
        assertEquals("previous", AesCipher.getLastDecrypted());
        // An asset that is not an encrypted page also reads as null.
        assertNull(AppHelper.getInstance().readLessonText(RuntimeEnvironment.getApplication(), "course.json"));
    }
}
