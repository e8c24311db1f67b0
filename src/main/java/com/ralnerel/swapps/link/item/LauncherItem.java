/*
 * Represents one launcher tile and turns it into settings text, an icon view or a launch. The
 * saved-string constructor reads fields with PrefsHelper.getValue under ::key:: markers, and
 * serialize writes them back in the same form. The type string picks which single sub-item
 * (action, app, contact, Tasker, subpanel, notification, time, compass or SOS) is set, and every
 * isX() check compares that string, so type must be non-null before any of them runs. buildIcon
 * and buildWidgetIcon read the flags, colors and location to size and fill a layout, while launch
 * sends a tap to the sub-item for the type. getIcon stores its first non-null bitmap in
 * cachedIcon, and later calls reuse it.
 */
package com.ralnerel.swapps.link.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.link.notifications.IconNotification;

import java.util.ArrayList;

/**
 * Flags such as enabled, shown, showText, haptic and locked are held as strings. Only the exact
 * value "1" reads as true, and null, empty or any other value reads as false.
 */
public class LauncherItem {

	Long timestamp = (long) 0;
	/**
	 * Used as the log tag when updateBadge records the unread count through PrefsHelper.log.
	 */
	String iconTag = "ItemIcon";

	/**
	 * Semicolon-separated key of the slot. getRefIndex parses the text after its last ';' as an
	 * integer, and getRefPrefix returns the part before its second ';'.
	 */
	String ref;
	String tag;
	/**
	 * Compared by every isX() method, so it decides which sub-item field below is used; set to
	 * "Notif" when a saved action turns out to be a notification.
	 */
	String type;
	String enabled;
	String shown;
	String note;
	String text;
	String showText;
	String zone;
	String labelColor;
	String iconColor;
	String mark;
	String secondary;
	String haptic;
	/**
	 * Semicolon-separated layout string: getColumn reads part 0, getRow part 1 and getScale part 3
	 * as integers, and setScale rewrites part 3.
	 */
	String location;
	String locked;
	String extra;

	/**
	 * Null means the item has no screen-off behavior; hasScreenOffBehavior and serialize both test
	 * for null.
	 */
	BehaviorList behavior;
	
	/**
	 * Set by getIcon and never cleared in this class, so setContent or a new icon color does not
	 * change an icon already fetched.
	 */
	Bitmap cachedIcon;
	
	/**
	 * Only the field that matches type is assigned by the constructors; the rest stay null, so
	 * getters for other kinds return null.
	 */
	NotifItem notif;
	ActionItem action;
	AppItem app;
	ContactItem contact;
	TaskerItem tasker;
	SubPanelItem subPanel;
	TimeItem time;
	CompassItem compass;
	SosItem sos;


	/**
	 * Rebuilds an item from a string made by serialize, reading each field under the same key that
	 * serialize wrote it with.
	 */
	public LauncherItem(Context context, String saved, Boolean edited) {

		ref = PrefsHelper.getValue(saved,"ref");
		tag = PrefsHelper.getValue(saved,"tag");
		type = PrefsHelper.getValue(saved,"type");
		enabled = PrefsHelper.getValue(saved,"enabled");
		shown = PrefsHelper.getValue(saved,"shown");
		text = PrefsHelper.getValue(saved,"text");
		showText =  PrefsHelper.getValue(saved,"showtext");
		iconColor =  PrefsHelper.getValue(saved,"coloricon");
		labelColor =  PrefsHelper.getValue(saved,"colorlabel");
		haptic =  PrefsHelper.getValue(saved,"haptic");
		location =  PrefsHelper.getValue(saved,"location");

		// A default location is looked up only when there is a ref, because getRefIndex parses the
		// ref's last segment; e.g. ref "2;0;7" with no saved location asks PrefsHelper for the
		// default of index 7.
		if (!(ref.equals(""))){
			if (location == null){
				location = PrefsHelper.getDefaultLocation(context,getRefIndex());
			} else if (location.equals("")){
				location = PrefsHelper.getDefaultLocation(context,getRefIndex());
			}
		}

		// Behavior is created only from a non-empty saved string; otherwise it stays null and no
		// behavior is written on the next serialize.
		String bh = PrefsHelper.getValue(saved,"itemBehavior");
		if (!(bh.equals(""))){
			behavior = new BehaviorList(bh);
		}
		
		if (isAction()){
			ActionItem actionitem = new ActionItem(PrefsHelper.getValue(saved,"itemAction"),context);
			// some actions are stored as notification items instead
			if (actionitem.isNotification() == true){
				// The notification item is built from the action key followed by ",all,0", and
				// type is changed so that later checks, drawing and serialize treat this item as a
				// notification.
				NotifItem item = new NotifItem(context,actionitem.getActionKey() + "," + "all,0");
				notif = item;
				type = "Notif";
			} else {
				action = actionitem;
			}

			
		} else if (isApp()){
			app = new AppItem(PrefsHelper.getValue(saved,"itemApp"));

		} else if (isContact()){
			contact = new ContactItem(PrefsHelper.getValue(saved,"itemContact"));
			
		} else if (isTasker()){
			tasker = new TaskerItem(PrefsHelper.getValue(saved,"itemTasker"));

		} else if (isSubPanel()){
			subPanel = new SubPanelItem(PrefsHelper.getValue(saved,"itemSubPanel"));
			
		} else if (isNotif()){
			notif = new NotifItem(PrefsHelper.getValue(saved,"itemNotif"));
			
		} else if (isTime()){
			time = new TimeItem(PrefsHelper.getValue(saved,"itemTime"));
			
		}


		// Compass and SOS are checked outside the chain above, but since type holds one value, at
		// most one sub-item is ever set.
		if (isCompass()){
			compass = new CompassItem(context,PrefsHelper.getValue(saved,"itemCompass"));
			
		}

		if (isSos()){
			sos = new SosItem(PrefsHelper.getValue(saved,"itemSos"));
			
		} 


	}
	
