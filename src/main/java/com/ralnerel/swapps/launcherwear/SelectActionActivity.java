/*
 * Lets the user pick an action, an information item or a notification for an icon, as a list. The
 * intent extras decide which resource array is loaded into ActionItem entries; the "Action" type
 * is also filtered by target and layout. The list is shown through an ActionsAdapter, and click
 * and long-click handling go to separate listener classes holding this activity. A local receiver
 * for "SelectActionActivity" broadcasts is registered in onCreate and removed in onDestroy.
 * showProgress and hideProgress manage one reusable progress dialog.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnerel.swapps.link.Adapters.ActionsAdapter;
import com.ralnerel.swapps.link.item.ActionItem;
import com.ralnerel.swapps.link.item.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

public class SelectActionActivity extends ListActivity  {
	
	List listItems = new ArrayList();
    String tag = "SelectActionActivity";
    static Context appContext;
    static Context activityContext;
	ThemeConfig settings = null;	
	private ProgressDialog progressDialog;

	/**
	 * Static, so every instance shares the values, and each onCreate overwrites them with its own
	 * intent extras.
	 */
	static String iconRef;	
	static String iconType;
	static String targetName;
	private static ActionsAdapter adapter;
	/**
	 * Static and kept between instances: a type other than the three handled below leaves the
	 * previous list in place, which starts empty.
	 */
	static List<ActionItem> items = new ArrayList();

	
	 private BroadcastReceiver receiver = new SelectActionReceiver(this);       

	static Boolean helpDialogShown=false;
	static MaterialDialog dialog;

	String confTag = "Conf";

	    @Override
	    protected void onCreate(Bundle savedInstanceState) { 
	        super.onCreate(savedInstanceState);  
	        
	        appContext = this.getBaseContext();
	        activityContext = this;
	        settings = PrefsHelper.getThemeConfig(appContext);
	       
	        setContentView(R.layout.listview);
	        
			// The intent must carry extras with "iconref" and "type"; missing extras or a null
			// type throw here or at the equals checks below.
			Bundle b = this.getIntent().getExtras();
			iconRef = b.getString("iconref");
			iconType = b.getString("type");
			
			PrefsHelper.log(appContext, tag, "iconref", iconRef)	;		
			
			if (iconType.equals("Action")) {		
				// The target is read only for the "Action" type, and loadActions compares it, so
				// it must be present then.
				targetName = b.getString("target");
				items = loadActions();
			}
			else {
				if (iconType.equals("Information")) {
					items = loadInformation();
				}
				else {
	    			if (iconType.equals("notifications")) {
	  					items = loadNotifications();
	    			}
				}
			}

	        
	       
	        // The adapter is also static, so the most recent instance's adapter replaces any
	        // earlier one.
	        adapter = new ActionsAdapter(this, R.layout.row_list_apps, items);
	        
	        setListAdapter(adapter);
	        
	        getListView().setOnItemLongClickListener(new SelectActionLongClickListener(this));
	        getListView().setOnItemClickListener(new SelectActionClickListener(this));
	        
    		// Registered with the base context and removed in onDestroy through the same manager
    		// and receiver.
    		LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver,new IntentFilter("SelectActionActivity"));


	    }
	    
	    private List loadActions() {		
	    	Boolean simple = PrefsHelper.isSimpleMode(appContext);
	 	    List values = new ArrayList();
		    String[] actions;
	    	int i=0;
	    	actions = getResources().getStringArray(R.array.actions);
	    	for (i=0;i<actions.length;i++) {
	    	    // Entries are built in array order with kind "action"; the key and layout tested
	    	    // below come from ActionItem.
	    	    ActionItem curAction = new ActionItem(appContext, actions[i], "action");
	    	    // "lastwhatsapppic" is never listed. The phone target drops layout "0" (watch only), every
	    	    // other target drops layout "1" (phone only), and any other layout shows for both.
	    	    if (!curAction.getActionKey().equals("lastwhatsapppic")){
	    	    	if (!targetName.equals("phone")) {
	    	    		if (!curAction.getLayout().equals("1"))
		    				values.add(curAction);	    	    			
	    	    	}
	    			else {
	    	    		if (!curAction.getLayout().equals("0")) {
		    				values.add(curAction);
	    	    		}
	    	    	}
	    		}
	    	}
	 	    return values;
	    }

	    /**
	     * Every entry of the information array is listed, with no filtering, as kind
	     * "information".
	     */
	    private List loadInformation() {		
	    	int i=0;
		    List values = new ArrayList();

		    String[] information = getResources().getStringArray(R.array.information);
		    for (i=0;i<information.length;i++) {

		     ActionItem curAction = new ActionItem(appContext, information[i], "information");
    			values.add(curAction);	    	    			
	    	}
		    return values;
		 } 
	    
 	    /**
 	     * Lists every entry of the notifications array as kind "notification", selected when the
 	     * type extra is "notifications".
 	     */
 	    private List loadNotifications() {		
	    	int i=0;
		    List values = new ArrayList();

		    String[] notifications = getResources().getStringArray(R.array.notifications);
		    for (i=0;i<notifications.length;i++) {

		     ActionItem curAction = new ActionItem(appContext, notifications[i], "notification");
	    	    	      	    			
    			values.add(curAction);	    	    			
	    	}
		    return values;
		 } 
	    
     
	    @Override 
	    public void onResume(){ 
	    	super.onResume(); 
	 }
	    
		    @Override
			    public void onDestroy() {
			super.onDestroy();
			LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
	        
	    }
	    
	   /**
	    * The dialog is created once and reused; later calls only show it again with the same title
	    * and message.
	    */
	   public void showProgress() {
		if (progressDialog == null) {
	        progressDialog = new ProgressDialog(this);
	        progressDialog.setTitle(R.string.pleasewait);
	        progressDialog.setMessage(getString(R.string.loadingapps));
		}

	        progressDialog.show();
	   }


	   /**
	    * Does nothing when no dialog was created or when it is already hidden.
	    */
	   public void hideProgress() {
		       if (progressDialog != null && progressDialog.isShowing())
		       progressDialog.dismiss();
	   }

}
