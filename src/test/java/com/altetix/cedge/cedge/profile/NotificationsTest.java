/*
 * Checks two routes into the bank's notifications under Robolectric. The notifications screen,
 * opened from the home screen's notify button, must ask the server with getNotification_MOB and
 * list what comes back. A Firebase push message handled by FirebaseMessageReceiver must post one
 * system notification whose tap opens that same screen. The fake server, openHome, next and
 * waitFor used here are inherited from ProfileTestBase.
 */
package com.altetix.cedge.cedge.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.Firebase.FirebaseMessageReceiver;
import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.activity.HM;
import com.altetix.cedge.cedge.fragment.NotificationActivity;
import com.altetix.cedge.cedge.start.StartSupport;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ProfileEndpoints;

/** The bank's notifications, listed from the server and shown when a push message arrives. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends ProfileTestBase {

    @Test
    public void notificationScreenListsTheBanksNotificationsNewestFirst() throws Exception {
        // The pushed title and body are the ones later expected in the first row, so this message
        // must come out as the newest item.
        ProfileEndpoints.of(server).push("Card limit changed", "Your debit card limit is now 40000.");

        HM hm = openHome();
        StartSupport.shown(hm, R.id.lyt_notify_btn).performClick();
        NotificationActivity activity = next(hm, NotificationActivity.class, "the notifications");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list is filled only after the server answers, so the adapter is waited for before
        // anything is counted or bound.
        waitFor(() -> list.getAdapter() != null);

        // A recorded getNotification_MOB request shows the screen asked the server for its list.
        assertNotNull(server.lastRequest("getNotification_MOB"));
        // Two rows are expected, one of them pushed above, and the empty view must be hidden once
        // rows exist.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        // Binding position 0 by hand, with view type 0, reads the first row without depending on
        // the RecyclerView having laid out its children; that row must hold the message pushed
        // above, which is what newest first rests on.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        TextView firstTitle = first.itemView.findViewById(R.id.capDataView);
        TextView firstBody = first.itemView.findViewById(R.id.capAmountCounter);
        assertEquals("Card limit changed", firstTitle.getText().toString());
        assertEquals("Your debit card limit is now 40000.", firstBody.getText().toString());
    }

    @Test
    public void pushMessageShowsANotificationThatOpensTheNotificationScreen() {
        // setupService creates the service inside Robolectric so onMessageReceived can be called
        // directly, with no Firebase connection.
        FirebaseMessageReceiver receiver = Robolectric.setupService(FirebaseMessageReceiver.class);
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        // The title and body go in under the notification keys the message is built from, and the
        // title is expected again on the posted notification.
        data.putString("gcm.notification.title", "Fixed deposit matured");
        data.putString("gcm.notification.body", "Your deposit 003300000011 has matured.");

        receiver.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted for one received message.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Fixed deposit matured", notification.extras.getString(Notification.EXTRA_TITLE));
        // The channel id must equal the string resource looked up by that numeric id.
        assertEquals(context.getString(2131953027), notification.getChannelId());
        // The intent saved behind the notification's content intent is what a tap would fire, and
        // it must target NotificationActivity.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());
    }
}
