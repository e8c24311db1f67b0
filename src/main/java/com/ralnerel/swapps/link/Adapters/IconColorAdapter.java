package com.ralnerel.swapps.link.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ralnerel.swapps.launcherwear.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Previews the same icon tinted with each colour of the list ("#rrggbb" strings).
 */
public class IconColorAdapter extends ArrayAdapter {
    private String logTag = getClass().getSimpleName();
    Context context;
    int layoutResource;
    List items = new ArrayList();
    Bitmap icon;

    public IconColorAdapter(Context context, int layoutResource, ArrayList items, Bitmap icon) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
        this.icon = icon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ListRowViewHolder holder = null;
        if(row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResource, parent, false);

            holder = new ListRowViewHolder();
            holder.icon = (ImageView) row.findViewById(R.id.icone);
            // The icon is the same for every cell; only its tint changes.
            holder.icon.setImageBitmap(icon);
            row.setTag(holder);
        } else {
            holder = (ListRowViewHolder) row.getTag();
        }

        String color = (String) items.get(position);
        // SRC_ATOP keeps the icon's shape (its alpha) and paints it in the colour.
        holder.icon.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);

        return row;
    }
}
