/*
 * Handles a switch tap on an app row. It takes the AppItem from the switch's tag and saves the
 * switch's new checked state into the vibrate or other app list, as chosen by the adapter's
 * settingType.
 */
package com.ralnerel.swapps.link.Adapters;

import android.view.View;

import com.kyleduo.switchbutton.SwitchButton;
import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.link.item.AppItem;

class SelectAppsSwitchListener implements View.OnClickListener {
    final SelectAppsAdapter adapter;

    SelectAppsSwitchListener(SelectAppsAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(final View v) {
        // The clicked view must be the SwitchButton whose tag the adapter set during binding.
        SwitchButton cb = (SwitchButton)v;
        AppItem item = (AppItem)cb.getTag();
        PrefsHelper.log(this.adapter.context, this.adapter.screenName, "cb gettag", item.getName());
        if (this.adapter.settingType.equals("vibrate")) {
            PrefsHelper.setVibrateApp(this.adapter.context, item, Boolean.valueOf(cb.isChecked()));
        } else {
            PrefsHelper.setOtherApp(this.adapter.context, item, Boolean.valueOf(cb.isChecked()));
        }
    }
}
