package com.ralnerel.swapps.launcherwear;

import android.content.Context;

/**
 * Holder for one listed entry. Constructors differ only in which fields they fill; the others stay
 * null, or 0 for position.
 */
public class WidgetItem {
    String extra;
    Context context;
    Boolean visible;
    String subtitle;
    String title;
    int position;
    String ref;
    Boolean enabled;

    public WidgetItem(Context context, String name, String ref, int position, Boolean isFolder, String label, String extra) {
        this.ref = ref;
        this.context = context;
        this.position = position;
        // isFolder is stored in "visible" and returned by getVisible; isFile goes to "enabled".
        this.visible = isFolder;
        this.subtitle = label;
        this.extra = extra;
        this.title = name;
    }

    public WidgetItem(Context context, String name, String ref, int position, Boolean isFolder, String label) {
        this.ref = ref;
        this.context = context;
        this.position = position;
        this.visible = isFolder;
        this.subtitle = label;
        this.title = name;
    }

    public WidgetItem(Context context, String name, String ref, int position, Boolean isFolder, Boolean isFile) {
        this.ref = ref;
        this.context = context;
        this.position = position;
        this.visible = isFolder;
        this.enabled = isFile;
        this.title = name;
    }

    /**
     * Without a position argument the entry gets position 0.
     */
    public WidgetItem(Context context, String name, String ref, Boolean isFolder, Boolean isFile) {
        this.ref = ref;
        this.context = context;
        this.visible = isFolder;
        this.title = name;
        this.position = 0;
        this.enabled = isFile;
    }

    public WidgetItem(Context context, String name, String ref, int position, Boolean isFolder) {
        this.ref = ref;
        this.context = context;
        this.position = position;
        this.visible = isFolder;
        this.title = name;
    }


    public String getTitle() {
        return this.title;
    }

    /**
     * Null when the entry was built by a constructor without isFile.
     */
    public Boolean getEnabled() {
        return this.enabled;
    }

    public String getRef() {
        return this.ref;
    }

    public Boolean getVisible() {
        return this.visible;
    }

    /**
     * Subtitle is null unless a label was passed; extra is filled only by the seven-argument
     * constructor.
     */
    public String getSubtitle() {
        return this.subtitle;
    }

    public String getExtra() {
        return this.extra;
    }

    public int getPosition() {
        return this.position;
    }

}
