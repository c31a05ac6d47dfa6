package com.rallebex.funnyfacechanger.funnyfacemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private final NotificationService service = Robolectric.setupService(NotificationService.class);

    @Test
    public void startIsStickyAndStartsThePostingThread() {
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        boolean posting = false;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            posting |= thread.isAlive() && thread.getClass().getEnclosingClass() == NotificationService.class;
        }
        assertTrue(posting);
    }

    @Test
    public void postsTheReminderThatOpensMainActivity() {
        service.generateBigViewNotification();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(100);
        assertEquals("Body Tattoo Photo", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull((Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opened[opened.length - 1].getComponent().getClassName());
    }

    @Test
    public void taskRemovalSchedulesARestart() {
        service.onTaskRemoved(new Intent());
        AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
        assertEquals(SystemClock.elapsedRealtime() + 1000, alarm.triggerAtTime);
        ShadowPendingIntent restart = shadowOf(alarm.operation);
        assertTrue(restart.isService());
        assertEquals(PendingIntent.FLAG_ONE_SHOT, restart.getFlags() & PendingIntent.FLAG_ONE_SHOT);
        assertEquals(NotificationService.class.getName(), restart.getSavedIntent().getComponent().getClassName());
    }
}
