/*
 * Holds one page set's settings as strings and moves them between a tagged text spec, shared
 * preferences and outgoing messages. The constructors read a spec with PrefsHelper.getField. One
 * variant builds ItemPanel objects for the main and sub panel lists. Another writes the face, the
 * background, the set's own spec and each panel's spec to preferences, under keys that end in the
 * given ref. serialize writes the scalar fields back in the same "::name::value::name::" form, and
 * serializeWithPanels adds every panel with its icons; saveItemPageSet, pushUpdate and
 * pushNewItemPageSet store or send that text. panelsRefList ties the set to the panels that
 * loadPanels reads back.
 */
package com.ralnerel.swapps.link.item;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ItemPageSet 
{
	/**
	 * Raw lists; every read casts their elements to ItemPanel.
	 */
	List itemPanels;
	List subPanels;
	/**
	 * All settings are kept as strings: alphaBackground is parsed to an int only in
	 * getAlphaBackground, and starred is compared against "1".
	 */
	String alphaBackground;
	String background;
	String face;
	String ref;
	String starred;
	String firstSave;
	String lastSave;
	String currentFiltersList;
	/**
	 * Refs of this set's panels joined by "::itemPanelRef::". addItemPanel appends to it,
	 * removeItemPanel removes from it and loadPanels splits it.
	 */
	String panelsRefList;
	private String logTag = "ItemPageSet";

	
	public String getFirstSave() 
	{
		return firstSave;
	}


	public String getLastSave() 
	{
		return lastSave;
	}


	public String getRef() 
	{
		return ref;
	}


	/**
	 * A null value is replaced by "" and kept, so a later serialize writes an empty value rather
	 * than "null".
	 */
	public String getCurrentFilters() 
	{
		if (currentFiltersList==null)
			currentFiltersList = "";

		return currentFiltersList;
	}


	/**
	 * Only the exact string "1" counts as starred; null, "" and "0" all give false.
	 */
	public Boolean isStarred() 
	{
		Boolean result = false;

		if (starred!=null)
		{
			result = starred.equals("1");
		}

		return result;
	}


	public String getPanelsRefList() 
	{		
		return panelsRefList;
	}
	
	public void setFirstSave(String firstSave) 
	{
		this.firstSave = firstSave;
	}


	public void setLastSave(String lastSave) 
	{
		this.lastSave = lastSave;
	}
	
	/**
	 * Any value other than "1" becomes "1". starred must be non-null here; serialize turns a null
	 * into "".
	 */
	public void toggleStarred() 
	{
		if (starred.equals("1"))
			starred = "0";
		else
			starred = "1";
	}	


	public List getItemPanels() 
	{
		return itemPanels;
	}
	
	public List getSubPanels() 
	{
		return subPanels;
	}

	
	/**
	 * Stored as decimal text, so 128 becomes "128", which getAlphaBackground parses back.
	 */
	public void setAlphaBackground(int i) 
	{
		alphaBackground = String.valueOf(i);
	}


	public void setItemPanels(List itemPanels) 
	{
		this.itemPanels = itemPanels;
	}
	
	public void setSubPanels(List subPanels) 
	{
		this.subPanels = subPanels;
	}
	
	/**
	 * If the panel's ref is not yet listed, the ref is appended, the set is saved and the panel is
	 * added to subPanels; the loops around the add only log refs. If it is already listed,
	 * subPanels is rebuilt without older entries of that ref and the new panel goes last, so there
	 * is one entry per ref. Nothing is saved in that branch.
	 */
	public void addItemPanel(Context context, ItemPanel itemPanel) 
	{
		Boolean found = Arrays.asList(PrefsHelper.splitList(panelsRefList, "::itemPanelRef::")).contains(itemPanel.getRef());

		if (!found)
		{			
			// With panelsRefList "a" and new ref "b", this gives "a::itemPanelRef::b".
			panelsRefList = panelsRefList + "::itemPanelRef::" + itemPanel.getRef();

			// Saving before subPanels changes does not alter what is stored, because serialize
			// writes only the scalar fields and panelsRefList.
			saveItemPageSet(context);
			
			List subPanelListTemp = subPanels;
			for (Iterator it = subPanelListTemp .iterator(); it.hasNext();) 
			{		
				ItemPanel el = (ItemPanel) it.next();
				PrefsHelper.log(context, logTag, "el.getref() 3", el.getRef());

			}
			
			subPanels.add(itemPanel);
			
			subPanelListTemp = subPanels;
			for (Iterator it = subPanelListTemp .iterator(); it.hasNext();) 
			{		
				ItemPanel el = (ItemPanel) it.next();
				PrefsHelper.log(context, logTag, "el.getref() 4", el.getRef());

			}
		}
		else
		{
			List<ItemPanel> subPanelListTemp = new ArrayList<ItemPanel>(); 
			for ( ItemPanel el : (List<ItemPanel>) subPanels )
			{
				if (!el.getRef().equals(itemPanel.getRef()))
				{
					subPanelListTemp.add(el);
				}
			}
			subPanelListTemp.add(itemPanel);
			subPanels = subPanelListTemp;
		}
	}

	/**
	 * Rebuilds subPanels without the given ref, blanks that ref's "IconsData" entry, drops the ref
	 * from panelsRefList and saves. After this, the stored set no longer lists the panel.
	 */
	public void removeItemPanel(Context context, String ref) 
	{
		List<ItemPanel> subPanelListTemp = new ArrayList<ItemPanel>(); 
		for ( ItemPanel el : (List<ItemPanel>) subPanels )
		{
			if (!el.getRef().equals(ref))
			{
				subPanelListTemp.add(el);
			}
		}
		subPanels = subPanelListTemp;

		PrefsHelper.putString(context, "IconsData" + ref, "");

		// refresh list of keys to load
		panelsRefList = PrefsHelper.removeFromList(panelsRefList, "::itemPanelRef::", ref);
		
		saveItemPageSet(context);		
	}

	// Alternative constructor

	public ItemPageSet(Context context, String spec)
	{
		// Builds an in-memory set from a full spec such as serializeWithPanels produces. The ref
		// is fixed to "temp" and nothing is written to preferences. Panels use ItemPanel's
		// three-argument constructor, which rebuilds icons from the spec.
		ref = "temp";
		alphaBackground = PrefsHelper.getField(spec, "alphabackground");
		face = PrefsHelper.getField(spec, "face");
		starred = PrefsHelper.getField(spec, "starred");
		firstSave = PrefsHelper.getField(spec, "firstsave");
		lastSave = PrefsHelper.getField(spec, "lastsave");
		currentFiltersList = PrefsHelper.getField(spec, "currentfilterslist");
		background = PrefsHelper.getField(spec, "background");
		panelsRefList = PrefsHelper.getField(spec, "panelsRefList");
			
		String stringPanelList = PrefsHelper.getField(spec, "panellistdata");
		
		// Each "::itemPanelData::" chunk is one panel's serializeWithIcons output.
		String [] stringPanelArray = PrefsHelper.splitList(stringPanelList, "::itemPanelData::");		
		
		itemPanels = new ArrayList();
		
		for (int i=0; i<stringPanelArray.length; i++)
		{
			PrefsHelper.log(context, logTag, "stringPanelList[i]", stringPanelArray[i]);

			ItemPanel itemPanel = new ItemPanel(stringPanelArray[i], context, true);
			itemPanels.add(itemPanel);
		}
		
		subPanels = new ArrayList();
		
		String stringSubPanelList = PrefsHelper.getField(spec, "subpanellistdata");

		// Sub panels use their own separator, "::subPanelData::", the same one serializeWithPanels
		// writes.
		String [] stringSubPanelArray = PrefsHelper.splitList(stringSubPanelList, "::subPanelData::");		
		
		for (int i=0; i<stringSubPanelArray.length; i++)
		{
			PrefsHelper.log(context, logTag, "stringSubPanelList[i]", stringSubPanelArray[i]);

			ItemPanel subPanel = new ItemPanel(stringSubPanelArray[i], context, true);
			subPanels.add(subPanel);
		}
	}
	

	public ItemPageSet(Context context, String tempRef, String spec)
	// Alternative constructor : saving spec as a new ItemPageSet
	// and saving the associated ItemPanels from spec.
	{
		// In this variant the panel list fields stay null. Only preferences are filled: first face
		// and background under keys ending in tempRef, then the set's spec, then each panel.
		ref = tempRef;

		alphaBackground = PrefsHelper.getField(spec, "alphabackground");
		face = PrefsHelper.getField(spec, "face");
		PrefsHelper.putString(context, "facefilename"+tempRef, face);
		starred = PrefsHelper.getField(spec, "starred");
		firstSave = PrefsHelper.getField(spec, "firstsave");
		lastSave = PrefsHelper.getField(spec, "lastsave");
		currentFiltersList = PrefsHelper.getField(spec, "currentfilterslist");
		background = PrefsHelper.getField(spec, "background");
		PrefsHelper.putString(context, "panelbackground"+tempRef, background);
		panelsRefList = PrefsHelper.getField(spec, "panelsRefList");
		
		// Save reference to overall spec 		
		String smallSpec = serialize(context);
		// serialize runs only after every scalar field is assigned, so the stored spec holds them
		// all. It leaves out panel data, which is stored per panel below.
		PrefsHelper.putString(context, "ItemPageSet" + tempRef, smallSpec);

		// Retrieve ItemPanels spec and save them
		
		String stringPanelList = PrefsHelper.getField(spec, "panellistdata");
		
		String [] stringPanelArray = PrefsHelper.splitList(stringPanelList, "::itemPanelData::");
		
		for (int i=0; i<stringPanelArray.length; i++)
		{
			// The two-argument ItemPanel constructor stores the panel's icon list under
			// "IconsData" plus its ref. saveItemPanel then stores the panel's settings under
			// "ItemPanel" plus its ref.
			ItemPanel itemPanel = new ItemPanel(stringPanelArray[i], context);
			itemPanel.saveItemPanel(context);
		}	

		String stringSubPanelList = PrefsHelper.getField(spec, "subpanellistdata");

		String [] stringSubPanelArray = PrefsHelper.splitList(stringSubPanelList, "::subPanelData::");		
		
		for (int i=0; i<stringSubPanelArray.length; i++)
		{
			ItemPanel subPanel = new ItemPanel(stringSubPanelArray[i], context);
			subPanel.saveItemPanel(context);
		}

	}	
	
	public ItemPageSet(String spec)
	{
		// Parses only the scalar fields, ref included, and touches neither preferences nor panels.
		// itemPanels and subPanels stay null.
		ref = PrefsHelper.getField(spec, "ref");
		alphaBackground = PrefsHelper.getField(spec, "alphabackground");
		face = PrefsHelper.getField(spec, "face");
		starred = PrefsHelper.getField(spec, "starred");
		firstSave = PrefsHelper.getField(spec, "firstsave");
		lastSave = PrefsHelper.getField(spec, "lastsave");
		currentFiltersList = PrefsHelper.getField(spec, "currentfilterslist");
		background = PrefsHelper.getField(spec, "background");
		panelsRefList = PrefsHelper.getField(spec, "panelsRefList");
	}
	
	public String serialize(Context context)
	{
		// Nulls are turned into "" and kept on the object, so these fields never appear as "null".
		// ref and panelsRefList are written unchanged.
		if (alphaBackground == null)
			alphaBackground = "";
		if (background == null)
			background = "";
		if (face == null)
			face = "";
		if (starred == null)
			starred = "";
		if (firstSave == null)
			firstSave = "";
		if (lastSave == null)
			lastSave = "";
		if (currentFiltersList == null)
			currentFiltersList = "";
		
		String spec = "";

		spec += "::ref::" + ref + "::ref::";
		spec += "::alphabackground::" + alphaBackground + "::alphabackground::" + "\n";
		spec += "::face::" + face + "::face::" + "\n";
		spec += "::starred::" + starred + "::starred::" + "\n";
		spec += "::firstsave::" + firstSave + "::firstsave::" + "\n";
		spec += "::lastsave::" + lastSave + "::lastsave::" + "\n";
		spec += "::currentfilterslist::" + currentFiltersList + "::currentfilterslist::" + "\n";
		
		// An empty background is filled from the per-ref panel background and kept, so later calls
		// reuse it.
		if (background.equals(""))
			background = PrefsHelper.getPanelBackground(context, ref);
		
		spec += "::background::" + background + "::background::";
		spec += "::panelsRefList::" + panelsRefList + "::panelsRefList::" + "\n";

		return spec;
	}
	
	public String serializeWithPanels(Context context)
	{
		// Adds two tagged fields to serialize's text: every main panel joined by
		// "::itemPanelData::" and every sub panel joined by "::subPanelData::". Both lists must be
		// non-null. The (Context, String) constructor splits this format apart.
		String spec = serialize(context);
		
		String stringPanelList = "";
		
		if (itemPanels.size()>0)
		{
			for (Iterator it = itemPanels.iterator(); it.hasNext();) 
			{		
				ItemPanel panel = (ItemPanel) it.next();
				stringPanelList = PrefsHelper.appendToList(stringPanelList, "::itemPanelData::", panel.serializeWithIcons(context));
			}				
		}
			
		
		String stringSubPanelList = "";

		if (subPanels.size()>0)
		{
			for (Iterator it = subPanels.iterator(); it.hasNext();) 
			{		
				ItemPanel panel = (ItemPanel) it.next();
				stringSubPanelList = PrefsHelper.appendToList(stringSubPanelList, "::subPanelData::", panel.serializeWithIcons(context));
			}
		}

		spec += "::panellistdata::" + stringPanelList + "::panellistdata::" + "\n";
		spec += "::subpanellistdata::" + stringSubPanelList + "::subpanellistdata::";

		return spec;
	}
	
	public List loadPanels (Context context)
	{
		List result = new ArrayList();
		
		// For "a::itemPanelRef::b" the result is a's items followed by b's. A leading separator,
		// as addItemPanel produces on an empty list, yields an empty first ref, which is passed on
		// too.
		String [] stringPanelRefArray = panelsRefList.split("::itemPanelRef::");	
		
		for (int i=0; i<stringPanelRefArray.length; i++)
		{
			List tempList = PrefsHelper.loadPanelItems(context, stringPanelRefArray[i]);
			
			result.addAll(tempList);			
		}
		
		return result;
	}
	
	public Bitmap getBackgroundBitmap(Context context)
	{ 
		// Order: refill from the per-ref preference first. If the background is still empty, the
		// bundled material1 asset is used; otherwise the text is decoded as a bitmap. background
		// must be non-null.
		if (background.equals(""))
			background = PrefsHelper.getPanelBackground(context, ref);
	
		Bitmap result = null;
		
		if(background.equals(""))
		{
			result = PrefsHelper.loadAssetBitmap(context, "backgrounds/material1.png");	
		}
		else
		{
				result = PrefsHelper.decodeBitmap(background);
		}
		
		return result;
	}
	
	public Bitmap getFaceBitmap(Context context)
	{ 
		Bitmap result = null;
		
		// A face name containing "jpg" is loaded by file name from an external preview folder. Any
		// other non-empty name is loaded as that face folder's preview.png. An empty face falls
		// back to the theme's "face" bitmap.
		if (!face.equals(""))
		{
			if (face.contains("jpg"))
			{
				result = PrefsHelper.loadExternalBitmap(context, "/BeautifulWatches/preview/" + face);
			}
			else
			{
				result = PrefsHelper.loadExternalBitmap(context, "/Facer/" + face+"/preview.png");
			}
		}
		else
		{
			result = PrefsHelper.getThemeBitmap(context, "face");	
		}		
		
		return result;
	}

	public void refreshBackground(Context context)
	{
		// Re-reads the per-ref background preference and saves, so the stored spec follows the
		// change.
		background = PrefsHelper.getPanelBackground(context, ref);
		saveItemPageSet(context);
	}

	public void refreshFace(Context context)
	{
		// Reads the same "facefilename" plus ref key that the tempRef constructor writes, with ""
		// when it is missing.
		face = PrefsHelper.getString(context, "facefilename" + ref, "");
		saveItemPageSet(context);
	}

	public void saveItemPageSet(Context context) 
	{
		String spec = serialize(context);

		PrefsHelper.putString(context, "ItemPageSet" + ref, spec);
		PrefsHelper.log(context, logTag, "save", "save");
		
		
	}

	public void pushUpdate(Context context) 
	{	
		String message = "updateItemPageSet/";
		
		String spec = serialize(context);	
		
		// The message takes the form "updateItemPageSet/<ref>:<spec>" and carries scalar fields
		// only. pushNewItemPageSet sends the same shape with panels, so both lists must be set
		// there.
		message += ref + ":" + spec;
		
		PrefsHelper.sendMessage(context, message);
	}
	
	public void pushNewItemPageSet(Context context) 
	{	
		String message = "newItemPageSet/";
		
		String spec = serializeWithPanels(context);	
		
		message += ref + ":" + spec;
		
		PrefsHelper.sendMessage(context, message);
	}

	public int getAlphaBackground() 
	{
		// Throws NumberFormatException when the text is empty or not an integer, for example after
		// serialize has turned a null into "".
		return Integer.parseInt(alphaBackground);
	}


}
