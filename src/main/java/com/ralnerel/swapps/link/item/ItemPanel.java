/*
 * Models one page of up to eight launcher icons: its pie settings as strings, its LauncherItem
 * list and the views that draw them. The ref-based constructors load settings and icons from
 * preferences or defaults and inflate the views at once. The spec-based constructors only parse or
 * store data and build no views. inflateViews runs drawPie, layoutIcons and bindListeners in
 * order, filling iconLayouts and attaching listeners; the select and reload methods later rebuild
 * matching icon views through refreshIcons. Clicks reach icons by a 1-based position, so index 3
 * means icons.get(2).
 */
package com.ralnerel.swapps.link.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextClock;

import com.ralnerel.swapps.launcherwear.EditIconActivity;
import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemPanel 
{ 
	String ref;
	/**
	 * Settings kept as strings in the tagged spec form. iconCount is parsed with Integer.parseInt
	 * whenever icons are loaded.
	 */
	String hasPie;
	String hasPagerPie;
	String alphaPie;
	String alphaPagerPie;
	String iconCount;
	/**
	 * icons holds LauncherItem objects at position minus one. iconLayouts holds the view for each
	 * position in the same order, and each view's tag is its 1-based position.
	 */
	List icons;	
	/**
	 * Filled by computeRoundPositions or computeSquarePositions with nine offsets each; entry 0 is
	 * the centre.
	 */
	List iconXs;
	List iconYs;
	List iconLayouts;
	/**
	 * Fetched once per panel: drawPie loads a theme bitmap only while its field is null.
	 */
	Bitmap pieBitmap;
	Bitmap pagerBitmap;
	Boolean layoutDone = false, hidden = false;
	View rootView;
	/**
	 * Pixel size that icon margins and the back button are scaled to; layoutIcons sets it.
	 */
	int panelSize;
	float iconSize;
	Context context;
	ImageView pieView;
	ImageView pagerView;
	ImageView backButton;
	TextClock digitalClock;
	private RelativeLayout iconsLayout;
	/**
	 * Ref of the icon that refreshIcons should rebuild; "" means every position qualifies.
	 */
	private String selectedRef;
	/**
	 * resetSelection sets this and refreshIcons clears it at its end, so it lasts for one refresh.
	 */
	private Boolean compactMode = false;
	String logTag = "ItemPanel";
	Boolean ready = false;
	
	public ItemPanel(Context currentContext, String tempRef)
	{
		// context must be set first, because both loading and inflation read preferences and
		// resources.
		context = currentContext;
		ref = tempRef;

		loadFromPrefs();
		
		inflateViews();
	}
	
	/**
	 * The value of loadDefault is never read; this constructor always uses the defaults.
	 */
	public ItemPanel(Context currentContext, String tempRef, Boolean loadDefault)
	{
		context = currentContext;
		ref = tempRef;

		loadDefaults();
		
		inflateViews();
	}
	
	public ItemPanel(String spec, Context currentContext)
	{
		// Alternative constructor : saves spec of associated icons

		context = currentContext;

		// Only scalars are parsed here. icons stays null and no views exist. The raw icon list
		// goes under "IconsData" plus ref, where getIconsData and serializeWithIcons read it.
		ref = PrefsHelper.getField(spec, "ref");
		
		hasPie = PrefsHelper.getField(spec, "haspie");
		hasPagerPie = PrefsHelper.getField(spec, "haspiegager");
		alphaPie = PrefsHelper.getField(spec, "alphapie");
		alphaPagerPie = PrefsHelper.getField(spec, "alphapiegager");
		iconCount = PrefsHelper.getField(spec, "nbicons");
		
		String iconListString = PrefsHelper.getField(spec, "itemIconList");

		PrefsHelper.putString(context, "IconsData" + ref, iconListString);
	}	
	
	public ItemPanel(String spec, Context currentContext, Boolean init)
	// Alternative constructor : reconstructs the associated icons from spec
	{
		context = currentContext;
		
		ref = PrefsHelper.getField(spec, "ref");
		
		hasPie = PrefsHelper.getField(spec, "haspie");
		hasPagerPie = PrefsHelper.getField(spec, "haspiegager");
		alphaPie = PrefsHelper.getField(spec, "alphapie");
		alphaPagerPie = PrefsHelper.getField(spec, "alphapiegager");
		iconCount = PrefsHelper.getField(spec, "nbicons");
		// An empty count becomes "8" before parsing; any other non-numeric value throws
		// NumberFormatException. The init argument is never read.
		if (iconCount.equals(""))
			iconCount = "8";
		
		String iconListString = PrefsHelper.getField(spec, "itemIconList");
		
		icons = PrefsHelper.buildIcons(context, ref, Integer.parseInt(iconCount), iconListString);
	}	
	
	/**
	 * Fallback spec with both pies on and eight icons. Its ref field is never read; the
	 * constructor's ref is kept.
	 */
	private String defaultSpec()
	{
		String result = "";
		
		result += "::ref::" + "1;0;1" + "::ref::";
		result += "::haspie::" + "1" + "::haspie::";
		result += "::haspiegager::" + "1" + "::haspiegager::";
		result += "::alphapie::" + "1" + "::alphapie::";
		result += "::alphapiegager::" + "1" + "::alphapiegager::";
		result += "::nbicons::" + "8" + "::nbicons::";
		
		return result;
	}
	
	public String extractRef(String longRef)
	{
		// With "1;0;3": p1=1, the rest "0;3" has ";" at 1, the end is 1+1+1=3, giving "1;0". With
		// "1;0" the inner indexOf is -1, giving "1". A ref with no ";" gives an end of -1 and
		// throws StringIndexOutOfBoundsException.
		int p1 = longRef.indexOf(";");
		
		// keeps everything before the second ";"
		return longRef.substring(0, p1 + longRef.substring(p1+1).indexOf(";") + 1);
	}
	
	public String serialize()
	{
		// Writes the five scalar fields, storing back "" for null pie fields and "8" for a null
		// count. Icons are not included.
		if (hasPie == null)
			hasPie = "";		
		String result = "::ref::" + ref + "::ref::";
		result += "::haspie::" + hasPie + "::haspie::";
		
		if (hasPagerPie == null)
			hasPagerPie = "";		
		result += "::haspiegager::" + hasPagerPie + "::haspiegager::";
		
		if (alphaPie == null)
			alphaPie = "";		
		result += "::alphapie::" + alphaPie + "::alphapie::";
		
		if (alphaPagerPie == null)
			alphaPagerPie = "";		
		result += "::alphapiegager::" + alphaPagerPie + "::alphapiegager::";
		
		if (iconCount == null)
			iconCount = "8";	

		result += "::nbicons::" + iconCount + "::nbicons::";
		
		return result;
	}
	
	/**
	 * Only valid icons are written. A missing or empty icon list falls back to the stored icon data
	 * for this ref.
	 */
	public String serializeWithIcons(Context context)
	{
		String result = "";
		
		result = serialize();
		
		String iconsData = "";
		
		if (icons != null && icons.size()>0)
		{
			for (Iterator it = icons.iterator(); it.hasNext();) 
			{		
				LauncherItem icon = (LauncherItem) it.next();
				
				// Invalid entries are skipped rather than blanked, so the written list can be
				// shorter than iconCount.
				if (icon.isValid())
					iconsData = PrefsHelper.appendToList(iconsData, "::icon::", icon.serialize());

			}
		}
		else
			iconsData = PrefsHelper.readString(context, "IconsData" + ref, "");
		
		result += "::itemIconList::" + iconsData + "::itemIconList::";
		
		return result;
	}
	
	public Boolean isPrimaryPage()
	{
		Boolean result = false;
		
		// Takes everything after the first ";". "1;0" is primary, while "1;0;3" leaves "0;3" and
		// is not. A ref with no ";" is compared whole.
		int p = ref.indexOf(";");
		String key = ref.substring(p+1);
		if (key.equals("0"))
		{
			result = true;
		}
		
		return result;
	}
	
	public void saveItemPanel(Context context)
	{
		String spec = "";
		
		spec = serialize();
		
		// Stores only the scalar spec, under the key loadFromPrefs reads. Icon data is kept
		// elsewhere.
		PrefsHelper.putString(context, "ItemPanel" + ref, spec);	
		
	}
	
	public void loadFromPrefs()
	{
		String spec = "";
		// defaultSpec is the fallback, so a panel with nothing stored starts with the defaults.
		spec = defaultSpec();
		spec = PrefsHelper.getString(context, "ItemPanel" + ref, spec);
		hasPie = PrefsHelper.getField(spec, "haspie");
		hasPagerPie = PrefsHelper.getField(spec, "haspiegager");
		alphaPie = PrefsHelper.getField(spec, "alphapie");
		alphaPagerPie = PrefsHelper.getField(spec, "alphapiegager");
		iconCount = PrefsHelper.getField(spec, "nbicons");
		icons = PrefsHelper.loadIcons(context, ref, Integer.parseInt(iconCount));	
	}
	
	public void loadDefaults()
	{
		String spec = "";
		spec = defaultSpec();
		hasPie = PrefsHelper.getField(spec, "haspie");
		hasPagerPie = PrefsHelper.getField(spec, "haspiegager");
		alphaPie = PrefsHelper.getField(spec, "alphapie");
		alphaPagerPie = PrefsHelper.getField(spec, "alphapiegager");
		iconCount = PrefsHelper.getField(spec, "nbicons");
		icons = PrefsHelper.loadDefaultIcons(context, ref, Integer.parseInt(iconCount));	
	}
	
	public String getIconsData() 
	{
		return PrefsHelper.getString(context, "IconsData" + ref, "");
	}


	public Boolean allIconsEmpty()
	{
		// Returns true for an empty list as well; icons must be non-null.
		Boolean result = true;
		
		for (Iterator it = icons.iterator(); it.hasNext();) 
		{
			LauncherItem item = ((LauncherItem) it.next());

			if (item.isValid())
				result = false;
		}
		
		return result;
	}

	
	public void setTimerValue(String tag, String value)
	{
		for (Object item : icons)
			((LauncherItem) item).setTimerValue(tag, value);
	}

	public String getRef() 
	{
		return ref;
	}
	
	public View getView()
	{
		return rootView;
	}
	
	public void reloadIcons()
	{
		icons = PrefsHelper.loadIcons(context, ref, Integer.parseInt(iconCount));
		selectedRef = "";
		refreshIcons();
	}
	
	public String getSlot() 
	{
		String result = "";
				
		// Last character of the part before the first ";": "12;0" gives "12", then "2". drawPie
		// appends it to the pager bitmap name.
		int p = ref.indexOf(";");
		result = ref.substring(0, p);
		
		result = result.substring(result.length()-1);
		
		return result;
	}
	
	public void selectIcon(String ref) 
	{		
		// Acts only when the icon ref's first two parts equal this panel's ref, so "1;0;3" matches
		// panel "1;0". Icons are reloaded so the rebuilt view shows stored changes, and only that
		// icon's view is rebuilt.
		String panelRef = extractRef(ref);

		if(panelRef.equals(this.ref))
		{			
			icons = PrefsHelper.loadIcons(context, this.ref, Integer.parseInt(iconCount));
			selectedRef = ref;
			refreshIcons();
		}
	}
	
	public void updateClockVisibility()
	{
		// Needs digitalClock, which inflateViews looks up first. The clock shows when the
		// preference is missing.
		if (PrefsHelper.getBoolean(context, "showdigitalclockenabled", true))
		{
			this.digitalClock.setVisibility(View.VISIBLE);
		}
		else
		{
			this.digitalClock.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Every contact icon whose name equals onRef, and every stacked-notification icon regardless
	 * of onRef, triggers its own refreshIcons. Several matches therefore cause several refreshes,
	 * each rebuilding only the icon just selected.
	 */
	public void selectIconByRef(String onRef) 
	{
		for (Iterator it = icons.iterator(); it.hasNext();) 
		{		
			LauncherItem icon = (LauncherItem) it.next();
			
			if (icon.isContact() )
			{
				if (icon.getContact().getName().equals(onRef))
				{
					selectedRef = icon.getRef();
					refreshIcons();
				}
			}
			else if (icon.isNotifStacked())
			{
				selectedRef = icon.getRef();
				refreshIcons();
			}
		}
	}
	
	/**
	 * Same pattern for SOS icons: each one found is logged and rebuilt on its own.
	 */
	public void updateSosIcon() 
	{
		for (Iterator it = icons.iterator(); it.hasNext();) 
		{		
			LauncherItem icon = (LauncherItem) it.next();
			
			if (icon.isSos())
			{
				PrefsHelper.log(context, logTag, "updateSosView", icon.getRef());
				selectedRef = icon.getRef();
				refreshIcons();
			}
		}
	}
	
	/**
	 * Matches app icons whose activity equals onRef and rebuilds each match.
	 */
	public void selectIconByFolder(String onRef) 
	{
		for (Iterator it = icons.iterator(); it.hasNext();) 
		{		
			LauncherItem icon = (LauncherItem) it.next();
			
			if (icon.isApp())
			{
				if (icon.getApp().getActivity().equals(onRef))
				{
					selectedRef = icon.getRef();
					refreshIcons();
				}
			}
		}
	}	
	
	/**
	 * Rebuilds each notification icon in turn.
	 */
	public void selectActiveIcon()
	{
		for (Iterator it = icons.iterator(); it.hasNext();) 
		{		
			LauncherItem icon = (LauncherItem) it.next();
			
			if (icon.isNotif())
			{
				selectedRef = icon.getRef();
				refreshIcons();
			}
		}
	}

	/**
	 * With selectedRef "" and compactMode set, refreshIcons rebuilds every countable icon in
	 * compact form and leaves the others as they are.
	 */
	public void resetSelection() 
	{
		icons = PrefsHelper.loadIcons(context, ref, Integer.parseInt(iconCount));
		selectedRef = "";
		compactMode = true;
		refreshIcons();
	}

	public void inflateViews()
	{		
		// The root is inflated without a parent; getView hands it to the caller to attach. The
		// pie, pager and clock lookups must come before drawAll, which uses them.
		rootView = LayoutInflater.from(context).inflate(R.layout.wear_fragment, null, false);
		
			pieView = (ImageView) rootView.findViewById(R.id.pie);
			pagerView = (ImageView) rootView.findViewById(R.id.piepager);
			digitalClock = (TextClock) rootView.findViewById(R.id.digitalClock1);
		
			updateClockVisibility();

		
		drawAll();
	}

	
	private void drawAll()
	{		
		// Order matters: layoutIcons fills iconLayouts before bindListeners walks it.
		drawPie();
        layoutIcons();

        bindListeners();
	}
	
	public void drawPie()
	{
		// The name builds up from "pie". On a phone, "square" is added when "remoteisRound" is
		// false. On a watch, "square" is added for a non-round screen and "360" for one watch
		// model. A square watch in slot 2 therefore uses "piesquare" and "piesquarepager2".
		String name = "pie";
		
		if (PrefsHelper.isPhone(context))
		{
			if (!PrefsHelper.readBoolean(context, "remoteisRound", true))
					name += "square";
		}
		else
		{
			if (!PrefsHelper.isRound())
			{
				name += "square";
			}
			
			if (PrefsHelper.isMoto360())
			{
				name += "360";
			}
		}
		
		if(pieBitmap == null)
		{
			pieBitmap = PrefsHelper.getThemeBitmap(context, name);
		}
		
		pieView.setImageBitmap(pieBitmap);
		
		// Only primary pages set the pager image.
		if (isPrimaryPage())
		{		
			name += "pager" + getSlot();
			
			if (pagerBitmap == null)
			{
				pagerBitmap = PrefsHelper.getThemeBitmap(context, name);
			}
			
			pagerView.setImageBitmap(pagerBitmap);
		}
	}

	public void layoutIcons()
	{
		// panelSize comes from a phone dimension, is fixed at 320 on one watch model, and is
		// otherwise the "widthdisplay" preference with 320 as default.
		if(PrefsHelper.isPhone(context))
		{
			panelSize = context.getResources().getDimensionPixelSize(R.dimen.phonepie_size);
		}
		else
		{
			if(PrefsHelper.isMoto360())
			{
				panelSize = 320;
			}
			else
			{
				panelSize = PrefsHelper.getInt(context, "widthdisplay", 320);
				 
			}
		}

			iconsLayout = (RelativeLayout) rootView.findViewById(R.id.icones);
		

		iconLayouts = new ArrayList();		
		computePositions();
		
			
		LayoutInflater inflater = LayoutInflater.from(context);
		
		RelativeLayout iconLayout;
		LauncherItem item;
		
		// A 20 dp top offset on that model, applied to the icons and to the r0 layout alike.
		int margin = 0;
		if (PrefsHelper.isMoto360())
		{
			margin = PrefsHelper.dpToPx(context, 20);
		}
		
		// Exactly eight positions, so icons needs at least eight entries or get throws
		// IndexOutOfBoundsException.
		for (int i=1; i<9; i++)
		{
			item = (LauncherItem) icons.get(i-1);
			
			int iconLayoutSpec = R.layout.icon_layout;
			
			if (item.isNotifStacked())
				iconLayoutSpec = R.layout.icon_layout_notiffiltered;
			
			iconLayout = (RelativeLayout) inflater.inflate(iconLayoutSpec, null, false);
				
			
			iconLayout = item.buildIcon(context, panelSize, compactMode);

			// Both the view and its r2 child carry the position, so refreshIcons and the click log
			// can map back to icons.
			iconLayout.setTag(i);
			
			((RelativeLayout) iconLayout.findViewById(R.id.r2)).setTag(i);

			iconsLayout.addView(iconLayout);

	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	        		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	        
			// Column and row are percentages of panelSize: column 25 and row 50 with panelSize 320
			// give left 80 and top 160, plus the margin.
			params.setMargins(		(int) ((item.getColumn()/100f)*panelSize),
									(int) ((item.getRow()/100f)*panelSize) + margin,
									0,
									0);
			iconLayout.setLayoutParams(params);				

			iconLayouts.add(iconLayout);
		}
		
		RelativeLayout paddingLayout = (RelativeLayout) rootView.findViewById(R.id.r0);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) paddingLayout.getLayoutParams();

		params.setMargins(0,  0 + margin, 0, 0);
		paddingLayout.setLayoutParams(params);
		
		iconsLayout.requestLayout();
		
		layoutDone = true;
	}

	public void computePositions()
	{
		// Uses the round layout on a round watch, or on a phone when "remoteisRound" is true or
		// missing; otherwise the square one.
		if (	
					(PrefsHelper.isRound()) 		| 	
					(		(PrefsHelper.isPhone(context)) 	&
							(PrefsHelper.readBoolean(context, "remoteisRound", true))	))
		{
			computeRoundPositions();
		}
		else
			computeSquarePositions();
	}

	public void refreshIcons()
	{
		// Rebuilds views in place. Each view's index comes from its tag. A view qualifies when
		// selectedRef is "" or equals the item's ref, and in compactMode only if the item is
		// countable.
		if (selectedRef==null)
			selectedRef = "";
		
		iconsLayout = (RelativeLayout) rootView.findViewById(R.id.icones);

		RelativeLayout iconLayout;
		LauncherItem item;
		
		int margin = 0;
		if (PrefsHelper.isMoto360())
		{
			margin = PrefsHelper.dpToPx(context, 20);
		}
		
		int position = 1;
		
		for (Iterator it = iconLayouts.iterator(); it.hasNext();)
		{			
			iconLayout = (RelativeLayout) it.next();
			
			// Unboxes the Integer tag that layoutIcons or an earlier refresh set.
			int i = (int) iconLayout.getTag();
			
			item = (LauncherItem) icons.get(i-1);
			
			Boolean select = selectedRef.equals("");
			
			select = select | (selectedRef.equals(item.getRef()));
			
			if ( 	(!compactMode  |  (compactMode & item.isCountable()))				
					& select
							)
			{
				iconsLayout.removeView(iconLayout);
				
				iconLayout = item.buildIcon(context, panelSize, compactMode);
		
				iconLayout.setTag(i);
				
				((RelativeLayout) iconLayout.findViewById(R.id.r2)).setTag(i);
		
				iconsLayout.addView(iconLayout);
					
		        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		        		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						
			params.setMargins(		(int) ((item.getColumn()/100f)*panelSize),
									(int) ((item.getRow()/100f)*panelSize) + margin,
									0,
									0);
						
				iconLayout.setLayoutParams(params);				
		
				// position follows the iteration order of iconLayouts. set is not a structural
				// change, so the running iterator stays valid.
				iconLayouts.set(position-1, iconLayout);
			}
			
			position++;
		}
		
		iconsLayout.requestLayout();
		
		// Rebuilt views have no listeners yet, so all positions are rebound.
		bindListeners();

		compactMode = false;
	}

	public void bindListeners()
	{
		// Listeners go on each view's r2 child with its 1-based position.
		int i = 1;
		RelativeLayout iconLayout;

		for (Iterator it = iconLayouts.iterator(); it.hasNext();)
		{			
			iconLayout = (RelativeLayout) it.next();
			iconLayout = ((RelativeLayout) iconLayout.findViewById(R.id.r2));
			iconLayout.setOnClickListener(new IconClickListener(this, i));
			iconLayout.setOnLongClickListener(new IconLongClickListener(this, i));
			i++;
		}

		// Sub pages get the "back" image. Primary pages get "exit" only when exit is enabled, and
		// otherwise keep the layout's image.
		backButton = (ImageView) rootView.findViewById(R.id.p0);
		
		if (!isPrimaryPage())
			backButton.setImageBitmap(PrefsHelper.getThemeBitmap(context, "back"));
		else	if (PrefsHelper.isExitEnabled(context))
			backButton.setImageBitmap(PrefsHelper.getThemeBitmap(context, "exit"));
		
		// With factor "1" and panelSize 320: 1 × 320 × 0.18 = 57.6, so 57 px.
		iconSize = 
			Float.parseFloat(PrefsHelper.readString(context, "iconsizefactor", "1"))
			* panelSize 
			* 0.18f;
		
        backButton.getLayoutParams().height = (int) iconSize;
        backButton.getLayoutParams().width = (int) iconSize;

		backButton.setOnClickListener(new BackButtonClickListener(this));
	}
	
	public void computeRoundPositions()
	{		
		iconXs = new ArrayList();
		iconYs = new ArrayList();
		
		// iconSize is set in bindListeners, which runs after this during drawAll, so on first
		// layout it is 0. With panelSize 320, unit is 246.4, x1 is 227 and y2 is 94.
		float unit = (panelSize - iconSize/2)*0.77f;
		
		float cos22 = (float) Math.cos(Math.toRadians(22.5));
		float sin22 = (float) Math.sin(Math.toRadians(22.5));
		
		int x1 = (int) (cos22* unit);
		int y2 = (int) (unit* sin22);
		
		int margin = 0;
		if (PrefsHelper.isMoto360())
		{
			margin = PrefsHelper.dpToPx(context, 20);
		}
		
		// Centre first, then eight points at ±22.5° from the axes, clockwise from just right of
		// the top, with y growing downward. Every y gets the margin.
		iconXs.add(0.0);  				 					iconYs.add((double) margin);
		iconXs.add((double)y2); 							iconYs.add((double)-x1 + margin);
		iconXs.add((double)x1);								iconYs.add((double)-y2 + margin);
		iconXs.add((double)x1);								iconYs.add((double)y2 + margin);
		iconXs.add((double)y2);								iconYs.add((double)x1 + margin);
		iconXs.add((double)-y2);							iconYs.add((double)x1 + margin);
		iconXs.add((double)-x1);							iconYs.add((double)y2 + margin);
		iconXs.add((double)-x1);							iconYs.add((double)-y2 + margin);
		iconXs.add((double)-y2);							iconYs.add((double)-x1 + margin);
	}

	
	public void computeSquarePositions()
	{
		iconXs = new ArrayList();
		iconYs = new ArrayList();
		
		// With panelSize 320 and iconSize 0, unit is 224. The order is the centre, then the
		// square's corners and edge midpoints clockwise from the top-left.
		float unit = (panelSize - iconSize/2)*0.7f;
		
		iconXs.add(0.0);  				 					iconYs.add(0.0);
		iconXs.add((double)-unit); 							iconYs.add((double)-unit);
		iconXs.add(0.0);								iconYs.add((double)-unit);
		iconXs.add((double)unit);								iconYs.add((double)-unit);
		iconXs.add((double)unit);								iconYs.add((double)0);
		iconXs.add((double)unit);								iconYs.add((double)unit);
		iconXs.add(0.0);							iconYs.add((double)unit);
		iconXs.add((double)-unit);							iconYs.add((double)unit);
		iconXs.add((double)-unit);							iconYs.add((double)0);
	}
		
	private void onIconClick(int i)
	{	
		// For panel "1;0" and position 3 this gives "1;0;3", the shape extractRef cuts back to the
		// panel ref.
		String iconRef = ref + ";" + String.valueOf(i);
		
		LauncherItem item = (LauncherItem) icons.get(i-1);
		
		// On a phone, an empty slot opens EditIconActivity unless the save-panel-set flag is on,
		// and always sends "closeediticon". A sub-panel item launches. Any other valid item is
		// marked as edited and announced with its ref, unless the flag is on.
		if (PrefsHelper.isPhone(context))
		{
			if (!item.isValid())
			{
				if (!PrefsHelper.getBoolean(context, "ShowSavePanelSetOn", false))
					PrefsHelper.startActivity(context, EditIconActivity.class, "iconref", iconRef);
				PrefsHelper.sendToFragment(context, "SetPieFragment", "Message", "closeediticon", "id", PrefsHelper.getMessageId());
			}
			else if (item.isSubPanel())
			{
				item.launch(context);
			}
			else
			{
				if (!PrefsHelper.getBoolean(context, "ShowSavePanelSetOn", false))
				{
					PrefsHelper.setEditedIcon(context, item);
					PrefsHelper.sendToFragmentWithRef(context, "SetPieFragment", 
							"Message", "editicon", "id", PrefsHelper.getMessageId(), "reftoupdate", iconRef);
				}
			}			
		}
		else
		{
			// Off the phone, only valid items launch, and the launcher closes when the item is
			// available.
			if (item.isValid())
			{
				item.launch(context);				
				
				if(item.isAvailable())
					PrefsHelper.closeLauncher(context);
			}
		}
	}
	
	private void onIconLongClick(int i)
	{	
		String iconRef = ref + ";" + String.valueOf(i);

		LauncherItem item = (LauncherItem) icons.get(i-1);
		
		if (PrefsHelper.isPhone(context))
		{
			// On a phone, a long press edits only a valid sub-panel item, and only with the flag
			// off, while a short press opens it.
			Boolean valid = item.isValid();
			
			valid = valid & (!PrefsHelper.getBoolean(context, "ShowSavePanelSetOn", false));
			
			if (valid && item.isSubPanel())
			{
				PrefsHelper.vibrate(context, 50);
				PrefsHelper.setEditedIcon(context, item);
				PrefsHelper.sendToFragmentWithRef(context, "SetPieFragment", 
						"Message", "editicon", "id", PrefsHelper.getMessageId(), "reftoupdate", iconRef);
			}
		}
		else
		{
			if (item.isValid())
			{
				// Off the phone, a valid item gets refreshTime instead of launch, then closes the
				// launcher when available.
				item.refreshTime(context);
				
				if(item.isAvailable())
					PrefsHelper.closeLauncher(context);
			}
		}
	}

	static class IconClickListener 
	implements View.OnClickListener
	{
		final ItemPanel				itemPanel;
		/**
		 * The position is fixed at bind time; the view tag is only logged.
		 */
		final int					index;
		
		IconClickListener(ItemPanel panel, int i)
		{
			itemPanel = panel;
			index = i;
		}			

		@Override
		public void onClick(View v)
		{
			PrefsHelper.logInt(itemPanel.context, itemPanel.logTag, "v.getTag()", (Integer) v.getTag());
			PrefsHelper.logInt(itemPanel.context, itemPanel.logTag, "onClick2", index);

			itemPanel.onIconClick(index);
			
		}
	
	}

	static class IconLongClickListener
	implements View.OnLongClickListener
	{
		final ItemPanel				itemPanel;
		final int					index;

		IconLongClickListener(ItemPanel panel, int i)
		{
			itemPanel = panel;
			index = i;
		}

		@Override
		public boolean onLongClick(View v)
		{
			itemPanel.onIconLongClick(index);
			// Returning true consumes the long press so no click follows.
			return true;
		}
	}

	/**
	 * On the primary page the exit button closes the launcher (when exit is enabled); on a sub
	 * panel the back button closes it, through the receiver that opened it (see
	 * SubPanelItem.openSubPanel).
	 */
	static class BackButtonClickListener
	implements View.OnClickListener
	{
		final ItemPanel				itemPanel;

		BackButtonClickListener(ItemPanel panel)
		{
			itemPanel = panel;
		}

		@Override
		public void onClick(View v)
		{
			Context context = itemPanel.context;
			// With exit disabled, the primary page does nothing. For a sub page on a wear device,
			// the flag picks the receiver; elsewhere SlideAppView gets the message. Each message
			// carries a timestamp id.
			if (itemPanel.isPrimaryPage())
			{
				if (PrefsHelper.isExitEnabled(context))
					PrefsHelper.closeLauncher(context);
			}
			else if (PrefsHelper.isWearDevice(context))
			{
				if (PrefsHelper.getBoolean(context, "ShowSavePanelSetOn", false))
					PrefsHelper.sendLocalMessage(context, "ShowSavePanelSet", "Message", "closeSubPanel", "id", PrefsHelper.getTimestamp());
				else
					PrefsHelper.sendLocalMessage(context, "SetPieFragment", "Message", "closeSubPanel", "id", PrefsHelper.getTimestamp());
			}
			else
				PrefsHelper.sendLocalMessage(context, "SlideAppView", "Message", "closeSubPanel", "id", PrefsHelper.getTimestamp());
		}
	}

	
}
