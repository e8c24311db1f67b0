package com.ralnerel.swapps.link.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of thumbnails of the .jpg files named by the items, read from the background folder.
 */
public class BackgroundGridAdapter extends ImageCellAdapter {
    /** Longest side of a thumbnail, in pixels, at most twice this after sampling. */
    static final int THUMBNAIL_SIZE = 160;

    public BackgroundGridAdapter(Context context, int layoutResource, ArrayList items) {
        super(context, layoutResource, items);
    }

    @Override
    void bind(ImageView cell, Object item) {
        File file = new File(PrefsHelper.getBackgroundFolder(context), (String) item);
        cell.setImageBitmap(loadThumbnail(file.getAbsolutePath()));
    }

    /**
     * Decodes the file at a power-of-two sample size that keeps it near THUMBNAIL_SIZE; null when
     * the file can't be read.
     */
    private static Bitmap loadThumbnail(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (longest / (sample * 2) >= THUMBNAIL_SIZE) {
            sample = sample * 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
