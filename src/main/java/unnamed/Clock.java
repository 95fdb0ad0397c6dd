package unnamed;

import java.util.TimeZone;

public final class Clock {

    /**
     * Milliseconds since 1970, in UTC or shifted to the local time zone.
     */
    public static long now(boolean utc) {
        long time = System.currentTimeMillis();
        return utc ? time : time + TimeZone.getDefault().getRawOffset();
    }
}
