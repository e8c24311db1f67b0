package com.ralnerel.swapps.link.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of thumbnails of the .jpg files named by the items, read from the background folder.
 */
public class BackgroundGridAdapter extends ArrayAdapter {
    private String logTag = getClass().getSimpleName();
    Context context;
    int layoutResource;
    List items = new ArrayList();
    /** Longest side of a thumbnail, in pixels, at most twice this after sampling. */
    static final int THUMBNAIL_SIZE = 160;

    public BackgroundGridAdapter(Context context, int layoutResource, ArrayList items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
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
            row.setTag(holder);
        } else {
            holder = (ListRowViewHolder) row.getTag();
        }

        String fileName = (String) items.get(position);
        File file = new File(PrefsHelper.getBackgroundFolder(context), fileName);
        holder.icon.setImageBitmap(loadThumbnail(file.getAbsolutePath()));

        return row;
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
