/*
 * On click, sends a local message for "ListFragment" with Message "help", and passes this option's
 * pref name and tag as "prefnom" and "preftag".
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class HelpClickListener implements View.OnClickListener{

    final OptionsListAdapter fragment;
    final OptionCategory item;

    HelpClickListener(OptionsListAdapter mListFragment, OptionCategory mItem)
    {
        this.fragment = mListFragment;
        this.item = mItem;
    }

    @Override
    public void onClick(View view) {
        PrefsHelper.sendLocalMessage(fragment.context, "ListFragment", "Message", "help", "prefnom",
                String.valueOf(item.getPrefName()), "preftag", item.getPrefTag());
    }
}
