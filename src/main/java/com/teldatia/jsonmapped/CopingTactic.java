package com.teldatia.jsonmapped;

import java.util.ArrayList;

/** A coping skill, as saved in a log's skills_used. */
public class CopingTactic {
    public String name;
    public String description;
    public ArrayList<String> examples;
}
