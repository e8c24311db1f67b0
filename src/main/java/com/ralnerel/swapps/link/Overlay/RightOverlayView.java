package com.ralnerel.swapps.link.Overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.launcherwear.PrefsHelper;

public class RightOverlayView extends EdgeOverlayView {
    /**
     * Static, so every instance shares the start x that onTouchDown writes and onTouchUp reads.
     */
    static int touchStartX;
    static Context context;
    Boolean dragging;
    RelativeLayout innerArea;
    RelativeLayout outerArea;

    private BroadcastReceiver receiver = new RightOverlayReceiver(this);

    public RightOverlayView(OverlayService service) {
        super(service, R.layout.overlay, 1);

        listen(receiver, "AppOverlayViewRight");
    }

    @Override
    public int getGravity() {
        return Gravity.RIGHT | Gravity.TOP;
    }

    @Override
    protected void onPrepare() {
    }


    @Override
    protected void onInflated() {
        this.context = AppOverlayService2.instance;
        outerArea = (RelativeLayout)findViewById(R.id.area);

        innerArea = (RelativeLayout)findViewById(R.id.area0);
        this.applySize();
    }

    @Override
    public int getLayoutGravity() {
        return Gravity.RIGHT;
    }

    final void applySize(){//canvia el tamano del area
        RelativeLayout.LayoutParams ww = (RelativeLayout.LayoutParams)innerArea.getLayoutParams();
        Boolean isNavigationBarEnabled = PrefsHelper.isNavigationBarEnabled();
        // With the navigation bar enabled, the strip gets a 40 dp top margin, applied at once and
        // again at the end. When the bar is disabled, nothing here resets a margin set earlier.
        if(isNavigationBarEnabled) {
            ww.setMargins(0, PrefsHelper.dpToPx(context, 40), 0, 0);
            innerArea.setLayoutParams(ww);
        }
        Boolean showswitchareas =  PrefsHelper.getBoolean(context, "areasize_showswitch",  false);
        if(showswitchareas)
            outerArea.setVisibility(View.VISIBLE);
        else
            outerArea.setVisibility(View.INVISIBLE);

        int thickness = PrefsHelper.getStringAsInt(context, "areasize_thickness", "100");
        int defthickness = context.getResources().getDimensionPixelSize(R.dimen.defthickness);
        // Float division keeps fractions: 75 with a 40 px default gives 0.75 × 40 = 30 px.
        float finalthick = ((float)thickness / 100)*defthickness;

        // On a side strip, thickness is the width and length is the height.
        innerArea.getLayoutParams().width = (int)finalthick;

        int length = PrefsHelper.getStringAsInt(context, "areasize_length", "100");
        int deflength = context.getResources().getDimensionPixelSize(R.dimen.deflength);
        float finallength = ((float)length / 100)*deflength;

        innerArea.getLayoutParams().height = (int)finallength;
        innerArea.setLayoutParams(ww);

    }

    @Override
    protected void onTouchDown(MotionEvent event) {
        dragging = false;
        Log.i("onTouchEvent_Down right", String.valueOf(event.getX()));
        touchStartX = (int) event.getX();
    }

    @Override
    protected void onTouchMove(MotionEvent event) {
        if (dragging) {

        } else {

        }
    }

    @Override
    protected void onTouchUp(MotionEvent event) {
        int touchWidth = (int) event.getX();
        // Math.abs keeps only the size: a down at x 120 with an up at x 20 gives 100, as does the
        // opposite swipe.
        int dist = Math.abs(touchStartX - touchWidth);
        PrefsHelper.handleSwipeDistance(context, dist);
        Log.i("onTouchEvent_Up", String.valueOf(dist));
    }

    @Override
    public boolean handleLongClick() {
        return true;
    }
}
