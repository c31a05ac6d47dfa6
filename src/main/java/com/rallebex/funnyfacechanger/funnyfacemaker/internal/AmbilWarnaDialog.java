/*
 * Colour picker that keeps the chosen colour as a three-element HSV array, seeded from the
 * starting colour. Each seek bar is bound to one array element with a scale factor. Moving a bar
 * rewrites that element and repaints the preview from the whole array. The AlertDialog is built
 * once in the constructor, and show() only displays it. OK turns the current array back into a
 * colour for the listener. The Cancel button and a cancel by Back both report onCancel.
 */
package com.rallebex.funnyfacechanger.funnyfacemaker.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.rallebex.funnyfacechanger.funnyfacemaker.R;

/**
 * Colour picker: sliders for hue, saturation and value, starting at the given colour, with a
 * preview. OK hands the chosen colour to the listener; Cancel or Back calls onCancel.
 */
public class AmbilWarnaDialog {

    public interface OnAmbilWarnaListener {
        void onCancel(AmbilWarnaDialog dialog);

        void onOk(AmbilWarnaDialog dialog, int color);
    }

    private final AlertDialog dialog;
    /**
     * Index 0 is hue in degrees, 1 saturation, 2 value; all three slider listeners write here and
     * OK reads it.
     */
    private final float[] hsv = new float[3];
    private final View preview;

    public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener) {
        Color.colorToHSV(color, hsv);
        View view = LayoutInflater.from(context).inflate(R.layout.ambil_warna, null);
        preview = view.findViewById(R.id.ambilwarna_preview);
        preview.setBackgroundColor(color);
        // Hue runs from 0 to 360 degrees; saturation and value from 0 to 1, shown in hundredths.
        bind(view.findViewById(R.id.ambilwarna_hue), 0, 1);
        bind(view.findViewById(R.id.ambilwarna_saturation), 1, 100);
        bind(view.findViewById(R.id.ambilwarna_value), 2, 100);
        dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Converted at the moment of the press, so every slider move made since
                        // the dialog opened is included.
                        listener.onOk(AmbilWarnaDialog.this, Color.HSVToColor(hsv));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel(AmbilWarnaDialog.this);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onCancel(AmbilWarnaDialog.this);
                    }
                })
                .create();
    }

    private void bind(SeekBar bar, final int index, final float scale) {
        // The bar starts at the element times its scale, rounded: a saturation of 0.754 gives
        // progress 75. The listener is attached after this call, so positioning the bar does not
        // write the rounded value back into hsv.
        bar.setProgress(Math.round(hsv[index] * scale));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dividing by the scale undoes the mapping: progress 50 on the value bar gives
                // 0.5, and progress 200 on the hue bar gives 200 degrees.
                hsv[index] = progress / scale;
                preview.setBackgroundColor(Color.HSVToColor(hsv));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Every call shows the same dialog, so slider positions carry over between shows of one
     * instance.
     */
    public void show() {
        dialog.show();
    }
}
