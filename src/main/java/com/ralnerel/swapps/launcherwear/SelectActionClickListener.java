/*
 * Handles picking an action from the list. It vibrates, looks up the ActionItem at the clicked
 * position, and either refuses with a toast or saves it as a LauncherItem for
 * SelectActionActivity.iconRef and closes the screen.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;
import android.widget.AdapterView;

import com.ralnerel.swapps.link.item.ActionItem;
import com.ralnerel.swapps.link.item.LauncherItem;

class SelectActionClickListener implements AdapterView.OnItemClickListener {
    final SelectActionActivity selectActivity;

    SelectActionClickListener(SelectActionActivity mainActivityRef) {
        selectActivity = mainActivityRef;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position,
                            long id) {
        PrefsHelper.vibrate(selectActivity.appContext, 50);
        ActionItem it = SelectActionActivity.items.get(position);
        boolean isWhatsAppPic=it.getActionKey().equals("lastwhatsapppic");
        // The "lastwhatsapppic" action is refused only when WhatsApp is not installed; every other
        // action goes on to be saved.
        if (!PrefsHelper.isAppInstalled(selectActivity.appContext,"com.whatsapp")&isWhatsAppPic) {
            PrefsHelper.showToast(selectActivity.appContext, R.string.youneedwhatsapp);
        } else {
            LauncherItem selectedLauncherItem = new LauncherItem(SelectActionActivity.iconRef,it);
            boolean isQuickRing=it.getActionKey().equals("quick_ring");
            // The quick-ring toast is only a warning, and the item is still saved. An unset
            // "builversion" defaults to 17, so no toast appears.
            if ((PrefsHelper.getIntPref(selectActivity.appContext, "builversion", 17)>20)&isQuickRing) {
                PrefsHelper.showToast(selectActivity.appContext, R.string.issuelollipopsilent);
            }
            PrefsHelper.saveLauncherItem(selectActivity.appContext,selectedLauncherItem);
            selectActivity.finish();
        }
    }
}
