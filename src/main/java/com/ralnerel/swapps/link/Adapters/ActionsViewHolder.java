/*
 * Caches the three views of an action row so recycled rows skip lookups.
 */
package com.ralnerel.swapps.link.Adapters;

import android.widget.ImageView;
import android.widget.TextView;

class ActionsViewHolder {
        TextView appName;
        ImageView icon;
        ImageView helpIcon;
}
