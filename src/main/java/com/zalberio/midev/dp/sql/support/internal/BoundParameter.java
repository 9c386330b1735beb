package com.zalberio.midev.dp.sql.support.internal;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * One value to bind to a statement, with its SQL type so that a null binds too.
 */
public final class BoundParameter
{
    private final Object m_value;
    private final int m_sqlType;

    /**
     * @param sqlType one of {@link java.sql.Types}
     */
    public BoundParameter(final Object value, final int sqlType)
    {
        m_value = value;
        m_sqlType = sqlType;
    }

    /**
     * Binds the value at the given 1-based index of the statement.
     */
    public void bind(final PreparedStatement statement, final int index) throws SQLException
    {
        if (m_value == null)
        {
            statement.setNull(index, m_sqlType);
        }
        else
        {
            statement.setObject(index, m_value, m_sqlType);
        }
    }
}
