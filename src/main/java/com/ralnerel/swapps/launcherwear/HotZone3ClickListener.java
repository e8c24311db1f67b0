/*
 * Click handler for the third hot zone option. It highlights the selected zone in braunlight,
 * whitens the three zone layouts, saves "3" under hotzonepref and passes "hotzonepref/3" to
 * sendToWear.
 */
package com.ralnerel.swapps.launcherwear;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

class HotZone3ClickListener implements View.OnClickListener {
    final OptionsListAdapter owner;
    final RelativeLayout selectedZone;
    final RelativeLayout zoneOne;
    final RelativeLayout zoneTwo;
    final RelativeLayout zoneThree;

    HotZone3ClickListener(OptionsListAdapter owner, RelativeLayout selectedZone, RelativeLayout zoneOne, RelativeLayout zoneTwo, RelativeLayout zoneThree) {
        this.owner = owner;
        this.selectedZone = selectedZone;
        this.zoneOne = zoneOne;
        this.zoneTwo = zoneTwo;
        this.zoneThree = zoneThree;
    }

    public void onClick(View view) {
        // The highlight is applied before the three white calls, so the selected layout must
        // differ from the zones that are reset.
        selectedZone.setBackgroundColor(owner.context.getResources().getColor(R.color.braunlight));
        zoneOne.setBackgroundColor(Color.WHITE);
        zoneTwo.setBackgroundColor(Color.WHITE);
        zoneThree.setBackgroundColor(Color.WHITE);
        PrefsHelper.setStringPref(owner.context, "hotzonepref", "3");
        PrefsHelper.sendToWear(owner.context, "hotzonepref/3");
    }
}
