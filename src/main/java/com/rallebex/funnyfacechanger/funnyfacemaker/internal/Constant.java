package com.rallebex.funnyfacechanger.funnyfacemaker.internal;

import android.graphics.Bitmap;

/**
 * Pictures handed between screens: bitmap is the picked picture that ShareActivity shows,
 * final_bitmap the frame it last drew for saving.
 */
public class Constant {

    public static Bitmap bitmap;
    public static Bitmap final_bitmap;
}
