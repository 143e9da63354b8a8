package com.teldatia;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

/** Shows the check-in reminder that Application.resetAlarms scheduled, then schedules the next. */
public class CheckinReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open == null) { open = new Intent(); }
        PendingIntent pi = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);
        boolean morning = "morning".equals(intent.getStringExtra("kind"));
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, Application.CHECKIN_CHANNEL)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(morning ? R.string.morning_checkin_reminder : R.string.evening_checkin_reminder))
                .setContentIntent(pi)
                .setAutoCancel(true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(morning ? 1 : 2, b.build());
        ((Application) context.getApplicationContext()).resetAlarms();
    }
}
