package com.ralnerel.swapps.link.Adapters;

import android.content.Context;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.link.item.KeyLabel;

import java.util.ArrayList;

/**
 * Grid of the icon types (or targets) offered by the icon editor: the localized text (the item's
 * extra) under the image named by the item's label.
 */
public class IconAdapter extends LabelIconAdapter {

    public IconAdapter(Context context, int layoutResource, ArrayList items) {
        super(context, layoutResource, items);
    }

    @Override
    void bind(ListRowViewHolder holder, Object row) {
        KeyLabel item = (KeyLabel) row;
        holder.primaryText.setText(item.getExtra());
        holder.icon.setImageBitmap(PrefsHelper.getAssetBitmap(this.context, item.getLabel()));
    }
}
