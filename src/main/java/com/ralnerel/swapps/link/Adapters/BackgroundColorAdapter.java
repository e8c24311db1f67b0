package com.ralnerel.swapps.link.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ralnerel.swapps.launcherwear.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of background colour swatches. Each cell is filled with its colour (a "#rrggbb" string),
 * with the background file that is stored together with the colour (in assets "backgrounds/")
 * drawn over it, so the swatch looks like the resulting background.
 */
public class BackgroundColorAdapter extends ArrayAdapter {
    private String logTag = getClass().getSimpleName();
    Context context;
    int layoutResource;
    List items = new ArrayList();
    String currentFileName;

    public BackgroundColorAdapter(Context context, int layoutResource, ArrayList items, String currentFileName) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
        this.currentFileName = currentFileName;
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
            // The overlay is the same for every cell, so it is set once, at inflation.
            if (currentFileName != null) {
                holder.icon.setImageBitmap(AssetImageAdapter.loadAsset(context, "backgrounds/" + currentFileName));
            }
            row.setTag(holder);
        } else {
            holder = (ListRowViewHolder) row.getTag();
        }

        String color = (String) items.get(position);
        holder.icon.setBackgroundColor(Color.parseColor(color));

        return row;
    }
}
