/*
 * Holds the three thumbnail views of a saved set row.
 */
package com.ralnerel.swapps.link.Adapters;

import android.widget.ImageView;

class ScreenshotsViewHolder {
        ImageView photo1;
        ImageView photo2;
        ImageView photo3;
}
