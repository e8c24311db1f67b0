/*
 * Caches a notification row's title, text, divider, notification and status icons, and attached
 * image view.
 */
package com.ralnerel.swapps.link.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class NotificationViewHolder {
        TextView title;
        TextView text;
        View divider;
        ImageView notifIcon;
        ImageView statusIcon;
        ImageView image;
}
