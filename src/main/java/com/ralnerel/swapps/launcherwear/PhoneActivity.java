/*
 * Runs the main phone screen: it sets up crash reporting, preferences, the message service, the
 * toolbar, a four-item navigation drawer and a fragment chosen by position. onCreate and onResume
 * decide in order which first-run prompts to show: the setup wizard, the first-launch check, the
 * disclaimer and a feedback banner. The SOS flow keeps its state in the stored "onGoingSOS" flag,
 * which the menu, checkSosPending, sendSosMessage and stopSOS all read or write. After sendSos,
 * checkSosSent re-polls through posted runnables until the stored sent and error flags settle.
 * Helper listener and runnable classes receive this activity and call back into its
 * package-private methods.
 */
package com.ralnerel.swapps.launcherwear;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.ralnerel.swapps.link.Receivers.SendMessageService;
import com.ralnerel.swapps.link.item.AppItem;
import com.ralnerel.swapps.link.item.SosItem;

import heinrichreimersoftware.material_drawer.DrawerView;
import io.fabric.sdk.android.Fabric;
import io.nlopez.smartlocation.OnLocationUpdatedListener;

import java.util.List;

public class PhoneActivity extends android.support.v7.app.AppCompatActivity implements OnLocationUpdatedListener {
	
    /**
     * Static and overwritten by each creation; dialogs are built on this activity context, while
     * preferences use the base context in appContext.
     */
    public static Context activityContext;
    public static Context appContext;
    public static Application application;
    
	com.google.android.gms.common.api.GoogleApiClient apiClient;
	com.google.android.gms.wearable.Node node;
	
    private String[] navTitles;
    private DrawerLayout drawerLayout;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    MenuItem sosMenuItem;
    MenuItem cloudMenuItem;
    PhoneSignalStrengthListener phoneStateListener;
    int position;
    static String nodeId;
    
    /**
     * Gates checkFirstLaunch from onResume together with the stored wizard and remote-data flags.
     */
    Boolean firstLaunch=true;
    Boolean firstLaunchDone=false;
    
    String tag = "PhoneActivity";
    int messageCount = 0;
	MaterialDialog dialog;
	Boolean receiverRegistered = false;
	String logTag = "PhoneActivity";
	String deviceType = "0";
	SosItem sosSettings;
    Boolean sosOngoing = false;
	Boolean notifySosContacts = false;
	Boolean locationActive = false;
	int sosSentCount = 0;
	/**
	 * Set when an SOS dialog is shown, after which checkSosPending does nothing for the rest of
	 * this instance's life.
	 */
	Boolean sosDialogShown = false;
	static String errorTag = "PhoneActivity";

	private BroadcastReceiver sosReceiver = new PhoneActionReceiver(this);    
	
	Toolbar toolbar;

    @Override
    @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Crash reporting is started before the rest of setup so that failures later in onCreate
		// are captured.
		Fabric.with(this, new Crashlytics());
		
        appContext = getBaseContext();
        activityContext = this;
        application = this.getApplication();
		// Device type "0" is stored before initialize and again before initDevice, so both calls
		// find it set.
		PrefsHelper.setString(appContext, "devicetype","0");
		PrefsHelper.initialize(appContext);
		startService(new Intent(this, SendMessageService.class));
        
        // The build version comes from preferences, not from Build.VERSION, with a default of
        // JELLY_BEAN_MR1 (17). Tinting therefore happens only for a stored value of 21 or more
        // (above KITKAT_WATCH, 20). That is why NewApi is suppressed on this method.
        int buildVersion = PrefsHelper.getInt(appContext, "buildversion", android.os.Build.VERSION_CODES.JELLY_BEAN_MR1);
        if (buildVersion > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
		    PrefsHelper.logInt(appContext, logTag, "buildversion", buildVersion); 
        	Window window = getWindow();
        	window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        	window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    	window.setStatusBarColor(getResources().getColor(R.color.braundark));
	    	PrefsHelper.logInt(appContext, logTag, "buildversion2", buildVersion);     	
        }
        
		setContentView(R.layout.phone_layout);
		
        // The wizard prompt is attempted on every creation until setup is done; showSetupWizard's
        // own flag limits it to one display.
        if (!PrefsHelper.getBoolean(appContext, "wizardasbeendone",false)) {
        	showSetupWizard();
        }
                		
