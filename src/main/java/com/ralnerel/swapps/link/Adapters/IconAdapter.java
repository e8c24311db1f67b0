package com.ralnerel.swapps.link.Adapters;

import android.content.Context;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.link.item.KeyLabel;

import java.util.ArrayList;

/**
 * Grid of the icon types (or targets) offered by the icon editor: the localized label under the
 * image named by the item's extra.
 */
public class IconAdapter extends LabelIconAdapter {

    public IconAdapter(Context context, int layoutResource, ArrayList items) {
        super(context, layoutResource, items);
    }

    @Override
    void bind(ListRowViewHolder holder, Object row) {
        KeyLabel item = (KeyLabel) row;
        holder.primaryText.setText(item.getLabel());
        holder.icon.setImageBitmap(PrefsHelper.getAssetBitmap(this.context, item.getExtra()));
    }
}
