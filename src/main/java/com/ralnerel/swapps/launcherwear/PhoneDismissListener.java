/*
 * Only dismisses the activity's shared dialog; unlike the other dismiss listeners, it sets no
 * preference or flag.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class PhoneDismissListener implements View.OnClickListener {
    final PhoneActivity phoneActivity;

    PhoneDismissListener(PhoneActivity mainActivityRef) {
        phoneActivity = mainActivityRef;
    }

    @Override
    public void onClick(View v) {
        phoneActivity.dialog.dismiss();

    }
}
