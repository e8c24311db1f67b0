/*
 * Keeps one named behaviour's settings as text and converts them to and from the tagged form. The
 * String constructor reads each field with PrefsHelper.getField, serialize writes them back in the
 * same tag order, and the (name, enabled) constructor starts with an empty delay, window and
 * flags. Flags are tagged pairs nested inside the flags field: isFlag reads them and setFlag
 * rewrites them. The delay stays text until getDelay parses it.
 */
package com.ralnerel.swapps.link.item;

import android.content.Context;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.WidgetItem;

/**
 * One named widget behaviour ("on", "off", "onlynewnotif", "notifoff") inside a BehaviorList.
 * Persisted as tagged text: "::name::N::name::::enabled::1::enabled::::delay::D::delay::
 * ::from::F::from::::to::T::to::::flags::<::flag::1|0::flag::...>::flags::".
 */
public class ConfigItem {

	String name;
	String enabled;
	String delay;
	String from;
	String to;
	String flags;

	public ConfigItem(String serializedStr) {
		name = PrefsHelper.getField(serializedStr, "name");
		enabled = PrefsHelper.getField(serializedStr, "enabled");
		delay = PrefsHelper.getField(serializedStr, "delay");
		from = PrefsHelper.getField(serializedStr, "from");
		to = PrefsHelper.getField(serializedStr, "to");
		flags = PrefsHelper.getField(serializedStr, "flags");
	}

	public ConfigItem(String name, Boolean enabled) {
		this.name = name;
		// Enabled is kept as "1" or "0", and isEnabled counts only "1" as on.
		this.enabled = enabled ? "1" : "0";
		delay = "";
		from = "";
		to = "";
		flags = "";
	}

	public String serialize() {
		String serializedStr = "::name::" + name + "::name::";
		serializedStr += "::enabled::" + enabled + "::enabled::";
		serializedStr += "::delay::" + delay + "::delay::";
		serializedStr += "::from::" + from + "::from::";
		serializedStr += "::to::" + to + "::to::";
		serializedStr += "::flags::" + flags + "::flags::";
		return serializedStr;
	}

	public String getName() {
		return name;
	}

	public Boolean isEnabled() {
		return enabled.equals("1");
	}

	public Boolean isFlag(String flag) {
		return PrefsHelper.getField(flags, flag).equals("1");
	}

	public void setFlag(String flag, Boolean value) {
		// Cuts out the flag's current "::flag::value::flag::" segment and then appends a new one
		// at the end, so setting a flag that is already stored replaces it instead of adding a
		// second copy. The changed flag always ends up last in the text.
		flags = flags.replace("::" + flag + "::" + PrefsHelper.getField(flags, flag) + "::" + flag + "::", "")
				+ "::" + flag + "::" + (value ? "1" : "0") + "::" + flag + "::";
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}

	public String getDelayString() {
		return delay;
	}

	/**
	 * The delay in seconds, 0 when none.
	 */
	public int getDelay() {
		// An empty delay gives 0. Otherwise the text must be a whole number: "15" gives 15, so
		// isDelayEnabled is true, while "0" gives 0 and leaves it false. Text that is not a number
		// makes parseInt throw NumberFormatException.
		return delay.equals("") ? 0 : Integer.parseInt(delay);
	}

	public Boolean isDelayEnabled() {
		return getDelay() > 0;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFrom() {
		return from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	/**
	 * The option row of the behaviour screen: title and ref are the name, enabled is the switch.
	 */
	public Object buildItem(Context context) {
		return new WidgetItem(context, name, name, isDelayEnabled(), isEnabled());
	}
}
