package com.ralnerel.swapps.link.Receivers;

import android.os.Handler;
import android.os.Looper;

/**
 * Must run on a thread without a Looper: it creates one, queues work, then loops.
 */
class NotificationSendTask implements Runnable {
    final NLService service;
    final String forwardApps;
    final String app;

        NotificationSendTask(NLService paramNLService, String paramForwardApps, String paramApp) {service = paramNLService;forwardApps = paramForwardApps;app = paramApp;}

        @Override
        public void run()
        {
          // Must come before any new Handler() on this thread. It throws if the thread already has
          // a Looper.
          Looper.prepare();
            // The photo broadcast runs 2000 ms later on this thread's queue.
            new Handler().postDelayed(new NotificationBitmapTask(this), 2000L);
            // Queued after it with the same delay, so the loop below ends once the photo was sent.
            new Handler().postDelayed(Looper.myLooper()::quitSafely, 2000L);

          Handler handler = new NotificationHandler(this);
          handler.dispatchMessage(handler.obtainMessage());



          // Blocks here, processing the queue, including the delayed bitmap task, until the quit.
          Looper.loop();
        }
}
