/*
 * Keeps app-wide helpers behind one lazily created instance: settings in one private preferences
 * file, the chosen interface language, a connectivity check, lookups in the course outline and
 * decryption of lesson pages. Every read of the outline or a page goes back to the asset through
 * readAsset, so nothing is cached between calls. readOutline parses course.json as an array of
 * levels, each an array of unit objects whose "lessons" array holds objects with "title" and
 * "page". readLessonText reads its result back from AesCipher after decrypt rather than from
 * decrypt's return value, so the reset to null must come first.
 */
package com.ixremex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixremex.crypto.AesCipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Shared helper of the screens: preferences, language, network state, the course outline
 * (assets/course.json) and the encrypted lesson pages.
 */
public class AppHelper {

	private static final String PREFERENCES = "ixremex";
	/**
	 * Created on the first getInstance call and reused afterwards; it holds no state of its own
	 * besides storeUrl, so all settings live in the preferences file.
	 */
	private static AppHelper instance;

	public String storeUrl = "market://details?id=com.ixremex";

	public static AppHelper getInstance() {
		if (instance == null)
			instance = new AppHelper();
		return instance;
	}

	/**
	 * Every accessor opens the same file by name, and MODE_PRIVATE keeps it readable only by this
	 * app.
	 */
	private SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public void putString(Context context, String key, String value) {
		// apply writes to disk in the background, but a getString right after already sees the new
		// value from memory.
		preferences(context).edit().putString(key, value).apply();
	}

	public String getString(Context context, String key, String defaultValue) {
		return preferences(context).getString(key, defaultValue);
	}

	public boolean isRated(Context context) {
		return preferences(context).getBoolean("rated", false);
	}

	public void setRated(Context context, boolean rated) {
		preferences(context).edit().putBoolean("rated", rated).apply();
	}

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which the null check turns
		// into false.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Puts the stored language into the resources. When it differs from the one shown so far,
	 * an activity is finished and targetClass started in its place, with the same extras.
	 */
	public void applyLanguage(Context context, Class targetClass) {
		// With no stored "currentLangage" value, "en" is used.
		Locale locale = new Locale(getString(context, "currentLangage", "en"));
		// Worked out before setDefault, since afterwards the default would always equal the stored
		// language; stored "fr" with default "en" gives true, and the restarted screen's own call
		// then gives false, which keeps the restart from repeating.
		boolean changed = !locale.getLanguage().equals(Locale.getDefault().getLanguage());
		Locale.setDefault(locale);
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		configuration.setLocale(locale);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		// Only an activity can be restarted; for any other context the resources are updated and
		// nothing else happens.
		if (changed && context instanceof Activity) {
			Activity activity = (Activity) context;
			Intent intent = new Intent(activity, targetClass);
			// Extras are copied so the restarted screen gets the same indices or score it was
			// opened with.
			if (activity.getIntent().getExtras() != null)
				intent.putExtras(activity.getIntent().getExtras());
			activity.startActivity(intent);
			// finish comes after startActivity, so the old screen leaves only once its replacement
			// has been requested.
			activity.finish();
		}
	}

	/**
	 * type 1: the unit titles of the level. type 2: the lesson titles of the unit.
	 */
	public String[] getUnitLessons(Context context, int type, int levelIndex, int unitIndex) {
		try {
			// levelIndex picks the level array; an index out of range raises JSONException,
			// rethrown below as IllegalStateException.
			JSONArray units = readOutline(context).getJSONArray(levelIndex);
			// For type 1 the unit objects themselves are listed and unitIndex is ignored; any
			// other type reads the lessons of unit unitIndex.
			JSONArray items = type == 1 ? units : units.getJSONObject(unitIndex).getJSONArray("lessons");
			String[] titles = new String[items.length()];
			for (int i = 0; i < titles.length; i++)
				titles[i] = items.getJSONObject(i).getString("title");
			return titles;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Searches every level and unit in order and returns the "page" of the first lesson whose
	 * title matches exactly, or null when none does; duplicate titles resolve to the earliest.
	 */
	public String getLessonUrl(Context context, String lessonTitle) {
		try {
			JSONArray levels = readOutline(context);
			for (int l = 0; l < levels.length(); l++) {
				JSONArray units = levels.getJSONArray(l);
				for (int u = 0; u < units.length(); u++) {
					JSONArray lessons = units.getJSONObject(u).getJSONArray("lessons");
					for (int i = 0; i < lessons.length(); i++) {
						JSONObject lesson = lessons.getJSONObject(i);
						if (lesson.getString("title").equals(lessonTitle))
							return lesson.getString("page");
					}
				}
			}
			return null;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The decrypted text of an asset, or null when it does not decrypt. */
	public String readLessonText(Context context, String fileName) {
		// Key set up and last result cleared before decrypt, so an asset that fails to decrypt
		// returns null instead of the previous page's text.
		AesCipher.initKey(context.getPackageName());
		AesCipher.setLastDecrypted(null);
		AesCipher.decrypt(readAsset(context, fileName));
		return AesCipher.getLastDecrypted();
	}

	private JSONArray readOutline(Context context) throws JSONException {
		return new JSONArray(readAsset(context, "course.json"));
	}

	private String readAsset(Context context, String fileName) {
		try {
			InputStream input = context.getAssets().open(fileName);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which the > 0 test stops on.
			for (int n; (n = input.read(buffer)) > 0; )
				output.write(buffer, 0, n);
			input.close();
			// The whole asset is decoded as UTF-8; a missing asset's IOException becomes an
			// IllegalStateException.
			return output.toString("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
