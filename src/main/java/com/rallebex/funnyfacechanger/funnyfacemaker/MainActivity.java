/*
 * Starts NotificationService as soon as the launcher screen is created. A tap on the pick button
 * then asks any image picker for content through ACTION_GET_CONTENT. On a successful pick, the
 * image is decoded into the shared Constant.bitmap and ShareActivity is opened to show it. An
 * exception while opening or decoding the stream is only printed, and in that case the share
 * screen is not opened.
 */
package com.rallebex.funnyfacechanger.funnyfacemaker;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.rallebex.funnyfacechanger.funnyfacemaker.internal.Constant;

import java.io.InputStream;

/**
 * Launcher: starts the reminder service, lets the user pick a photo and opens ShareActivity on it.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code that ties a result in onActivityResult back to this pick; results with any
     * other code are ignored there.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs on every creation of this screen, rotation included; starting an already running
        // service only delivers it another start command.
        startService(new Intent(this, NotificationService.class));
    }

    /**
     * Called from the layout's pick button, so it must stay public and take a single View.
     */
    public void pickPhoto(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the last picture in place.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                try {
                    // The finally block closes the stream even when decoding throws. ShareActivity
                    // reads Constant.bitmap once the start below runs.
                    Constant.bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                // Reached only when nothing above threw, so a failed open skips the share screen.
                startActivity(new Intent(this, ShareActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
