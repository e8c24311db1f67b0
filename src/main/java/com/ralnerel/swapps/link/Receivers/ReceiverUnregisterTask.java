/*
 * Runnable that unregisters an SMSUtils receiver from the given context. The
 * IllegalArgumentException raised for a receiver that is not registered is swallowed, so a
 * repeated run does nothing.
 */
package com.ralnerel.swapps.link.Receivers;

import android.content.Context;

final class ReceiverUnregisterTask implements Runnable {
    final Context context;
    final SMSUtils utils;

        ReceiverUnregisterTask(Context paramContext, SMSUtils paramSMSUtils) {context = paramContext;utils = paramSMSUtils;}

        @Override
        public void run()
        {
          try
          {
            context.unregisterReceiver(utils);
          }
          catch (IllegalArgumentException localIllegalArgumentException) {}
        }
    }
