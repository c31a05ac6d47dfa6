/*
 * Screen that lays one user-entered text label over the picture in Constant.bitmap inside a square
 * frame. The user can resize, recolor, restyle and drag that label, then render the frame into a
 * JPEG that is saved to external storage or sent through a share chooser. The label is one
 * TextView reused for every entry, and the color, font and size controls act on it only after
 * textClick has given it text. Dragging is split between two listeners that share selected_item
 * and the grab offsets: the label's listener selects it on touch-down and the frame's listener
 * moves it on each move event. A banner ad loads with the screen, and an interstitial is shown as
 * soon as it loads.
 */
package com.rallebex.funnyfacechanger.funnyfacemaker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rallebex.funnyfacechanger.funnyfacemaker.adapter.FontAdapter;
import com.rallebex.funnyfacechanger.funnyfacemaker.internal.AmbilWarnaDialog;
import com.rallebex.funnyfacechanger.funnyfacemaker.internal.Constant;
import com.rallebex.funnyfacechanger.funnyfacemaker.internal.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class ShareActivity extends AppCompatActivity {

    public static Drawable drawable;
    private Uri fileUri;
    FrameLayout framLayout;
    Point p;
    boolean showSavedToast;
    RelativeLayout back_bt;
    SeekBar seekBar;
    int mWidth;
    int mHeight;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    Toolbar mToolbar;

    int nowDone;
    private ImageView image;
    /**
     * The label being dragged; set by the label's touch-down, cleared on touch-up by either
     * listener, and moves are ignored while it is null.
     */
    private View selected_item = null;
    private Bitmap cs = null;
    /**
     * Touch position inside the label at touch-down, subtracted from frame coordinates during a
     * drag so the label keeps the spot where it was grabbed.
     */
    private int offset_x = 0;
    private int offset_y = 0;
    private String selectedText = "Enter Text";
    private int flag = 0;
    /**
     * Index of the label among the frame's children, refreshed on each label touch; -1 until the
     * label is first touched.
     */
    private int viewIndex = -1;
    private int[] location = new int[2];
    private int x1, y1;
    /**
     * Initial text size; it stays 50 until the seek bar moves, because setProgress(20) runs before
     * the bar's listener is attached.
     */
    private float font_size = 50;

    private Paint paint;
    private TextView textView;
    /**
     * Zero means no color has been picked yet, and textClick then uses white.
     */
    private int selected_color;
    private Typeface tyf;
    private String font_value;
    private ArrayList<ImageView> imarr = new ArrayList<ImageView>();
    private int position;

    /**
     * Asset font files, indexed by the row position chosen in the font dialog when setFont loads
     * one.
     */
    String[] font_array = new String[]{"font1.ttf",
            "font2.ttf", "font3.ttf", "font4.ttf", "font5.ttf",
            "font6.ttf", "font7.ttf", "font8.ttf", "font9.ttf",
            "font10.ttf"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        mToolbar = findViewById(R.id.toolbar_selectGrid1);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        back_bt = mToolbar.findViewById(R.id.back_bt);
        textView = new TextView(ShareActivity.this);
        framLayout = findViewById(R.id.imageView8);

        back_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new CustomDialog(ShareActivity.this).rateNow("Please help us improve by rating us!");
            }
        });
        Display disp = getWindowManager().getDefaultDisplay();
        mWidth = disp.getWidth();
        mHeight = disp.getHeight();
        // The frame is made a square as wide as the display, the same size createImage later draws
        // into.
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
                mWidth, mWidth);

        vp.setMargins(10, 20, 10, 0);

        framLayout.setLayoutParams(vp);
        seekBar = findViewById(R.id.seekBarButtonId);
        seekBar.setProgress(20);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                try {
                    if (textView.length() > 0) {

                        // Maps progress p to size 2p+1, e.g. progress 20 gives 41 and progress 0
                        // gives 1.
                        font_size = progress * 2 + 1;
                        textView.setTextSize(font_size);
                        // Removing and re-adding the label keeps it the frame's last child so it
                        // draws on top, using the index from its most recent touch.
                        framLayout.removeViewAt(viewIndex);
                        framLayout.addView(textView);
                        framLayout.invalidate();

                        seekBar.setVerticalScrollbarPosition(progress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        try {
            // Drags the selected text view around the frame
            framLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Returning true for every event keeps the frame as the receiver of the
                    // gesture, so after a label touch-down the moves and the lift come here.
                    switch (event.getActionMasked()) {

                        case MotionEvent.ACTION_DOWN:
                            flag = 0;
                            break;
                        case MotionEvent.ACTION_UP:
                            // The frame, not the label, gets the lift, so the grab ends here.
                            selected_item = null;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            Log.d("event point(x,y)", "event point" + event.getX()
                                    + "," + event.getY());
                            Log.d("offsetpoint point(x,y)",
                                    "offset point" + offset_x + "," + offset_y);
                            int x = (int) event.getX();
                            int y = (int) event.getY();
                            // Example: a move at (300, 400) with a grab offset of (20, 10) gives
                            // (280, 390), and the margins below place the label at (230, 340).
                            x -= offset_x;
                            y -= offset_y;
                            Log.d(x + " X", "" + y);
                            // Right and bottom limits are the display width and height minus 100
                            // px, so on a 1080 px wide display x stops at 980.
                            int w=getWindowManager().getDefaultDisplay().getWidth()-100;
                            int h=getWindowManager().getDefaultDisplay().getHeight()-100;
                            if (x>w){x=w;}
                            if (y>h){y=h;}
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                    new ViewGroup.MarginLayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            // Top and left margins position the label in the frame, 50 px up and
                            // left of the computed point.
                            lp.setMargins(x - 50, y - 50, 0, 0);
                            if (selected_item != null) {
                                selected_item.setLayoutParams(lp);
                                v.invalidate();
                            }

                            break;
                    }
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        setFinalPic();

        bannerAds();
        requestNewInterstitial();
    }

    /**
     * Loads a banner into the layout's ad view; onPause, onResume and onDestroy pass those
     * lifecycle events on to it.
     */
    public void bannerAds() {
        mAdView = findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Creates a fresh interstitial on each call; its listener shows the ad the moment it finishes
     * loading, so it appears without any user action.
     */
    private void requestNewInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.full_screen_unit_id));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    public void displayInterstitial() {
        // Does nothing when no ad has loaded yet.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Back shows the rating dialog, the same action as the toolbar's back control, instead of
     * running the default finish.
     */
    @Override
    public void onBackPressed() {
        new CustomDialog(this).rateNow("Please help us improve by rating us!");
    }

    /**
     * Uses Constant.bitmap as the frame background, so it becomes part of what createImage draws;
     * failures are only printed and leave the background unchanged.
     */
    private void setFinalPic() {
        try {
            Drawable imageBackground = new BitmapDrawable(getResources(),
                    Constant.bitmap);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                framLayout.setBackground(imageBackground);
            else
                framLayout.setBackgroundDrawable(imageBackground);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void colorClick(View view) {
        // Non-empty label text is the test for a label in the frame, since textClick empties the
        // text when the input is empty.
        if (textView.length() > 0) {
            colorpicker();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Please Enter Text First", Toast.LENGTH_SHORT).show();
        }
    }

    public void colorpicker() {
        // The picker opens on blue; OK stores the color for later labels too and re-adds the label
        // so it redraws on top, while cancel changes nothing.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE,

                new AmbilWarnaDialog.OnAmbilWarnaListener() {

                    @Override
                    public void onOk(AmbilWarnaDialog dialog,
                                     int color) {
                        selected_color = color;
                        textView.setTextColor(selected_color);
                        framLayout.removeView(textView);
                        framLayout.addView(textView);
                        framLayout.invalidate();
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }
                });
        dialog.show();
    }

    public void fontClick(View view) {
        if (textView.length() > 0) {
            final Dialog myDialog = new Dialog(ShareActivity.this);
            myDialog.getWindow();
            myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myDialog.setContentView(R.layout.select_font);
            myDialog.setTitle("Choose Text Font");
            ListView list = myDialog.findViewById(R.id.listView1);

            FontAdapter adapter = new FontAdapter(this, textView
                    .getText().toString());

            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                        long arg3) {
                    myDialog.dismiss();
                    // The clicked row position is used directly as the index into font_array.
                    setFont(position);
                }
            });
            myDialog.show();

        } else {
            Toast.makeText(getApplicationContext(),
                    "Please Enter Text First", Toast.LENGTH_SHORT).show();
        }
    }

    public void setFont(int item) {

        // The loaded typeface is kept in tyf so textClick applies it to text entered later.
        tyf = Typeface.createFromAsset(getAssets(),
                font_array[item]);
        textView.setTypeface(tyf);
        framLayout.removeView(textView);
        framLayout.addView(textView);
        framLayout.invalidate();
    }

    /**
     * Opens a dialog for the label text; Go rebuilds the frame's content from the entry and Cancel
     * only closes the dialog.
     */
    public void textClick(View view) {

        final Dialog myDialog = new Dialog(ShareActivity.this);
        myDialog.getWindow();
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.enter_text);
        myDialog.setTitle("Choose Text Font");
        final EditText txt = myDialog.findViewById(R.id.editTextId);
        Button cancelButton = myDialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        Button goButton = myDialog.findViewById(R.id.goButtonId);
        goButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                selectedText = txt.getText().toString();
                try {
                    // Clearing the frame first keeps at most the one label in it; an empty entry
                    // leaves no label and an empty text, which the color, font and size controls
                    // then refuse.
                    framLayout.removeAllViews();
                    if (selectedText.length() > 0) {
                        textView.setText(selectedText);
                        // Size, font and color chosen earlier are reapplied, so they carry over to
                        // the new text.
                        textView.setTextSize(font_size);
                        if (tyf != null) {
                            textView.setTypeface(tyf);
                        }
                        if (selected_color != 0) {
                            textView.setTextColor(selected_color);
                        } else {
                            textView.setTextColor(Color.WHITE);
                        }
                        textView.setGravity(Gravity.CENTER);
                        textView.setPadding(10, 10, 10, 10);
                        textView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        // Sets the label's touch listener again on every entry, replacing the
                        // previous one.
                        makeDraggable(textView);

                        framLayout.addView(textView);
                        framLayout.invalidate();

                    } else {

                        textView.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        myDialog.show();
    }

    /**
     * The listener returns false so the touch-down also reaches the frame's own listener, which
     * then takes over the moves of the drag.
     */
    private void makeDraggable(final View label) {
        label.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Each touch resets the padding to 5 px from the 10 px set in textClick.
                v.setPadding(5, 5, 5, 5);
                viewIndex = framLayout.indexOfChild(label);

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Brings the touched view to the front and remembers the grab offset
                        framLayout.removeViewAt(viewIndex);
                        framLayout.addView(v);
                        flag = 1;
                        Log.d("text Flag Value: ", "" + flag);
                        selected_item = v;

                        x1 = offset_x = (int) event.getX();
                        y1 = offset_y = (int) event.getY();
                        Log.d((y1) + " X1--", "" + x1);
                        break;
                    case MotionEvent.ACTION_UP:
                        selected_item = null;
                        Log.d("Action_UP:::", "selected_item = null");
                        break;

                }
                v.invalidate();
                return false;
            }
        });
    }

    public void save(View view) {
        showSavedToast = true;
        saveImageToSdCard();
    }

    /**
     * Draws the frame to Constant.final_bitmap, then writes it as a JPEG under FunnyFaceChangerApp
     * on external storage. Returns null, after saying so, when writing failed.
     */
    private File saveImageToSdCard() {

        // createImage runs first so Constant.final_bitmap holds the current frame before it is
        // written.
        createImage();
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/FunnyFaceChangerApp");
        if (myDir.exists()) {
            myDir.delete();
        }
        myDir.mkdirs();
        // The millisecond timestamp gives each save its own file name.
        String fname = "Image" + new Date().getTime() + ".jpg";
        File file = new File(myDir, fname);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 is the highest JPEG setting; the stream is closed even when compress
                // or flush throws.
                Constant.final_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            // save sets the flag to show this toast; share clears it and opens a chooser instead.
            if (showSavedToast) {
                Toast.makeText(getApplicationContext(),
                        "Image Saved to:" + file, Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
            // A null result tells share to stop before building its intent.
            return null;
        }
        return file;
    }

    /**
     * Renders the frame, background picture plus label, into a new mWidth by mWidth bitmap, the
     * size onCreate gave the frame, and stores it in Constant.final_bitmap.
     */
    private void createImage() {
        Bitmap cs = Bitmap.createBitmap(mWidth, mWidth,
                Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(cs);
        framLayout.draw(comboImage);
        Constant.final_bitmap = cs;

    }

    /**
     * Writes the current frame to a new file without a toast and offers it to other apps as an
     * image stream through a chooser.
     */
    public void share(View v) {

        showSavedToast = false;
        File file = saveImageToSdCard();
        if (file == null) {
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share Photo"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every item, handled or not, returns true and so counts as consumed.
        switch (id) {

            case R.id.more: {
                // Opens the store's developer listing in whatever app handles the link.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=exampledev"));
                startActivity(intent);
                break;
            }
            case R.id.rate_us: {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
                startActivity(intent);
                break;
            }
            case R.id.share:
                shareApp();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Sends a plain-text recommendation with the app name as subject and a store link built from
     * the package name.
     */
    private void shareApp() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        String shareBody = "Hey there i am using this beautiful andoroid app "
                + getString(R.string.app_name)
                + "\nIts really nice to have this app in my phone.\n\nYou can also download it from here \n\n"
                + "https://play.google.com/store/apps/details?id=" + this.getPackageName();
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(share, "Share Via"));
    }
}
