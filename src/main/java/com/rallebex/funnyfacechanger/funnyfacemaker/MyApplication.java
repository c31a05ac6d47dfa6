/*
 * Application subclass that, when the process starts, calls MySinglton.initInstance and then keeps
 * a single Bitmap that any component can store and read back through the application object.
 */
package com.rallebex.funnyfacechanger.funnyfacemaker;

import android.app.Application;
import android.graphics.Bitmap;

import com.rallebex.funnyfacechanger.funnyfacemaker.internal.MySinglton;
import com.rallebex.funnyfacechanger.funnyfacemaker.internal.PhotoSortrView;

public class MyApplication extends Application {

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    PhotoSortrView photoSortrView;
    private static final String PROPERTY_ID = "UA-00000000-0";
    public static int GENERAL_TRACKER = 0;
    /**
     * Set only through setBitmap and returned as is by getBitmap, so it stays null until the first
     * set.
     */
    Bitmap _pasteBackgroundBitmap;

    @Override
    public void onCreate() {
        super.onCreate();
        initSingletons();
    }

    protected void initSingletons() {
        // Initialize the singletons so their instances
        // are bound to the application process.
        MySinglton.initInstance();
    }

    public void setBitmap(Bitmap bitmapPicture_) {
        _pasteBackgroundBitmap = bitmapPicture_;
    }

    public Bitmap getBitmap() {
        return _pasteBackgroundBitmap;

    }

}
