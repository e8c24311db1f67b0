/*
 * Holds the single text view of a color sample row.
 */
package com.ralnerel.swapps.link.Adapters;

import android.widget.TextView;

class LabelColorsViewHolder {
        TextView label;
}
