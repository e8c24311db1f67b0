package com.ralnerel.swapps.link.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.link.item.TimeItem;
import com.ralnerel.swapps.link.item.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the timer kinds (stopwatch, countdown): title and icon of each TimeItem.
 */
public class TimerAdapter extends ArrayAdapter {
    private String logTag = getClass().getSimpleName();
    Context context;
    int layoutResource;
    List items = new ArrayList();
    private ThemeConfig fonts;

    public TimerAdapter(Context context, int layoutResource, List items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
        this.fonts = PrefsHelper.getThemeConfig(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ListRowViewHolder holder = null;
        if(row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResource, parent, false);

            holder = new ListRowViewHolder();
            holder.primaryText = (TextView) row.findViewById(R.id.appname);
            holder.icon = (ImageView) row.findViewById(R.id.icone);
            holder.primaryText.setTypeface(this.fonts.getTypeface(this.context, "appslisttext"));
            holder.primaryText.setTextColor(fonts.getColor(this.context, "appslisttext"));

            row.setTag(holder);
        } else {
            holder = (ListRowViewHolder) row.getTag();
        }

        TimeItem timer = (TimeItem) items.get(position);
        holder.primaryText.setText(timer.getTitle(this.context));
        holder.icon.setImageBitmap(timer.getIcon(this.context, fonts.getColor(this.context, "appslisttext")));

        return row;
    }
}
