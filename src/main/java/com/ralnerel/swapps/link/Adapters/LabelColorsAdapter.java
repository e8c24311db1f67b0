/*
 * Shows one color per row as a sample of the same label text drawn in that color. The text and
 * typeface are the same for all rows, so they are set only when a row is inflated. Color and
 * background are set on every bind. White text gets a black background and every other color gets
 * a white one.
 */
package com.ralnerel.swapps.link.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.link.item.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

public class LabelColorsAdapter extends ArrayAdapter {
    private String logTag = getClass().getSimpleName();
    Context context;
    int layoutResource;
    List items = new ArrayList();
    private String labelText;
    private ThemeConfig fonts;
    private String screenName = "";

    public LabelColorsAdapter(Context context, int layoutResource, List items, String labelText) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
        this.labelText = labelText;
        this.screenName = "CustomListViewAdapterLabelColors";
        this.fonts = PrefsHelper.getThemeConfig(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        LabelColorsViewHolder holder = null;
        if(row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResource, parent, false);

            holder = new LabelColorsViewHolder();
            holder.label = (TextView) row.findViewById(R.id.appname);
            holder.label.setTypeface(this.fonts.getTypeface(this.context, "appslisttext"));
            holder.label.setText(labelText);

            row.setTag(holder);
        } else {
            holder = (LabelColorsViewHolder) row.getTag();
        }
        // Items must be color strings that Color.parseColor accepts, such as "#FF0000"; an
        // unparseable string throws IllegalArgumentException.
        String color = (String)items.get(position);

        // Logs each bound color string under a fixed tag.
        Log.i("CustomGridViewAdapterApp",color);

        // The background test below compares the string exactly, so only "#FFFFFF" written that
        // way gets black, and "#ffffff" gets white.
        holder.label.setTextColor(Color.parseColor(color));

        // keep white text readable on a dark background
        if (color.equals("#FFFFFF")) {
            holder.label.setBackgroundColor(Color.BLACK);
        } else {
            holder.label.setBackgroundColor(Color.WHITE);
        }

        return row;
    }
}
