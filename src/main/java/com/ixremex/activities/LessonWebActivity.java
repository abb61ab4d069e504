/*
 * Shows one lesson in a WebView and connects the page's script to the app. loadLesson looks up the
 * lesson title by itemIndex, starts text-to-speech, loads the lesson HTML, and registers JsBridge
 * under the name "app". Page script then calls back into JsBridge: to speak text, to open the
 * correction screen with the collected answers, or, through the clickSubmit fallback, to open it
 * without answers. The tts field is shared by loadLesson, JsBridge.speechText and onDestroy.
 */
package com.ixremex.activities;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixremex.AppHelper;

import java.net.URLDecoder;
import java.util.Locale;

public class LessonWebActivity extends Activity{

	int itemIndex;
	int levelIndex;
	int unitIndex;
	WebView webView;
	TextView titleView;
	Button exerciseButton;
	String lessonFileName;

	AdView adView;

	private TextToSpeech tts;
	
	private boolean loaded = false;
	
	public void loadLesson() {
		if (loaded) return;
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	    
		// lessonsArray supplies both the displayed title and the name used to find the lesson
		// file, so itemIndex must lie within it.
		String[] lessonsArray = AppHelper.getInstance().getUnitLessons(this, 2, levelIndex, unitIndex);
		titleView.setText(lessonsArray[itemIndex]);
		// Initialisation is asynchronous. The UK locale and the 0.8 rate are applied only if
		// onInit does not report ERROR, and speechText can run before that.
		tts = new TextToSpeech(getApplicationContext(),
			new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int status) {
					if (status != TextToSpeech.ERROR) {
						tts.setLanguage(Locale.UK);
						tts.setSpeechRate(0.8f);
					}
				}
			});
		AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		// Sets the music stream to its maximum volume; flags 0 means no volume UI is shown.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

		lessonFileName = AppHelper.getInstance().getLessonUrl(this, lessonsArray[itemIndex]);
		String css = "<link rel='stylesheet' type='text/css' href='file:///android_asset/style.css' />";
		String htmlSource = css + AppHelper.getInstance().readLessonText(this, lessonFileName+"lop");
		String js = "<script src='file:///android_asset/scripts.js' type='text/javascript'></script>";
		htmlSource += js;
		webView.loadDataWithBaseURL("", htmlSource, "text/html", "UTF-8", null);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// Page script reaches JsBridge as "app", which is the name clickSubmit's fallback calls.
		webView.addJavascriptInterface(new JsBridge(this), "app");
		// The exercise button appears only for titles containing " Ex" or "Unit Test".
		if(lessonsArray[itemIndex].contains(" Ex") || lessonsArray[itemIndex].contains("Unit Test"))
			exerciseButton.setVisibility(View.VISIBLE);
		loaded = true;
	}
	
	/**
	 * If no element has those classes, x[0] is undefined and click() throws, which leads to the
	 * catch branch.
	 */
	public void clickSubmit(){
		// submits the page's form, or opens the correction without answers if there is none
		webView.loadUrl("javascript:(function () { try {\n"
				+ "var x = document.getElementsByClassName(\"submit_class css-button-practice form-control\"); x[0].click();"
				+ ";}\n"
				+ "catch(err) {\n"
				+ "app.loadWithoutAnswers();"
				+ "}})();");
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        AppHelper.getInstance().applyLanguage(this, ShowLessonActivity_.class);
    }

	@Override
	public void onDestroy(){
		super.onDestroy();
		// tts is null when loadLesson never ran.
		if(tts != null){
			tts.stop();
			tts.shutdown();
		}
	}

	public class JsBridge {
		private Context context;

		public JsBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void loadWithoutAnswers() {
			ShowCorrectionActivity_.newBuilder(context)
					.setAnswerData("")
					.setLessonTitle(titleView.getText().toString())
					.setUrl(lessonFileName).start();
		}

		@JavascriptInterface
		public void recieveElms(String answers) {
			ShowCorrectionActivity_.newBuilder(context)
					.setAnswerData(answers)
					.setLessonTitle(titleView.getText().toString())
					.setUrl(lessonFileName).start();
		}

		@JavascriptInterface
		public void speechText(String text) {
			try {
				// Text from the page arrives URL-encoded and is decoded before it is shown and
				// spoken. QUEUE_FLUSH drops any speech still queued, and any failure is only
				// printed.
				text = URLDecoder.decode(text, "UTF-8");
				Toast.makeText(context, text, Toast.LENGTH_LONG).show();
				tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
