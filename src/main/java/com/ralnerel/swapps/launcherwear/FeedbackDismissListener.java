/*
 * Hides the given feedback layout on click and then stores "sendfeedbackshown" as true in
 * preferences, using the phone activity's application context.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;
import android.widget.RelativeLayout;

class FeedbackDismissListener implements View.OnClickListener {
    final PhoneActivity phoneActivity;
    final RelativeLayout layout;

    FeedbackDismissListener(PhoneActivity mainActivityRef, RelativeLayout layout) {
        phoneActivity = mainActivityRef;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
        PrefsHelper.setBooleanPref(phoneActivity.appContext, "sendfeedbackshown", true);
    }
}