		/* Locate screen width */
		if (PrefsHelper.getInt(appContext, "widthdisplay",0) == 0) {
			
			Display display = getWindowManager().getDefaultDisplay(); 
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			
	        int smallerDimension = height >= width ? width : height;

	        PrefsHelper.setInt(appContext, "widthdisplay",smallerDimension);
		}
  
		// finish() only schedules the close; the rest of onCreate still runs in this call.
		if (!PrefsHelper.isDeviceSupported(appContext)) { 
	    	finish();
	    }
	    
	    phoneStateListener = new PhoneSignalStrengthListener(this);
	
	    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	
	    // Signal-strength callbacks go to the listener until onDestroy switches them off with
	    // LISTEN_NONE.
	    tm.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		
		   
		/*Initiating Toolbar*/
		toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		
		// Titles are indexed by position in showFragment and by 1 to 4 for the drawer items, so
		// the array needs at least five entries.
		navTitles = getResources().getStringArray(R.array.navigation_drawer_items_array);
		
		toolbar.setOnMenuItemClickListener(new PhoneNavItemListener(this));
		
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		 
		/* Drawer top header*/
		DrawerView drawerView = (DrawerView) findViewById(R.id.drawer);
			
		ImageView avatarView = (ImageView) drawerView.findViewById(R.id.mdAvatarProfile);
		avatarView.setImageBitmap(PrefsHelper.getBitmap(appContext, "icone"));
		avatarView.setOnClickListener(new PhoneHomeClickListener(this));
		TextView textView = (TextView)drawerView.findViewById(R.id.titre);
		textView.setOnClickListener(new PhoneHomeTitleClickListener(this));
		drawerLayout.setStatusBarBackgroundColor(this.getResources().getColor(R.color.braun));
		
        // Drawer entries use titles 1 to 4; title 0 belongs to the home panel shown at position 0.
        // Each entry has its own listener holding this activity.
        drawerView.addItem(new heinrichreimersoftware.material_drawer.structure.DrawerItem().setImage(getResources().getDrawable(R.drawable.touchfeedback)).setTextPrimary(navTitles[1]).setOnItemClickListener(new PhoneDrawerItem1Listener(this)));
        
        drawerView.addDivider();

        
        drawerView.addItem(new heinrichreimersoftware.material_drawer.structure.DrawerItem().setImage(getResources().getDrawable(R.drawable.setswipedist)).setTextPrimary(navTitles[2]).setOnItemClickListener(new PhoneDrawerItem2Listener(this)));
        drawerView.addDivider();

        drawerView.addItem(new heinrichreimersoftware.material_drawer.structure.DrawerItem().setImage(getResources().getDrawable(R.drawable.notifications)).setTextPrimary(navTitles[3]).setOnItemClickListener(new PhoneDrawerItem3Listener(this)));
        drawerView.addDivider();

        drawerView.addItem(new heinrichreimersoftware.material_drawer.structure.DrawerItem().setImage(getResources().getDrawable(R.drawable.settings)).setTextPrimary(navTitles[4]).setOnItemClickListener(new PhoneDrawerItem4Listener(this)));
        drawerView.addDivider();

        
        
        // Every creation starts on position 0, the panel editor.
        showFragment(0);
        this.position=0;
		PrefsHelper.setString(appContext, "devicetype","0");
        
        PrefsHelper.initDevice(appContext);
        
        /*Setting Drawer*/
        setupDrawer();
        
        // An empty stored app list, under a key prefixed per device, triggers a rebuild of the
        // list.
        if (PrefsHelper.getString(appContext, PrefsHelper.getDevicePrefix(appContext)+"AllApp", "").equals("")) {
           	PrefsHelper.updateAppList(appContext);
        }
        
        boolean wizardasbeendone = PrefsHelper.getBoolean(appContext, "wizardasbeendone",false);
        if (!PrefsHelper.getBoolean(appContext, "updateRemoteAllAppDataDone",false) & wizardasbeendone) {
        }

        // Registers for local "BTStatus" broadcasts, which are unregistered in onDestroy; the flag
        // records that registration happened.
        if (!receiverRegistered) { 
			PrefsHelper.log(appContext, logTag, "DataLayerListenerService", "registerReceiver");
		    LocalBroadcastManager.getInstance(appContext).registerReceiver(sosReceiver,new IntentFilter("BTStatus"));
		    receiverRegistered=true;
		}	
		else {
			PrefsHelper.log(appContext, logTag, "DataLayerListenerService", "already registerReceiver");   	
		}
		
