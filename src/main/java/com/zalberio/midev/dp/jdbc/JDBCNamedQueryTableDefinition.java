package com.zalberio.midev.dp.jdbc;

/**
 * A source of rows given as a SQL query.
 */
public final class JDBCNamedQueryTableDefinition implements IJDBCTableDefinition
{
    private final String m_query;

    public JDBCNamedQueryTableDefinition(final String query)
    {
        m_query = query;
    }

    public String getQuery()
    {
        return m_query;
    }
}
