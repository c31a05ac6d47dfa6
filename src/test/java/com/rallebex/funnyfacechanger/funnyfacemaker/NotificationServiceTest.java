/*
 * Robolectric tests of NotificationService seen from outside: its start mode and posting thread,
 * the reminder notification it posts, and the restart it schedules when the task is removed. Each
 * test gets a freshly created service through setupService. Posting threads are counted by
 * scanning every live thread for ones whose class is declared inside NotificationService.
 */
package com.rallebex.funnyfacechanger.funnyfacemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    /**
     * JUnit makes a new test instance for each test method, so this initialiser gives every test
     * its own service.
     */
    private final NotificationService service = Robolectric.setupService(NotificationService.class);

    private Set<Thread> postingThreads() {
        Set<Thread> posting = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // getEnclosingClass is the class a nested or anonymous class is declared in. So this
            // matches thread subclasses declared inside NotificationService, but not a plain
            // Thread running a Runnable.
            if (thread.isAlive() && thread.getClass().getEnclosingClass() == NotificationService.class) {
                posting.add(thread);
            }
        }
        return posting;
    }

    @Test
    public void startIsStickyAndStartsOnePostingThreadThatStopsWithTheService() throws Exception {
        // Threads left from earlier tests may still be alive, so only threads new since this
        // snapshot are counted.
        Set<Thread> before = postingThreads();
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        // A second start command must not add another posting thread; after both starts, exactly
        // one new thread is expected.
        service.onStartCommand(null, 0, 2);
        Set<Thread> started = postingThreads();
        started.removeAll(before);
        assertEquals(1, started.size());

        service.onDestroy();
        Thread thread = started.iterator().next();
        // Waits up to five seconds for the thread to end after onDestroy, so a thread that keeps
        // running fails the test instead of hanging it.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void postsTheReminderThatOpensMainActivity() {
        service.generateBigViewNotification();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under id 100.
        Notification notification = shadowOf(manager).getNotification(100);
        assertEquals("Body Tattoo Photo", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull((Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        // The content intent can carry several intents; the last one is the screen the tap ends
        // on.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opened[opened.length - 1].getComponent().getClassName());
    }

    @Test
    public void taskRemovalSchedulesARestart() {
        service.onTaskRemoved(new Intent());
        AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
        // The alarm must fire exactly one second after the current elapsed time.
        assertEquals(SystemClock.elapsedRealtime() + 1000, alarm.triggerAtTime);
        ShadowPendingIntent restart = shadowOf(alarm.operation);
        assertTrue(restart.isService());
        // Masking with FLAG_ONE_SHOT means other flags set alongside it do not fail the check.
        assertEquals(PendingIntent.FLAG_ONE_SHOT, restart.getFlags() & PendingIntent.FLAG_ONE_SHOT);
        assertEquals(NotificationService.class.getName(), restart.getSavedIntent().getComponent().getClassName());
    }
}
