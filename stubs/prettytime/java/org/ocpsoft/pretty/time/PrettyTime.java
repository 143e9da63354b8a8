package org.ocpsoft.pretty.time;

import java.util.Date;

/** The served ocpsoft-pretty-time 1.0.7 jar keeps this class in com.ocpsoft.pretty.time. */
public class PrettyTime extends com.ocpsoft.pretty.time.PrettyTime {
    public PrettyTime(Date reference) {
        super(reference);
    }
}