	/**
	 * Makes an empty slot at the given ref and location. With type empty, isValid is false, so
	 * buildIcon draws the add placeholder or nothing.
	 */
	public LauncherItem(Context context, String lineref, String savedlocation) {

		ref = lineref;
		tag = "";
		type = "";
		secondary = "";
		enabled = "";
		shown = "";
		note = "";
		zone = "";
		mark = "";
		location = savedlocation;

	}

	/**
	 * Each of these constructors fixes type to the string its isX() check expects and sets only
	 * that sub-item. Text, colors and flags stay null until they are set, and serialize turns them
	 * into empty strings.
	 */
	public LauncherItem(String lineref, SosItem sositem) {

		ref = lineref;
		type = "SOS";
		sos = sositem;
		

	}
	
	public LauncherItem(String lineref, SubPanelItem subpanel) {

		ref = lineref;
		type = "SubPanel";
		subPanel = subpanel;

	}

	public LauncherItem(String lineref, TaskerItem task) {

		ref = lineref;
		type = "Tasker";
		tasker = task;

	}

	public LauncherItem(String lineref, TimeItem timeItem) {

		ref = lineref;
		type = "Time";
		time = timeItem;

	}

	public LauncherItem(String lineref, ActionItem action) {

		ref = lineref;
		type = "Action";
		this.action = action;

	}

	public LauncherItem(String lineref, AppItem app) {

		ref = lineref;
		type = "App";
		this.app = app;

	}



	public LauncherItem(String lineref, ContactItem contact) {

		ref = lineref;
		type = "Contact";
		this.contact = contact;

	}


	public LauncherItem(String lineref, NotifItem notif) {

		ref = lineref;
		type = "Notif";
		this.notif = notif;

	}


	
	/**
	 * Every field is written as ::key::value::key::, the form the saved-string constructor reads.
	 * Null fields are replaced with empty strings on this object itself, so calling serialize also
	 * changes its state.
	 */
	public String serialize(){

		if (type == null){
			type = "";
		}

		if (tag == null){
			tag = "";
		}

		if (text == null){
			text = "";
		}

		if (showText == null){
			showText = "";
		}

		if (iconColor == null){
			iconColor = "";
		}
		
		if (labelColor == null){
			labelColor = "";
		}

		if (haptic == null){
			haptic = "";
		}

		if (location == null){
			location = "";
		}
		if (extra == null){
			extra = "";
		}
		
		if (enabled == null){
			enabled = "";
		}

		if (shown == null){
			shown = "";
		}

		String serializedLauncherItem = "";

		serializedLauncherItem +=  "::ref::" + ref +  "::ref::";
		serializedLauncherItem +=  "::tag::" + tag +  "::tag::";
		serializedLauncherItem +=  "::type::" + type +  "::type::";
		serializedLauncherItem +=  "::enabled::" + enabled +  "::enabled::";
		serializedLauncherItem +=  "::shown::" + shown +  "::shown::";
		serializedLauncherItem +=  "::showtext::" + showText +  "::showtext::";
		serializedLauncherItem +=  "::coloricon::" + iconColor +  "::coloricon::";
		serializedLauncherItem +=  "::colorlabel::" + labelColor +  "::colorlabel::";
		serializedLauncherItem +=  "::haptic::" + haptic +  "::haptic::";
		serializedLauncherItem +=  "::text::" + text +  "::text::";
		serializedLauncherItem +=  "::location::" + location +  "::location::";

		// Only the sub-item for the current type is appended. An action stores just its key, which
		// the constructor passes back to ActionItem.
		if (isAction()){
			serializedLauncherItem +=  "::itemAction::" + action.getKey() +  "::itemAction::";
			
		} else if (isApp()){
			serializedLauncherItem +=  "::itemApp::" + app.serialize() +  "::itemApp::";
			
		} else if (isContact()){
			serializedLauncherItem +=  "::itemContact::" + contact.serialize() +  "::itemContact::";
			
		} else if (isTasker()){
			serializedLauncherItem +=  "::itemTasker::" + tasker.serialize() +  "::itemTasker::";
			
		} else if (isSubPanel()){
			serializedLauncherItem +=  "::itemSubPanel::" + subPanel.serialize() +  "::itemSubPanel::";

		} else if (isNotif()){
			serializedLauncherItem +=  "::itemNotif::" + notif.serialize() +  "::itemNotif::";

		} else if (isTime()){
			serializedLauncherItem +=  "::itemTime::" + time.serialize() +  "::itemTime::";

		}

		if (isCompass()){
			serializedLauncherItem +=  "::itemCompass::" + compass.serialize() +  "::itemCompass::";

		}

		if (isSos()){
			serializedLauncherItem +=  "::itemSos::" + sos.serialize() +  "::itemSos::";

		}

		if (behavior != null){
			serializedLauncherItem +=  "::itemBehavior::" + behavior.serialize() +  "::itemBehavior::";

		}

		return serializedLauncherItem;
	}



