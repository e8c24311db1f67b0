package com.ralnerel.swapps.link.item;

import android.os.SystemClock;

/**
 * Redraws the owning TimeItem and posts itself again every 100 ms until handler.removeCallbacks
 * takes it off or a countdown reaches 0.
 */
class TimeTicker implements Runnable {

final TimeItem outer;

TimeTicker(TimeItem outer) {
        this.outer = outer;
        }

@Override
public void run() {
        int seconds, minutes, millis;

        // total is the earlier runs plus the current one. For example, 83456 ms gives 83 s, shown
        // as "1:23:45" (1 min, 23 s, 456 ms / 10).
        outer.elapsed = SystemClock.uptimeMillis() - outer.startTime;
        outer.total = outer.accumulated + outer.elapsed;

        if (outer.isStopwatch()) {
        seconds = (int) (outer.total/1000);
        minutes = seconds/60;   // 0:00:00
        seconds = seconds%60;
        millis = (int)(outer.total%1000);
        outer.display = minutes + ":" + String.format("%02d",seconds) + ":" + String.format("%02d",millis/10);
        } else if (outer.isCountdown()) {
        // remaining stops at 0 once total passes defaultValue, and the countdown stops there.
        outer.remaining = Math.max(0, Long.parseLong(outer.defaultValue) - outer.total);
        seconds = (int) (outer.remaining/1000);
        minutes = seconds/60;   // 0:00:00
        seconds = seconds%60;
        millis = (int)(outer.remaining%1000);
        outer.display = minutes + ":" + String.format("%02d",seconds) + ":" + String.format("%02d",millis/10);
        }

        outer.timeView.setText(outer.display);

        if (outer.isCountdown() && outer.remaining == 0)
            outer.stop();
        else
            outer.handler.postDelayed(this,100);
        }
}
