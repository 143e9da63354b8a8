package com.teldatia;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teldatia.db.DB;
import com.teldatia.hygiene.DailyHygieneData;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.NotificationsResponse;
import com.teldatia.mealplanning.MealPlanDataHolder;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.sahttp.SyncWithServer;
import com.teldatia.util.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * The app object: settings ("conf"), the local store, the server address and account fields, sync
 * and the notification poll. onCreate does no network work.
 */
public class Application extends android.app.Application {
    public static final String IS_TIME_FOR_RP_CHECKIN = "com.teldatia.IS_TIME_FOR_RP_CHECKIN";
    public static final String CHECKIN_CHANNEL = "checkin_reminder";

    /** Ignores the reply either way. */
    public final SAHTTPDelegate<EmptyResponse> devNullDelegate = new SAHTTPDelegate<EmptyResponse>() {
        public void requestSuccess(EmptyResponse object, int requestId) { }
        public void requestFailed(FailureType type, String message, int requestId, HashMap<String, Object> info) { }
    };

    private DB mDb;
    private NotificationsResponse mNotificationsResponse;
    private DailyHygieneData mDailyHygieneData;
    private final MealPlanDataHolder mMealPlanDataHolder = new MealPlanDataHolder();
    private final ArrayList<SyncWithServer.SyncListener> mSyncListeners = new ArrayList<>();
    private BroadcastReceiver mNetworkReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The reminder-times screen shows these keys (unset reads as midnight), so they hold the times resetAlarms uses.
        if (!conf().contains("morning_checkin_time")) {
            conf().edit().putString("morning_checkin_time", "09:00").putString("evening_checkin_time", "19:00").apply();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHECKIN_CHANNEL,
                    getString(R.string.checkin_reminders), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static SharedPreferences getConf(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences("conf", Context.MODE_PRIVATE);
    }

    public SharedPreferences conf() {
        return getConf(this);
    }

    public synchronized DB db() {
        if (mDb == null) {
            mDb = new DB(this);
        }
        return mDb;
    }

    public String dbCryptoKey() {
        return confUuid("db_crypto_key");
    }

    public static String createUuid() {
        return UUID.randomUUID().toString();
    }

    public String createRRuid() {
        return createUuid();
    }

    /** Metric everywhere except the countries that use miles. */
    public static boolean useMetricUnits() {
        String country = Locale.getDefault().getCountry();
        return !("US".equals(country) || "LR".equals(country) || "MM".equals(country));
    }

    /** The server address, from conf "server_base_url", without a trailing slash. */
    public String serverBaseUrl() {
        String url = conf().getString("server_base_url", "http://127.0.0.1:8089");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public String accountV2DeviceUuid() {
        return confUuid("account_v2_device_uuid");
    }

    public String accountV2LongLivedSecret() {
        return conf().getString("account_v2_long_lived_secret", "");
    }

    /** 1 = email not verified, 0 = no account set up. */
    public int accountV2Status() {
        return conf().getInt("account_v2_status", 0);
    }

    public boolean hasAnyLinks() {
        return conf().getBoolean("has_any_links", false);
    }

    public boolean useEuropeHosting() {
        return conf().getBoolean("use_europe_hosting", false);
    }

    public boolean hasPasscodeLock() {
        return conf().getString("passcode", null) != null;
    }

    public String version() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "?";
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void setDailyHygieneData(DailyHygieneData data) {
        mDailyHygieneData = data;
    }

    /** The meal plan shared by the meal-plan screens. */
    public MealPlanDataHolder mealPlanDataHolder() {
        return mMealPlanDataHolder;
    }

    private String confUuid(String key) {
        String v = conf().getString(key, null);
        if (v == null) {
            v = createUuid();
            conf().edit().putString(key, v).apply();
        }
        return v;
    }

    // ---- sync

    public void syncWithServer(SyncWithServer.SyncDelegateActivity delegate) {
        new SyncWithServer(this, delegate).start();
    }

    public void syncWithServerBackground() {
        syncWithServer(null);
    }

    public void registerSyncListener(SyncWithServer.SyncListener listener) {
        mSyncListeners.add(listener);
    }

    public void unregisterSyncListener(SyncWithServer.SyncListener listener) {
        mSyncListeners.remove(listener);
    }

    /** Called by SyncWithServer when a sync ends. Listeners may unregister in their callback. */
    public void notifySyncListeners(boolean success, int numSaved) {
        for (SyncWithServer.SyncListener l : new ArrayList<>(mSyncListeners)) {
            l.syncFinished(success, numSaved);
        }
    }

    /** Runs one background sync the next time the network is connected. */
    public void listenForNetworkConnect() {
        if (mNetworkReceiver != null) {
            return;
        }
        mNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isNetworkAvailable()) {
                    unregisterReceiver(this);
                    mNetworkReceiver = null;
                    syncWithServerBackground();
                }
            }
        };
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    // ---- notification poll

    public NotificationsResponse getNotificationsResponse() {
        return mNotificationsResponse;
    }

    /**
     * Fetches the notification state and keeps it. Broadcasts IS_TIME_FOR_RP_CHECKIN (inside the
     * app) when the server says a check-in is due, or always when alwaysBroadcast is true.
     */
    public void doCheckNotification(final boolean alwaysBroadcast) {
        new SAHTTPRequest<>("check_notifications", null, new SAHTTPDelegate<NotificationsResponse>() {
            public void requestSuccess(NotificationsResponse response, int requestId) {
                mNotificationsResponse = response;
                if (response.accountV2Status != null) {
                    conf().edit().putInt("account_v2_status", response.accountV2Status).apply();
                }
                conf().edit().putBoolean("has_signed_patient_notifications", Boolean.TRUE.equals(response.hasSignedPatientNotifications)).apply();
                if (response.isLinkedWithSupporters != null) {
                    conf().edit().putBoolean("has_any_links", response.isLinkedWithSupporters).apply();
                }
                if (response.isTimeForRpCheckin || alwaysBroadcast) {
                    Intent intent = new Intent(IS_TIME_FOR_RP_CHECKIN);
                    intent.putExtra("isTimeForRPCheckin", response.isTimeForRpCheckin);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
            }

            public void requestFailed(FailureType type, String message, int requestId, HashMap<String, Object> info) { }
        }, 0, NotificationsResponse.class, this);
    }

    // ---- reminders

    /** Schedules the next morning and evening check-in reminders from conf. */
    public void resetAlarms() {
        setAlarm("morning", 1);
        setAlarm("evening", 2);
    }

    private void setAlarm(String kind, int requestCode) {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, CheckinReminderReceiver.class).putExtra("kind", kind);
        PendingIntent pi = PendingIntent.getBroadcast(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.cancel(pi);
        String key = kind + "_checkin_time";
        if (!conf().getBoolean(key + "Toggle", true)) {
            return;
        }
        String[] parts = conf().getString(key, "morning".equals(kind) ? "09:00" : "19:00").split(":");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        boolean loggedToday = conf().getBoolean("logged_rp_" + kind + "_checkin_" + DateHelper.dateString(), false);
        if (loggedToday || c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
    }
}
