package com.zalberio.midev.dp.jdbc;

import com.zalberio.midev.data.CursorProperties;
import com.zalberio.midev.data.ITableMetadata;
import com.zalberio.midev.dp.jdbc.core.JDBCUtilities;
import com.zalberio.midev.dp.jdbc.generic.GenericAggregationQueryBuilder;
import com.zalberio.midev.dp.sql.support.internal.BoundParameter;
import com.zalberio.midev.dp.sql.support.internal.FilterToSQL;
import com.zalberio.midev.dp.sql.support.internal.SQLFragment;
import com.zalberio.midev.language.filter.SelectList;
import com.zalberio.midev.util.OrderByDirection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Map;

/**
 * Runs selects over JDBC tables in the SQL that any database takes.
 */
public class FilterExecutor
{
    protected final FilterToSQL m_filterToSql;

    public FilterExecutor(final FilterToSQL filterToSql)
    {
        m_filterToSql = filterToSql;
    }

    /**
     * Runs {@code SELECT … FROM … [WHERE …] [ORDER BY …]}. The {@code orderBy} is an ORDER BY expression
     * already built; this generic form does not page.
     */
    public ResultSet execute(final Connection connection,
            final Map<IJDBCTableDefinition, String> tableDefinitions,
            final ITableMetadata tableMetadata,
            final SelectList selectList,
            final SQLFragment<BoundParameter> whereClause,
            final String orderBy,
            final OrderByDirection direction,
            final Map<CursorProperties, Object> cursorProperties,
            final Integer limit,
            final Integer offset)
    {
        final SQLFragment.Builder<BoundParameter> query = new SQLFragment.Builder<BoundParameter>();
        query.append("SELECT ").append(m_filterToSql.toString(selectList, tableMetadata))
             .append(" FROM ").append(buildFromClause(tableDefinitions));
        if (whereClause != null)
        {
            query.append(" WHERE ").append(whereClause);
        }
        if (orderBy != null)
        {
            query.append(" ORDER BY ").append(orderBy);
        }
        return JDBCUtilities.executeSelect(connection, query.toSQLFragment(), false);
    }

    /**
     * Returns the quoted attribute name followed by the direction, ASC unless DESC is given, or null for
     * a null name.
     */
    protected String constructOrderBy(final SelectList selectList, final String orderBy,
            final OrderByDirection direction)
    {
        if (orderBy == null)
        {
            return null;
        }
        return m_filterToSql.quoteIdentifier(orderBy) + (direction == OrderByDirection.DESC ? " DESC" : " ASC");
    }

    protected String buildFromClause(final Map<IJDBCTableDefinition, String> tableDefinitions)
    {
        return new GenericAggregationQueryBuilder(m_filterToSql).constructFrom(tableDefinitions);
    }
}
