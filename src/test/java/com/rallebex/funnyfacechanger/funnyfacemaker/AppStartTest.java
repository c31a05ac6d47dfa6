/*
 * Robolectric tests of the app's start path. They check that the manifest's application is
 * MyApplication and that it holds a bitmap. They also check that MainActivity starts
 * NotificationService and turns a picked image into Constant.bitmap before opening ShareActivity.
 * A pick is simulated in three steps: read the pick intent the activity started, register a PNG
 * stream for a content Uri with the shadow content resolver, then deliver a result for that
 * intent.
 */
package com.rallebex.funnyfacechanger.funnyfacemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.rallebex.funnyfacechanger.funnyfacemaker.internal.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theManifestsApplicationStartsTheProcess() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
    }

    @Test
    public void applicationKeepsTheBitmap() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The application must start with no bitmap set.
        assertNull(app.getBitmap());
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        app.setBitmap(bitmap);
        assertSame(bitmap, app.getBitmap());
    }

    @Test
    public void launcherStartsTheServiceAndAPickedPhotoOpensTheShareScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedService takes the earliest queued start, here the one made in onCreate.
        assertEquals(NotificationService.class.getName(),
                shadow.getNextStartedService().getComponent().getClassName());

        activity.findViewById(R.id.pickButton).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri photo = Uri.parse("content://photos/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The 6 by 4 PNG makes the width check below show that this stream was decoded, not some
        // other bitmap.
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Drives onActivityResult with RESULT_OK and the registered Uri, as a picker app would.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(6, Constant.bitmap.getWidth());
        assertEquals(ShareActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        Bitmap picked = Constant.bitmap;
        activity.findViewById(R.id.pickButton).performClick();
        // A cancelled result with null data must fail the guard in onActivityResult and leave
        // Constant.bitmap untouched.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertSame(picked, Constant.bitmap);
        // The latest start is the pick itself: nothing opened after it.
        assertEquals(Intent.ACTION_GET_CONTENT, shadow.getNextStartedActivity().getAction());
    }
}
