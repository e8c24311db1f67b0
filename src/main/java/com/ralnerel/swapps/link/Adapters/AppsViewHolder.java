/*
 * Caches the icon, label and delete button views of a filter row.
 */
package com.ralnerel.swapps.link.Adapters;

import android.widget.ImageView;
import android.widget.TextView;

class AppsViewHolder {
        TextView appName;
        ImageView icon;
        ImageView deleteButton;
}
