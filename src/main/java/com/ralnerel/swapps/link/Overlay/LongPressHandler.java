package com.ralnerel.swapps.link.Overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Window view of SlideViewService2: inflates its layout, joins the service's window with the
 * service's layout params, and hands the touches of its whole area to the subclass hooks (a
 * touch down, its moves and the lift as the end of the swipe). Long presses go to
 * handleLongPress through LongPressListener.
 */
public abstract class LongPressHandler extends RelativeLayout {
    private SlideViewService2 service;
    private int layoutRes;
    private int notificationId = 0;

    public LongPressHandler(SlideViewService2 service, int layoutRessource, int notificationId) {
        super(service);
        this.service = service;
        this.layoutRes = layoutRessource;
        this.notificationId = notificationId;
        // As in OverlayView, the subclass hooks run before the subclass's own field initializers.
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.layoutRes, this);
        onInflated();
        setOnLongClickListener(new LongPressListener(this));
        // The view joins the window here; SlideViewReceiver removes and adds it again to show it.
        service.windowManager.addView(this, service.layoutParams);
    }

    protected void onInflated() {
    }

    protected void onShow() {
    }

    protected abstract void onTouchDown(MotionEvent event);

    protected abstract void onTouchMove(MotionEvent event);

    protected abstract void onSwipeEnd(MotionEvent event);

    /**
     * A view that is not interactive lets touches and long presses go.
     */
    public boolean isInteractive() {
        return true;
    }

    public boolean handleLongPress() {
        return isInteractive();
    }

    /**
     * The hooks see every touch of the area, also those the pages inside take.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isInteractive()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onSwipeEnd(event);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Showing the view starts the service notification and hiding it stops it, as OverlayView
     * does with OverlayService.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            service.updateForegroundNotif(this.notificationId, false);
        } else {
            service.stopForegroundNotif(this.notificationId, false);
        }
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                onShow();
            }
        }
    }
}
