/*
 * Base adapter for rows of a label and an icon. The constructor reads the theme once. getView
 * inflates a row only when none is recycled, looks up its text and image views, styles the label
 * and keeps both in a ListRowViewHolder tag. Every call then hands the holder and the position's
 * item to the subclass's bind.
 */
package com.ralnerel.swapps.link.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.link.item.ThemeConfig;

import java.util.List;

/**
 * Rows (or grid cells) of a label in the theme's "appslisttext" font and colour (R.id.appname) and an
 * icon (R.id.icone); each adapter fills them from its own items.
 */
public abstract class LabelIconAdapter extends ArrayAdapter {
    Context context;
    int layoutResource;
    List items;
    ThemeConfig fonts;

    public LabelIconAdapter(Context context, int layoutResource, List items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
        // Read once here and reused for every row, and also open to subclasses in bind.
        this.fonts = PrefsHelper.getThemeConfig(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ListRowViewHolder holder = null;
        if(row == null) {
            // The context must be an Activity, or this cast throws on the first inflation.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResource, parent, false);

            holder = new ListRowViewHolder();
            holder.primaryText = (TextView) row.findViewById(R.id.appname);
            holder.icon = (ImageView) row.findViewById(R.id.icone);
            // Font and colour are set only on freshly inflated rows; recycled rows keep them, so
            // bind need not set them again.
            holder.primaryText.setTypeface(this.fonts.getTypeface(this.context, "appslisttext"));
            holder.primaryText.setTextColor(fonts.getColor(this.context, "appslisttext"));

            row.setTag(holder);
        } else {
            holder = (ListRowViewHolder) row.getTag();
        }
        // bind runs for new and recycled rows alike, so it must overwrite everything the previous
        // item showed.
        bind(holder, items.get(position));
        return row;
    }

    /** Shows one item in its row. */
    abstract void bind(ListRowViewHolder holder, Object item);
}
