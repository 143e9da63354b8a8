package com.teldatia;

/** This build is the recovery flavour. */
public class FlavorHelper {
    public static boolean isRecoveryPath() { return true; }
    public static boolean isNourishly() { return false; }
    public static boolean isMoodLinks() { return false; }
    public static boolean isTeldaTia() { return false; }
    public static String tenantSubId() { return ""; }
}
