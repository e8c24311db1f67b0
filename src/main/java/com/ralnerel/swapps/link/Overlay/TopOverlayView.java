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

public class TopOverlayView extends EdgeOverlayView {
    /**
     * Static, so all instances share the start y that onTouchDown writes and onTouchUp reads.
     */
    static int touchStartY;

    static Context context;
    Boolean dragging;
    RelativeLayout innerArea;
    RelativeLayout outerArea;

    private BroadcastReceiver receiver = new TopOverlayReceiver(this);

    public TopOverlayView(OverlayService service) {
        super(service, R.layout.overlay_top, 1);

        listen(receiver, "AppOverlayViewTop");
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
        // Writes the static field, so applySize and onTouchUp use the service instance as their
        // context.
        this.context = AppOverlayService2.instance;
        outerArea = (RelativeLayout)findViewById(R.id.area);

        innerArea = (RelativeLayout)findViewById(R.id.area0);
        this.applySize();
    }
    @Override
    public int getLayoutGravity() {
        return Gravity.TOP;
    }

    final void applySize(){//canvia el tamano del area
        RelativeLayout.LayoutParams ww = (RelativeLayout.LayoutParams)innerArea.getLayoutParams();
        Boolean showswitchareas =  PrefsHelper.getBoolean(context, "areasize_showswitch",  false);
        if(showswitchareas)
            outerArea.setVisibility(View.VISIBLE);
        else
            outerArea.setVisibility(View.INVISIBLE);

        int thickness = PrefsHelper.getStringAsInt(context, "areasize_thickness", "100");
        int defthickness = context.getResources().getDimensionPixelSize(R.dimen.defthickness);
        // Float division keeps fractions: 50 with a 30 px default gives 0.5 × 30 = 15 px, and the
        // default "100" keeps the dimension.
        float finalthick = ((float)thickness / 100)*defthickness;

        // For the top strip, thickness is the height and length is the width, set on the same
        // params object that setLayoutParams applies below.
        innerArea.getLayoutParams().height = (int)finalthick;

        int length = PrefsHelper.getStringAsInt(context, "areasize_length", "100");
        int deflength = context.getResources().getDimensionPixelSize(R.dimen.deflength);
        float finallength = ((float)length / 100)*deflength;

        innerArea.getLayoutParams().width = (int)finallength;
        innerArea.setLayoutParams(ww);
    }
    @Override
    protected void onTouchDown(MotionEvent event) {
        dragging = false;
        touchStartY = (int) event.getY();
    }

    @Override
    protected void onTouchMove(MotionEvent event) {
        if (dragging) {

        } else {

        }
    }

    @Override
    protected void onTouchUp(MotionEvent event) {
        int touchHeight = (int) event.getY();
        // Only the size of the move counts: a down at y 40 with an up at y 160 gives 120.
        int dist = Math.abs(touchStartY - touchHeight);
        PrefsHelper.handleSwipeDistance(context, dist);
        Log.i("onTouchEvent_Up", String.valueOf(dist));
    }

    @Override
    public boolean handleLongClick() {

        return true;
    }
}
