/*
 * Base adapter for cells that hold a single image. getView inflates a cell only when the list
 * gives no recycled view, and caches its ImageView in a ListRowViewHolder stored as the view's
 * tag. It then passes that image and the item at the position to the subclass's bind, so
 * subclasses supply only bind.
 */
package com.ralnerel.swapps.link.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ralnerel.swapps.launcherwear.R;

import java.util.List;

/**
 * Grid cells of one image (R.id.icone); each adapter fills them from its own items.
 */
public abstract class ImageCellAdapter extends ArrayAdapter {
    Context context;
    int layoutResource;
    List items;

    public ImageCellAdapter(Context context, int layoutResource, List items) {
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
            // The cast needs the constructor's context to be an Activity; any other Context throws
            // ClassCastException on the first inflation.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResource, parent, false);

            holder = new ListRowViewHolder();
            holder.icon = (ImageView) row.findViewById(R.id.icone);
            row.setTag(holder);
        } else {
            // A recycled view already carries the holder set when it was inflated, so findViewById
            // is not repeated.
            holder = (ListRowViewHolder) row.getTag();
        }
        bind(holder.icon, items.get(position));
        return row;
    }

    /** Shows one item in its cell. */
    abstract void bind(ImageView cell, Object item);
}
