/*
 * Wraps a java.util.logging logger and logs each throwable at SEVERE with its message and stack
 * trace. Only classes of this package can construct one.
 */
package com.zalberio.midev.logging;

import java.util.logging.Level;

/**
 * A logger over java.util.logging.
 */
public final class Logger
{
    private final java.util.logging.Logger m_logger;

    Logger(final java.util.logging.Logger logger)
    {
        m_logger = logger;
    }

    public void error(final Throwable throwable)
    {
        m_logger.log(Level.SEVERE, throwable.getMessage(), throwable);
    }
}
