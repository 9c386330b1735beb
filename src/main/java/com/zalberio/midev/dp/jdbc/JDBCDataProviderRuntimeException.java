package com.zalberio.midev.dp.jdbc;

/**
 * An unchecked failure of the JDBC data provider.
 */
public class JDBCDataProviderRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public JDBCDataProviderRuntimeException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
