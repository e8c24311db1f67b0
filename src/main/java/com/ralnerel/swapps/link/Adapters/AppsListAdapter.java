/*
 * Binds filter items to rows with an icon, a themed label and a delete button. The delete bitmap
 * is loaded once in the constructor and shared by all rows, and the typeface is applied only when
 * a row is inflated. Each bind attaches a new AppsDeleteClickListener that holds the current
 * position and reads this adapter's context when tapped.
 */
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
import com.ralnerel.swapps.link.item.FilterItem;
import com.ralnerel.swapps.link.item.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

public class AppsListAdapter extends ArrayAdapter {
    private String logTag = getClass().getSimpleName();
    Context context;
    int layoutResource;
    List items = new ArrayList();
    private ThemeConfig fonts;
    private String screenName = "";
    /**
     * Loaded once and set on every inflated row, so all delete buttons share one Bitmap.
     */
    Bitmap deleteIcon;

    public AppsListAdapter(Context context, int layoutResource, List items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
        this.screenName = PrefsHelper.getScreenName(context, "CustomListViewAdapterApps");
        this.fonts = PrefsHelper.getThemeConfig(context);
        this.deleteIcon = PrefsHelper.loadIconBitmap(context, "delete");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        AppsViewHolder holder = null;

        if(row == null) {
            // The context must be an Activity for this cast to succeed.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResource, parent, false);

            holder = new AppsViewHolder();
            holder.appName = (TextView) row.findViewById(R.id.appname);
            holder.icon = (ImageView) row.findViewById(R.id.icone);
            holder.appName.setTypeface(this.fonts.getTypeface(this.context, "appslisttext"));
            holder.deleteButton = (ImageView) row.findViewById(R.id.delete);
            holder.deleteButton.setImageBitmap(deleteIcon);
            row.setTag(holder);
        } else {
            holder = (AppsViewHolder) row.getTag();
        }

        FilterItem filterItem = (FilterItem)items.get(position);
        holder.icon.setImageBitmap(filterItem.getIcon(this.context));
        holder.appName.setText(filterItem.getLabel());

        // A new listener on each bind replaces the one a recycled row had, so delete always
        // reports the position the row now shows.
        holder.deleteButton.setOnClickListener(new AppsDeleteClickListener(this, position));

        return row;
    }
}
