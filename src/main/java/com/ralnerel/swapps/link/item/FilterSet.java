package com.ralnerel.swapps.link.item;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

import java.util.ArrayList;

/**
 * A named custom notification filter, as sent in UpdateCustomFilterListadd/remove:
 * "::name::N::name::::filters::<FilterItem>::filter::<FilterItem>...::filters::".
 */
public class FilterSet {

	String name;
	ArrayList<FilterItem> filters;

	public FilterSet(String payload) {
		name = PrefsHelper.getField(payload, "name");
		filters = new ArrayList<FilterItem>();
		String list = PrefsHelper.getField(payload, "filters");
		// an empty list gives no filters, rather than one built from ""
		if (!list.equals("")) {
			for (String one : PrefsHelper.splitList(list, "::filter::")) {
				filters.add(new FilterItem(one));
			}
		}
	}

	public String serialize() {
		String list = "";
		for (FilterItem filter : filters) {
			list = PrefsHelper.appendToList(list, "::filter::", filter.serialize());
		}
		return "::name::" + name + "::name::" + "::filters::" + list + "::filters::";
	}

	public String getName() {
		return name;
	}

	public ArrayList getFilters() {
		return filters;
	}
}
