/*
 * Posted by WidgetsService.scheduleWidgetsDisplay, it shows or hides one widget according to its
 * behavior's on state. For a widget whose behavior is on and has an on delay, it also schedules a
 * hide after getOnDelay seconds, stamped with the current lastTime.
 */
package com.ralnerel.swapps.link.Overlay;

import com.ralnerel.swapps.link.item.BehaviorList;

class WidgetUpdateTask implements Runnable {
    final WidgetsService service;
    final OneWidgetOverlayView widget;
    final BehaviorList behavior;

    WidgetUpdateTask(WidgetsService service, OneWidgetOverlayView widget, BehaviorList behavior) {
        this.service = service;
        this.widget = widget;
        this.behavior = behavior;
    }

    @Override
    public void run() {
        service.updateWidgetVisibility(widget, behavior.isOn());
        if (behavior.isOn()) {
            if (behavior.isOnDelayEnabled()) {
                service.scheduleHide(widget, behavior.getOnDelay(), service.lastTime);
            }
        }
    }
}