	/**
	 * Calls equals on the other item's tag, so that tag must be non-null.
	 */
	public Boolean matchesTag(LauncherItem item) {

		Boolean bl = item.getTag().equals(tag);
		return bl;
	}


	/**
	 * Copies only the shown and enabled flags, stored again as "1" or "0".
	 */
	public void copyStateFrom(LauncherItem item) {

		setShown(item.isShown());
		setEnabled(item.isEnabled());
	}
	
	public void resetState() {

		setShown(false);
		setEnabled(false);
	}
	


	/**
	 * Replaces any existing behavior with a fresh BehaviorList built for the current type.
	 */
	public void initBehavior(){
		behavior = new BehaviorList(type,true);
	}
	
	public void setBehavior(BehaviorList b){
		behavior = b;
	}	

	public BehaviorList getBehavior(){
		return behavior;
	}	

	public Boolean hasScreenOffBehavior(){
		return behavior != null;
	}

    /**
     * behavior must be set; check hasScreenOffBehavior first.
     */
    public ArrayList getBehaviorOptions(Context context){
    	return behavior.toItems(context);
    }

    /**
     * Requires notif to be set, which is true only for notification items.
     */
    public Boolean checkNotif(Context context){
    	return notif.hasUnreadBadge(context);
    }
    
	public void setTasker(TaskerItem item) {

		tasker = item;
	}

	public ActionItem getAction() {

		return action;
	}

	public AppItem getApp() {

		return app;
	}

	public TaskerItem getTasker() {

		return tasker;
	}
	public NotifItem getNotif() {

		return notif;
	}

	public ContactItem getContact() {

		return contact;
	}

	public void setTag(String newtag) {

		tag = newtag;
	}

	public String getTag() {
		return tag;
	}

	public Boolean isEnabled() {
		Boolean op = false;
		if (enabled != null){
			op = enabled.equals("1");
		}
		return op;
	}

	/**
	 * Stores "1" or "0", the only values isShown reads back.
	 */
	public void setShown(Boolean bl) {
		String shownvalue;
		if (bl){
			shownvalue = "1";
		} else {
			shownvalue = "0";
		}
		shown = shownvalue;

	}
	public Boolean isShown() {
		Boolean op = false;

		if (shown != null){
			op = shown.equals("1");
		}
		return op;
	}

	public void setEnabled(Boolean bl) {
		String enabledvalue;
		if (bl){
			enabledvalue = "1";
		} else {
			enabledvalue = "0";
		}
		enabled = enabledvalue;

	}



	/**
	 * A stored "1" or "0" always decides. When the value is null or empty, an action shows its
	 * label if its flag is set, a notification shows its label if it has unread items, and every
	 * other type shows none.
	 */
	public Boolean isShowText() {


		Boolean op = false;

		if ((showText != null) && (!showText.equals(""))){
			op = showText.equals("1");
		} else {
			if (isAction()){
				op = action.isFlagSet();
			} else {
				if (isNotif()){
					op = notif.hasUnread();
				}
			}
		}

		return op;
	}

	public Boolean isLocked() {
		Boolean op = false;

		if (locked != null){
			op = locked.equals("1");
		}
		return op;
	}


	public Boolean isHaptic() {
		Boolean op = false;

		if (haptic != null){
			op = haptic.equals("1");
		}
		return op;
	}

	public String getRef() {
		return ref;
	}


	/**
	 * Falls back to "#FFFFFF" (white) when no label color is stored or it is empty.
	 */
	public String getLabelColor() {

		String labelcolor = "#FFFFFF";
		if ((labelColor != null) && (!labelColor.equals(""))){
			labelcolor = labelColor;
		}
		return labelcolor;
	}


	/**
	 * Color.parseColor throws IllegalArgumentException on a string it cannot parse, so stored
	 * colors must be in a form it accepts, such as "#RRGGBB".
	 */
	public int getLabelColorInt() {

		int col = Color.parseColor("#FFFFFF");

		if ((labelColor != null) && (!labelColor.equals(""))){

			col = Color.parseColor(labelColor);
		}

		return col;


	}


	public int getIconColorInt() {

		int col = Color.parseColor("#FFFFFF");

		if ((iconColor != null) && (!iconColor.equals(""))){

			col = Color.parseColor(iconColor);
		}

		return col;


	}

	public String getText() {


		return text;
	}


	/**
	 * Compass items are the only ones reported as not expandable.
	 */
	public Boolean isExpandable() {
		Boolean isExpandable = true;
		if (isCompass()){
			isExpandable = false;
		} 
		return isExpandable;
	}

	public String getAppKey() {
		return app.getActivity();
	}

