package com.dordefen.copernicanorrery;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class UTCCalendar {
    /** Creates Calendar instances in UTC timezone. */
    public static Calendar getCal() {
        // GMT has zero offset and no daylight saving, so it matches UTC.
        return new GregorianCalendar(TimeZone.getTimeZone("GMT"));
    }

}
