/*
 * Holds a theme's named strings, color entries and per-scope theme entries, and resolves fonts and
 * colors from them by scope. Every lookup scans its whole list and keeps the last entry whose
 * title matches, so a duplicated title resolves to its final occurrence.
 */
package com.ralnerel.swapps.link.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.launcherwear.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class ThemeConfig {

    String name;
    String author;
    String version;
    List strings;
    List colorEntries;
    List themeEntries;

    public ThemeConfig() {
        strings = new ArrayList<TitledValue>();
        colorEntries = new ArrayList<TitledSetting>();
        themeEntries = new ArrayList<ItemDetails>();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setStrings(List strings) {
        this.strings = strings;
    }

    public void setColorEntries(List colorEntries) { this.colorEntries = colorEntries; }
    public void setThemeEntries(List themeEntries) { this.themeEntries = themeEntries; }

    public String getString(String name) {
        String result = "";

        for (TitledValue item : (List<TitledValue>) strings) {
            if (item.title.equals(name)) {
                result = item.value;
            }
        }
        return result;
    }

    /**
     * The font path is the themepath preference (or the themepath resource), plus texts/, plus the
     * entry's iconName, plus .ttf. With no matching scope iconName stays empty, giving texts/.ttf,
     * and createFromAsset throws if that asset is absent.
     */
    public Typeface getTypeface(Context context, String scope) {
        Typeface typeface;
        String iconName = "";

        for (ItemDetails item : (List<ItemDetails>) themeEntries) {
            if (item.title.equals(scope)) {
                iconName = item.iconName;
            }
        }

		String filepath;
		try {
			filepath = PrefsHelper.getPrefString(context, "themepath",
					context.getString(R.string.themepath));
		} catch (NullPointerException e) {
			filepath = context.getString(R.string.themepath);
		}
        typeface = Typeface.createFromAsset(context.getAssets(), filepath
                + "texts/" + iconName + ".ttf");

        return typeface;
    }


    /**
     * The nighttheme preference selects the entry's description as the color, otherwise its
     * subtitle. Color.parseColor throws IllegalArgumentException for an unparsable value,
     * including the empty string left when no scope matches.
     */
    public int getColor(Context context, String scope) {
        String color = "";

        for (ItemDetails item : (List<ItemDetails>) themeEntries) {
            if (item.title.equals(scope)) {
                color = PrefsHelper.getPrefBoolean(context, "nighttheme", false) ? item.description : item.subtitle;
            }
        }
        return Color.parseColor(color);
    }

    /**
     * Uses the same selection over colorEntries, with getValue as the night color.
     */
    public int getAlternateColor(Context context, String scope) {
        String color = "";

        for (TitledSetting item : (List<TitledSetting>) colorEntries) {
            if (item.title.equals(scope)) {
                color = PrefsHelper.getPrefBoolean(context, "nighttheme", false) ? item.getValue() : item.subtitle;
            }
        }

        return Color.parseColor(color);
    }
}
