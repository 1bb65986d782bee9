/*
 * Checks under Robolectric that setting up MainScratch schedules a repeating alarm aimed at
 * PicScratchService, and that the service posts a notification only when the last win stored in
 * the settings preferences is older than the alarm interval. Each step writes a win time, starts
 * the service, then counts the shadow notification manager's notifications.
 */
package com.welrilor.scratchpic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PicScratchServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stores the last win as now minus millis; commit() writes synchronously, so the service
     * started right after reads the new value.
     */
    private void winAgo(long millis) {
        app.getSharedPreferences(Setting.SETTING_PREF, Context.MODE_PRIVATE).edit()
                .putLong(Setting.LAST_TIME_USER_WIN, System.currentTimeMillis() - millis).commit();
    }

    private void runService() {
        // Builds a new service each call and runs create then onStartCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(PicScratchService.class).create().startCommand(0, 1);
    }

    @Test
    public void theAlarmStartsTheServiceThatNotifiesOncePerWinTwelveHoursAfterIt() {
        Robolectric.buildActivity(MainScratch.class).setup();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // 43200000 ms is 12 × 3600 × 1000, the twelve hours in the test name.
        assertEquals(43200000L, alarm.getIntervalMs());
        assertEquals(PicScratchService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Eleven hours is inside the 12-hour interval, so this run must post nothing.
        winAgo(11 * 3600 * 1000L);
        runService();
        assertEquals(0, notifications.size());

        winAgo(13 * 3600 * 1000L);
        runService();
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainScratch.class.getName(), tap.getComponent().getClassName());
        // The default 0 tells a missing extra apart from the expected 100.
        assertEquals(100, tap.getIntExtra(PicScratchService.SERVICE_NOTIFICATION, 0));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Same stored win as before, but after cancelAll this run still posts nothing, so the
        // service notifies only once for a given win.
        runService();
        assertEquals(0, notifications.size());
    }
}
