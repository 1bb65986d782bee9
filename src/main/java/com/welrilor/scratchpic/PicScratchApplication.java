/*
 * Process-wide setup: it starts the ad network and Crashlytics, builds Setting and applies the
 * locale. It then loads the worlds array, each world's level array and a per-world list of level
 * indices. The index lists are kept in a private file by Java serialization so they persist across
 * launches; newly added worlds get lists appended and the file is rewritten. getRandIntForLevel
 * reads those lists, and startNotificationService schedules the alarm that starts
 * PicScratchService.
 */
package com.welrilor.scratchpic;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import io.fabric.sdk.android.Fabric;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class PicScratchApplication extends Application {
	Setting setting;

	/**
	 * Entries of worldRes are ids of level arrays; levelRes holds each one opened and levelResSize
	 * its length.
	 */
	public TypedArray worldRes;
	public TypedArray[] levelRes;
	public int[] levelResSize;
	public final static String FILE_NAME = "PicScratechRand";

	/** When set, the stored world order is rebuilt. */
	public boolean version = false;

	/**
	 * One list per world, indexed by level. Lists built by getRandomIntegerArrayBySize hold 0 to
	 * n-1 in order, so for them getRandIntForLevel(w, 3) returns 3.
	 */
	ArrayList<ArrayList<Integer>> worldArray;

	@Override
	public void onCreate() {
		super.onCreate();

		AudienceNetworkAds.initialize(this);

		AdSettings.addTestDevice("04d65b86-9d1d-454c-967b-4a1647d5817c");
		AdSettings.addTestDevice("0dfd8cfa-8d5d-4b3b-adf3-854072eca95d");
		AdSettings
				.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);

		Fabric.with(this, new Crashlytics());

		Log.i("dimen", getApplicationContext().getString(R.string.values_screen));

		setting = new Setting(getApplicationContext());
		Setting.setActivityLocleSetting(PicScratchApplication.this);
		bugFixMethodOnCreate(getApplicationContext());
	}

	/**
	 * Also called from MainScratch.onCreate, so the arrays are obtained again on each call. A
	 * missing or unreadable file gives null and every world gets a list; otherwise only worlds
	 * past the stored count are added. Example: a file with 3 lists and 5 worlds gets lists
	 * appended for worlds 3 and 4 and is rewritten, while a file with more lists than worlds is
	 * left as it is.
	 */
	public void bugFixMethodOnCreate(Context ctx) {
		worldRes = ctx.getResources().obtainTypedArray(R.array.worlds);
		int worldLength = worldRes.length();
		initLevelRes(worldLength);

		worldArray = getWorldArrayRes();
		if (worldArray == null || version) {
			setNewWorldArray(0, worldLength);
		}

		int currentSizeWorldArray = worldArray.size();
		if (currentSizeWorldArray < worldLength) {
			setNewWorldArray(currentSizeWorldArray, worldLength);

		}

	}

	/**
	 * Each entry of the worlds array must reference an array resource; a -1 from getResourceId
	 * makes obtainTypedArray throw.
	 */
	private void initLevelRes(int worldLength) {

		levelRes = new TypedArray[worldLength];
		levelResSize = new int[worldLength];
		for (int i = 0; i < worldLength; i++) {
			levelRes[i] = getResources().obtainTypedArray(
					worldRes.getResourceId(i, -1));
			levelResSize[i] = levelRes[i].length();
		}

	}

	/**
	 * Appends lists for worlds start to end-1, then writes the whole list. A failed write is only
	 * logged; the list stays in memory, and if the file can't be read next launch it is built
	 * again.
	 */
	private void setNewWorldArray(int start, int end) {
		if (worldArray == null) {
			worldArray = new ArrayList<ArrayList<Integer>>(end);
		}

		for (int i = start; i < end; i++) {
			int levelLength = levelRes[i].length();

			worldArray.add(getRandomIntegerArrayBySize(levelLength));
		}

		// write
		try {
			FileOutputStream fos = openFileOutput(FILE_NAME,
					MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(worldArray);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private ArrayList<ArrayList<Integer>> getWorldArrayRes() {
		ArrayList<ArrayList<Integer>> worldArrayLocl = null;
		try {

			// On first run the file doesn't exist; FileNotFoundException is an IOException, so
			// null is returned.
			FileInputStream fis = openFileInput(FILE_NAME);
			ObjectInputStream is = new ObjectInputStream(fis);
			worldArrayLocl = (ArrayList<ArrayList<Integer>>) is
					.readObject();
			is.close();
		} catch (IOException | ClassNotFoundException e) {
			// Some Error.
		}

		return worldArrayLocl;
	}

	/**
	 * Returns [0, 1, ..., n-1]; a length of 0 gives an empty list.
	 */
	private ArrayList<Integer> getRandomIntegerArrayBySize(int levelLength) {
		ArrayList<Integer> random = new ArrayList<Integer>(levelLength);
		for (int i = 0; i < levelLength; i++) {
			random.add(i);
		}
		return random;
	}

	/**
	 * @return the setting
	 */
	public Setting getSetting() {
		return setting;
	}

	/**
	 * Gets the rand int for level.
	 *
	 * @param world
	 *            the world
	 * @param level
	 *            the level
	 * @return the rand int for level
	 */
	public int getRandIntForLevel(int world, int level) {
		// Throws IndexOutOfBoundsException for a world or level outside the stored lists.
		return worldArray.get(world).get(level);
	}

	// *********** Notification *******************

	/**
	 * Start notification service.
	 *
	 * @param context
	 *            the context
	 * @param notify_interval
	 *            the notify_interval
	 */
	public static void startNotificationService(Context context,
			long notify_interval) {
		// The same request code and an equal intent give the same PendingIntent, so each call
		// replaces the earlier alarm instead of adding another.
		Intent i = new Intent(context, PicScratchService.class);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, i, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// A start time 3 ms after the epoch is already past, so the first run fires at once; RTC
		// alarms don't wake a sleeping device.
		alarmManager.setRepeating(AlarmManager.RTC, 3, notify_interval,
				pendingIntent);
	}

	/**
	 * Same result as getRandomIntegerArrayBySize; a size of 0 or less gives an empty list.
	 */
	public ArrayList<Integer> getLenearLevel(int size) {
		ArrayList<Integer> al = new ArrayList<Integer>();
		for (int i = 0; i < size; i++) {
			al.add(i);
		}
		return al;
	}

}
