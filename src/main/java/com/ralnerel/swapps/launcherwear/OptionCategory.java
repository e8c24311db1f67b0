package com.ralnerel.swapps.launcherwear;

import java.util.ArrayList;

/**
 * One category row of the options pages, as OptionsListAdapter draws it: its row type
 * ("SwipePref", "Options", "SetBackground", "Icone"), icon, title, the pref key prefix it edits
 * (prefsRef), an optional enable switch, the help keys (prefName, prefTag) and its sub-lines.
 */
public class OptionCategory {

    String type;
    String icon;
    String prefsRef;
    String title;
    String prefName;
    String prefTag;
    public boolean showInfo;
    boolean hasSwitch;
    Boolean defaultEnabled;
    boolean expanded;
    boolean expandable;
    ArrayList<WidgetItem> lines = new ArrayList<WidgetItem>();

    public OptionCategory(String type, String icon, String prefsRef, String title, boolean showInfo,
                        boolean hasSwitch, Boolean defaultEnabled, boolean expanded, boolean expandable,
                        String prefName, String prefTag) {
        this.type = type;
        this.icon = icon;
        this.prefsRef = prefsRef;
        this.title = title;
        this.showInfo = showInfo;
        this.hasSwitch = hasSwitch;
        this.defaultEnabled = defaultEnabled;
        this.expanded = expanded;
        this.expandable = expandable;
        this.prefName = prefName;
        this.prefTag = prefTag;
    }

    public OptionCategory addLine(WidgetItem line) {
        lines.add(line);
        return this;
    }

    public String getType() { return type; }
    public String getIcon() { return icon; }
    public String getPrefsRef() { return prefsRef; }
    public String getTitle() { return title; }
    public String getPrefName() { return prefName; }
    public String getPrefTag() { return prefTag; }
    public boolean hasSwitch() { return hasSwitch; }
    public Boolean getDefaultEnabled() { return defaultEnabled; }
    public boolean isExpanded() { return expanded; }
    public boolean isExpandable() { return expandable; }
    public ArrayList getLines() { return lines; }
}
