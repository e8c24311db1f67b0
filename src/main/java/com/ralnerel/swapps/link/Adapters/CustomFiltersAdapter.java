/*
 * Binds filter sets to rows that show a name, a circular avatar made from the icons of every
 * filter in the set, and edit and delete buttons. The edit and delete bitmaps are loaded once in
 * the constructor and shared by all rows. Each bind attaches new FilterEditClickListener and
 * FilterDeleteClickListener instances that carry the current position, and both send their
 * messages through this adapter's context.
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

import cn.kongnannan.circularavatar.CircularImageView;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.link.item.FilterItem;
import com.ralnerel.swapps.link.item.FilterSet;
import com.ralnerel.swapps.link.item.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

public class CustomFiltersAdapter extends ArrayAdapter {
    private String logTag = getClass().getSimpleName();
    Context context;
    int layoutResource;
    List items = new ArrayList();
    private ThemeConfig fonts;
    private String screenName = "";
    Bitmap editIcon;
    Bitmap deleteIcon;

    public CustomFiltersAdapter(Context context, int layoutResource, List items) {
        super (context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
        this.screenName = "CustomListViewAdapterCustomFilters";
        this.fonts = PrefsHelper.getThemeConfig(this.context);
        this.deleteIcon = PrefsHelper.loadIconBitmap(context, "delete");
        this.editIcon = PrefsHelper.loadIconBitmap(context, "edit");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CustomFilterViewHolder holder = null;
        if(row == null) {
            // The context must be an Activity, or this cast throws.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResource, parent, false);
            holder = new CustomFilterViewHolder();
            holder.appName = (TextView) row.findViewById(R.id.appname);
            holder.icon = (CircularImageView) row.findViewById(R.id.icone);
            holder.appName.setTypeface(this.fonts.getTypeface(this.context, "appslisttext"));
            holder.editButton = (ImageView) row.findViewById(R.id.edit);
            holder.editButton.setImageBitmap(editIcon);
            holder.deleteButton = (ImageView) row.findViewById(R.id.delete);
            holder.deleteButton.setImageBitmap(deleteIcon);

            row.setTag(holder);
        } else {
            holder = (CustomFilterViewHolder) row.getTag();
        }

        // The list must hold FilterSet objects, or this cast throws ClassCastException.
        FilterSet filterSet = (FilterSet)items.get(position);

        // one icon per filter of the set, shown together in the circular avatar
        ArrayList bitmaps = new ArrayList();
        // The icons keep the order of the filter list, and an empty set passes an empty list to
        // the avatar.
        for (FilterItem filterItem : (ArrayList<FilterItem>) filterSet.getFilters()) {
            bitmaps.add( filterItem.getIcon(context) );
        }

        // The list holds one bitmap per filter, so a set of three filters gives three bitmaps.
        holder.icon.setImageBitmaps(bitmaps);

        holder.appName.setText(filterSet.getName());

        // Both listeners are recreated on every bind, so a recycled row reports its current
        // position and not the one it was inflated for.
        holder.deleteButton.setOnClickListener(new FilterDeleteClickListener(this, position));
        holder.editButton.setOnClickListener(new FilterEditClickListener(this, position));

        return row;
    }
}
