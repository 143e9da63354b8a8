/*
 * Builds and posts the high-importance notification that opens WhyNearOrAtPlaceActivity for one
 * region event. On Android 8 and later it creates the notification channel first.
 */
package com.teldatia.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.teldatia.R;
import com.teldatia.placesToAvoid.why.WhyNearOrAtPlaceActivity;

/** Posts the app's local notifications. */
public class GcmIntentService {
  private static final String PLACES_CHANNEL = "places_to_avoid";

  /** Opens the "why near or at a place" screen for the given region event. */
  public static void sendWhyAtPlaceNotification(Context context, Integer regionEventId) {
    NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Notification channels exist only from API 26; on older versions NotificationCompat ignores
    // the channel id.
    if (Build.VERSION.SDK_INT >= 26) {
      manager.createNotificationChannel(new NotificationChannel(PLACES_CHANNEL,
          context.getString(R.string.places_to_avoid), NotificationManager.IMPORTANCE_HIGH));
    }
    Intent intent = new Intent(context, WhyNearOrAtPlaceActivity.class);
    // regionEventId is unboxed here, so it must not be null.
    intent.putExtra(WhyNearOrAtPlaceActivity.REGION_EVENT_ID_EXTRA, regionEventId.intValue());
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Using the event id as the request code gives each event its own PendingIntent.
    // FLAG_UPDATE_CURRENT refreshes the extra when the same event is posted again.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, regionEventId, intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    // Posting again with the same id replaces that event's notification instead of adding another.
    manager.notify(regionEventId, new NotificationCompat.Builder(context, PLACES_CHANNEL)
        .setSmallIcon(R.drawable.ic_baseline_location_on_24)
        .setContentTitle(context.getString(R.string.near_a_place_to_avoid))
        .setContentText(context.getString(R.string.tap_to_tell_us_why))
        .setContentIntent(pendingIntent)
        .setAutoCancel(true)
        .build());
  }
}
