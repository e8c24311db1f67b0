/*
 * Caches the name, icon and toggle switch views of an app selection row.
 */
package com.ralnerel.swapps.link.Adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

class SelectAppsViewHolder {
        TextView appName;
        ImageView icon;
        SwitchButton toggle;
}
