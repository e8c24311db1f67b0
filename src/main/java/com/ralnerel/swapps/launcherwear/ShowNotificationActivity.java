/*
 * Shows one stored notification on the watch. onCreate inflates the layout, makes the background
 * close the screen on a tap, keeps the id from the launching intent and posts a runnable to a
 * handler. showNotification opens the data source, looks the id up, closes the source and fills
 * the icon, title and text views.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnerel.swapps.link.notifications.IconNotification;
import com.ralnerel.swapps.link.notifications.NotificationsDataSource;

/**
 * Watch screen for one stored notification (extra "notifid"): app icon, title and text. The
 * notification is read once the screen is up; a tap closes it.
 */
public class ShowNotificationActivity extends Activity implements View.OnClickListener {

    Context appContext;
    String notificationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getBaseContext();
        setContentView(R.layout.shownotification);
        findViewById(R.id.backgroundrel).setOnClickListener(this);

        // This is null when the intent has no "notifid" extra, and it is passed to the lookup as
        // is.
        notificationId = getIntent().getStringExtra("notifid");
        // The Handler is created on the main thread, so the posted runnable runs on it after
        // onCreate returns.
        new Handler().post(new ShowNotificationRunnable(this));
    }

    void showNotification() {
        NotificationsDataSource dataSource = new NotificationsDataSource(appContext);
        // The source is opened for this single lookup and closed before any view work.
        dataSource.open();
        IconNotification notification = dataSource.getNotificationById(notificationId);
        dataSource.close();
        // When no notification matches, the views keep what the layout inflated.
        if (notification != null) {
            ((ImageView) findViewById(R.id.icone)).setImageBitmap(notification.getIcon(appContext));
            ((TextView) findViewById(R.id.title)).setText(notification.getTitle());
            ((TextView) findViewById(R.id.texte)).setText(notification.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
