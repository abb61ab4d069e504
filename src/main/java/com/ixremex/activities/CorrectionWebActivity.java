/*
 * Shows a lesson's correction page in a WebView with the learner's submitted answers laid over it.
 * loadCorrectionPage builds the correction file name from pageFileName, wraps the lesson text with
 * the shared stylesheet and script, and loads it. When the page finishes loading, showAnswers
 * runs. showAnswers takes the ordered answer list from parseAnswers and injects JavaScript that
 * puts a blanked copy in front of each answer block, then fills those blanks. adView, webView,
 * pageFileName and answersData are used without null checks, so they must be set before loading
 * starts.
 */
package com.ixremex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixremex.AppHelper;

import java.util.ArrayList;

public class CorrectionWebActivity extends Activity{
	String answersData;
	String lessonTitle;
	String pageFileName;
	WebView webView;
	AdView adView;
	private boolean loaded = false;

	/**
	 * Guarded by loaded so repeated calls do not reload the ad or the page.
	 */
	public void loadCorrectionPage() {
		if (loaded) return;
	    AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// Derives the correction file name from the lesson file name, e.g. "Unit 1.html" splits to
		// "Unit 1" and becomes "Unit 1 Correction.html"; split takes its argument as a regular
		// expression.
		pageFileName = pageFileName.split(".html")[0] + " Correction.html";
		String css = "<link rel='stylesheet' type='text/css' href='file:///android_asset/style.css' />";

		String htmlSource = css + AppHelper.getInstance().readLessonText(this, pageFileName + "lop");

		String js = "<script src='file:///android_asset/scripts.js' type='text/javascript'></script>";
		htmlSource += js;
		
		webView.loadDataWithBaseURL("", htmlSource, "text/html", "UTF-8", null);
		webView.getSettings().setJavaScriptEnabled(true);
		// The answer script looks up elements in the page's DOM, so it is only run from
		// onPageFinished, once those elements exist.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				showAnswers();
			}
		});
		loaded = true;
	}


	public void showAnswers(){
		ArrayList<String> answersStringList = parseAnswers();
		String javaScript = "";
		javaScript += "var requestas = document.getElementsByClassName(\"respuesta\");";
		
		// puts a blanked copy of every answer block in front of it
		javaScript += "\nfor(s=0; s<requestas.length; s++){ \n"
				+ "\tbob = requestas[s].cloneNode(true);\n"
				+ "try {\n\tbob.getElementsByClassName(\"on_off\")[0].remove();\n}\n"
				+ "catch(err) {}"
				+ "\tnotar = bob.getElementsByClassName(\"answer_ok\");\n\n"+ 
				
					"\tfor(z=notar.length-1; z>=0; z--){\n"+
					"\t\tnotar[z].innerHTML = \"____\"; \n" +
					"\t\tnotar[z].className = \"answer_ok_notar\";\n" +
					"\t}\n"+
				"\t\n"+
				"\trequestas[s].innerHTML = bob.innerHTML + requestas[s].innerHTML;+ '<br>'\n"+
					
				"\n"+
				"}\n";

		// fills the blanks with the given answers
		javaScript += "var x = document.getElementsByClassName(\"answer_ok_notar\");";
		// Starts at 1, so the first parsed entry is never shown, and entry i fills blank i-1. For
		// example, ["a","b","c"] sets x[0] to 'b' and x[1] to 'c'. Empty entries are skipped, so
		// their blank keeps its "____".
		for (int i = 1; i < answersStringList.size(); i++) {
			if(answersStringList.get(i).compareToIgnoreCase("") != 0){
				// Backslashes are escaped first so the later escapes are not doubled. Quotes and
				// line breaks are escaped so the answer stays inside one single-quoted JavaScript
				// literal.
				String answer = answersStringList.get(i).replace("\\", "\\\\").replace("'", "\\'")
						.replace("\n", "\\n").replace("\r", "\\r");
				javaScript += " x["+(i-1)+"].innerHTML='"+answer+"'; ";
			}
		}


		webView.loadUrl("javascript:(function () { "+javaScript+"})();");
		System.out.println(javaScript);
	}
	
	public ArrayList<String> parseAnswers(){
		// Splits answersData into records on the record delimiter, then splits each record on the
		// pair delimiter into a key and a value.
		String[] answersArray = answersData.split("@nora-lina-tarek@");
		ArrayList<String> answersStringwArray = new ArrayList<String>();
		for(int i=0; i<answersArray.length; i++){
			String[] keyValue = answersArray[i].split("@-pair-@");
			// Form bookkeeping fields are skipped, so only answer fields produce entries.
			if(keyValue[0].compareToIgnoreCase("authenticity_token") == 0 || 
					keyValue[0].compareToIgnoreCase("practice_test_id") == 0 ||
					keyValue[0].compareToIgnoreCase("user_id") == 0 ||
					keyValue[0].compareToIgnoreCase("utf8") == 0){
				continue;
			}
			else{
				
				// A record with no value has no keyValue[1], and the resulting exception adds ""
				// so the positions of later answers stay aligned. A value equal to the readonly
				// marker adds nothing at all.
				try{
					if(keyValue[1].compareToIgnoreCase("@remove-readonly-bob@") != 0) {
						answersStringwArray.add(keyValue[1]);
					}
				}
				catch(Exception e){
					answersStringwArray.add("");
				}
			}
		}
		return answersStringwArray;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        AppHelper.getInstance().applyLanguage(this, ShowCorrectionActivity_.class);
    }
}
