/*
 * Checks method arguments through static methods, throwing IllegalArgumentException with the
 * argument's name at the start of the message.
 */
package com.zalberio.midev.util;

import java.util.Map;

/**
 * Checks method arguments, throwing {@link IllegalArgumentException} that names the argument.
 */
public final class ArgumentValidator
{
    private ArgumentValidator()
    {
    }

    public static void assertNotNullReference(final String name, final Object value)
    {
        if (value == null)
        {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    public static void assertNotEmpty(final String name, final Map<?, ?> value)
    {
        // A null map counts as empty, so one call covers both; a null map is then reported as
        // empty.
        if (value == null || value.isEmpty())
        {
            throw new IllegalArgumentException(name + " must not be empty");
        }
    }
}
