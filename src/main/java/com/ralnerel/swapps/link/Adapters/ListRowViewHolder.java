/*
 * Holds three text views and an icon view for a list row.
 */
package com.ralnerel.swapps.link.Adapters;

import android.widget.ImageView;
import android.widget.TextView;

class ListRowViewHolder {
        TextView primaryText;
        TextView secondaryText;
        TextView tertiaryText;
        ImageView icon;
}
