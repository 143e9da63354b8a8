package com.teldatia.jsonmapped;

/** Profile values the server asks the app to refresh. */
public class RefreshProfile {
    public String name;
}