	/**
	 * Fills location only when it is null; an empty string is kept, whereas the saved-string
	 * constructor replaces an empty one too.
	 */
	public void initLocationFrom(Context context, int i) {
		
		if (location == null){
			location = PrefsHelper.getDefaultLocation(context,i);
		}
		
	}
	
	/**
	 * The fallback is column 0, row 0, part 2 set to 0 and scale 100.
	 */
	public void initDefaultLocation(Context context) {
		
		if (location == null){
			location = "0;0;0;100";
		}
		
	}

	/**
	 * Example: "2;3;0;80" gives column 2. A null or empty location gives 0, and a non-numeric part
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	public int getColumn() {
		int op = 0;
		if (location != null){
			if (!location.equals("")){
				op = Integer.parseInt(location.split(";")[0]);			
			}
		}
		
		return op;
		
	}
	
	/**
	 * Example: "2;3;0;80" gives row 3; null or empty gives 0.
	 */
	public int getRow() {
		int op = 0;
		if (location != null){
			if (!location.equals("")){
				op = Integer.parseInt(location.split(";")[1]);			
			}
		}
		
		return op;
		
	}

	/**
	 * Reads part 3 as a percentage, e.g. "2;3;0;80" gives 80. A null or empty location gives 0,
	 * which makes every size computed in buildIcon 0. Calling this can rewrite location through
	 * setScale.
	 */
	public float getScale() {
		int op = 0;
		if (location != null){
			if (!location.equals("")){
				op = Integer.parseInt(location.split(";")[3]);			
			}
		}
		// a stored scale of 1 is replaced by the full scale
		if (op == 1){
			setScale(100);
			op = 100;
		}
        return op;

	}

	
	/**
	 * Keeps parts 0 to 2 and replaces part 3, e.g. "2;3;0;80" with 100 becomes "2;3;0;100". Any
	 * parts after the fourth are dropped, and location needs at least three parts because parts 0
	 * to 2 are indexed directly.
	 */
	public void setScale(int scale) {
		if (location == null){
			location = "0;0;0;100";
		}
		
		String[] locarray = location.split(";");
		location = locarray[0] + ";" +  locarray[1] + ";" + locarray[2]  + ";" + String.valueOf(scale);
	}



	/**
	 * Both ref and type must be non-null here. The non-short-circuit & evaluates both comparisons.
	 */
	public boolean isValid() {
		boolean op = false;

		if ((!ref.equals("")) & (!type.equals(""))){
			op = true;
		}

		return op;
	}

	/**
	 * Example: "0;1;5" gives 5. With no ';', lastIndexOf returns -1 and the whole ref is parsed; a
	 * non-numeric tail throws NumberFormatException.
	 */
	public int getRefIndex() {
		int refindex = ref.lastIndexOf(";");
		String index = ref.substring(refindex+1);
		return Integer.parseInt(index);
	}

	/**
	 * Apps are never draggable, and contacts are draggable only when they have an avatar file;
	 * every other type can be dragged.
	 */
	public Boolean isDraggable() {
		Boolean op = true;
		if (isApp()){
			op = false;
		}
		
		if ((isContact()) && (contact.getAvatarFile().equals(""))){
			op = false;
		}

		return op;
	}


	/**
	 * Only time and compass items have updates to pause; resumeUpdates restarts the same ones.
	 */
	public void pauseUpdates() {
		if (isTime()){
			time.pause();
		} else if (isCompass()){
			compass.pause();
		} 
	}
	
	public void resumeUpdates() {
		if (isTime()){
			time.resume();
		} else if (isCompass()){
			compass.resume();
		}
	}


	public boolean isSos() {

		return type.equals("SOS");
	}

	public boolean isApp() {

		return type.equals("App");
	}

	public boolean isTime() {

		return type.equals("Time");
	}

	public boolean isCompass() {

		return type.equals("Compass");
	}

	public boolean isTasker() {

		return type.equals("Tasker");
	}

	public boolean isNotif() {

		return type.equals("Notif");
	}
	
	/**
	 * Non-notification items never match, so notif is only touched when it is set.
	 */
	public Boolean matchesNotif(IconNotification ic) {
		Boolean ismatch = false;
		if (isNotif()){
			ismatch = notif.matches(ic);		
		}
		return ismatch;
	}
	
	
	
	/**
	 * True only for notification items whose NotifItem is a filter; buildIcon also hides the
	 * unread badge for filters.
	 */
	public boolean isNotifStacked() {
		Boolean bl = false;
        if (isNotif()){
        	bl = notif.isFilter();        	
        }
        
		return bl;
	}
	
	/**
	 * Stores a file path as the contact's avatar or the notification's icon; other types ignore
	 * the path.
	 */
	public void setContent(String path) {

		if (isContact()){

			contact.setAvatarFile(path);
		} else if (isNotif()){

			notif.setIcone(path);
		}
	}

	public boolean isSubPanel() {

		return type.equals("SubPanel");
	}

	public boolean isContact() {

		return type.equals("Contact");
	}

	public boolean isAction() {

		return type.equals("Action");
	}
	
