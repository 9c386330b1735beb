package com.zalberio.midev.logging;

/**
 * Hands out a {@link Logger} named after a class.
 */
public final class LoggerFactory
{
    private LoggerFactory()
    {
    }

    public static Logger getLogger(final Class<?> type)
    {
        return new Logger(java.util.logging.Logger.getLogger(type.getName()));
    }
}
