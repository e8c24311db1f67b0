/*
 * On click, makes the given row visible and sets prefKey + "linesenabledvisible" to true.
 * ShowEndLinesListener writes this same key, so a click on either listener sets the flag for both.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;
import android.widget.LinearLayout;

class ShowStartLinesListener implements View.OnClickListener{

    final OptionsListAdapter fragment;
    final LinearLayout layout;
    final String prefKey;

    ShowStartLinesListener(OptionsListAdapter mListFragment, LinearLayout mLayout, String mPrefKey)
    {
        this.fragment = mListFragment;
        this.layout = mLayout;
        this.prefKey = mPrefKey;
    }

    @Override
    public void onClick(View view) {
        layout.setVisibility(View.VISIBLE);
        PrefsHelper.writeBoolean(fragment.context, prefKey + "linesenabledvisible", true);
    }
}
