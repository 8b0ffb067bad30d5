/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * passes the notification's title and body to showNotification. That method builds a custom
 * RemoteViews layout and attaches a one-shot intent that opens NotificationActivity. It then
 * creates the notification channel on Android O and later and posts the notification through
 * NotificationManager.
 */
package com.altetix.cedge.cedge.Firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.fragment.NotificationActivity;
import com.altetix.cedge.cedge.utils.BankLogoHelper;

public class FirebaseMessageReceiver extends FirebaseMessagingService {
    /**
     * Fills the title, message and icon views of the custom layout, and the result becomes the
     * notification content on API 16 and up.
     */
    private RemoteViews buildNotificationView(String title, String message) {
        RemoteViews view = new RemoteViews(getApplicationContext().getPackageName(), 2131558792);
        view.setTextViewText(R.id.title, title);
        view.setTextViewText(R.id.message, message);
        view.setImageViewResource(R.id.icon, 2131231164);

        return view;
    }

    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        // A message whose getNotification() is null shows nothing.
        if (message.getNotification() != null)
        {
            showNotification(message.getNotification().getTitle(), message.getNotification().getBody());
        }
    }

    public void showNotification(String title, String message)
    {
        Intent intent = new Intent(this, NotificationActivity.class);
        String channel_id = getString(2131953027);
        // FLAG_ONE_SHOT lets the pending intent fire only once, and FLAG_IMMUTABLE stops the app
        // that sends it from filling in the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        int logo = BankLogoHelper.getDefaultLogoId();

        // The vibration pattern alternates off and on periods in milliseconds, starting with a 1 s
        // wait, and setOnlyAlertOnce keeps later updates to the same notification from alerting
        // again.
        NotificationCompat.Builder builder = new
                NotificationCompat.Builder(getApplicationContext(), channel_id)
                .setSmallIcon(logo)
                .setAutoCancel(true)
                .setVibrate(new long[] {1000, 1000, 1000, 1000, 1000})
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setContent(buildNotificationView(title, message));
        } else {
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setSmallIcon(logo);
        }

        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setSmallIcon(2131231164);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26, and creating a channel again with an existing id does
        // not reset the importance the user chose for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationchannel = new NotificationChannel(channel_id, "web_app", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationchannel);
        }

        // Every message is posted with id 0, so a new notification replaces the one still shown.
        notificationManager.notify(0, builder.build());
    }
}