	/**
	 * Only actions can be information items; every other type returns false.
	 */
	public boolean isInformation() {

		Boolean op = false;
		if (type.equals("Action")){
			op = action.isInformation();
		}
		return op;
	}
	

	
	/**
	 * For actions the answer is whether the action is visible on the watch. For any other type it
	 * comes from app, which is set only for App items, and launch calls this only on the app path.
	 */
	public boolean isInteractive() {
		if (isAction()){
			return action.isWatchVisible();		
		} else return app.isPhone();
	}
	/**
	 * Same split as isInteractive: actions use phone visibility, and any other type asks app
	 * whether it is a watch app.
	 */
	public boolean isLongClickable() {
		if (isAction()){
			return action.isPhoneVisible();		
		} else return app.isWatch();
	}


	public String getType() {

		return type;
	}

	public void setText(String txt) {

		text = txt;
	}

	public void setIconColor(String col) {

		iconColor = col;
	}

	public void setLabelColor(String col) {

		labelColor = col;
	}

	public void setShowText(Boolean bl) {

        if (bl){
        	showText = "1";
        } else showText = "0";
	}
	
	public void setHaptic(Boolean bl) {

        if (bl){
        	haptic = "1";
        } else haptic = "0";
	}

	/**
	 * Returns the ref up to, but not including, its second ';'. For "3;7;12" the first ';' is at 1
	 * and the next is 1 further on, giving substring(0, 3) = "3;7". With fewer than two ';' the
	 * result is "".
	 */
	public String getRefPrefix() {

		String pre = "";
		int first = ref.indexOf(";");
		if (first > -1){
			int second = ref.substring(first+1).indexOf(";");
			if (second > -1){
				pre = ref.substring(0, first+second+1);	
			}
		}
		return pre;
	}
	
	/**
	 * Toggleable actions, notifications and SOS items count. buildIcon with processCountables true
	 * fills in only these.
	 */
	public Boolean isCountable() {
		Boolean bl = false;
		
		if (isAction()){
			bl = action.isToggleable();
		}
		if ((isNotif()) | (isSos())){
			bl = true;
		}
		return bl;
	}
	
	/**
	 * Actions report whether they are on, and subpanels are always unavailable; all other types
	 * are available.
	 */
	public Boolean isAvailable() {
		Boolean op = true;

		if (isAction()){
			op = action.isOn();
		} else if ((!isApp()) & (isSubPanel())){
			op = false;
		}	

		return op;
	}


	/**
	 * User-set text always wins. Only when the text is null or empty is a label derived from the
	 * sub-item, and SOS or untyped items then get "".
	 */
	public String getLabel(Context c) {

		String lbl = "";
		if (text != null){
			lbl = text;
		}

		if (lbl.equals("")){

			if (isAction()){

				lbl = action.getInfoValue(c);



			} else if (isApp()){

				lbl = app.getAppName();


			} else if (isContact()){

				lbl = contact.getDisplayName(c);


			} else if (isTasker()){

				lbl = tasker.getTaskName(c);

			} else if (isSubPanel()){

				lbl = subPanel.getLabel(c);

			} else if (isNotif()){

				lbl = notif.getFilterLabel(c);

			} else if (isTime()){

				lbl = time.getText(c);

			} else if (isCompass()){

				lbl = compass.describe(c);

			} 

		}

		return lbl;
	}

	/**
	 * Only apps and contacts have a detail string; other types return "".
	 */
	public String getDetail(Context c) {

		String detail = "";

		if (isApp()){


			detail = app.getSavedBitmapName(c);


		} else if (isContact()){

			detail = contact.getStoredPhoto(c);

		}

		return detail;
	}
	
	
	/**
	 * The first call builds the bitmap from the sub-item for the type, tinted with the icon color
	 * where the sub-item accepts one, and caches it. A null result leaves the cache empty, so the
	 * next call tries again; compass and untyped items always give null.
	 */
	public Bitmap getIcon(Context c) {

		Bitmap bmp = null;
		if (cachedIcon == null){
			if (isAction()){

				bmp = action.getIcon(c, getIconColorInt());



			} else if (isApp()){

				bmp = app.loadIcon(c);


			} else if (isTasker()){

				bmp = tasker.getIconBitmap(c, getIconColorInt());

			} else if (isContact()){

				bmp = contact.loadAvatar(c, getIconColorInt());

			} else if (isSubPanel()){

				bmp = subPanel.getIconBitmap(c, getIconColorInt());

			}  else if (isNotif()){

				bmp = notif.getNotifBitmap(c, getIconColorInt());

			}  else if (isTime()){

				bmp = time.getBackground(c);

			}  else if (isSos()){

				bmp = sos.getBitmap(c);

			} 

			cachedIcon = bmp;
		} else {
			bmp = cachedIcon;
		}
		return bmp;
	}
	
	/**
	 * A countdown with this tag takes the value set in SetTimerActivity2.
	 */
	public void setTimerValue(String timerTag, String value) {
		// All three conditions must hold: the item is a time item, the time item is a countdown,
		// and the tags are equal; timerTag must be non-null.
		if (isTime() && time.isCountdown() && timerTag.equals(getTag())){
			time.setValue(value);
		}
	}

	public void refreshTime(Context context) {
		if (isTime()){

			time.handleClick(context, tag);

		} 
	}


