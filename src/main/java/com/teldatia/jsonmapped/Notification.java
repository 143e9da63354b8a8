package com.teldatia.jsonmapped;

/** One entry of the notification poll's "notifications" list. */
public class Notification {
    public String id;
    public String title;
    public String message;
}
