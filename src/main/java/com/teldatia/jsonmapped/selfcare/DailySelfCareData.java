package com.teldatia.jsonmapped.selfcare;

import java.util.ArrayList;

/** The self-care checklist state sent with the notification poll. */
public class DailySelfCareData {
    public ArrayList<Object> config;
}