	/**
	 * PrefsHelper.prepareLaunch runs for every type except time items, which only toggle. App,
	 * Tasker, contact and notification launches vibrate for 100 ms unless the
	 * hapticiconfeedbackenabled preference, default true, is off; SOS, action and subpanel
	 * launches do not vibrate.
	 */
	public void launch(Context context) {

		if (!isTime()){
			PrefsHelper.prepareLaunch(context);			
		}

		if (isSos()){

			sos.openSosSettings(context);

		} else if (isTime()){

			time.toggle(context);


		} else if (isAction()){

			action.perform(context, ref);


		} else if (isApp()){

			// Interactive and non-interactive apps are prepared through different PrefsHelper
			// calls before app.launch runs.
			if (isInteractive()){
				PrefsHelper.prepareInteractiveApp(context, app);
			} else {
				PrefsHelper.prepareApp(context, app);
			}

			Boolean enabled = PrefsHelper.getBooleanPref(context,"hapticiconfeedbackenabled",true);
			if (enabled){
				PrefsHelper.vibrate(context, 100);
			}

			app.launch(context);


		} else if (isTasker()){

			Boolean enabled = PrefsHelper.getBooleanPref(context,"hapticiconfeedbackenabled",true);
			if (enabled){
				PrefsHelper.vibrate(context, 100);
			}
			tasker.openTasker(context);


		} else if (isContact()){
			
			Boolean enabled = PrefsHelper.getBooleanPref(context,"hapticiconfeedbackenabled",true);
			if (enabled){
				PrefsHelper.vibrate(context, 100);
			}
			contact.requestRemoteCall(context);


		} else if (isSubPanel()){

			subPanel.openSubPanel(context,ref);


		} else if (isNotif()){

			Boolean enabled = PrefsHelper.getBooleanPref(context,"hapticiconfeedbackenabled",true);
			if (enabled){
				PrefsHelper.vibrate(context, 100);
			}

			notif.openNotifications(context);


		} 

	}


	/**
	 * Only notification items change the badge, and the view must contain a badgetext TextView.
	 */
	public void updateBadge(Context c,RelativeLayout convertView ) {
		
		if (isNotif()){
			
			TextView notificount = (TextView) convertView.findViewById(R.id.badgetext);
			int count = getNotif().getUnreadCount(c);
			notificount.setText(String.valueOf(count));
			PrefsHelper.log(c, iconTag, "updateBadgeCount" , count);
			
		}
	}

	

