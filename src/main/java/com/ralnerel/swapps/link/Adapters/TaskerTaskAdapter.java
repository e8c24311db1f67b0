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

import com.ralnerel.swapps.link.item.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * List of Tasker tasks, each item a "project;name" string: the task name with its project, next
 * to the Tasker icon. iconRef is the slot the picked task will go to.
 */
public class TaskerTaskAdapter extends ArrayAdapter {
    private String logTag = getClass().getSimpleName();
    Context context;
    int layoutResource;
    List items = new ArrayList();
    private ThemeConfig fonts;
    String iconRef;
    private Bitmap taskerIcon;

    public TaskerTaskAdapter(Context context, int layoutResource, List items, String iconRef) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
        this.iconRef = iconRef;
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

        String[] task = ((String) items.get(position)).split(";", 2);
        // An entry without ";" has an empty name, as in SelectTaskerActivity.
        String name = task.length > 1 ? task[1] : "";
        holder.primaryText.setText(task[0].equals("") ? name : name + " (" + task[0] + ")");
        if (taskerIcon == null) {
            taskerIcon = PrefsHelper.getAssetBitmap(this.context, "tasker");
        }
        holder.icon.setImageBitmap(taskerIcon);

        return row;
    }
}
