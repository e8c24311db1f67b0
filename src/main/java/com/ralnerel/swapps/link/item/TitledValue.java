/*
 * Holds a title and a value, both set through setters.
 */
package com.ralnerel.swapps.link.item;

public class TitledValue 
{
	String title;
	String value;
	
	public void setTitle(String name)
	{
		title = name;
	}
	
	public void setValue(String tip)
	{
		value = tip;
	}
}
