/*
 * Click handler bound to one options row that passes the row's key to the adapter's
 * handleOptionAction, whichever view was clicked.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class PrefItemClickListener implements View.OnClickListener {
    final OptionsListAdapter owner;
    final String itemKey;

    PrefItemClickListener(OptionsListAdapter owner, String itemKey) {
        this.owner = owner;
        this.itemKey = itemKey;
    }

    public void onClick(View view) {
        owner.handleOptionAction(itemKey);
    }
}
