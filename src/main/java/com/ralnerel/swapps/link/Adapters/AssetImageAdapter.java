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

import com.ralnerel.swapps.launcherwear.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter showing one bundled image per cell: each item is a file name inside assetDir
 * (e.g. "backgrounds/"). A name missing there is looked up in "numbers/", the other folder whose
 * files the sub-panel icon picker lists in the same grid.
 */
public class AssetImageAdapter extends ArrayAdapter {
    private String logTag = getClass().getSimpleName();
    Context context;
    int layoutResource;
    List items = new ArrayList();
    String assetDir;

    public AssetImageAdapter(Context context, int layoutResource, ArrayList items, String assetDir) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
        this.assetDir = assetDir;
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
        Bitmap bitmap = loadAsset(context, assetDir + fileName);
        if (bitmap == null) {
            bitmap = loadAsset(context, "numbers/" + fileName);
        }
        // A file that can't be read leaves the cell empty rather than showing a recycled image.
        holder.icon.setImageBitmap(bitmap);

        return row;
    }

    /**
     * Decodes an image from the app's assets; null when it is missing or unreadable.
     */
    static Bitmap loadAsset(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
