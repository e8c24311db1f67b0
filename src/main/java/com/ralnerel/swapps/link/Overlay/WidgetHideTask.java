/*
 * Hides one widget after a delay unless lastTime has changed in the meantime, so a screen on or
 * off message arriving in between leaves the widget as that message set it.
 */
package com.ralnerel.swapps.link.Overlay;

class WidgetHideTask implements Runnable {
    final WidgetsService service;
    final long time;
    final OneWidgetOverlayView widget;

    WidgetHideTask(WidgetsService service, long time, OneWidgetOverlayView widget) {
        this.service = service;
        this.time = time;
        this.widget = widget;
    }

    @Override
    public void run() {
        if (time == service.lastTime) { // no newer screen event since scheduling
            service.updateWidgetVisibility(widget, false);
        }
    }
}
