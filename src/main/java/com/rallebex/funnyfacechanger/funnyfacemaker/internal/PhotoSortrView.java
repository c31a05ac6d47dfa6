package com.rallebex.funnyfacechanger.funnyfacemaker.internal;

import android.content.Context;
import android.view.View;

/**
 * View that MyApplication holds a field of; it draws nothing of its own.
 */
public class PhotoSortrView extends View {

    public PhotoSortrView(Context context) {
        super(context);
    }
}
