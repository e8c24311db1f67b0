/*
 * Caches the name, the circular icon, and the edit and delete buttons of a filter set row.
 */
package com.ralnerel.swapps.link.Adapters;

import android.widget.ImageView;
import android.widget.TextView;

import cn.kongnannan.circularavatar.CircularImageView;

class CustomFilterViewHolder {
    TextView appName;
    CircularImageView icon;
    ImageView editButton;
    ImageView deleteButton;
}
