package com.garridex.hotelsnearme.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.garridex.hotelsnearme.HomeActivity;
import com.garridex.hotelsnearme.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Set;

/**
 * This class handles the notification messages received through Firebase and displays
 * them with the notification manager.
 */
public class HotelsNearMeMessagingService extends FirebaseMessagingService {
    
    /** The tag to be used for logging. */
    private static final String TAG = "HNMMessagingService";
    
    /**
     * Called when a new message has been received.
     * Retrieves the notification body and data and calls {@link #sendNotification(String, Map)}
     * to show them.
     *
     * @param remoteMsg The RemoteMessage that was received from Firebase.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMsg) {
        Log.d(TAG, "From: " + remoteMsg.getFrom());
        // A message that carries only a data payload has no notification part, and so no body.
        RemoteMessage.Notification notification = remoteMsg.getNotification();
        String body = null != notification ? notification.getBody() : null;
        Log.d(TAG, "Notification Body: " + body);
        // Check if message contains a data payload.
        if(null != remoteMsg.getData()) {
            sendNotification(body, remoteMsg.getData());
        } else {
            sendNotification(body, null);
        }
    }
    
    /**
     * This method builds the notification with an {@link Intent} to {@link HomeActivity}
     * carrying the first known data entry (url, gps, elsewhere or empty) and posts it
     * with the notification manager.
     *
     * @param notMsg The notification message to display.
     * @param extNotData Extra data received with the notification message if any.
     */
    private void sendNotification(String notMsg, Map<String, String> extNotData) {
        Intent intent = new Intent(this, HomeActivity.class);
        if(null != extNotData) {
            Set<String> keys = extNotData.keySet();
            // The keys are checked in a fixed order and only the first one present is copied, so a
            // message holding both "url" and "gps" carries only "url".
            if(keys.contains("url")) {
                intent.putExtra("url", extNotData.get("url"));
            } else if(keys.contains("gps")) {
                intent.putExtra("gps", extNotData.get("gps"));
            } else if(keys.contains("elsewhere")) {
                intent.putExtra("elsewhere", extNotData.get("elsewhere"));
            } else if(keys.contains("empty")) {
                intent.putExtra("empty", extNotData.get("empty"));
            }
        }
        // If HomeActivity is already in the task, the activities above it are closed and it
        // receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once, FLAG_IMMUTABLE keeps its extras
        // from being altered when it is sent, and FLAG_CANCEL_CURRENT replaces the previous
        // message's pending intent, so that this one carries only this message's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT
                        | PendingIntent.FLAG_IMMUTABLE
                        | PendingIntent.FLAG_CANCEL_CURRENT);
        // Create Notification.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.hotel_48x48_beam)
                        .setContentTitle("HNM Message")
                        .setContentText(notMsg)
                        .setAutoCancel(true)
                        .setSound(defaultRingtoneUri)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id must match the one given to the builder, or the notification is not shown
        // on devices that use channels.
        NotificationChannel channel = new NotificationChannel(channelId,
                "HNM_NOTIF_CHANNEL",
                NotificationManager.IMPORTANCE_DEFAULT);
        // Creating an existing channel again does not change its importance, so calling this on
        // every message only re-registers it.
        notificationManager.createNotificationChannel(channel);
        // The fixed id 0 makes each new message replace the previous notification instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
