/*
 * Builds the image page of the notification pager. forNotification puts the id in the fragment
 * arguments. onCreateView inflates the layout, gets the notification through
 * NotificationPage.loadNotification and shows its picture or icon.
 */
package com.ralnerel.swapps.link.Adapters;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.link.notifications.IconNotification;

/**
 * Second page of the notification pager: the notification's picture full size, or its cached icon
 * when it has no picture.
 */
public class IconPage extends Fragment {

    public static IconPage forNotification(String notificationId) {
        IconPage page = new IconPage();
        Bundle args = new Bundle();
        // The id lives in the arguments rather than a field, so it survives the framework
        // recreating the fragment.
        args.putString("notifid", notificationId);
        page.setArguments(args);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.icon_page, container, false);
        IconNotification notification = NotificationPage.loadNotification(this);
        // With no notification found, the ImageView keeps its inflated content.
        if (notification != null) {
            Bitmap bitmap = notification.hasImage() ? notification.getImage() : notification.getIcon(getActivity());
            ((ImageView) view.findViewById(R.id.image)).setImageBitmap(bitmap);
        }
        return view;
    }
}
