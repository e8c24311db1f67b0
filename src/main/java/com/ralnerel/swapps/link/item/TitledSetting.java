/*
 * Holds a title, a subtitle and a value for one setting row; only value has a getter.
 */
package com.ralnerel.swapps.link.item;

public class TitledSetting 
{
	String title;
	String subtitle;
	String value;
	
	public void setTitle(String name)
	{
		title = name;
	}
	
	public void setSubtitle(String name)
	{
		subtitle = name;
	}
	
	public void setValue(String tip)
	{
		value = tip;
	}

	public String getValue()
	{
		return value;
	}
}
