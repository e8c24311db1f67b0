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

public class BottomOverlayView extends EdgeOverlayView {
    /**
     * Static, so all instances share one start position: onTouchDown writes it and onTouchUp reads
     * it.
     */
    static int touchStartY;

    static Context context;
    Boolean dragging;
    RelativeLayout innerArea;
    RelativeLayout outerArea;

    private BroadcastReceiver receiver = new BottomOverlayReceiver(this);

    public BottomOverlayView(OverlayService service) {
        super(service, R.layout.overlay_top, 1);

        listen(receiver, "AppOverlayViewBottom");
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
        // Writes the static field, so applySize and the touch handlers use the service instance as
        // their context.
        this.context = AppOverlayService2.instance;
        outerArea = (RelativeLayout)findViewById(R.id.area);

        innerArea = (RelativeLayout)findViewById(R.id.area0);
        this.applySize();
    }

    @Override
    public int getLayoutGravity() {
        return Gravity.BOTTOM;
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
        // The division is done in float so that a percentage below 100 is not cut to zero. For
        // example, 150 with a 20 px default gives 1.5 × 20 = 30 px, and the default "100" gives
        // exactly the dimension.
        float finalthick = ((float)thickness / 100)*defthickness;
        PrefsHelper.logInt(context, "AppOverlayViewRight", "thick", thickness);
        PrefsHelper.logInt(context, "AppOverlayViewRight", "defthick", defthickness);
        PrefsHelper.logFloat(context, "AppOverlayViewRight", "change", finalthick);

        // For the bottom strip, thickness is the height and length is the width. ww is this same
        // params object, so the setLayoutParams call below applies both values.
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
        Log.i("onTouchEvent_Move2", String.valueOf(event.getX()));

        if (dragging) {
        } else {
        }
    }

    @Override
    protected void onTouchUp(MotionEvent event) {
        int touchHeight = (int) event.getY();
        // Math.abs drops the direction: a down at y 200 with an up at y 80 gives 120, and so does
        // the reverse.
        int dist = Math.abs(touchStartY - touchHeight);
        PrefsHelper.handleSwipeDistance(context, dist);
        Log.i("onTouchEvent_Up", String.valueOf(dist));
    }

    @Override
    public boolean handleLongClick() {
        return true;
    }
}
