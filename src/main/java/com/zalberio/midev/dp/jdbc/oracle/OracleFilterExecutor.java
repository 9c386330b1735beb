/*
 * Builds and runs Oracle SELECT statements for nearest-neighbour filters and for general filters,
 * using the superclass's filter-to-SQL translator for WHERE clauses and identifiers. The
 * nearest-filter entry point orders by the nearest-neighbour distance unless a column ordering is
 * given. When paging or extra distance or point columns are requested, it assembles its own query
 * and wraps it with OraclePaginationQueryBuilder; otherwise it hands the translated WHERE fragment
 * to the general override. The general override coalesces limit and offset with cursor page info,
 * then either appends a bare ROWNUM cap or applies WHERE/ORDER BY and the pagination wrapper.
 */
package com.zalberio.midev.dp.jdbc.oracle;

import com.zalberio.midev.data.CursorProperties;
import com.zalberio.midev.data.ITableMetadata;
import com.zalberio.midev.data.PageInfo;
import com.zalberio.midev.dp.jdbc.FilterExecutor;
import com.zalberio.midev.dp.jdbc.IJDBCTableDefinition;
import com.zalberio.midev.dp.jdbc.core.JDBCUtilities;
import com.zalberio.midev.dp.jdbc.utils.JdbcDataAccessUtilities;
import com.zalberio.midev.dp.sql.support.internal.BoundParameter;
import com.zalberio.midev.dp.sql.support.internal.FilterToSQL;
import com.zalberio.midev.dp.sql.support.internal.SQLFragment;
import com.zalberio.midev.language.filter.NearestFilter;
import com.zalberio.midev.language.filter.SelectList;
import com.zalberio.midev.util.ArgumentValidator;
import com.zalberio.midev.util.OrderByDirection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Map;

/**
 * An implementation of {@code FilterExecutor} that handles differences between
 * different RDBMs.
 * 
 */
