package com.zalberio.midev.dp.jdbc.oracle;

import com.zalberio.midev.data.CursorProperties;
import com.zalberio.midev.data.PageInfo;
import com.zalberio.midev.dp.jdbc.utils.JdbcDataAccessUtilities;
import com.zalberio.midev.dp.sql.support.internal.BoundParameter;
import com.zalberio.midev.dp.sql.support.internal.SQLFragment;

import java.util.Map;

/**
 * Class responsible for amending a supplied query to manage pagination and/or cursor-properties-related returns.
 * 
 * A subquery is constructed that achieves a suitable ordered subset of the original query. For pagination and/or
 * cursor-properties-related requests, the outer query must do little more than apply relevant bounds on the row number.
 *
 */
final class OraclePaginationQueryBuilder
{
    /**
     * Alias of the ROWNUM column. The outer query filters on it and does not return it.
     */
    private static final String PSEUDO_COLUMN_NAME = "PSEUDO_COLUMN";

    /**
     * Constructor for the query builder.
     * 
     */
    private OraclePaginationQueryBuilder()
    {
        // no public instances
    }

    /**
     * Decorates the supplied {@code query} with query-decoration and bindings, if and as required by the supplied
     * {@code cursorProperties}.
     * 
     * @param query
     *            the {@link com.zalberio.midev.dp.sql.support.internal.SQLFragment<BoundParameter>} to which pagination and/or cursor decoration is to be applied
     * @param select
     *            a String containing the select clause
     * @param cursorProperties
     *            the map of {@code CursorProperties} from which any parameters will be read
     * @param limit
     *            specifies {@code limit} explicitly. Takes precedence over {@code PageInfo.limit} in the cursorProperties
     *            if there is a conflict. Can be null if `cursorProperties` contains {@code PageInfo.limit}
     * @param offset
     *            specifies {@code offset} explicitly. Takes precedence over {@code PageInfo.offset} in the cursorProperties
     *            if there is a conflict. Can be null if `cursorProperties` contains {@code PageInfo.offset}
     * @return a {@link com.zalberio.midev.dp.sql.support.internal.SQLFragment<BoundParameter>} representing the supplied {@code query}, appropriately modified to contain any
     *         additional query-decorations and bindings, if and as required by the supplied {@code cursorProperties}.
     */
    static SQLFragment<BoundParameter> buildQuery(final SQLFragment<BoundParameter> query,
                                                  final String select,
                                                  final Map<CursorProperties, Object> cursorProperties,
                                                  final Integer limit,
                                                  final Integer offset)
    {
        // The explicit limit and offset are combined with any PageInfo in the cursor properties to
        // give the bounds actually applied.
        final PageInfo pageInfo = PageInfo.getPageInfo(cursorProperties);
        final Integer coalescedLimit = JdbcDataAccessUtilities.determineLimit(limit, pageInfo);
        final Integer coalescedOffset = JdbcDataAccessUtilities.determineOffset(offset, pageInfo);
        return buildQuery(query, select, coalescedLimit, coalescedOffset);
    }

    /**
     * Generates and returns a Oracle String-based query expressing the requested pagination of the supplied query.
     * 
     * @param query
     *            the {@link com.zalberio.midev.dp.sql.support.internal.SQLFragment<BoundParameter>} to which pagination and/or cursor decoration is to be applied
     * @param select
     *            the select string, must not contain any the SQL special character {@code .}, as this is illegal in an
     *            alias name in Oracle
     * @param limit
     *            the maximum number of results to retrieve. Can be {@code null} if offset is not null
     * @param offset
     *            the number of records to skip. Can be {@code null} if limit is not null
     * @return the decorated query, if a limit and/or offset is requested, and the original query when limit and offset are both {@code null}.
     */
    static SQLFragment<BoundParameter> buildQuery(SQLFragment<BoundParameter> query,
                                                  final String select,
                                                  final Integer limit,
                                                  final Integer offset)
    {
        // Without bounds, the query is returned unchanged with no wrapping.
        if (limit == null && offset == null)
        {
            return query;
        }

        // select must be stripped of table name when using the outer query method
        final String outerSelect = JdbcDataAccessUtilities.stripTableNameAndUseAlias(select);

        final SQLFragment.Builder<BoundParameter> result = new SQLFragment.Builder<BoundParameter>();
        // ROWNUM is materialized as a column inside a subquery because Oracle assigns ROWNUM as
        // rows are returned, so a direct ROWNUM > n could never match. The second closing
        // parenthesis closes the subquery opened by the outer wrap below.
        result.append("SELECT ")
              .append(outerSelect)
              .append(", ROWNUM")
              .append(" AS ")
              .append(PSEUDO_COLUMN_NAME)
              .append(" FROM ")
              .append('(')
              .append(query)
              .append("))")
              .append(" WHERE ")
              .append(PSEUDO_COLUMN_NAME);

        if (limit != null && offset != null)
        {
            // ROWNUM starts at 1, so PSEUDO_COLUMN = 0 matches no row and a zero limit returns an
            // empty result.
            if (limit.intValue() == 0)
            {
                result.append("=0");
            }
            else
            {
                // Rows are numbered from 1, so skipping offset rows starts at offset + 1. Example:
                // limit 10, offset 20 gives BETWEEN 21 AND 30.
                result.append(" BETWEEN ")
                      .append(offset.intValue() + 1)
                      .append(" AND ")
                      .append(limit.intValue() + offset.intValue());
            }
        }
        else
        {
            if (limit != null)
            {
                result.append("<=").append(limit.intValue());
            }
            else
            {
                // With only an offset, every row after the first offset rows is kept.
                result.append('>').append(offset.intValue());
            }
        }
        query = result.toSQLFragment();
        // The outer select lists only the original columns, so PSEUDO_COLUMN is left out of the
        // result.
        if (outerSelect != null)
        {
            // wrap up the select clause last, so it's on top.
            query = new SQLFragment.Builder<BoundParameter>().append("SELECT ")
                                                             .append(outerSelect)
                                                             .append(" FROM ")
                                                             .append('(')
                                                             .append(query)
                                                             .toSQLFragment();
        }
        return query;
    }
}
