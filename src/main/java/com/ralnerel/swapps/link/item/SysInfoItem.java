/*
 * Captures a snapshot of device state as strings and exchanges it as a flat ::key::value string.
 * The state covers wifi, hotspot, flashlight, mobile data, bluetooth, next alarm, ring mode and
 * volume, brightness, missed-call count, and signal and battery levels. The Context constructor
 * reads live values and also has side effects: when the stored missed-call list has changed, it
 * saves the list and sends it to the peer. The String constructor rebuilds the snapshot from the
 * flat string. getValue, toggleField and the other accessors read it back by re-serializing and
 * looking up a key after mapping quick-setting names through toFieldKey.
 */
package com.ralnerel.swapps.link.item;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;

import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.launcherwear.PrefsHelper;

public class SysInfoItem {

	private String TAG = "ItemSysInfo";
	
	String iconUpdateTime;
	String wifi;
	String wifiLevel;
	String wifiHotspot;
	String flashlight;
	String data;
	String batteryLevel;
	String cellularLevel;
	String bluetooth;
	String alarm = "";
	String ring;
	String autoBrightness;
	String brightness;
	String ringVolume;
	String missedCalls;
	
	public SysInfoItem(Context context) {
		iconUpdateTime = PrefsHelper.getPrefString(context, "NewIconListDataupdatetime", "-1");
		
		// Without wifi hardware both wifi flags become "-1"; the other missing features below fall
		// back to "0" instead.
		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI)) {
			wifi = PrefsHelper.isWifiEnabled(context) ? "1" : "0";
			wifiHotspot = PrefsHelper.isWifiHotspotEnabled(context) ? "1" : "0";
		} else {
			wifi = "-1";
			wifiHotspot = "-1";
		}

		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			flashlight = PrefsHelper.getPrefString(context, "flashlight", "0");
		} else {
			flashlight = "0";
		}
		
		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			data = PrefsHelper.isMobileDataEnabled(context) ? "1" : "0";
		} else {
			data = "0";
		}
		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
			bluetooth = PrefsHelper.isBluetoothEnabled(context) ? "1" : "0";
		} else {
			bluetooth = "0";
		}
		
		String alarmString = Settings.System.getString( context.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
		// With no next-alarm setting, alarm stays "".
		if (alarmString!=null) {
			if (alarmString.equals("")) {
				alarm = context.getString(R.string.none);
			} else {
				alarm = alarmString;
			}
		}
		
		ring = PrefsHelper.getRingMode(context);

		ringVolume = PrefsHelper.getRingVolume(context);
		
		ContentResolver resolver = context.getContentResolver();
		// Starts at 255 so that a missing brightness setting yields 100 percent, and the mode read
		// is then skipped, leaving 0. The percent is float math truncated by the cast: a stored
		// 128 gives 128/255*100 = 50.19, saved as "50".
		float screenBrightness = 255;
		int autoBrightnessValue = 0;
		try {
			screenBrightness = Settings.System.getInt( resolver, Settings.System.SCREEN_BRIGHTNESS );
			screenBrightness = screenBrightness/255*100;
			autoBrightnessValue = Settings.System.getInt( resolver, Settings.System.SCREEN_BRIGHTNESS_MODE );
		} catch ( SettingNotFoundException snfe ) {
			snfe.printStackTrace();
		}
		brightness = String.valueOf((int)screenBrightness);
		autoBrightness = String.valueOf(autoBrightnessValue);
		
		String missedCallsStored = PrefsHelper.getMissedCallList(context);
		String[] missedCallsArray = missedCallsStored.split(",");
		
		// Splitting an empty string still yields one element, so the empty case is checked first:
		// "" gives "0" and "a,b,c" gives "3".
		missedCalls = missedCallsStored.equals("") ? "0" : String.valueOf(missedCallsArray.length);
		
		String previousList = PrefsHelper.getPrefString(context, "localsavedcalllist", "");
		//If list has been modified
		if (!missedCallsStored.equals(previousList)) {
			// The list is stored before it is sent, so the peer receives each changed list once
			// rather than on every snapshot.
			PrefsHelper.setPrefString(context, "localsavedcalllist", missedCallsStored);
			PrefsHelper.sendToPeer(context, "missedcallsupdateSimple/"+missedCallsStored);
		}
		wifiLevel = String.valueOf(PrefsHelper.getWifiLevel(context));
		cellularLevel = String.valueOf(PrefsHelper.getPrefInt(context, "SignalStrength", -1));
		batteryLevel = PrefsHelper.getBatteryLevel(context);
	}
	
	/**
	 * Reads each field under the key serialize writes, for example bluetooth under bt and missed
	 * calls under nbmissedcalls.
	 */
	public SysInfoItem(Context context, String serializedStr) {

		iconUpdateTime = PrefsHelper.getKeyedValue(serializedStr, "iconupdatetime");
		wifi = PrefsHelper.getKeyedValue(serializedStr, "wifi");
		wifiHotspot = PrefsHelper.getKeyedValue(serializedStr, "wifihotspot");
		flashlight = PrefsHelper.getKeyedValue(serializedStr, "flashlight");
		data = PrefsHelper.getKeyedValue(serializedStr, "data");
		bluetooth = PrefsHelper.getKeyedValue(serializedStr, "bt");
		alarm = PrefsHelper.getKeyedValue(serializedStr, "alarm");
		ring = PrefsHelper.getKeyedValue(serializedStr, "ring");
		ringVolume = PrefsHelper.getKeyedValue(serializedStr, "ringvol");
		brightness = PrefsHelper.getKeyedValue(serializedStr, "brightness");
		autoBrightness = PrefsHelper.getKeyedValue(serializedStr, "autobrightness");
		missedCalls = PrefsHelper.getKeyedValue(serializedStr, "nbmissedcalls");
		wifiLevel = PrefsHelper.getKeyedValue(serializedStr, "wifilevel");
		cellularLevel = PrefsHelper.getKeyedValue(serializedStr, "cellularlevel");
		batteryLevel = PrefsHelper.getKeyedValue(serializedStr, "batlevel");
	}
	
	/**
	 * Fields are written as ::key::value with no closing tag, unlike the ::key::value::key:: form
	 * the other items use, and are read back with getKeyedValue. Null fields are first set to ""
	 * in place.
	 */
	public String serialize() {

		if(iconUpdateTime==null) iconUpdateTime="";
		if(wifi==null) wifi="";
		if(wifiHotspot==null) wifiHotspot="";
		if(flashlight==null) flashlight="";
		if(data==null) data="";
		if(bluetooth==null) bluetooth="";
		if(alarm==null) alarm="";
		if(ring==null) ring="";
		if(ringVolume==null) ringVolume="";
		if(brightness==null) brightness="";
		if(autoBrightness==null) autoBrightness="";
		if(missedCalls==null) missedCalls="";
		if(wifiLevel==null) wifiLevel="";
		if(cellularLevel==null) cellularLevel="";
		if(batteryLevel==null) batteryLevel="";
		
		return "::wifilevel::"+wifiLevel+
				"::cellularlevel::"+cellularLevel+
				"::batlevel::"+batteryLevel+
				"::iconupdatetime::"+iconUpdateTime+
				"::wifi::"+wifi+
				"::wifihotspot::"+wifiHotspot+
				"::flashlight::"+flashlight+
				"::data::"+data+
				"::bt::"+bluetooth+
				"::alarm::"+alarm+
				"::ring::"+ring+
				"::ringvol::"+ringVolume+
				"::brightness::"+brightness+
				"::autobrightness::"+autoBrightness+
				"::nbmissedcalls::"+missedCalls;
	}
	
	/**
	 * Assigns value to the one field whose key equals field, or to none for an unknown key.
	 * Returns the fields in the same key order as serialize.
	 */
	public String updateField(String field, String value) {
		iconUpdateTime = field.equals("iconupdatetime") ? value : iconUpdateTime;
		wifi = field.equals("wifi") ? value : wifi;
		wifiHotspot = field.equals("wifihotspot") ? value : wifiHotspot;
		flashlight = field.equals("flashlight") ? value : flashlight;
		data = field.equals("data") ? value : data;
		bluetooth = field.equals("bt") ? value : bluetooth;
		alarm = field.equals("alarm") ? value : alarm;
		ring = field.equals("ring") ? value : ring;
		ringVolume = field.equals("ringvol") ? value : ringVolume;
		brightness = field.equals("brightness") ? value : brightness;
		autoBrightness = field.equals("autobrightness") ? value : autoBrightness;
		missedCalls = field.equals("nbmissedcalls") ? value : missedCalls;
		wifiLevel = field.equals("wifilevel") ? value : wifiLevel;
		cellularLevel = field.equals("cellularlevel") ? value : cellularLevel;
		batteryLevel = field.equals("batlevel") ? value : batteryLevel;

		return "::wifilevel::"+wifiLevel+
				"::cellularlevel::"+cellularLevel+
				"::batlevel::"+batteryLevel+
				"::iconupdatetime::"+iconUpdateTime+
				"::wifi::"+wifi+
				"::wifihotspot::"+wifiHotspot+
				"::flashlight::"+flashlight+
				"::data::"+data+
				"::bt::"+bluetooth+
				"::alarm::"+alarm+
				"::ring::"+ring+
				"::ringvol::"+ringVolume+
				"::brightness::"+brightness+
				"::autobrightness::"+autoBrightness+
				"::nbmissedcalls::"+missedCalls;
	}

	/**
	 * Each call re-serializes the whole snapshot and looks the key up after toFieldKey, so both
	 * quick-setting names and raw keys work.
	 */
	public String getValue(String key) {
		String sysInfoKey = toFieldKey(key);
		return PrefsHelper.getKeyedValue(serialize(), sysInfoKey);
	}	
	public String getValueOrDefault(String key, String defaultValue) {
		String sysInfoKey = toFieldKey(key);
		return !PrefsHelper.getKeyedValue(serialize(), sysInfoKey).equals("")
			? PrefsHelper.getKeyedValue(serialize(), sysInfoKey) : defaultValue;
	}	
	/**
	 * A non-empty stored value must be an integer string, or Integer.parseInt throws
	 * NumberFormatException; an empty value gives defaultValue. For example, wifi on a device
	 * without wifi returns -1.
	 */
	public int getIntValue(String key, int defaultValue) {
		String sysInfoKey = toFieldKey(key);
		return !PrefsHelper.getKeyedValue(serialize(), sysInfoKey).equals("")
			? Integer.parseInt(PrefsHelper.getKeyedValue(serialize(), sysInfoKey)) : defaultValue;
	}


	/**
	 * Only "1" becomes "0"; every other value, including "" and "-1", becomes "1".
	 */
	private String invertToggle(String oldValue) {
		return (oldValue.equals("1")) ? "0" : "1";
	}

	/**
	 * Maps quick-setting keys to snapshot keys, for example quick_3g to data and quick_bt to bt.
	 * Unknown keys pass through unchanged.
	 */
	public String toFieldKey(String key) {

        String res;
		if (key.equals("quick_3g")) {
            res = "data";
        } else if (key.equals("quick_wifi")) {
            res = "wifi";
        } else if (key.equals("quick_wifi_hotspot")) {
            res = "wifihotspot";
        } else if (key.equals("quick_flashlightphone")) {
            res = "flashlight";
        } else if (key.equals("quick_bt")) {
            res = "bt";
        } else if (key.equals("quick_flashlightphone")) {
            res = "flashlight";
        } else if (key.equals("quick_ring")) {
            res = "ring";
        } else {
            res = key;
        }
        return res;
	}

	/**
	 * Flips the field in memory only; nothing is saved or sent here, and the new value is returned
	 * for the caller to apply.
	 */
	public String toggleField(Context context, String key) {
		String field = toFieldKey(key);

		String newValue = invertToggle(PrefsHelper.getKeyedValue(serialize(), field));
		updateField(field, newValue);
		return newValue;
	}


}
