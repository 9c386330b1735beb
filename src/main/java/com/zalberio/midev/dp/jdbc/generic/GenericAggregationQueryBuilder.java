package com.zalberio.midev.dp.jdbc.generic;

import com.zalberio.midev.dp.jdbc.IJDBCTableDefinition;
import com.zalberio.midev.dp.jdbc.IJDBCTableMetadata;
import com.zalberio.midev.dp.jdbc.JDBCNamedQueryTableDefinition;
import com.zalberio.midev.dp.sql.support.internal.FilterToSQL;
import com.zalberio.midev.language.aggregation.AggregatingOperation;
import com.zalberio.midev.language.aggregation.AggregatingQueryAttribute;
import com.zalberio.midev.language.aggregation.AggregatingSearch;

import java.util.Map;

/**
 * Builds the clauses of aggregation queries that every database takes.
 */
public class GenericAggregationQueryBuilder
{
    private final FilterToSQL m_filterToSql;

    public GenericAggregationQueryBuilder(final FilterToSQL filterToSql)
    {
        m_filterToSql = filterToSql;
    }

    /**
     * Returns the FROM text: each table under its name, a named query as {@code (query) "name"},
     * comma-separated.
     */
    public String constructFrom(final Map<IJDBCTableDefinition, String> tableDefinitions)
    {
        final StringBuilder from = new StringBuilder();
        for (final Map.Entry<IJDBCTableDefinition, String> entry : tableDefinitions.entrySet())
        {
            if (from.length() > 0)
            {
                from.append(", ");
            }
            if (entry.getKey() instanceof JDBCNamedQueryTableDefinition)
            {
                from.append('(').append(((JDBCNamedQueryTableDefinition) entry.getKey()).getQuery()).append(") ")
                    .append(m_filterToSql.quoteIdentifier(entry.getValue()));
            }
            else
            {
                from.append(entry.getValue());
            }
        }
        return from.toString();
    }

    /**
     * Returns the quoted names of the GROUP_BY attributes, comma-separated.
     */
    public String constructGroupBy(final AggregatingSearch search, final IJDBCTableMetadata tableMetadata)
    {
        final StringBuilder groupBy = new StringBuilder();
        for (final AggregatingQueryAttribute attribute : search.getSelectList())
        {
            if (attribute.getAggregatingOperation() == AggregatingOperation.GROUP_BY)
            {
                if (groupBy.length() > 0)
                {
                    groupBy.append(',');
                }
                groupBy.append(m_filterToSql.quoteIdentifier(attribute.getAttributeName()));
            }
        }
        return groupBy.toString();
    }

    /**
     * Returns the GROUP BY list as the ordering, or null when there are no GROUP_BY attributes.
     */
    public String constructOrderBy(final AggregatingSearch search)
    {
        final String groupBy = constructGroupBy(search, null);
        return groupBy.isEmpty() ? null : groupBy;
    }
}
