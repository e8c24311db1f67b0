package com.ralnerel.swapps.link.Overlay;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;

/**
 * Overlay zone that reacts to touches: a touch down, its moves and the lift are handed to the
 * subclass hooks, and a long press goes to handleLongClick through OverlayLongClickListener.
 * A zone is placed at 0, 0 from the edge its layout gravity gives: OverlayView then makes a
 * window that takes touches and wraps the zone's content.
 */
public abstract class ZoneOverlayView extends OverlayView {

    /** The receiver that listen registered; dismiss unregisters it. */
    private BroadcastReceiver registeredReceiver;

    public ZoneOverlayView(OverlayService service, int layoutRessource, int notificationId) {
        super(service, layoutRessource, notificationId, 0, 0);
    }

    /**
     * Runs from the OverlayView constructor: onPrepare comes before the layout is inflated, and
     * the long click listener is set before the view joins the window.
     */
    @Override
    protected void init() {
        onPrepare();
        setOnLongClickListener(new OverlayLongClickListener(this));
        super.init();
    }

    /**
     * Registers the zone's receiver for local broadcasts with this action, until the zone leaves
     * the window.
     */
    protected void listen(BroadcastReceiver receiver, String action) {
        registeredReceiver = receiver;
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter(action));
    }

    protected abstract void onPrepare();

    protected abstract void onTouchDown(MotionEvent event);

    protected abstract void onTouchMove(MotionEvent event);

    protected abstract void onTouchUp(MotionEvent event);

    public abstract boolean handleLongClick();

    /**
     * The hooks see every event; the view's own handling then runs, which keeps the long press
     * detection of a long clickable view working.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Takes the zone out of the window, and its receiver off the broadcasts. A new zone is built
     * for the next show.
     */
    public void dismiss() {
        removeFromWindow();
        if (registeredReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(registeredReceiver);
        }
    }

    public void removeOverlay() {
        dismiss();
    }
}
