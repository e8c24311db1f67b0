/*
 * Covers the screen with a lock layout and unlocks on a left-then-right swipe. Touch-down records
 * the start x and resets the running minimum, and each move lowers that minimum. Touch-up requires
 * both legs to exceed 150 px before it calls PrefsHelper.unlock, shows a toast and vibrates.
 * LockScreenOverlayReceiver hides or shows the root on messages sent under
 * "LockScreenAppOverlayView".
 */
package com.ralnerel.swapps.link.Overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.launcherwear.PrefsHelper;

public class LockScreenOverlayView extends ZoneOverlayView {
    Context context;
    RelativeLayout overlayRoot;
    float minX;
    /**
     * downX is the gesture's starting x and minX the smallest x seen since, both in view pixels.
     */
    float downX;
    Boolean dragging;
    private String intentAction="LockScreenAppOverlayView";
    private BroadcastReceiver receiver = new LockScreenOverlayReceiver(this);


    public LockScreenOverlayView(LockScreenOverlayService2 service) {
        super(service, R.layout.activity_main_wear, 1);
        context = LockScreenOverlayService2.instance;
        listen(receiver, "LockScreenAppOverlayView");
    }

    @Override
    public int getGravity() {
        return Gravity.RIGHT | Gravity.TOP;
    }

    // Over the open panels (TYPE_SYSTEM_ALERT) and everything else, taking the touches meant for them.
    @Override
    protected void onLayoutParamsReady() {
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
    }

    @Override
    protected void onPrepare() {


    }

    @Override
    protected void onInflated() {
        context = LockScreenOverlayService2.instance;
    }

    @Override
    protected void onTouchDown(MotionEvent event) {
        dragging = false;
        Log.i("onTouchEvent_Down x", String.valueOf(event.getX()));
        Log.i("onTouchEvent_Down y", String.valueOf(event.getY()));
        downX=event.getX();
        // Starting minX at downX keeps the left leg at zero until a move goes further left.
        minX=downX;
    }

    @Override
    protected void onTouchMove(MotionEvent event) {
        Log.i("onTouchEvent_Move2", String.valueOf(event.getX()));
        if(event.getX()<minX)
            minX=event.getX();
        if (dragging) {

        } else {

        }
    }

    @Override
    protected void onTouchUp(MotionEvent event) {
        float moveX = event.getX();
        // unlock needs a swipe left and back right, each longer than 150 px
        Boolean firstGesture = (downX-minX) > 150;
        // Down at 300, lowest 120, up at 290 gives legs of 180 and 170, both over 150, so it
        // unlocks. An up at 250 gives only 130, and nothing happens.
        Boolean secondGesture = (moveX - minX)> 150;
        if (firstGesture & secondGesture) {
            PrefsHelper.unlock(context);
            Toast.makeText(context, R.string.unlocked , Toast.LENGTH_SHORT).show();
            PrefsHelper.vibrate(context, 100);
        }
    }
    @Override
    public boolean handleLongClick() {
        return true;
    }
}
