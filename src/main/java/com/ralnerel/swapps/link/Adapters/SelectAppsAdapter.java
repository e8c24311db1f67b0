/*
 * Binds installed app items to rows with an icon, a name and a switch. The switch shows whether
 * the app is in the vibrate list or the other list, as chosen by settingType. One
 * SelectAppsSwitchListener per inflated row handles toggles. It finds the app through the AppItem
 * stored in the switch's tag on each bind, so the listener stays correct as rows are recycled.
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

import com.kyleduo.switchbutton.SwitchButton;
import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.link.item.AppItem;
import com.ralnerel.swapps.link.item.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

public class SelectAppsAdapter extends ArrayAdapter {
    private String logTag = getClass().getSimpleName();
    Context context;
    int layoutResource;
    List items = new ArrayList();
    String screenName = "CustomListViewAdapterSelectApps";
    /**
     * "vibrate" selects the vibrate app list and any other value selects the other list. It must
     * not be null, since equals is called on it. SelectAppsSwitchListener reads it too.
     */
    String settingType;
    private ThemeConfig fonts;

    public SelectAppsAdapter(Context context, int layoutResource, List items, String settingType) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
        this.settingType = settingType;
        this.fonts = PrefsHelper.getThemeConfig(this.context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        SelectAppsViewHolder holder = null;
        if(row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(this.layoutResource, parent, false);

            holder = new SelectAppsViewHolder();
            holder.appName = (TextView) row.findViewById(R.id.appname);
            holder.icon = (ImageView) row.findViewById(R.id.icone);
            holder.toggle = (SwitchButton) row.findViewById(R.id.checkBox1);
            // Attached once per inflated row, unlike the per-bind listeners of the other adapters,
            // because it reads the item from the tag and not from a stored position.
            holder.toggle.setOnClickListener(new SelectAppsSwitchListener(this));

            row.setTag(holder);
        } else {
            holder = (SelectAppsViewHolder) row.getTag();
        }
        AppItem itemAppItem = (AppItem)items.get(position);
        Bitmap bitmap = itemAppItem.loadIcon(this.context);
        // A null icon clears the previous image of a recycled row.
        holder.icon.setImageBitmap(bitmap);
        holder.appName.setText(itemAppItem.getName());
        Boolean checked = false;
        // Each bind reads the saved list through PrefsHelper and checks whether it contains the
        // item's activity value.
        if (this.settingType.equals("vibrate")) {
            checked = PrefsHelper.getVibrateApps(this.context).contains(itemAppItem.getActivity());
        } else {
            checked = PrefsHelper.getOtherApps(this.context).contains(itemAppItem.getActivity());
        }
        // The tag must be refreshed on every bind because the listener reads it on click.
        holder.toggle.setTag(itemAppItem);
        holder.toggle.setChecked(checked);

        return row;
    }
}
