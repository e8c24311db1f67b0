/*
 * Mutable holder for a tile's title, subtitle, description and icon name, filled through setters
 * and readable within the package.
 */
package com.ralnerel.swapps.link.item;

public class ItemDetails
{
	String title;
	String iconName;
	String subtitle;
	String description;

	public void setTitle(String name)
	{
		title = name;
	}
	
	public void setSubtitle(String name)
	{
		subtitle = name;
	}
	
	public void setDescription(String tip)
	{
		description = tip;
	}

	public void setIconName(String tip)
	{
		iconName = tip;
	}
}
