/*
 * Binds saved panel sets to rows of three thumbnails, where each item is a folder name string. For
 * each row it builds the paths of screenshot_0, screenshot_1 and screenshot_2 under that folder,
 * prefixed with the external storage directory. Picasso then loads each one, resized to 256 by
 * 256, into the row's three image views. Nothing else on the row is bound.
 */
package com.ralnerel.swapps.link.Adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.link.item.ThemeConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SavesAdapter extends ArrayAdapter {
    private String logTag = getClass().getSimpleName();
    Context context;
    int layoutResource;
    List items = new ArrayList();
    private ThemeConfig fonts;
    private String screenName = "";
    /**
     * holder, currentPosition and saveFolder are overwritten on every getView, so they describe
     * only the most recently bound row.
     */
    ScreenshotsViewHolder holder;
    int currentPosition;
    String saveFolder;

    public SavesAdapter(Context context, int layoutResource, List items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
        this.screenName = "CustomListViewAdapterTaskerTasks";
        this.fonts = PrefsHelper.getThemeConfig(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        holder = null;

        if(row == null) {
            // The context must be an Activity for this cast to succeed.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResource, parent, false);

            holder = new ScreenshotsViewHolder();
            holder.photo1 = (ImageView) row.findViewById(R.id.photo1);
            holder.photo2 = (ImageView) row.findViewById(R.id.photo2);
            holder.photo3 = (ImageView) row.findViewById(R.id.photo3);

            row.setTag(holder);
        } else {
            holder = (ScreenshotsViewHolder) row.getTag();
        }

        // Items must be Strings, or this cast throws ClassCastException.
        this.saveFolder = (String)items.get(position);
        this.currentPosition =  position;

        // the three screenshots of the saved set, loaded from external storage
        String savesPath = context.getString(R.string.panelsetsavespath);

        String screenshotFilePath = savesPath + this.saveFolder + "/screenshot_0.png";

        String localUri = "file://" + Environment.getExternalStorageDirectory() + screenshotFilePath;

        // Picasso loads off the main thread into the given ImageView, and a newer request for the
        // same view replaces an older one, which matters when rows are recycled.
        Picasso.with(this.context).load(localUri).resize(256, 256).into(this.holder.photo1);

        screenshotFilePath = savesPath + this.saveFolder + "/screenshot_1.png";

        localUri = "file://" + Environment.getExternalStorageDirectory() + screenshotFilePath;

        Picasso.with(this.context).load(localUri).resize(256, 256).into(this.holder.photo2);

        screenshotFilePath = savesPath + this.saveFolder + "/screenshot_2.png";

        localUri = "file://" + Environment.getExternalStorageDirectory() + screenshotFilePath;

        Picasso.with(this.context).load(localUri).resize(256, 256).into(this.holder.photo3);

        return row;
    }
}
