/*
 * Started by the repeating alarm. Each start compares the last win time from Setting with the
 * current time and with the win already notified, which is kept in this service's own
 * SharedPreferences. When the win is over twelve hours old and not yet notified, it records that
 * win, logs an event and posts a notification that opens MainScratch with a 100-point extra.
 * START_STICKY asks the system to restart the service if its process is killed.
 */
package com.welrilor.scratchpic;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PicScratchService extends Service {

	/**
	 * Name of the preferences file, also used as the log tag.
	 */
	public static final String SHARED_KEY="PicScratchService" ;
	private static final String LAST_TIME_NOTIFY = "last_time_notify";
	/**
	 * Intent extra key for the points; MainScratch credits and removes it.
	 */
	public static final String SERVICE_NOTIFICATION = "help_user";

	
	public PicScratchService() {
		
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		long lastTimeUserWin = Setting.lastTimeUserWin(getApplicationContext());
		long currentTime = Calendar.getInstance().getTimeInMillis();

		SharedPreferences preferences = getApplicationContext().getSharedPreferences(SHARED_KEY, MODE_PRIVATE);
		// -1 means nothing has been notified yet.
		long lastTimeNotify = preferences.getLong(LAST_TIME_NOTIFY, -1);
		Log.d(SHARED_KEY, "Service info : "+ "lastTimeUserWin : "+getStringTime(lastTimeUserWin)+"  current time : "+getStringTime(currentTime)+ "  lastTimeNotify : "+getStringTime(lastTimeNotify));
		// notify once per win, twelve hours after it
		if (lastTimeUserWin != -1 && (lastTimeUserWin + AlarmManager.INTERVAL_HALF_DAY < currentTime)) {
			if(lastTimeNotify != lastTimeUserWin){
				// Storing the win time, not the current time, means the next notification needs a
				// new win. Example: a win at 08:00 and a run at 21:00 pass the check, store 08:00
				// and notify; later runs skip until Setting reports a different win time. commit
				// writes synchronously before the notification goes out.
				preferences.edit().putLong(LAST_TIME_NOTIFY,lastTimeUserWin).commit();
				InitAds.sendEvent(getApplication()
						, InitAds.CATEGORY_APP_FLOW
						, InitAds.USER_GET_FIFTY_POINT_FROM_NOTIFICATION);
				fireNotification();
			}
		}
		return START_STICKY;
	}

	@SuppressWarnings("deprecation")
	private void fireNotification() {
		Intent notificationIntent = new Intent(this, MainScratch.class);
		notificationIntent.putExtra(SERVICE_NOTIFICATION,100);

		// NEW_TASK is required to start an activity from a service context.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// FLAG_CANCEL_CURRENT drops any earlier pending intent so the new extras are used;
		// FLAG_IMMUTABLE stops receivers from changing it.
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT |
						PendingIntent.FLAG_IMMUTABLE);
		// API 11 to 15 builds through NotificationCompat and later versions through the framework
		// builder, with the same fields. The fixed id 1001 makes each post replace the previous
		// notification.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
					.setAutoCancel(true)
					.setPriority(Notification.PRIORITY_MAX)
					.setContentIntent(contentIntent) 
					.setTicker(getApplicationContext().getString(R.string.ticker_service_notification))
					.setSmallIcon(R.drawable.small_logo)
					.setContentTitle(getApplicationContext().getString(R.string.app_name))
					.setContentText(getApplicationContext().getString(R.string.ticker_service_notification));

			NotificationManager notificationManager = (NotificationManager) getApplicationContext()
					.getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(1001, builder.build());
			
		} else {
			Notification.Builder builder = new Notification.Builder(getApplicationContext())
			.setAutoCancel(true)
			.setPriority(Notification.PRIORITY_MAX)
			.setContentIntent(contentIntent)
			.setTicker(getApplicationContext().getString(R.string.ticker_service_notification))
			.setSmallIcon(R.drawable.small_logo)
			.setContentTitle(getApplicationContext().getString(R.string.app_name))
			.setContentText(getApplicationContext().getString(R.string.ticker_service_notification));

			NotificationManager notificationManager = (NotificationManager) getApplicationContext()
					.getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(1001, builder.build());

		}



	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * "hh" is a 12-hour clock with no AM/PM marker, in the default time zone; the -1 values format
	 * as a time just before the epoch.
	 */
	public String getStringTime(long mills){
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
		return sdf.format(mills);
	}
}
