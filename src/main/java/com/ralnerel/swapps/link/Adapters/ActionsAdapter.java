/*
 * Binds action items to rows that show an icon and a themed title, plus a help icon when the
 * action has a tip. Rows are inflated once and then reused through a holder kept in the view tag.
 * Theme font and color are applied only when a row is inflated, while icon, title and help
 * visibility are set on every bind. A help tap goes to ActionHelpClickListener, which reads this
 * adapter's context and screenName.
 */
package com.ralnerel.swapps.link.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.link.item.ActionItem;
import com.ralnerel.swapps.link.item.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

public class ActionsAdapter extends ArrayAdapter {
    private String logTag = getClass().getSimpleName();
    Context context;
    int layoutResource;
    List items = new ArrayList();
    private ThemeConfig fonts;
    /**
     * ActionHelpClickListener reads this as the log screen name, and the constructor sets it to a
     * constant.
     */
    String screenName = "";

    public ActionsAdapter(Context context, int layoutResource, List items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
        this.screenName = "CustomListViewAdapterActions";
        this.fonts = PrefsHelper.getThemeConfig(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ActionsViewHolder holder = null;
        if(row == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResource, parent, false);

            holder = new ActionsViewHolder();
            holder.appName = (TextView) row.findViewById(R.id.appname);
            holder.icon = (ImageView) row.findViewById(R.id.icone);
            holder.helpIcon = (ImageView) row.findViewById(R.id.help);
            holder.helpIcon.setImageBitmap(PrefsHelper.loadIconBitmap(this.context, "information"));
            holder.appName.setTypeface(this.fonts.getTypeface(this.context, "appslisttext"));
            holder.appName.setTextColor(fonts.getColor(this.context, "appslisttext"));

            row.setTag(holder);
        } else {
            holder = (ActionsViewHolder) row.getTag();
        }

        ActionItem actionItem = (ActionItem)items.get(position);
        // Every item's icon is requested with the same black color value.
        Bitmap bitmap = actionItem.getIcon(this.context, Color.parseColor("#000000"));
        // A null bitmap clears the icon, so a recycled row shows no image of the item before.
        holder.icon.setImageBitmap(bitmap);
        holder.appName.setText(actionItem.getTitle(this.context));
        // An empty tip hides the help icon. getTip must not return null, since equals is called on
        // its result.
        if (!actionItem.getTip(this.context).equals(""))
        {
            holder.helpIcon.setVisibility(View.VISIBLE);
            holder.helpIcon.setOnClickListener(new ActionHelpClickListener(this, position));
        } else {
            // INVISIBLE, unlike GONE, keeps the icon's space in the row layout.
            holder.helpIcon.setVisibility(View.INVISIBLE);
        }

        return row;
    }
}
