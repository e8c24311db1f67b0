/*
 * Hosts one launcher item as a widget window at the given x and y. After inflation, bindItem
 * builds the item's widget icon, adds it to the root and sizes the root from the icon scale. The
 * other methods mostly pass queries and updates through to that LauncherItem, so bindItem must run
 * before the pass-through methods that dereference itemIcon. The constructor registers the
 * receiver for "OneWidgetView", and destroy unregisters it.
 */
package com.ralnerel.swapps.link.Overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.link.item.BehaviorList;
import com.ralnerel.swapps.link.item.LauncherItem;
import com.ralnerel.swapps.link.notifications.IconNotification;

public class OneWidgetOverlayView extends OverlayView {
    RelativeLayout widgetRoot;
    RelativeLayout iconFrame;
    /**
     * Static: onInflated sets it from WidgetsService.instance, so all instances share it. The
     * constructor's registration uses whatever value it holds at that moment.
     */
    static Context context;
    RelativeLayout iconView;
    float iconScale;

    LauncherItem itemIcon;
    Boolean displayed;
    private String widgetKey = "OneWidgetView";

    private BroadcastReceiver receiver = new OneWidgetReceiver(this);

    public OneWidgetOverlayView(OverlayService service, int xPos, int yPos) {
        super(service, R.layout.widgeticon_layout, 1, xPos, yPos);

        // The receiver stays registered until destroy unregisters it, so destroy must be called
        // when the widget is dropped.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(widgetKey));
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInflated() {
        this.context = WidgetsService.instance;
        this.widgetRoot =  (RelativeLayout)this.findViewById(R.id.icone);
        this.widgetKey = "OneWidgetView";


    }

    public void destroy() {
        removeFromWindow();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public void setDisplayed(Boolean value) {
        this.displayed = value;
    }

    public LauncherItem getItemIcon(){
        return itemIcon;
    }

    public Boolean isVisibleFor(IconNotification notifForItem) {
        Boolean theSameItem = false;
        // Only a notification item can match. For every other item this returns false.
        if(this.itemIcon.isNotif()) {
            theSameItem= this.itemIcon.matchesNotif(notifForItem);
        }
        return theSameItem;
    }

    public BehaviorList getitemBehavior(){
        return this.itemIcon.getBehavior();
    }

    public Boolean shouldShow() {
        Boolean show = true;
        // Only notification items whose behavior is only-new-notifications are filtered, by the
        // result of checkNotif. All other items return true.
        if(this.itemIcon.isNotif()&&this.itemIcon.getBehavior().isOnlyNewNotif()){

            show = this.itemIcon.checkNotif(this.context);
        }
            return show;
    }

    public void setshown(Boolean show) {
        this.itemIcon.setShown(show);
    }

    public Boolean isItemShown(){
        return this.itemIcon.isShown();
    }

    public void setenabled(Boolean enabled) {
        this.itemIcon.setEnabled(enabled);
    }

    public void attachView(Context context) {
        // Refreshes the badge on the icon view built by bindItem, so it needs bindItem first.
        this.itemIcon.updateBadge(context, this.iconView);
    }

    public void bindItem(LauncherItem item, float iconScale){
        this.itemIcon = item;
        this.iconScale=iconScale;
        this.iconView = item.buildWidgetIcon(this.context, iconScale, false);
        this.iconFrame = (RelativeLayout) this.iconView.findViewById(R.id.r2);
        this.iconView.setTag(1);
        this.iconFrame.setTag(1);
        this.widgetRoot.addView(this.iconView);
        // iconScale 500 with item scale 100 gives 0.18 × 500 × 100 / 100 = 90 px. For a shown item
        // this is cut to 70 %, which is 63 px.
        float iconSizeT = (0.18f  * iconScale * this.itemIcon.getScale()/100);

        if (this.itemIcon.isShown())
            iconSizeT = iconSizeT *0.7F;

        // An ordinary icon sizes the whole root to an iconSizeT square. A compass item instead
        // lets the root fill its parent and applies iconSizeT only to the image found in the icon
        // view.
        if(!this.itemIcon.isCompass()) {

            RelativeLayout.LayoutParams ww;
            ww = new RelativeLayout.LayoutParams((int) iconSizeT, (int)iconSizeT);
            this.widgetRoot.setLayoutParams(ww);

            this.widgetRoot.requestLayout();
        }else{
            RelativeLayout.LayoutParams ww;
            ww = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            PrefsHelper.logFloat(context, this.widgetKey, "iconsize2", iconSizeT);

            ImageView compassdisc = (ImageView)iconView.findViewById(R.id.p);
            ViewGroup.LayoutParams params = compassdisc.getLayoutParams();
            params.height = (int)iconSizeT;
            params.width = (int)iconSizeT;
            this.widgetRoot.setLayoutParams(ww);
            this.widgetRoot.requestLayout();
        }
    }
}
