/*
 * Shows a new rating AlertDialog on each rateNow call, using the given message and the activity
 * passed to the constructor. The positive button opens the app's store details page and leaves the
 * activity running. The negative button finishes the activity.
 */
package com.rallebex.funnyfacechanger.funnyfacemaker.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Rating dialog shown when the user leaves a screen: one button opens the app's store page, the
 * other closes the screen.
 */
public class CustomDialog {

    private final Activity activity;

    public CustomDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is kept between calls, so two calls put up two separate dialogs.
     */
    public void rateNow(String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The page id is read from getPackageName when the button is tapped, so it
                        // follows the package the app is installed under.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
