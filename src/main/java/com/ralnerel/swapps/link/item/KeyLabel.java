/*
 * Holds a key, a label and an extra string; the constructor takes them as key, extra, label.
 */
package com.ralnerel.swapps.link.item;

public class KeyLabel 
{
	String key;
	String label;
	String extra;

	public KeyLabel(String key_, String extra_, String label_)
	{
		key = key_;
		label = label_;
		extra = extra_;
	}
	
	public String getKey()
	{
		return key;
	}
	
	public String getLabel()
	{
		return label;
	}

	public String getExtra()
	{
		return extra;
	}
}
