package com.ralnerel.swapps.link.Adapters;

import android.content.Context;

import com.ralnerel.swapps.link.item.AppItem;

import java.util.List;

/**
 * Wear app list: icon and name of each AppItem. "space" placeholders, which keep the last
 * entries clear of the screen edge, show as blank cells.
 */
public class WearAppsListAdapter extends LabelIconAdapter {

    public WearAppsListAdapter(Context context, int layoutResource, List items) {
        super(context, layoutResource, items);
    }

    @Override
    void bind(ListRowViewHolder holder, Object item) {
        AppItem app = (AppItem) item;
        // Placeholders are blank; a recycled row must not keep the previous app.
        if (app.getName().equals("space")) {
            holder.primaryText.setText("");
            holder.icon.setImageBitmap(null);
        } else {
            holder.primaryText.setText(app.getName());
            holder.icon.setImageBitmap(app.loadIcon(this.context));
        }
    }
}