final class OracleFilterExecutor
        extends FilterExecutor {

    /**
     * Oracle Spatial ancillary operator that yields the nearest-neighbour distance; it is the
     * default ordering and the expression behind the optional distance column.
     */
    private static final String SDO_NN_DISTANCE = "MDSYS.SDO_NN_DISTANCE(1)";

    OracleFilterExecutor(final FilterToSQL filterToSQL) {
        super(filterToSQL);
    }

    public ResultSet execute(final Connection connection,
            final Map<IJDBCTableDefinition, String> tableDefinitions,
            final ITableMetadata tablemetadata,
            final SelectList selectList,
            final NearestFilter filter,
            String orderBy,
            final OrderByDirection direction,
            final Map<CursorProperties, Object> cursorProperties,
            final Integer limit,
            final Integer offset) {

        // The filter is translated before any branching so both the custom query and the delegated
        // path use the same bound WHERE fragment.
        final SQLFragment<BoundParameter> whereClauseFragment = m_filterToSql.toSQL(filter, tablemetadata);

        // An explicit ordering gets the direction applied; with no ordering, results sort by
        // distance and the direction argument is not used.
        if (orderBy != null) {
            orderBy = constructOrderBy(selectList, orderBy, direction);
        } else {
            orderBy = SDO_NN_DISTANCE;
        }

        final PageInfo pageInfo = PageInfo.getPageInfo(cursorProperties);
        // Any paging input or any requested distance, table-point or geometry-point column forces
        // the custom query, because the general path cannot add these extra columns.
        if (pageInfo != null || limit != null || offset != null || filter.getDistanceColumnName() != null
                || filter.getTablePointColumnName() != null || filter.getGeometryPointColumnName() != null) {
            String innerSelect = m_filterToSql.toString(selectList, tablemetadata);
            if (filter.getDistanceColumnName() != null) {
                final String distanceColumn = m_filterToSql.quoteIdentifier(filter.getDistanceColumnName());
                // The distance column is exposed under the caller's quoted name, e.g. a name of
                // dist gives ",MDSYS.SDO_NN_DISTANCE(1) AS <quoted dist>".
                innerSelect = innerSelect + "," + SDO_NN_DISTANCE + " AS " + distanceColumn;
            }

            if (filter.getTablePointColumnName() != null || filter.getGeometryPointColumnName() != null) {
                // When either point column is requested, the geometry attribute is appended only
                // if the select list lacks it, so the column never appears twice.
                if (!selectList.contains(filter.getGeometryAttributeName())) {
                    final String geometryColumn = m_filterToSql.quoteIdentifier(filter.getGeometryAttributeName());
                    innerSelect += "," + geometryColumn;
                }
            }

            final String from = buildFromClause(tableDefinitions);

            final SQLFragment.Builder<BoundParameter> sbQuery = new SQLFragment.Builder<BoundParameter>();

            sbQuery.append("SELECT ").append(innerSelect).append(" FROM ").append(from);
            applyFilterClauses(sbQuery, whereClauseFragment, orderBy);

            // Raw cursor properties go to the pagination builder here, whereas the general path
            // passes limit and offset already coalesced with page info.
            final SQLFragment<BoundParameter> query = OraclePaginationQueryBuilder.buildQuery(sbQuery.toSQLFragment(),
                    innerSelect,
                    cursorProperties,
                    limit,
                    offset);
            return JDBCUtilities.executeSelect(connection, query, false);
        }
        return super.execute(connection, tableDefinitions, tablemetadata, selectList, whereClauseFragment, orderBy,
                direction, cursorProperties, limit, offset);
    }

    /**
     * Overridden to handle differences between different RDBMs.
     */
    @Override
    public ResultSet execute(final Connection connection,
            final Map<IJDBCTableDefinition, String> tableDefinitions,
            final ITableMetadata tableMetadata,
            final SelectList selectList,
            final SQLFragment<BoundParameter> whereClause,
            String orderBy,
            final OrderByDirection direction,
            final Map<CursorProperties, Object> cursorProperties,
            final Integer limit,
            final Integer offset) {
        // tableMetadata is not checked and goes straight to the translator.
        ArgumentValidator.assertNotNullReference("connection", connection);
        ArgumentValidator.assertNotEmpty("tableDefinitions", tableDefinitions);
        ArgumentValidator.assertNotNullReference("selectList", selectList);

        final String from = buildFromClause(tableDefinitions);
        final String select = m_filterToSql.toString(selectList, tableMetadata);

        orderBy = constructOrderBy(selectList, orderBy, direction);

        final SQLFragment.Builder<BoundParameter> queryBuilder = new SQLFragment.Builder<BoundParameter>();
        queryBuilder.append("SELECT ").append(select).append(" FROM ").append(from);

        final PageInfo pageInfo = PageInfo.getPageInfo(cursorProperties);

        // Explicit limit and offset are merged with any page info from the cursor properties, so
        // later checks see one effective value each.
        final Integer coalescedLimit = JdbcDataAccessUtilities.determineLimit(limit, pageInfo);
        final Integer coalescedOffset = JdbcDataAccessUtilities.determineOffset(offset, pageInfo);

        final SQLFragment<BoundParameter> query;
        // With no filter, no ordering and no offset, a plain ROWNUM cap is enough, e.g. limit 10
        // gives "SELECT ... FROM ... WHERE ROWNUM <= 10". Oracle numbers rows before ORDER BY, so
        // this shortcut would be wrong once an ordering exists.
        if (whereClause == null && orderBy == null && coalescedOffset == null && coalescedLimit != null) {
            queryBuilder.append(" WHERE ROWNUM <= ").append(coalescedLimit.longValue());
            query = queryBuilder.toSQLFragment();
        } else {
            // All other cases, including no limit at all, go through the pagination wrapper, which
            // also receives the select list text.
            applyFilterClauses(queryBuilder, whereClause, orderBy);
            query = OraclePaginationQueryBuilder.buildQuery(queryBuilder.toSQLFragment(),
                    select,
                    coalescedLimit,
                    coalescedOffset);
        }
        return JDBCUtilities.executeSelect(connection, query, false);
    }

    /**
     * Appends WHERE before ORDER BY, skipping either clause when it is null, so the two clauses
     * always come out in valid SQL order.
     */
    private void applyFilterClauses(final SQLFragment.Builder<BoundParameter> query,
            final SQLFragment<BoundParameter> whereClause, final String orderBy) {
        if (whereClause != null) {
            query.append(" WHERE ").append(whereClause);
        }

        if (orderBy != null) {
            query.append(" ORDER BY ").append(orderBy);
        }
    }
}
