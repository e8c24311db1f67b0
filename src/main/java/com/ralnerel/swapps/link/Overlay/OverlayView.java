/*
 * Hosts an inflated layout as its own window, added through the WindowManager for an
 * OverlayService whose context it uses. Construction runs init in a fixed order: inflate the
 * layout into this view, build window parameters and add the view to the window, then apply the
 * default visibility. Subclasses hook in through onInflated, onLayoutParamsReady and onVisible,
 * and tune behavior by overriding gravity, pinning and visibility checks. Every setVisibility call
 * is mirrored to the service's notification, which is started when the view is shown and stopped
 * otherwise.
 */
package com.ralnerel.swapps.link.Overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public abstract class OverlayView extends RelativeLayout {
    protected WindowManager.LayoutParams layoutParams;
    private int layoutRes;
    private int notificationId = 0;
    private int xPos;
    private int yPos;

    public OverlayView(OverlayService service, int layoutRessource, int notificationId,
                       int xPos, int yPos) {
        super(service);
        this.layoutRes = layoutRessource;
        this.notificationId = notificationId;
        this.xPos = xPos;
        this.yPos = yPos;
        // init runs inside the constructor, so subclass hooks such as onInflated execute before
        // the subclass's own field initializers and constructor body.
        init();
    }

    public OverlayService getService() {
        // The cast holds because the constructor passes the service itself to super as the view's
        // context.
        return (OverlayService) getContext();
    }

    public int getLayoutGravity() {
        return Gravity.TOP;
    }

    private void createLayoutParams() {

        // 9999 for both coordinates means no position was given
        if ((xPos == 9999) & (yPos == 9999)) {
            // Unpositioned views get a fixed 400x400 system overlay that ignores touches.
            // Positioned views wrap their content, handle touches inside their bounds, pass
            // outside touches on and never take focus.
            this.layoutParams = new WindowManager.LayoutParams(400, 400, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            this.layoutParams.gravity = getLayoutGravity();
        } else {
            this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            this.layoutParams.gravity = getLayoutGravity();
            // The offsets are measured from the edge chosen by getLayoutGravity. If only one
            // coordinate is 9999, this branch uses that literal value as the offset.
            this.layoutParams.x = xPos;
            this.layoutParams.y = yPos;
        }
        onLayoutParamsReady();
    }

    protected void onLayoutParamsReady() {
    }

    private void inflateLayout() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.layoutRes, this);
        onInflated();
    }

    protected void onInflated() {
    }

    public boolean isVisibleByDefault() {
        return true;
    }

    protected void addToWindow() {
        createLayoutParams();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).addView(this, this.layoutParams);
        // Calling super skips the overridden setVisibility, so hiding the view on first add
        // triggers no notification change; updateVisibility then sets the real state.
        super.setVisibility(View.GONE);
    }

    protected void init() {
        inflateLayout();
        addToWindow();
        updateVisibility();
    }

    public void removeFromWindow() {
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(this);
    }

    public void updateVisibility() {
        if (!isVisibleByDefault()) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            onVisible();
        }
    }

    protected void onVisible() {
    }

    protected boolean isPinned() {
        return true;
    }

    protected boolean shouldChangeVisibility(int visibility) {
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            // keep is the inverse of isPinned, so with the default pinned value both calls pass
            // false.
            getService().startNotification(this.notificationId, !isPinned());
        } else {
            getService().stopNotification(this.notificationId, !isPinned());
        }
        // The notification calls above run even when the visibility is unchanged or
        // shouldChangeVisibility rejects the change.
        if ((getVisibility() != visibility) && (shouldChangeVisibility(visibility))) {
            super.setVisibility(visibility);
        }

    }

    protected int getLeftOnScreen() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // getLocationOnScreen fills the array as x then y, so index 0 is the left edge.
        return location[0];
    }

    protected int getTopOnScreen() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[1];
    }
}
