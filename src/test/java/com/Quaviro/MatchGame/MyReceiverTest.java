/*
 * Robolectric tests of the daily reminder. MainActivity keeps a notification flag in the
 * com.Quaviro.MatchGame prefs, and SetAndroidNotify reads it: it schedules one alarm about a day
 * ahead when the flag is on, or was never set, and removes the scheduled one when it is off.
 * Firing the alarm makes the receiver post a notification titled Match Game whose content intent
 * starts MainActivity; ClearNotification removes the alarm and the notifications.
 */
package com.Quaviro.MatchGame;

import static com.Quaviro.MatchGame.TestSupport.idle;
import static com.Quaviro.MatchGame.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Test
    public void reminderIsDueADayAheadShowsAndOpensTheGame() throws Exception {
        MainActivity activity = launch().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        activity.setNotificationStatus(true);
        assertTrue(activity.getSharedPreferences("com.Quaviro.MatchGame", Context.MODE_PRIVATE).getBoolean("notification", false));
        activity.SetAndroidNotify();
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long inADay = System.currentTimeMillis() + 24 * 60 * 60 * 1000L;
        // A minute of slack, since the trigger time is computed a moment before the test reads the
        // clock.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - inADay) < 60000);

        // fireAlarm sends the alarm's PendingIntent, and idle(0) lets the broadcast reach the
        // receiver, which posts the notification.
        alarms.fireAlarm(alarm);
        idle(0);
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Match Game", reminder.extras.getString(Notification.EXTRA_TITLE));
        // Sending the content intent starts the game activity, seen as the application's next
        // started activity.
        reminder.contentIntent.send();
        idle(0);
        assertEquals(MainActivity.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());

        activity.ClearNotification();
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void withNotificationsOffNoReminderIsSetAndTheOldOneGoes() {
        MainActivity activity = launch().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // With setNotificationStatus never called, reminders are on.
        activity.SetAndroidNotify();
        assertEquals(1, alarms.getScheduledAlarms().size());
        activity.setNotificationStatus(false);
        activity.SetAndroidNotify();
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
