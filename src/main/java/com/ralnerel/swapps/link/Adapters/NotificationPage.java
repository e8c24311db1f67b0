/*
 * Builds one pager page for a stored notification. forNotification packs the id into the fragment
 * arguments. onCreateView reads it back through loadNotification, which opens the database,
 * fetches the row and closes it again. The view is then filled with theme fonts, the icon and the
 * optional picture.
 */
package com.ralnerel.swapps.link.Adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.link.item.ThemeConfig;
import com.ralnerel.swapps.link.notifications.IconNotification;
import com.ralnerel.swapps.link.notifications.NotificationsDataSource;

/**
 * First page of the notification pager: the app or contact icon, the title, the text and, when the
 * notification carries one, its picture. The notification is read from the database by id.
 */
public class NotificationPage extends Fragment {

    public static NotificationPage forNotification(String notificationId) {
        NotificationPage page = new NotificationPage();
        Bundle args = new Bundle();
        // Arguments are kept when the system recreates the fragment, unlike constructor
        // parameters; the key must match the one loadNotification reads.
        args.putString("notifid", notificationId);
        page.setArguments(args);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_page, container, false);
        IconNotification notification = loadNotification(this);
        // An id with no stored notification leaves the inflated layout with its default content
        // instead of failing.
        if (notification == null) {
            return view;
        }
        ThemeConfig fonts = PrefsHelper.getThemeConfig(getActivity());

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(fonts.getTypeface(getActivity(), "notificationlisttitle"));
        title.setText(notification.getTitle());
        TextView text = (TextView) view.findViewById(R.id.texte);
        text.setTypeface(fonts.getTypeface(getActivity(), "notificationlisttext"));
        text.setText(notification.getMessage());

        ImageView icon = (ImageView) view.findViewById(R.id.iconenotif);
        icon.setImageBitmap(notification.getIcon(getActivity()));

        ImageView image = (ImageView) view.findViewById(R.id.image);
        // GONE rather than INVISIBLE, so a page without a picture gives up the image's space.
        if (notification.hasImage()) {
            image.setImageBitmap(notification.getImage());
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * The notification named by the page's "notifid" argument; null when it is not in the
     * database.
     */
    static IconNotification loadNotification(Fragment page) {
        // Works for any fragment that carries a "notifid" argument and is attached to an activity,
        // since getActivity supplies the database context.
        NotificationsDataSource store = new NotificationsDataSource(page.getActivity());
        store.open();
        IconNotification notification = store.getNotificationById(page.getArguments().getString("notifid"));
        // Closed before returning, so the connection is held only for this lookup.
        store.close();
        return notification;
    }
}
