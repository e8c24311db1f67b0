/*
 * Click handler that shows the lines layout and stores true under the preference key with
 * "linesenabledvisible" appended, so key "abc" becomes "abclinesenabledvisible".
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;
import android.widget.LinearLayout;

class ShowLinesClickListener implements View.OnClickListener {
    final OptionsListAdapter owner;
    final LinearLayout linesLayout;
    final String prefKey;

    ShowLinesClickListener(OptionsListAdapter owner, LinearLayout linesLayout, String prefKey) {
        this.owner = owner;
        this.linesLayout = linesLayout;
        this.prefKey = prefKey;
    }

    public void onClick(View view) {
        // This handler only ever shows the layout and stores true; nothing here hides it again.
        linesLayout.setVisibility(View.VISIBLE);
        PrefsHelper.saveBooleanPref(owner.context, prefKey + "linesenabledvisible", Boolean.valueOf(true));
    }
}
