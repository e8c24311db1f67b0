/*
 * Runnable that, when run, calls PrefsHelper.refreshState with the context captured at
 * construction; the ModApkReceiver reference is only stored.
 */
package com.ralnerel.swapps.link.Receivers;

import android.content.Context;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

class ModApkAddedRefreshTask implements Runnable {
    final ModApkReceiver receiver;
    final Context context;

    ModApkAddedRefreshTask(ModApkReceiver paramModApkReceiver,Context paramContext) {receiver = paramModApkReceiver;context = paramContext;}

              @Override
              public void run() {
                  PrefsHelper.refreshState(context);
              }
          }
