/*
 * Holds one widget list entry: a title, a reference, a position and flags, with an optional
 * subtitle and extra string, all read back through getters. Object fields a constructor does not
 * set stay null, and position stays 0.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.Context;

public class WidgetItem {
    String extra;
    Context context;
    Boolean visible;
    String subtitle;
    String title;
    int position;
    String ref;
    Boolean enabled;

    /**
     * Full form: name becomes the title and label the subtitle, while enabled stays null.
     */
    public WidgetItem(Context context, String name, String ref, int position, Boolean visible, String label, String extra) {
        this.ref = ref;
        this.context = context;
        this.position = position;
        // visible is returned by getVisible, enabled by getEnabled.
        this.visible = visible;
        this.subtitle = label;
        this.extra = extra;
        this.title = name;
    }

    /**
     * Same as the full form without extra, so getExtra returns null.
     */
    public WidgetItem(Context context, String name, String ref, int position, Boolean visible, String label) {
        this.ref = ref;
        this.context = context;
        this.position = position;
        this.visible = visible;
        this.subtitle = label;
        this.title = name;
    }

    /**
     * Sets enabled instead of a label, so getSubtitle and getExtra return null.
     */
    public WidgetItem(Context context, String name, String ref, int position, Boolean visible, Boolean enabled) {
        this.ref = ref;
        this.context = context;
        this.position = position;
        this.visible = visible;
        this.enabled = enabled;
        this.title = name;
    }

    /**
     * Without a position argument the entry sits at position 0, and subtitle and extra stay null.
     */
    public WidgetItem(Context context, String name, String ref, Boolean visible, Boolean enabled) {
        this.ref = ref;
        this.context = context;
        this.visible = visible;
        this.title = name;
        this.position = 0;
        this.enabled = enabled;
    }

    /**
     * Only title, ref, position and visible are set; subtitle, extra and enabled stay null.
     */
    public WidgetItem(Context context, String name, String ref, int position, Boolean visible) {
        this.ref = ref;
        this.context = context;
        this.position = position;
        this.visible = visible;
        this.title = name;
    }


    public String getTitle() {
        return this.title;
    }

    /**
     * Null when the entry was built by a constructor without enabled.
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
