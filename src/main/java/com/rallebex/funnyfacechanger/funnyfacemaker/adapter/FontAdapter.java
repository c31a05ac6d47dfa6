package com.rallebex.funnyfacechanger.funnyfacemaker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the font dialog: the given text in each of the fonts font1.ttf to font10.ttf from the
 * assets, in that order, so a row's position is its index in ShareActivity's font_array.
 */
public class FontAdapter extends BaseAdapter {

    private static final int FONT_COUNT = 10;

    private final Context context;
    private final String text;

    public FontAdapter(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public int getCount() {
        return FONT_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return "font" + (position + 1) + ".ttf";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView != null ? (TextView) convertView : new TextView(context);
        row.setText(text);
        row.setTextSize(30);
        row.setPadding(20, 20, 20, 20);
        row.setTypeface(Typeface.createFromAsset(context.getAssets(), (String) getItem(position)));
        return row;
    }
}