		showFeedback();		
    }
 
	/**
	 * Each call starts a new task object for the given message.
	 */
	public void sendMessage( String message ) {
	       new WearSendMessageTask(this,message).execute();
	  }

	/**
	 * Runs only while neither the stored "firstlaunchdone" nor the field is set. With no apps, the
	 * FirstLaunch screen opens if firstLaunch is true. Otherwise each app lacking a stored bitmap
	 * triggers one request. If any app lacks a bitmap, FirstLaunch opens; only when all bitmaps
	 * exist is "firstlaunchdone" stored. For example, 3 apps with one missing bitmap send one
	 * request and open FirstLaunch.
	 */
	final void checkFirstLaunch() {
	
		if (!PrefsHelper.getBoolean(this, "firstlaunchdone",false) & !firstLaunchDone) {
			
			List<AppItem> apps = PrefsHelper.getApps(appContext);
			
			if (apps.size()==0) {
				if (firstLaunch) {
		    		PrefsHelper.launchActivity(appContext, FirstLaunch.class);
		    	}   				
			}
			else {
				Boolean bitmapsAvailable=true;
				
				for (AppItem curApp : apps) {								
					if (PrefsHelper.getString(appContext, curApp.getActivity()+"Bitmap","").equals("")) {
						// The request text is "RequestAppBitmap/" followed by package, a colon and
						// activity. The bitmap it checks for is stored under the activity name
						// plus "Bitmap".
						PrefsHelper.sendMessage(appContext,"RequestAppBitmap/"+curApp.getPackage()+":"+curApp.getActivity());
						bitmapsAvailable=false;
					}
				}
				if (!bitmapsAvailable) {
		    		PrefsHelper.launchActivity(appContext, FirstLaunch.class);		
				}
				else {
					PrefsHelper.setBoolean(appContext,"firstlaunchdone",true);
				}
			}
		}

	}

    private void setupDrawer(){
    	// The toggle is tied to the toolbar and set as the drawer listener, so opening and closing
    	// the drawer update the home icon. onPostCreate syncs its state.
    	drawerToggle = new PhoneDrawerToggle(this, this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	getSupportActionBar().setHomeButtonEnabled(true);
    	drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Positions 0, 1 and any unknown value show the panel editor; 2, 3 and 4 show OptionsFragment
     * with index 1, 2 and 3. The title always comes from navTitles[position], and the drawer is
     * closed after the switch.
     */
    void showFragment(int position){
    	
    	PrefsHelper.logInt(appContext, logTag, "position", position); 
    	
        Fragment fragment = null;

        switch(position){
            case 0:
        		fragment = new PanelSetEditFragment();
                break;
            case 1:
        		fragment = new PanelSetEditFragment();
                break;
            case 2:
                fragment = OptionsFragment.newInstance(position-1);
                break;
            case 3:
                fragment = OptionsFragment.newInstance(position-1);
                break;
            case 4:
                fragment = OptionsFragment.newInstance(position-1);
                break;
			default:
        		fragment = new PanelSetEditFragment();
        }

        if(fragment != null){
            // replace without addToBackStack, so Back does not return to the previous fragment;
            // commit applies it asynchronously.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
        	toolbar.setTitle(navTitles[position]);
            drawerLayout.closeDrawers();
        }else{
            //Error creating fragment
        	Log.e("MainActivity", "Error in creating fragment");
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the drawer state is restored, so the toggle icon matches an already open
        // drawer.
        if (drawerToggle != null)
        	drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the activity when the drawer is closed.
        if (drawerToggle != null)
            if (drawerLayout.isDrawerOpen(Gravity.START))
                drawerLayout.closeDrawers();
            else
                super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
 
    	// onOptionsItemSelected matches this title as a plain string, so the two must stay
    	// identical.
    	sosMenuItem = menu.add("Action Button");
    	android.support.v4.view.MenuItemCompat.setShowAsAction(sosMenuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
    	sosMenuItem.setIcon(R.drawable.sos);
    	sosMenuItem.setOnMenuItemClickListener(new PhoneSosMenuClickListener(this));
    	cloudMenuItem = menu.add("Cloud");
    	cloudMenuItem.setOnMenuItemClickListener(new PhoneMenuClickListener(this));
    	android.support.v4.view.MenuItemCompat.setShowAsAction(cloudMenuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
    	// The icon reflects the stored "isconnected" flag when the menu is built; updateCloudIcon
    	// refreshes it later.
    	if (PrefsHelper.getBoolean(appContext, "isconnected",false)) {
        	cloudMenuItem.setIcon(R.drawable.cloudon_white);
    	}
    	else {
        	cloudMenuItem.setIcon(R.drawable.cloudoff_white);
    	}
    	
    	// SET SOS MENU VISIBLE IF WE ARE ALREADY IN SOS
    	
    	
    	if (PrefsHelper.getStoredBoolean(appContext, "onGoingSOS", false)) {
    		sosMenuItem.setVisible(true);
    	}
    	else {
    		sosMenuItem.setVisible(false);
    	}
    		
    	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	Toast.makeText(this, "Selected Item: " +item.getTitle(), Toast.LENGTH_SHORT).show();
    	// Toggles the remote's dark state: stored "remotedeviceisdark" true sends "undark", and
    	// false or absent sends "dark".
    	if (item.getTitle().equals("Action Button")) {
	       	if (PrefsHelper.getBoolean(appContext, "remotedeviceisdark", false)) {
	        	setRemoteDark("undark");  
	       	}
	    	else { 
	        	setRemoteDark("dark");  
	    	}
    	}
    	return true;
    }
 
	
	
	final void logTest(){
	
		PrefsHelper.log(appContext, logTag, "test", "test");

	}
	/**
	 * Before the menu is created cloudMenuItem is null; the resulting NullPointerException is
	 * caught and logged instead of crashing.
	 */
	final void updateCloudIcon() {
		try {
		    if (PrefsHelper.getBoolean(appContext, "isconnected",false)) {
		    	cloudMenuItem.setIcon(R.drawable.cloudon_white);}
		    else {
		    	cloudMenuItem.setIcon(R.drawable.cloudoff_white);
		    }
		  }
		  catch (NullPointerException e)
		  {
                Log.e(errorTag,"error info",e);
		  }  
	}
    
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The order is pending SOS check, update request, app-list reload, wizard prompt,
		// first-launch check, disclaimer and cloud icon. The app-list flag defaults to true, so an
		// absent flag also reloads the list.
		checkSosPending();
        PrefsHelper.sendMessage(appContext, "getupdatedapps");
		if (PrefsHelper.getStoredBoolean(appContext, "applistmustbeupdated", true)) {
	    	PrefsHelper.updateAppList(appContext);
		}
		
		PrefsHelper.log(appContext, logTag, "WearActvity", "onResume0");
		
		if (!PrefsHelper.getBoolean(appContext, "wizardasbeendone",false) & !PrefsHelper.getBoolean(appContext, "wizardrunning",false)) {
        	showSetupWizard();
        }		

        
		
		
        // The first-launch check runs only after the wizard is done and before the remote app data
        // is marked done, while firstLaunch is set.
        if ((PrefsHelper.getBoolean(appContext, "wizardasbeendone",false) & !PrefsHelper.getBoolean(appContext, "updateRemoteAllAppDataDone",false)) && firstLaunch) {
        	checkFirstLaunch();
        }
        
		// The disclaimer needs both the wizard and first launch completed; showDisclaimer then
		// checks its own shown flag.
		if (PrefsHelper.getBoolean(appContext, "wizardasbeendone",false) & PrefsHelper.getBoolean(this, "firstlaunchdone",false)) {
				showDisclaimer();
        	
        }

        if (cloudMenuItem != null) {
        	updateCloudIcon();
        }
        
	}

	/**
	 * Shown only while "betamessageShown" is unset; the dialog is kept in the shared dialog field.
	 */
	final void showBetaMessage() {
		if (!PrefsHelper.getBoolean(appContext, "betamessageShown",false)) {
			dialog = new MaterialDialog(activityContext)
            .setTitle(R.string.betaversion)
           	.setMessage(R.string.betaversiontip)
			.setPositiveButton(R.string.ok, new PhoneBetaDismissListener(this));
            dialog.show();
		}
		
	}

	private void showDisclaimer() {
		if (!PrefsHelper.getBoolean(appContext, "disclaimermessageShown",false)) {
			dialog = new MaterialDialog(activityContext)
            .setTitle(R.string.disclaimer)
           	.setMessage(R.string.disclaimertip)
			.setPositiveButton(R.string.ok, new PhoneDisclaimerDismissListener(this));
            dialog.show();
		}
		
	}
	
	
	final void showNotifMessage() {
			
		if (!PrefsHelper.getBoolean(appContext, "notifmessage",false)) {
			dialog = new MaterialDialog(activityContext)
            .setTitle(R.string.fwdnotif)
           	.setMessage(R.string.fwdnotiftipok)
			.setPositiveButton(R.string.yes, new PhoneNotifEnableListener(this))
			.setNegativeButton(R.string.no, new PhoneDismissListener(this));
            dialog.show();
		}
		
	}
	
	/**
	 * "messWizardShown" is stored before the dialog opens, so the prompt appears at most once
	 * across launches even when it is dismissed.
	 */
	private void showSetupWizard() {		
		
		if (!PrefsHelper.getBoolean(appContext, "messWizardShown",false)) {
			PrefsHelper.setBoolean(appContext, "messWizardShown", true);
			dialog = new MaterialDialog(activityContext)
            .setTitle(R.string.setupwizard)
           	.setMessage(R.string.doyouwantwizard)
			.setPositiveButton(R.string.yes, new PhoneWizardDoneListener(this))
			.setNegativeButton(R.string.no, new PhoneWizardStartListener(this));
            dialog.show();
		}
		
	}
		
	
	/**
	 * Each call starts a new task with "dark" or "undark".
	 */
	public void setRemoteDark( String message ) {
		new RemoteDarkSendMessageTask(this,message).execute();
	}
 
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes both registrations made in onCreate: the local receiver and the signal-strength
		// listener.
		LocalBroadcastManager.getInstance(appContext).unregisterReceiver(sosReceiver);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	@Override
	public void onLocationUpdated(Location location) {
		PrefsHelper.log(appContext, logTag, "onLocationUpdated", "onLocationUpdated");
		sendLocation(location);
	}
	
	/**
	 * Starts location updates with library logging on; each fix arrives in onLocationUpdated,
	 * which passes it to sendLocation.
	 */
	void startLocation(Context appContext) {
	    
        PrefsHelper.log(appContext, logTag, "startLocation", "startLocation");
	    
		new io.nlopez.smartlocation.SmartLocation.Builder(appContext)
        .logging(true)
        .build()
        .location().start(this);
		
		locationActive = true;
		
	}

	final void stopLocation() {
		PrefsHelper.log(appContext, logTag, "stopLocation", "stopLocation");
		locationActive = false;
		io.nlopez.smartlocation.SmartLocation.with(this)
               .location()
               .stop();
	}

	/**
	 * The SOS flag is persisted so checkSosPending and the menu see it after a restart. The menu
	 * must already exist, because sosMenuItem is used directly.
	 */
	final void startSOS() {
		PrefsHelper.log(appContext, logTag, "startSOS", "startSOS");
		sosOngoing = true;
	    PrefsHelper.setBoolean(appContext, "onGoingSOS", true);
		sosMenuItem.setVisible(true);
		PrefsHelper.showToast(appContext, R.string.startingsos);
		
	}

	/**
	 * Clears the stored flag, stops location updates, tells the other side with "PhoneStopSOS" and
	 * hides the SOS item, in that order.
	 */
	final void stopSOS() {
		PrefsHelper.log(appContext, logTag, "stopSOS", "stopSOS");
		sosOngoing = false;
	    PrefsHelper.setBoolean(appContext, "onGoingSOS", false);
	    this.stopLocation();
        PrefsHelper.sendMessage(appContext, "PhoneStopSOS");
		sosMenuItem.setVisible(false);
		PrefsHelper.showToast(appContext, R.string.stopingsos);

	}
	
	final void showSosDialog() {
		dialog = new MaterialDialog(activityContext)
	        .setTitle(R.string.sos)
	       	.setMessage(R.string.sostip)
			.setPositiveButton(R.string.yes, new PhoneSosStopListener(this))
			.setNegativeButton(R.string.no, new PhoneNoticeDismissListener(this));
		// Marked before showing so that checkSosPending will not open a second SOS dialog.
		sosDialogShown = true;
		dialog.show();
	}
 
	/**
	 * Until an SOS dialog has been shown, each resume either asks whether to stop a stored ongoing
	 * SOS or sends "PhoneStopSOS". In the second case the flag stays false, so the message is sent
	 * again on every resume.
	 */
	private void checkSosPending() {
    	if (!sosDialogShown) {
    		if (PrefsHelper.getStoredBoolean(appContext, "onGoingSOS", false)) {
    			dialog = new MaterialDialog(activityContext)
    	        .setTitle(R.string.sos)
    	       	.setMessage(R.string.sostip)
    			.setPositiveButton(R.string.yes, new PhonePendingSosStopListener(this))
    			.setNegativeButton(R.string.no, new PhoneFlagDismissListener(this));
    			sosDialogShown = true;
    			dialog.show();
        	}
    		else {
        		PrefsHelper.sendMessage(appContext, "PhoneStopSOS");        			
        	}
    	}
	}


	/**
	 * A null fix clears both stored location texts. Otherwise a map query text with latitude and
	 * longitude joined by a comma is stored, for example "...q=loc:48.85,2.35", and reverse
	 * geocoding is started with PhoneLocationListener.
	 */
	private void sendLocation(Location location) {
	    if (location != null) {
	        String.format("Latitude %.6f, Longitude %.6f", location.getLatitude(), location.getLongitude());
	        
	        String lat = String.valueOf(location.getLatitude());
	        lat.replace(",", ".");
	        String lon = String.valueOf(location.getLongitude());
	        lon.replace(",", ".");
	        String locationText = "http://maps.google.com/maps?q=loc:"+lat+","+lon;
	        PrefsHelper.setString(appContext, "locationText", locationText);
	        io.nlopez.smartlocation.SmartLocation.with(this).geocoding().reverse(location, new PhoneLocationListener(this));

	    }
	    else {
	    	
	    	PrefsHelper.setString(appContext, "locationText", "");
	    	PrefsHelper.setString(appContext, "locationTextwithAdress", "");
	    }
	}

	/**
	 * Acts only while SOS is stored as ongoing. Both result flags are reset before sendSos so that
	 * checkSosSent judges only this send.
	 */
	final void sendSosMessage() {
		PrefsHelper.log(appContext, logTag, "sendSOSmess", "sendSOSmess");
		sosSettings = PrefsHelper.getSosSettings(appContext); 

		if (PrefsHelper.getStoredBoolean(appContext,"onGoingSOS", false)) {

			PrefsHelper.setBoolean(appContext, "soshasbeensent", false);
			PrefsHelper.setBoolean(appContext, "soshasbeensenterror", false);
			
	        PrefsHelper.sendSos(appContext); 
	        
	        sosSentCount=0;
			checkSosSent();
			
		}
		
	}
	
	/**
	 * If "soshasbeensent" is unset, this check is repeated after 10 s. If the send succeeded,
	 * "SOSsentOk" is sent, and when updates are enabled PhoneCounterRunnable runs after the
	 * configured minutes: "5" gives 5*60*1000 = 300000 ms. If it failed, PhoneRetryRunnable runs
	 * after 30 s. parseInt throws on a non-numeric delay, and new Handler() needs a thread with a
	 * Looper.
	 */
	final void checkSosSent() {
		PrefsHelper.log(appContext, logTag, "isSOSSent", "isSOSSent");
			if ( !PrefsHelper.getStoredBoolean(appContext, "soshasbeensent",false)) {
		    	new Handler().postDelayed(new PhoneRefreshRunnable(this), 10000);	
			}
			else {
	    		if ( !PrefsHelper.getStoredBoolean(appContext, "soshasbeensenterror", false)) {
	    			PrefsHelper.sendMessage(appContext, "SOSsentOk");
	    			if (sosSettings.isUpdateEnabled()) {
	                	new Handler().postDelayed(new PhoneCounterRunnable(this), Integer.parseInt(sosSettings.getUpdateDelay())*60*1000);	
        			}
	    			
	    		}
				else {
	            	new Handler().postDelayed(new PhoneRetryRunnable(this), 30000);
	            	
	    		}
	
	    	}
		
	}
	
	/**
	 * The feedback banner stays visible on each creation until "sendfeedbackshown" is stored; its
	 * exit listener receives the banner view.
	 */
	private void showFeedback() { 
		
    	if (!PrefsHelper.getStoredBoolean(appContext, "sendfeedbackshown", false)) {
            RelativeLayout feedback = (RelativeLayout)findViewById(R.id.feedback);
            feedback.setVisibility(View.VISIBLE);
            ImageView exitButton = (ImageView)findViewById(R.id.exit);
            exitButton.setImageBitmap(PrefsHelper.getBitmap(appContext, "check"));
            exitButton.setOnClickListener(new FeedbackDismissListener(this,feedback));
   
    	}
		
	}

}
