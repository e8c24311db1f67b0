package com.ralnerel.swapps.link.Adapters;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

import java.util.List;

/**
 * List of Tasker tasks, each item a "project;name" string: the task name with its project, next
 * to the Tasker icon. iconRef is the slot the picked task will go to.
 */
public class TaskerTaskAdapter extends LabelIconAdapter {
    private Bitmap taskerIcon;

    public TaskerTaskAdapter(Context context, int layoutResource, List items, String iconRef) {
        super(context, layoutResource, items);
    }

    @Override
    void bind(ListRowViewHolder holder, Object item) {
        String[] task = ((String) item).split(";", 2);
        // An entry without ";" has an empty name, as in SelectTaskerActivity.
        String name = task.length > 1 ? task[1] : "";
        holder.primaryText.setText(task[0].equals("") ? name : name + " (" + task[0] + ")");
        if (taskerIcon == null) {
            taskerIcon = PrefsHelper.getAssetBitmap(this.context, "tasker");
        }
        holder.icon.setImageBitmap(taskerIcon);
    }
}
