/*
 * Started service that runs one background thread which, after each eight-hour wait, posts a
 * notification that opens MainActivity. On Jelly Bean and later the notification uses a big
 * picture; before that it uses plain big text. onStartCommand starts the thread unless it is
 * already alive, and onDestroy interrupts it to end the loop. onTaskRemoved sets a one-shot alarm
 * that starts the service again a second after the app's task is removed. The myThread field is
 * the only state these callbacks share.
 */
package com.rallebex.funnyfacechanger.funnyfacemaker;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

public class NotificationService extends Service{

    public static final long NOTIFY_INTERVAL = 30 * 1000; // 30 seconds

    /**
     * Posting thread shared by startReminderThread, which reuses it while it is alive, and
     * onDestroy, which interrupts it.
     */
    private Thread myThread;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startReminderThread();
        // START_STICKY asks the system to recreate the service after killing it; a further
        // onStartCommand call keeps the posting thread that is already running.
        return START_STICKY;
    }

    /**
     * Called on every onStartCommand; the alive check keeps one posting thread per service
     * instance, so repeated start requests don't multiply notifications.
     */
    public void startReminderThread() {
        if (myThread != null && myThread.isAlive()) {
            return;
        }
        myThread = new Thread(){

            @Override
            public void run() {
                try {

                    // Posts a notification every 8 hours
                    while (true) {
                        try {
                            // 28800000 ms = 8 × 60 × 60 × 1000, i.e. 8 hours. The wait comes
                            // before each post, so nothing is shown right at start. An interrupt,
                            // sent when the service is destroyed, ends the thread.
                            Thread.sleep(28800000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                        // The big-picture method is marked for Jelly Bean, so older releases get
                        // the simpler big-text notification instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            generateBigViewNotification();
                        } else {
                            generateNotification(NotificationService.this);
                        }
                    }

                }catch (Exception e){

                    e.printStackTrace();
                }

            }
        };
        myThread.start();
    }

    private static void generateNotification(Context context) {

        long when = System.currentTimeMillis();
        NotificationManager nm =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = "Body Tattoo Photo";
        String message = "Collection of various types of attractive tattoo";

        //This is the Intent to Start another Activity
        //The following code are simply to open another Activity
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity at the top of its task
        // instead of stacking a new copy on it.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        Notification notification = builder.setContentIntent(intent)
                .setSmallIcon(R.drawable.icon).setTicker(title)
                .setWhen(0).setAutoCancel(true)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message).build();

        // The id is the current time cut to an int, so posts eight hours apart get different ids
        // and each stays in the shade beside the earlier ones.
        nm.notify((int) System.currentTimeMillis(), notification);
    }
    /**
     * Builds and posts the Jelly Bean and later notification, decoding the banner resource on
     * every call and always using id 100.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void generateBigViewNotification(){

        String message = "Collection of various types of attractive tattoo";
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.banner);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentTitle("Body Tattoo Photo")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSmallIcon(R.drawable.icon)
                .setContentText(message);

        NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle();
        s.bigText(message);
        s.setBigContentTitle("Body Tattoo Photo");
        s.setSummaryText(message);

        mBuilder.setStyle(s);
        NotificationCompat.BigPictureStyle bps = new NotificationCompat.BigPictureStyle();
        bps.bigPicture(icon);
        bps.setBigContentTitle(message);

        // Each setStyle replaces the style set before it, so the picture style with the banner is
        // the one that is shown.
        mBuilder.setStyle(bps);

        Intent resultIntent = new Intent(this, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds any parent activities MainActivity declares in the manifest beneath it, so Back
        // from the opened activity returns through them.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        mBuilder.setContentIntent(resultPendingIntent);

        // A fixed id means each new post replaces the previous big-picture notification instead of
        // adding another.
        int mNotificationId = 100;
// Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

// Builds the notification and issues it.
        mNotifyMgr.notify(mNotificationId, mBuilder.build());
    }

    @Override
    public void onDestroy() {
        if (myThread != null) {
            // The interrupt makes the thread's sleep throw, which returns from run; if it arrives
            // while a notification is being built, the set interrupt flag makes the next sleep
            // throw at once.
            myThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * Runs when the user removes the app's task; the alarm below starts the service through
     * onStartCommand, which starts a posting thread again if none is alive.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            // Schedules a restart of this service one second after the task is removed
            Intent restartServiceIntent = new Intent(getApplicationContext(),
                    this.getClass());
            restartServiceIntent.setPackage(getPackageName());

            PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            System.out.println(AlarmManager.ELAPSED_REALTIME);
            System.out.println(SystemClock.elapsedRealtime());
            System.out.println(restartServicePendingIntent.toString());
            // ELAPSED_REALTIME counts from boot and does not wake the device, so if the device is
            // asleep one second later, the restart waits until it is awake.
            alarmService.set(
                    AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + 1000,
                    restartServicePendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rootIntent != null) {

            super.onTaskRemoved(rootIntent);
        }
    }

}
