/*
 * Holds the game's persisted preferences (language choice, score, level and share counters, sound,
 * ad flag, first-run flag) in static fields mirrored to one private SharedPreferences file. The
 * constructor loads every value into the statics and keeps the editor in a static field, so it
 * must run once before any static setter, which otherwise has no editor to write through. Each
 * setter updates its static and commits through that shared editor. setActivityLocleSetting then
 * applies the stored language code to an activity's resources.
 */
package com.welrilor.scratchpic;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Calendar;
import java.util.Locale;

public class Setting {

	private static final String SETTING_CHANGE_LAN = "setting_change_lan";

	private static final String SELECTED_LANGUAGE = "selected_language";

	private static final String IS_HEBREW = "is_hebrew";

	public static boolean ChangeLanguage = false;

	public static boolean isHebrew = true;

	public static String languageString;

	public static boolean isAFirstGame;

	public static int levelCounter;

	public static int shareCounter;

	public static final String LEVEL_COUNTER = "levelCounter";

	public static final String LAST_TIME_USER_WIN = "Last_time_user_win";

	public static final String FACEBOOK_LIKE = "facebookLike";

	public static final String SHARE = "share";

	public static final String SOUND = "sound";

	public static final String IS_A_FIRST_GAME = "isAFirstGame";

	/**
	 * Shared by all setters; a put left pending on it is written by the next commit from any
	 * setter.
	 */
	private static SharedPreferences.Editor saveSetting;

	public static final String SETTING_PREF = "setting_pref";

	public static final String SETTING_SCORE = "setting_score";

	public static int score = 100;

	public static final String ENOUGH_FOR_BOTTOM_ADS = "enough_for_bottom_ads";

	public static boolean facebookLike = false;

	public static boolean sound = true;

	public static boolean enuoghForBottomAds = true;

	private SharedPreferences getSetting;

	public Setting(Context context) {
		getSetting = context.getSharedPreferences(SETTING_PREF, Context.MODE_PRIVATE);
		saveSetting = getSetting.edit();

		ChangeLanguage = getSetting.getBoolean(SETTING_CHANGE_LAN, false);
		isAFirstGame = getSetting.getBoolean(IS_A_FIRST_GAME, true);

		levelCounter = getSetting.getInt(LEVEL_COUNTER, 0);

		// The stored flag is cleared right after it is read, so only the first construction after
		// a fresh install sees isAFirstGame true and later ones read false.
		if (isAFirstGame) {
			saveSetting.putBoolean(IS_A_FIRST_GAME, false).apply();
		}

		sound = getSetting.getBoolean(SOUND, true);
		shareCounter = getSetting.getInt(SHARE, 0);
		facebookLike = getSetting.getBoolean(FACEBOOK_LIKE, false);
		enuoghForBottomAds = getSetting.getBoolean(ENOUGH_FOR_BOTTOM_ADS, true);
		// Falls back to the device locale string, such as "en_US", which setActivityLocleSetting
		// later cuts to two letters.
		languageString = getSetting.getString(SELECTED_LANGUAGE, Locale.getDefault().toString());
		// An explicit language choice wins; otherwise Hebrew is inferred from the language
		// resource the system picked, and that result is committed too.
		if (ChangeLanguage) {
			isHebrew = getSetting.getBoolean(IS_HEBREW, false);
		} else {
			if (context.getResources().getString(R.string.language).equals("iw")) {
				setIsHebrew(true);
			} else
				setIsHebrew(false);

		}
		score = getSetting.getInt(SETTING_SCORE, 100);

	}

	public static void setIsHebrew(boolean isHebrew) {
		Setting.isHebrew = isHebrew;
		saveSetting.putBoolean(IS_HEBREW, isHebrew).commit();
	}

	public static void facebookLike(boolean facebookLike) {
		saveSetting.putBoolean(FACEBOOK_LIKE, facebookLike).commit();
		Setting.facebookLike = facebookLike;
	}

	public static void shareCounterInc() {
		shareCounter++;
		saveSetting.putInt(SHARE, shareCounter).commit();

	}

	public static void setScore(int sCore) {
		score = sCore;

		saveSetting.putInt(SETTING_SCORE, score).commit();
	}

	public int getScore() {
		return score;
	}

	/**
	 * Adds to the in-memory score and persists it, so 100 plus 20 stores 120; a negative num
	 * lowers it.
	 */
	public static void addScore(int num) {
		score += num;
		setScore(score);
	}

	/**
	 * 
	 * @param b
	 *            true to change language , false if there is no need to change
	 *            language
	 */
	public static void changeLanguage(boolean b) {
		ChangeLanguage = b;
		saveSetting.putBoolean(SETTING_CHANGE_LAN, b).commit();
	}

	public static boolean isHebrew() {
		return isHebrew;
	}

	public static boolean getChangeLanguage() {
		return ChangeLanguage;
	}

	public static void setSelectedLanguage(String selected_language) {
		// Only queued here; the commit inside changeLanguage writes this string together with the
		// flag.
		saveSetting.putString(SELECTED_LANGUAGE, selected_language);
		languageString = selected_language;
		changeLanguage(true);
		// Both the current "he" and the legacy "iw" code mark Hebrew.
		if (selected_language.equals("he") || selected_language.equals("iw"))
			setIsHebrew(true);
		else
			setIsHebrew(false);
	}

	/**
	 * Needs languageString set, which the constructor ensures. A full locale such as "iw_IL" is
	 * cut to "iw", and the static field itself is overwritten but not saved.
	 */
	public static void setActivityLocleSetting(Context context) {
		Configuration config = new Configuration(context.getResources().getConfiguration());
		if (languageString.length() > 2)
			languageString = languageString.substring(0, 2);
		// Android uses the legacy code "iw" for Hebrew
		if (languageString.equals("he")) {
			languageString = "iw";
		}
		config.locale = new Locale(languageString);
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}

	public static void setEnuoghForBottomAds(boolean enuoghForBottomAds) {
		Setting.enuoghForBottomAds = enuoghForBottomAds;
		saveSetting.putBoolean(ENOUGH_FOR_BOTTOM_ADS, enuoghForBottomAds).commit();
	}

	public static void setSound(boolean soundPlay) {
		sound = soundPlay;
		saveSetting.putBoolean(SOUND, soundPlay).commit();
	}

	public static void incLevelCounter() {
		// Pre-increment, so the stored value is the new count: 3 becomes 4.
		saveSetting.putInt(LEVEL_COUNTER, ++levelCounter).commit();
	}

	public static long lastTimeUserWin(Context context) {
		// Opens the preferences afresh from the context, so it does not depend on the constructor
		// having run; -1 means no win was ever recorded.
		SharedPreferences mPrefs = context.getSharedPreferences(SETTING_PREF, Context.MODE_PRIVATE);
		if (mPrefs == null)
			return -1;
		return mPrefs.getLong(LAST_TIME_USER_WIN, -1);
	}

	public static void setTimeUserWin() {
		Calendar cal = Calendar.getInstance();
		// Stores the current wall-clock time in milliseconds since the epoch.
		saveSetting.putLong(LAST_TIME_USER_WIN, cal.getTimeInMillis()).commit();
	}
}
