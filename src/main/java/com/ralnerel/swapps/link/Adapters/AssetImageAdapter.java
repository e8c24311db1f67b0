package com.ralnerel.swapps.link.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

import java.util.ArrayList;

/**
 * Grid adapter showing one bundled image per cell: each item is a file name inside assetDir
 * (e.g. "backgrounds/"). A name missing there is looked up in "numbers/", the other folder whose
 * files the sub-panel icon picker lists in the same grid.
 */
public class AssetImageAdapter extends ImageCellAdapter {
    String assetDir;

    public AssetImageAdapter(Context context, int layoutResource, ArrayList items, String assetDir) {
        super(context, layoutResource, items);
        this.assetDir = assetDir;
    }

    @Override
    void bind(ImageView cell, Object item) {
        String fileName = (String) item;
        Bitmap bitmap = PrefsHelper.getAssetBitmap(context, assetDir + fileName);
        if (bitmap == null) {
            bitmap = PrefsHelper.getAssetBitmap(context, "numbers/" + fileName);
        }
        // A file that can't be read leaves the cell empty rather than showing a recycled image.
        cell.setImageBitmap(bitmap);
    }
}
