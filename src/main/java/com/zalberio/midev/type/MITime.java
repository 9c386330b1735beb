package com.zalberio.midev.type;

import java.sql.Timestamp;
import java.time.LocalTime;

/**
 * A time of day.
 */
public final class MITime
{
    private final LocalTime m_time;

    /**
     * Keeps the time of day of the timestamp; its date is dropped.
     */
    public MITime(final Timestamp timestamp)
    {
        m_time = timestamp.toLocalDateTime().toLocalTime();
    }

    public LocalTime getTime()
    {
        return m_time;
    }
}
