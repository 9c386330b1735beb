/*
 * Declares how one parameterised query, with its SQL text and its bound values, is produced for an
 * aggregating search over a set of tables or named queries.
 */
package com.zalberio.midev.dp.jdbc;

import com.zalberio.midev.data.CursorProperties;
import com.zalberio.midev.dp.sql.support.internal.BoundParameter;
import com.zalberio.midev.dp.sql.support.internal.SQLFragment;
import com.zalberio.midev.language.aggregation.AggregatingSearch;

import java.util.Map;

/**
 * Builds the query of an aggregating search.
 */
public interface IAggregationQueryBuilder
{
    /**
     * The map pairs each table definition with its name, the same shape that
     * GenericAggregationQueryBuilder.constructFrom turns into a FROM clause.
     */
    SQLFragment<BoundParameter> buildQuery(AggregatingSearch search,
            Map<IJDBCTableDefinition, String> tableDefinitions, IJDBCTableMetadata tableMetadata,
            Map<CursorProperties, Object> cursorProperties);
}
