/*
 * Robolectric tests of ShareActivity, driven through its public click handlers, dialogs, menu
 * items and touch events on the picture frame. Before each test a 40 by 40 red bitmap is put in
 * Constant.bitmap and the activity is set up. enterText fills in the text dialog and returns the
 * frame's first child, so the tests treat that child as the label. Save checks list the app's
 * folder on external storage, which must hold only the files written in that test.
 */
package com.rallebex.funnyfacechanger.funnyfacemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rallebex.funnyfacechanger.funnyfacemaker.internal.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private ShareActivity activity;
    /**
     * Frame whose background is the picture and whose first child, once text is entered, is the
     * label.
     */
    private FrameLayout frame;

    @Before
    public void open() {
        // Set before setupActivity so the activity finds a picture when it is created. Red lets
        // the save test tell picture pixels from the white label.
        Constant.bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Constant.bitmap.eraseColor(Color.RED);
        activity = Robolectric.setupActivity(ShareActivity.class);
        frame = activity.findViewById(R.id.imageView8);
    }

    private TextView enterText(String text, int button) {
        activity.textClick(null);
        // getLatestDialog returns the text dialog the call above just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextId)).setText(text);
        dialog.findViewById(button).performClick();
        // Both Go and Cancel must close the dialog.
        assertFalse(dialog.isShowing());
        // Idling the main looper runs anything the click posted before the frame is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // A null result means no label exists after the button press.
        return frame.getChildCount() > 0 ? (TextView) frame.getChildAt(0) : null;
    }

    private TextView enterText(String text) {
        return enterText(text, R.id.goButtonId);
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File onlySavedFile() {
        // listFiles returns null when the folder is missing, so a save that wrote nothing fails
        // here with an exception.
        File[] files = new File(Environment.getExternalStorageDirectory(), "FunnyFaceChangerApp").listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void showsThePictureInASquareFrame() {
        // The action bar must not show the title.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The frame must be square, with both sides equal to the display width.
        assertEquals(width, frame.getLayoutParams().width);
        assertEquals(width, frame.getLayoutParams().height);
        assertSame(Constant.bitmap, ((BitmapDrawable) frame.getBackground()).getBitmap());
        // The size slider must start at 20.
        assertEquals(20, ((SeekBar) activity.findViewById(R.id.seekBarButtonId)).getProgress());
    }

    @Test
    public void goPutsOneWhiteCentredLabelEmptyTextClearsItAndCancelKeepsIt() {
        // A second Go must replace the first label, not add another: the frame is expected to hold
        // one child with the second text.
        enterText("Hello");
        TextView label = enterText("World");
        assertEquals(1, frame.getChildCount());
        assertEquals("World", label.getText().toString());
        assertEquals(Color.WHITE, label.getCurrentTextColor());
        assertEquals(Gravity.CENTER, label.getGravity());

        // Cancel must leave the same label object with its earlier text, dropping what was typed.
        assertSame(label, enterText("Other", R.id.cancelButton));
        assertEquals("World", label.getText().toString());

        // Going with empty text must remove the label entirely.
        enterText("");
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void seekBarResizesTheLabelAndKeepsIt() {
        TextView label = enterText("Big");
        ((SeekBar) activity.findViewById(R.id.seekBarButtonId)).setProgress(30);
        // getTextSize is in pixels, so the expected 61 sp is converted with the activity's display
        // metrics; the 0.01 tolerance covers float rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 61,
                activity.getResources().getDisplayMetrics()), label.getTextSize(), 0.01);
        // Resizing must not add a second label.
        assertEquals(1, frame.getChildCount());
    }

    @Test
    public void draggingMovesTheLabelByTheGrabOffset() {
        TextView label = enterText("Drag");
        // Touches go to the frame, not the label; the down event at (20, 10) is the grab point.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 120, 0));
        FrameLayout.LayoutParams margins = (FrameLayout.LayoutParams) label.getLayoutParams();
        // The move to (150, 120), less the grab point (20, 10), less a further 50 on each axis
        // gives expected margins of 80 and 60.
        assertEquals(150 - 20 - 50, margins.leftMargin);
        assertEquals(120 - 10 - 50, margins.topMargin);

        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 120, 0));
        // A new drag starting at (300, 300) after the release must leave the label's left margin
        // at 80.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 250, 280, 0));
        assertEquals(150 - 20 - 50, ((FrameLayout.LayoutParams) label.getLayoutParams()).leftMargin);
    }

    @Test
    public void colourAndFontNeedText() {
        // Colour and font must both answer with this toast while no label exists.
        activity.colorClick(null);
        assertEquals("Please Enter Text First", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts ensures the next check reads the toast from the font button.
        ShadowToast.reset();
        activity.fontClick(null);
        assertEquals("Please Enter Text First", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colourPickerStartsAtBlueAndColoursTheLabel() {
        TextView label = enterText("Hue");
        activity.colorClick(null);
        // Cancel must leave the label white.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.WHITE, label.getCurrentTextColor());

        activity.colorClick(null);
        // OK with no slider moved must give Color.BLUE, so the picker opens at blue, not at the
        // label's white.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.BLUE, label.getCurrentTextColor());

        activity.colorClick(null);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.ambilwarna_hue)).setProgress(0);
        ((SeekBar) picker.findViewById(R.id.ambilwarna_value)).setProgress(50);
        // Blue is HSV (240, 1, 1). Setting hue to 0 and the value bar to 50 hundredths, with
        // saturation unchanged, gives (0, 1, 0.5).
        press(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.HSVToColor(new float[]{0, 1, 0.5f}), label.getCurrentTextColor());
    }

    @Test
    public void fontDialogShowsTheTextInTenFontsAndSetsTheTappedOne() {
        TextView label = enterText("iiii");
        activity.fontClick(null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        // The font list must have ten rows.
        assertEquals(10, list.getAdapter().getCount());
        Paint paint = new Paint();
        float[] widths = new float[10];
        for (int i = 0; i < 10; i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            assertEquals("iiii", row.getText().toString());
            // Typefaces are compared by the measured width of the same text, not by object
            // identity, against the matching asset font loaded here.
            Typeface asset = Typeface.createFromAsset(activity.getAssets(), "font" + (i + 1) + ".ttf");
            paint.setTypeface(asset);
            widths[i] = paint.measureText("iiii");
            paint.setTypeface(row.getTypeface());
            assertEquals(widths[i], paint.measureText("iiii"), 0.01);
        }
        // Fonts 1 and 7 must measure differently, or the width check after the tap could not tell
        // them apart.
        assertNotEquals(widths[0], widths[6], 0.01);

        // Tapping position 6, which is font7.ttf, must close the dialog and give the label that
        // font.
        shadowOf(list).performItemClick(6);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        paint.setTypeface(label.getTypeface());
        assertEquals(widths[6], paint.measureText("iiii"), 0.01);
    }

    @Test
    public void saveWritesTheFrameAsJpegAndEachSaveANewFile() throws Exception {
        enterText("Saved");
        activity.save(null);
        File saved = onlySavedFile();
        // The file name must be Image, then digits, then .jpg, and the toast must give the full
        // path.
        assertTrue(saved.getName().matches("Image\\d+\\.jpg"));
        assertEquals("Image Saved to:" + saved, ShadowToast.getTextOfLatestToast());
        Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(saved));
        // The JPEG must be as wide as the frame, not the 40 pixel source, so it is drawn from the
        // frame.
        assertEquals(frame.getWidth(), jpeg.getWidth());
        // Five pixels in from the bottom-right corner, away from the label, the red picture must
        // survive JPEG loss within these loose bounds.
        int corner = jpeg.getPixel(jpeg.getWidth() - 5, jpeg.getHeight() - 5);
        assertTrue(Color.red(corner) > 200 && Color.green(corner) < 60);
        boolean white = false;
        // Scans a box the size of the label at the frame's top-left for a pixel with strong green.
        // The red background cannot give one, so finding it shows the white label was drawn into
        // the file.
        for (int x = 0; x < frame.getChildAt(0).getWidth(); x++) {
            for (int y = 0; y < frame.getChildAt(0).getHeight(); y++) {
                white |= Color.green(jpeg.getPixel(x, y)) > 200;
            }
        }
        assertTrue(white);

        // The clock moves one millisecond before the second save, and the second save must add a
        // file rather than overwrite the first.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        activity.save(null);
        assertEquals(2, saved.getParentFile().listFiles().length);
    }

    @Test
    public void shareSavesAndOffersTheFile() {
        activity.share(null);
        File saved = onlySavedFile();
        // Sharing must save without a toast, unlike save.
        assertEquals(0, ShadowToast.shownToastCount());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Photo", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser wraps the send intent, which must carry the saved file's Uri as its stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backAndTheToolbarsBackOpenTheRatingDialog() {
        // Back must show the rating dialog instead of finishing at once.
        activity.onBackPressed();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please help us improve by rating us!", shadowOf(rating).getMessage().toString());
        press(rating, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());
        // Rate Now must leave the screen open.
        assertFalse(activity.isFinishing());

        // The toolbar's back button must show the same dialog, and Exit must then finish the
        // activity.
        activity.findViewById(R.id.back_bt).performClick();
        rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please help us improve by rating us!", shadowOf(rating).getMessage().toString());
        press(rating, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensTheStoreSharesTheAppAndHomeFinishes() {
        // The more item must open the developer's store page and rate us the app's own page. The
        // share item's chooser wraps a text intent that names the app.
        shadowOf(activity).clickMenuItem(R.id.more);
        assertEquals("https://play.google.com/store/apps/developer?id=exampledev",
                shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.rate_us);
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent text = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.app_name)));
        // android.R.id.home is the action bar's up button, which must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
