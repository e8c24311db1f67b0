package com.ralnerel.swapps.link.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

import java.util.ArrayList;

/**
 * Grid of background colour swatches. Each cell is filled with its colour (a "#rrggbb" string),
 * with the background file that is stored together with the colour (in assets "backgrounds/")
 * drawn over it, so the swatch looks like the resulting background.
 */
public class BackgroundColorAdapter extends ImageCellAdapter {
    /** The overlay is the same for every cell, so it is read once. */
    Bitmap overlay;

    public BackgroundColorAdapter(Context context, int layoutResource, ArrayList items, String currentFileName) {
        super(context, layoutResource, items);
        if (currentFileName != null) {
            overlay = PrefsHelper.getAssetBitmap(context, "backgrounds/" + currentFileName);
        }
    }

    @Override
    void bind(ImageView cell, Object item) {
        cell.setImageBitmap(overlay);
        cell.setBackgroundColor(Color.parseColor((String) item));
    }
}
