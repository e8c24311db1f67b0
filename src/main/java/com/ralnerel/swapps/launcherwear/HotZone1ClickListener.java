package com.ralnerel.swapps.launcherwear;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Click handler for hot-zone choice 1 (swipe from the bottom). It paints selectedZone with the highlight colour, whitens
 * the three zone views, then saves the choice and sends it to the watch. rowView is the swipe-pref row that holds the zones.
 */
class HotZone1ClickListener implements View.OnClickListener {
    final OptionsListAdapter owner;
    final RelativeLayout selectedZone;
    final RelativeLayout zoneOne;
    final RelativeLayout zoneTwo;
    final RelativeLayout zoneThree;

    HotZone1ClickListener(OptionsListAdapter owner, RelativeLayout selectedZone, RelativeLayout zoneOne, RelativeLayout zoneTwo, RelativeLayout zoneThree, View rowView) {
        this.owner = owner;
        this.selectedZone = selectedZone;
        this.zoneOne = zoneOne;
        this.zoneTwo = zoneTwo;
        this.zoneThree = zoneThree;
    }

    public void onClick(View view) {
        selectedZone.setBackgroundColor(owner.context.getResources().getColor(R.color.braunlight));
        zoneOne.setBackgroundColor(Color.WHITE);
        zoneTwo.setBackgroundColor(Color.WHITE);
        zoneThree.setBackgroundColor(Color.WHITE);
        // The stored value "1" and the path suffix "/1" must stay in step.
        PrefsHelper.setStringPref(owner.context, "hotzonepref", "1");
        PrefsHelper.sendToWear(owner.context, "hotzonepref/1");
    }
}
