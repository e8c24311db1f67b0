package com.ralnerel.swapps.link.Overlay;

/**
 * Hot zone strip along a screen edge: a ZoneOverlayView under the name the edge views use.
 */
public abstract class EdgeOverlayView extends ZoneOverlayView {

    public EdgeOverlayView(OverlayService service, int layoutRessource, int notificationId) {
        super(service, layoutRessource, notificationId);
    }
}
