/*
 * Binds notifications to rows and groups consecutive items. A row whose title (app filter) or
 * source (contact filter) matches the item directly above hides its title and divider, so one
 * header leads a run of messages. The filterType chosen at construction also decides where each
 * row's icon comes from. App icons for subtyped items are cached per package in two parallel lists
 * owned by this adapter. A null item draws an empty row, and an item of type "space" draws a
 * spacer of blank text.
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
import com.ralnerel.swapps.link.item.ThemeConfig;
import com.ralnerel.swapps.link.notifications.IconNotification;

import java.util.ArrayList;
import java.util.List;

public class NotificationsAdapter extends ArrayAdapter {
    private String logTag = getClass().getSimpleName();
    Context context;
    int layoutResource;
    List items = new ArrayList();
    /**
     * bitmaps and packageNames are parallel lists: the icon at index i belongs to the package name
     * at index i. Only getCachedIcon reads or appends to them. Nothing here clears them, so they
     * grow by one entry per new package.
     */
    List bitmaps = new ArrayList();
    List packageNames = new ArrayList();

    int rowPadding;
    int spacing;
    int iconSize;
    String filterType;
    private ThemeConfig fonts;
    private String screenName = "";
    /**
     * Increased on every bind that shows a title, so it counts binds and not distinct rows.
     * Nothing in this class resets it.
     */
    int shownCount = 0;

    public NotificationsAdapter(Context context, int layoutResource, List items, String filterType, int iconSize, int rowPadding, int spacing) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
        this.filterType = filterType;
        this.iconSize = iconSize;
        this.rowPadding = rowPadding;
        this.spacing = spacing;
        this.fonts = PrefsHelper.getThemeConfig(context);
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        View row = convertView;
        NotificationViewHolder holder = null;
        if(row == null) {
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            row = inflater.inflate(layoutResource, parent, false);

            holder = new NotificationViewHolder();
            holder.divider = row.findViewById(R.id.divider);
            holder.title = (TextView) row.findViewById(R.id.title);
            holder.title.setTypeface(this.fonts.getTypeface(this.context, "notificationlisttitle"));
            holder.text = (TextView) row.findViewById(R.id.texte);
            holder.text.setTypeface(this.fonts.getTypeface(this.context, "notificationlisttext"));
            holder.text.setTextColor(fonts.getColor(this.context, "notificationlisttext"));
            holder.image = (ImageView) row.findViewById(R.id.image);
            holder.notifIcon = (ImageView) row.findViewById(R.id.iconenotif);
            holder.statusIcon = (ImageView) row.findViewById(R.id.iconestatut);

            row.setTag(holder);
        } else {
            holder = (NotificationViewHolder) row.getTag();
        }

        IconNotification iconNotification = (IconNotification)items.get(position);
        // Both flags stay false for position 0 and for a row below a null item.
        Boolean sameAsPrevious = false;
        Boolean sameIconAsPrevious = false;
        if (iconNotification != null) {
            holder.title.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.VISIBLE);
            PrefsHelper.log(this.context, this.screenName,"item.gettype()",iconNotification.getType());
            PrefsHelper.log(this.context, this.screenName,"item.gettitle()",iconNotification.getTitle());
            PrefsHelper.log(this.context, this.screenName,"item.getmessage()",iconNotification.getMessage());
            PrefsHelper.log(this.context, this.screenName,"item.gettype()",iconNotification.getSubType());
            // A "space" item clears both images and writes blank text. The divider, status icon
            // and notification icon keep the visibility the recycled row had.
            if (iconNotification.getType().equals("space")) {
                holder.notifIcon.setImageBitmap(null);
                holder.image.setImageBitmap(null);
                holder.title.setText("               ");
                holder.text.setText("                ");
            } else {
                // Unread items get a fixed red title and read items use the theme title color. The
                // status icon is hidden in both cases.
                if (iconNotification.isUnread()) {
                    holder.statusIcon.setVisibility(View.GONE);

                    holder.title.setTextColor(Color.parseColor("#EB0E3E"));
                } else {
                    holder.title.setTextColor(this.fonts.getColor(this.context,"notificationlisttitle"));
                    holder.statusIcon.setVisibility(View.GONE);
                }

                // rows that continue the previous item's group hide their title and divider
                if (position > 0 && items.get(position - 1) != null) {
                    // Grouping compares only with the item directly above, so group members must
                    // be adjacent in the list. A row below a blank one starts a new group.
                    IconNotification prevItem = (IconNotification) items.get(position - 1);
                    // Example with the app filter: the titles "Group A", "Group A", "Group B" give
                    // sameAsPrevious false, true, false, so only rows 0 and 2 show a title and
                    // divider.
                    if (filterType.equals("app")) {
                        sameAsPrevious = iconNotification.getTitle().equals(prevItem.getTitle());
                    } else {
                        // The contact filter groups rows by source instead, and any other
                        // filterType never groups.
                        if (filterType.equals("contact")) {
                            sameAsPrevious = iconNotification.getSource().equals(prevItem.getSource());
                        }
                    }

                    if (filterType.equals("app")) {
                        sameIconAsPrevious = iconNotification.getPackageName().equals(prevItem.getPackageName());
                    }
                }

                if (sameAsPrevious) {
                    PrefsHelper.log(this.context, this.screenName,"sameasprevious",iconNotification.getMessage());
                    holder.divider.setVisibility(View.GONE);
                    holder.title.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.title.setVisibility(View.VISIBLE);
                    holder.title.setText(iconNotification.getTitle());
                    this.shownCount = this.shownCount + 1;

                }
                holder.text.setText(iconNotification.getMessage());

                holder.notifIcon.setVisibility(View.VISIBLE);

                Bitmap icon = null;

                // SMS items take precedence over filterType. The title text becomes the package
                // name and the icon is the fixed SMS icon, even on a grouped row whose title is
                // hidden.
                if (iconNotification.getSource().equals("SMS")) {
                    holder.title.setText(iconNotification.getPackageName());
                    icon = PrefsHelper.loadIconBitmap(this.context,"notifsms");
                } else {
                    if (this.filterType.equals("app")) {
                        // With the app filter, an item with an empty subtype gets its own icon on
                        // every row. A subtyped item shows the cached package icon only on a
                        // group's first row, and the rows that follow it get none.
                        if (iconNotification.getSubType().equals("")) {
                            icon = iconNotification.getIcon(this.context);
                        } else {
                            if (!sameAsPrevious) {
                                icon = this.getCachedIcon(iconNotification.getPackageName());
                            }
                        }
                    } else if (this.filterType.equals("contact")) {
                        // A contact photo is loaded only on a group's first row.
                        if (!sameAsPrevious)
                            icon = PrefsHelper.getContactPhoto(this.context, iconNotification.getSource(),"noactivity");
                    } else {
                        // Every other filterType takes the source icon.
                        icon = PrefsHelper.getSourceIcon(this.context, iconNotification.getSource(),"");
                    }
                }

                // A null icon, as on the following rows of a group, removes the icon view from the
                // layout, and the VISIBLE set above restores it on the next bind.
                if (icon != null) {
                    holder.notifIcon.setImageBitmap(icon);
                } else {
                    holder.notifIcon.setVisibility(View.GONE);
                }
                // getImagePath must not return null. When there is an image, placeholder titles
                // and messages such as "Image" or "Picture" are hidden so that only the picture
                // shows.
                if (iconNotification.getImagePath().equals("")) {
                    holder.image.setVisibility(View.GONE);
                } else {
                    if (iconNotification.getTitle().equals("Image") | iconNotification.getTitle().equals("Picture")) {
                        holder.title.setVisibility(View.GONE);
                    }
                    if (iconNotification.getMessage().equals("Image") | iconNotification.getMessage().equals("whatsappimage") | iconNotification.getMessage().equals("Picture")) {
                        holder.text.setVisibility(View.GONE);
                    }

                    holder.image.setVisibility(View.VISIBLE);
                    Bitmap image = iconNotification.getImage();

                    holder.image.setImageBitmap(image);
                }

                // With the contact filter, an item whose title equals its package name has its
                // title hidden, even when it starts a group.
                if (filterType.equals("contact") && iconNotification.getTitle().equals(iconNotification.getPackageName()))
                    holder.title.setVisibility(View.GONE);
            }
        } else {
            // A null item leaves an empty row: empty texts, an invisible notification icon that
            // keeps its space, and a hidden status icon. The divider and image keep whatever the
            // recycled row had.
            holder.title.setText("");
            holder.text.setText("");
            holder.notifIcon.setVisibility(View.INVISIBLE);
            holder.statusIcon.setVisibility(View.GONE);
        }

        return row;
    }

    // icons are loaded once per package and kept in parallel lists
    private Bitmap getCachedIcon(String packageName) {
        Bitmap icon;
        int cachedIndex = -1;
        int index = 0;
        // Scans every stored name. Names are added only on a miss, so each package appears once.
        for(String storedPackageName : (List<String>)this.packageNames) {
            if (storedPackageName.equals(packageName)) {
                cachedIndex = index;
            }
            index = index + 1;
        }
        // Example: after lookups for p1 and then p2, the lists are [p1, p2] and [icon1, icon2]. A
        // later lookup of p2 finds index 1 and returns icon2 without calling getAppIcon.
        if (cachedIndex == -1) {
            // On a miss the fetched icon is stored even when it is null, so a package with no icon
            // is not fetched again.
            icon = PrefsHelper.getAppIcon(this.context, packageName);
            this.packageNames.add(packageName);
            this.bitmaps.add(icon);
        } else {
            icon = (Bitmap)this.bitmaps.get(cachedIndex);
        }
        return icon;
    }
}
