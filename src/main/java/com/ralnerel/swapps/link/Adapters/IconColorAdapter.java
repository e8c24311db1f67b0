package com.ralnerel.swapps.link.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Previews the same icon tinted with each colour of the list ("#rrggbb" strings).
 */
public class IconColorAdapter extends ImageCellAdapter {
    Bitmap icon;

    public IconColorAdapter(Context context, int layoutResource, ArrayList items, Bitmap icon) {
        super(context, layoutResource, items);
        this.icon = icon;
    }

    @Override
    void bind(ImageView cell, Object item) {
        // The icon is the same for every cell; only its tint changes.
        cell.setImageBitmap(icon);
        // SRC_ATOP keeps the icon's shape (its alpha) and paints it in the colour.
        cell.setColorFilter(Color.parseColor((String) item), PorterDuff.Mode.SRC_ATOP);
    }
}