	/**
	 * Compass, time and notification items build their own views. Every other type, including
	 * empty slots, inflates icon_layout and sizes its parts from resolution and scale.
	 */
	public RelativeLayout buildIcon(Context c, float resolution, Boolean processCountables) {

		RelativeLayout convertView;
		
		if (isCompass()){

			convertView = compass.inflateView(c, this, resolution);

		} else 	if (isTime()){

			convertView = time.createView(c, this, resolution);

		}  else if (isNotif()) {

			convertView = notif.buildLayout(c, resolution, getScale(), isShowText(), getLabelColorInt(), getIconColorInt());

		} else {
			
			LayoutInflater inflater = LayoutInflater.from(c);

			convertView = 	(RelativeLayout) inflater.inflate(R.layout.icon_layout, null, false);	

			// Example: resolution 400 and scale 100 give an icon of 72 px and a badge of 43.2,
			// cast to 43. With the label shown, both are multiplied by 0.7, giving 50 and 30.
			float basesize = 0.18f * resolution * getScale()/100;
			float badgesize = 0.108f * resolution * getScale()/100;

			// Loaded for the unread badge; the empty-slot branch reuses this variable for the add
			// bitmap.
			Bitmap bmp = PrefsHelper.getNamedBitmap(c,"new");

			ImageView icon = (ImageView) convertView.findViewById(R.id.p);
			ImageView newbadge = (ImageView) convertView.findViewById(R.id.badge);
			ImageView notificon = (ImageView) convertView.findViewById(R.id.notificon);
			ImageView arrdown = (ImageView) convertView.findViewById(R.id.folder);
			TextView txt = (TextView) convertView.findViewById(R.id.t);
			TextView notificount = (TextView) convertView.findViewById(R.id.badgetext);
			ProgressBar spnr2 = (ProgressBar) convertView.findViewById(R.id.progressBar);  

			// Only subpanels show the folder arrow, tinted with the icon color.
			if (isSubPanel()){
				arrdown.setImageBitmap(subPanel.getDownIcon(c, getIconColorInt()));
				arrdown.setVisibility(View.VISIBLE);
			} else {
				arrdown.setVisibility(View.GONE);
			}


			if ( isValid() ){

				// With processCountables false, every valid item is filled. With true, only
				// countable items are filled, and the others keep the views and sizes the layout
				// was inflated with.
				if (!(processCountables) | (processCountables & isCountable())){

					if ( isShowText() ){

						icon.getLayoutParams().height = (int) (basesize * 0.7f);
						icon.getLayoutParams().width = (int) (basesize * 0.7f);
						notificon.getLayoutParams().height = (int) (basesize * 0.7f);
						notificon.getLayoutParams().width = (int) (basesize * 0.7f);
						newbadge.getLayoutParams().height = (int) (badgesize * 0.7f);
						newbadge.getLayoutParams().width = (int) (badgesize * 0.7f);						
						notificount.getLayoutParams().height = (int) (badgesize * 0.7f);
						notificount.getLayoutParams().width = (int) (badgesize * 0.7f);						
						notificount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);

						txt.setText(getLabel(c));
						txt.setTextColor(getLabelColorInt());
						txt.setVisibility(View.VISIBLE);

					} else {				

						icon.getLayoutParams().height = (int) basesize;
						icon.getLayoutParams().width = (int) basesize;
						notificon.getLayoutParams().height = (int) basesize;
						notificon.getLayoutParams().width = (int) basesize;
						newbadge.getLayoutParams().height = (int) badgesize;
						newbadge.getLayoutParams().width = (int) badgesize;	
						notificount.getLayoutParams().height = (int) badgesize;
						notificount.getLayoutParams().width = (int) badgesize;		
						notificount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

						txt.setVisibility(View.GONE);

					}
					

                    if ( isNotif() ){

                    	NotifItem notif = getNotif();
                    	int count = notif.getUnreadCount(c);

						// The badge shows only for a positive unread count on a notification that
						// is not a filter; otherwise both badge views are hidden.
						if ((count > 0) & (!notif.isFilter())){

							notificount.setVisibility(View.VISIBLE);
							notificount.setText(String.valueOf(count));
							newbadge.setVisibility(View.VISIBLE);
							newbadge.setImageBitmap(bmp);
							
						} else {
							newbadge.setVisibility(View.GONE);
							notificount.setVisibility(View.GONE);
						}

                    	// The small source icon appears only for notifications tied to an app or a
                    	// contact.
                    	if (notif.isApp() | notif.isContact()){
                    		notificon.setVisibility(View.VISIBLE);
                    		notificon.setImageBitmap(notif.getIcon(c));	
                    	} else {
                    		notificon.setVisibility(View.GONE);
                    	}

                    } else {
                    	notificon.setVisibility(View.GONE);
                    	newbadge.setVisibility(View.GONE);
                    	notificount.setVisibility(View.GONE);
                    }
					
					Bitmap img;
					// Missed-calls information actions prefer the bitmap from
					// PrefsHelper.getMissedCallsBitmap and fall back to the item's own icon when
					// that is null.
					if (isInformation()){
						if (getAction().getActionKey().equals("missedcalls")){
							img = PrefsHelper.getMissedCallsBitmap(c);
	                    	if (img == null){
	                    		img = getIcon(c);
	                    	} 
						} else {
							img = getIcon(c);
						}
                     } else {
						img = getIcon(c);
					}


					icon.setImageBitmap(img);

					// show a spinner while the icon is still loading
					if ((img == null) & (isContact() | isApp())){
						spnr2.setVisibility(View.VISIBLE);				
						
					} else {
						spnr2.setVisibility(View.GONE);
					}

				}

			} else {
				
				// Items with an empty ref or type get no label, spinner or source icon, and are
				// drawn at full base size with the add bitmap when PrefsHelper.isAddIconShown
				// allows it, or with no image.
				txt.setVisibility(View.GONE);			
				spnr2.setVisibility(View.GONE);
				notificon.setVisibility(View.GONE);
				icon.getLayoutParams().height = (int) basesize;
				icon.getLayoutParams().width = (int) basesize;

				boolean showAddIcon = PrefsHelper.isAddIconShown(c);

				if (showAddIcon){

					bmp = PrefsHelper.getNamedBitmap(c, "add");
					icon.setImageBitmap(bmp);			

				} else {
					icon.setImageBitmap(null);
				}	

			}

		}
		return convertView;
	}

	
	
	/**
	 * Fills the view the same way as buildIcon, but inflates widgeticon2_layout, accepts a
	 * negative resolution as a direct size, and attaches click handlers at the end.
	 */
	public RelativeLayout buildWidgetIcon(Context c, float resolution, Boolean processCountables) {

		RelativeLayout convertView;
		
		if (isCompass()){

			convertView = compass.inflateView(c, this, resolution);

		} else 	if (isTime()){

			convertView = time.createView(c, this, resolution);

		}  else if (isNotif()) {

			convertView = notif.buildLayout(c, resolution, getScale(), isShowText(), getLabelColorInt(), getIconColorInt());

		} else {
			
			LayoutInflater inflater = LayoutInflater.from(c);

			convertView = 	(RelativeLayout) inflater.inflate(R.layout.widgeticon2_layout, null, false);	

			Bitmap bmp = PrefsHelper.getNamedBitmap(c,"new");

			// a negative resolution gives the size directly, ignoring the item scale
			float basesize;
            float badgesize;
            if (resolution > 0){
                basesize = 0.18f * resolution * getScale()/100;
                badgesize = 0.108f * resolution * getScale()/100;
            } else {
                // Example: resolution -200 gives a base of 36 and a badge of 21.6 (cast to 21),
                // whatever the item's scale.
                badgesize = -resolution * 0.108f;
                basesize = -resolution * 0.18f;
            }

			ImageView icon = (ImageView) convertView.findViewById(R.id.p);
			ImageView newbadge = (ImageView) convertView.findViewById(R.id.badge);
			ImageView notificon = (ImageView) convertView.findViewById(R.id.notificon);
			ImageView arrdown = (ImageView) convertView.findViewById(R.id.folder);
			TextView txt = (TextView) convertView.findViewById(R.id.t);
			TextView notificount = (TextView) convertView.findViewById(R.id.badgetext);
			ProgressBar spnr2 = (ProgressBar) convertView.findViewById(R.id.progressBar);
			

			if (isSubPanel()){
				arrdown.setImageBitmap(subPanel.getDownIcon(c, getIconColorInt()));
				arrdown.setVisibility(View.VISIBLE);
			} else {
				arrdown.setVisibility(View.GONE);
			}


			if ( isValid() ){

				// With processCountables true, non-countable items keep the inflated defaults, as
				// in buildIcon.
				if (!(processCountables) | (processCountables & isCountable())){

					if ( isShowText() ){

						icon.getLayoutParams().height = (int) (basesize * 0.7f);
						icon.getLayoutParams().width = (int) (basesize * 0.7f);
						notificon.getLayoutParams().height = (int) (basesize * 0.7f);
						notificon.getLayoutParams().width = (int) (basesize * 0.7f);
						newbadge.getLayoutParams().height = (int) (badgesize * 0.7f);
						newbadge.getLayoutParams().width = (int) (badgesize * 0.7f);						
						notificount.getLayoutParams().height = (int) (badgesize * 0.7f);
						notificount.getLayoutParams().width = (int) (badgesize * 0.7f);						
						notificount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);

						txt.setText(getLabel(c));
						txt.setTextColor(getLabelColorInt());
						txt.setVisibility(View.VISIBLE);

					} else {				

						icon.getLayoutParams().height = (int) basesize;
						icon.getLayoutParams().width = (int) basesize;
						notificon.getLayoutParams().height = (int) basesize;
						notificon.getLayoutParams().width = (int) basesize;
						newbadge.getLayoutParams().height = (int) badgesize;
						newbadge.getLayoutParams().width = (int) badgesize;	
						notificount.getLayoutParams().height = (int) badgesize;
						notificount.getLayoutParams().width = (int) badgesize;		
						notificount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

						txt.setVisibility(View.GONE);

					}
					

                    if ( isNotif() ){

                    	NotifItem notif = getNotif();
                    	int count = notif.getUnreadCount(c);

						if ((count > 0) & (!notif.isFilter())){
							notificount.setVisibility(View.VISIBLE);
							notificount.setText(String.valueOf(count));
							newbadge.setVisibility(View.VISIBLE);
							newbadge.setImageBitmap(bmp);
							
						} else {
							newbadge.setVisibility(View.GONE);
							notificount.setVisibility(View.GONE);
						}

                    	if (notif.isApp() | notif.isContact()){
                    		notificon.setVisibility(View.VISIBLE);
                    		notificon.setImageBitmap(notif.getIcon(c));	
                    	} else {
                    		notificon.setVisibility(View.GONE);
                    	}

                    } else {
                    	notificon.setVisibility(View.GONE);
                    	newbadge.setVisibility(View.GONE);
                    	notificount.setVisibility(View.GONE);
                    }

					
					Bitmap img;
					
					// Same missed-calls preference and fallback as in buildIcon.
					if (isInformation()){
						if (getAction().getActionKey().equals("missedcalls")){
							img = PrefsHelper.getMissedCallsBitmap(c);
	                    	if (img == null){
	                    		img = getIcon(c);
	                    	} 
						} else {
							img = getIcon(c);
						}
                     } else {
						img = getIcon(c);
					}

					icon.setImageBitmap(img);
					

					if ((img == null) & (isContact() | isApp())){
						spnr2.setVisibility(View.VISIBLE);				
						
					} else {
						spnr2.setVisibility(View.GONE);
					}

				}

			} else {
				
				txt.setVisibility(View.GONE);			
				spnr2.setVisibility(View.GONE);
				notificon.setVisibility(View.GONE);
				icon.getLayoutParams().height = (int) basesize;
				icon.getLayoutParams().width = (int) basesize;

				boolean showAddIcon = PrefsHelper.isAddIconShown(c);

				if (showAddIcon){

					bmp = PrefsHelper.getNamedBitmap(c, "add");
					icon.setImageBitmap(bmp);			

				} else {
					icon.setImageBitmap(null);
				}	
	

			}

		}
		
		// Compass views get no handlers here. Time views attach the handlers to their R.id.p view
		// cast as a TextView, and other types to the R.id.r2 container, so the views they inflate
		// must have those ids and types.
		if (!isCompass()){

			
			if (isTime()){

				TextView holder = ((TextView) convertView.findViewById(R.id.p));

				holder.setOnClickListener(new ClickHandler(this,c));
				holder.setOnLongClickListener(new LongClickHandler(this,c));

			
			} else {
				
					
		        RelativeLayout holder = ((RelativeLayout) convertView.findViewById(R.id.r2));

				holder.setOnClickListener(new ClickHandler(this, c));
                holder.setOnLongClickListener(new LongClickHandler(this, c));

			}
			
		}
		
		
		return convertView;
	}
	
	

}
