package com.ralnerel.swapps.link.Adapters;

import android.content.Context;

import com.ralnerel.swapps.link.item.TimeItem;

import java.util.List;

/**
 * List of the timer kinds (stopwatch, countdown): title and icon of each TimeItem.
 */
public class TimerAdapter extends LabelIconAdapter {

    public TimerAdapter(Context context, int layoutResource, List items) {
        super(context, layoutResource, items);
    }

    @Override
    void bind(ListRowViewHolder holder, Object item) {
        TimeItem timer = (TimeItem) item;
        holder.primaryText.setText(timer.getTitle(this.context));
        holder.icon.setImageBitmap(timer.getIcon(this.context, fonts.getColor(this.context, "appslisttext")));
    }
}
