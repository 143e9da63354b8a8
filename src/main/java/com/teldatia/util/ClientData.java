/*
 * Fills a JSON request body with facts about the device, app build, tenant, locale, Android id and
 * time zone, gathered afresh on each call of its single static method.
 */
package com.teldatia.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.teldatia.Application;
import com.teldatia.FlavorHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.node.ObjectNode;

public class ClientData {

    /**
     * Writes into body and replaces any existing fields with the same names.
     */
    public static void data(ObjectNode body, Application app) {
        TelephonyManager manager = (TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE);

        body.put("platform", "Android");
        body.put("device_name", Build.DEVICE);
        body.put("model_name", Build.MODEL);
        body.put("resolution", "?x?");
        // Sends a human-readable language name rather than a language code.
        body.put("language", Locale.getDefault().getDisplayLanguage());
        // Falls back to "?" when there is no telephony service or it reports no operator.
        body.put("mccmnc", manager != null && manager.getNetworkOperator() != null ? manager.getNetworkOperator() : "?");
        body.put("app_version", app.version());
        body.put("network", "?");
        body.put("app_build", 2127637);

        // The first matching flavor check sets the tenant; teldatia is the default.
        if (FlavorHelper.isRecoveryPath()) {
            body.put("tenant_id", "recoverypath");
        } else if (FlavorHelper.isNourishly()) {
            body.put("tenant_id", "nourishly");
        } else if (FlavorHelper.isMoodLinks()) {
            body.put("tenant_id", "moodlinks");
        } else {
            body.put("tenant_id", "teldatia");
        }

        body.put("tenant_sub_id", FlavorHelper.tenantSubId());

        body.put("country_code", Locale.getDefault().getCountry());

        // Skip the well-known shared id that some devices report for every unit
        String androidDeviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidDeviceId != null && !androidDeviceId.equals("9774d56d682e549c")) {
            // When no usable id exists the field is left out, not set empty, so any value already
            // in body stays.
            body.put("android_device_id", androidDeviceId);
        }

        Calendar calendar = new GregorianCalendar();
        TimeZone timeZone = calendar.getTimeZone();
        // The raw offset ignores daylight saving. Example: 19800000 ms gives 330 minutes, then 5.5
        // hours; -18000000 ms gives -5.0.
        long milliAdjust = timeZone.getRawOffset();
        long minutes = TimeUnit.MINUTES.convert(milliAdjust, TimeUnit.MILLISECONDS);
        // Dividing by a float literal keeps half-hour zones from being truncated to whole hours.
        float hours = minutes / 60.f;

        body.put("timezone_offset", hours);
        body.put("timezone_name", timeZone.getID());
    }
}
