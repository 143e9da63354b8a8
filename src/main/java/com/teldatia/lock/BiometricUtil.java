package com.teldatia.lock;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;

public class BiometricUtil {
    /** True when the device can unlock with a biometric (API 29+). */
    public static boolean hasBiometricAuth(Context context) {
        if (android.os.Build.VERSION.SDK_INT < 29) return false;
        BiometricManager manager = context.getSystemService(BiometricManager.class);
        return manager != null && manager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }
}
