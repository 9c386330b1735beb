package com.zalberio.midev.dp.jdbc.oracle;

import com.zalberio.midev.data.CursorProperties;
import com.zalberio.midev.dp.jdbc.IAggregationQueryBuilder;
import com.zalberio.midev.dp.jdbc.IJDBCTableDefinition;
import com.zalberio.midev.dp.jdbc.IJDBCTableMetadata;
import com.zalberio.midev.dp.jdbc.generic.GenericAggregationQueryBuilder;
import com.zalberio.midev.dp.sql.support.internal.BoundParameter;
import com.zalberio.midev.dp.sql.support.internal.SQLFragment;
import com.zalberio.midev.language.aggregation.AggregatingOperation;
import com.zalberio.midev.language.aggregation.AggregatingQueryAttribute;
import com.zalberio.midev.language.aggregation.AggregatingSearch;
import com.zalberio.midev.language.aggregation.AggregatingSelectList;
import com.zalberio.midev.util.ArgumentValidator;

import java.util.Map;

/**
 * Builds Oracle queries for the MODE aggregation.
 */
final class OracleModeAggregationQueryBuilder implements IAggregationQueryBuilder
{
    private final GenericAggregationQueryBuilder m_aggregationQueryBuilder;
    private final OracleFilterToSQL m_filterToSql;

    /**
     * Both collaborators are required; the constructor rejects null for either.
     */
    OracleModeAggregationQueryBuilder(final OracleFilterToSQL filterToSql,
                                      final GenericAggregationQueryBuilder aggregationQueryBuilder)
    {
        ArgumentValidator.assertNotNullReference("filterToSql", filterToSql);
        ArgumentValidator.assertNotNullReference("aggregationQueryBuilder", aggregationQueryBuilder);
        m_aggregationQueryBuilder = aggregationQueryBuilder;
        m_filterToSql = filterToSql;
    }

    /**
     * Generates a SQL query, with bindable parameters, that will perform the specified aggregation,
     * based on the given tables and associated table definitions.
     *
     * @param search the {@link com.zalberio.midev.language.aggregation.AggregatingSearch} that dictates what aggregation
     * is to be performed.
     * @param tableDefinitions a map of {@link IJDBCTableDefinition}s to their associated table names
     * @param tableMetadata the metadata for the table on which the aggregation is to be performed
     * @param cursorProperties a map of cursor property, value pairs; not used by this builder
     * @return a {@link com.zalberio.midev.dp.sql.support.internal.SQLFragment<BoundParameter>} that encapsulates the required aggregation query,
     *         including parameter bindings, in the given database.
     */
    @Override
    public SQLFragment<BoundParameter> buildQuery(final AggregatingSearch search,
                                                  final Map<IJDBCTableDefinition, String> tableDefinitions,
                                                  final IJDBCTableMetadata tableMetadata,
                                                  final Map<CursorProperties, Object> cursorProperties)
    {

        // Builds the FROM source once; every subquery of the mode query re-reads it by repeating
        // this text.
        final String from = m_aggregationQueryBuilder.constructFrom(tableDefinitions);
        //get the filter of the request as a where clause
        SQLFragment<BoundParameter> where = m_filterToSql.toSQL(search.getFilter(), tableMetadata);

        // The filter condition is reused unchanged in each subquery, so every count and maximum is
        // taken over the same filtered rows.
        return buildModeQuery(search, from, where, tableMetadata);
    }

    /**
     * builds Mode aggregation query, with or without group by depending on the select list.
     *
     * @param from sub query which contains all the joins
     * @param where the where clause of the query
     * @return complete SQLFragment of the Mode aggregation query
     */
    private SQLFragment<BoundParameter> buildModeQuery(final AggregatingSearch search,
                                                       final String from,
                                                       SQLFragment<BoundParameter> where,
                                                       final IJDBCTableMetadata tableMetadata)
    {
        // Both names stay null if the select list holds no MODE attribute.
        String modeAttributeName = null;
        String modeAliasName = null;
        final AggregatingSelectList selectList = search.getSelectList();
        for (AggregatingQueryAttribute aggregatingQueryAttribute : selectList)
        {
            // Only the first MODE attribute is used; the loop stops there and later ones are
            // ignored.
            if (AggregatingOperation.MODE == aggregatingQueryAttribute.getAggregatingOperation())
            {
                modeAttributeName = m_filterToSql.quoteIdentifier(aggregatingQueryAttribute.getAttributeName());
                modeAliasName = m_filterToSql.quoteIdentifier(aggregatingQueryAttribute.getAlias());
                break;
            }
        }
        // The " WHERE " keyword is added here, once, because the subquery builders append this
        // fragment directly after the FROM text.
        if (where != null)
        {
            where = new SQLFragment.Builder<BoundParameter>().append(" WHERE ").append(where).toSQLFragment();
        }
        // A select list with more than one entry takes the grouped form, while a single entry is
        // the mode attribute alone.
        if (selectList.size() > 1)
        {
            return buildModeWithGroupByQuery(search, modeAttributeName, modeAliasName, from, where, tableMetadata);
        }
        else
        {
            return buildModeWithoutGroupByQuery(modeAttributeName, modeAliasName, from, where);
        }
    }


    /**
     * Compute Mode without group by (the select list contains only the mode attribute).
     * The mode is computed like this
     * 1. apply GROUP BY on "modeAttributeName" and COUNT each group
     * 2. find the count which is max among all
     * 3. if there is more than one value with the highest count it is a tie, in that case return null
     * 4. otherwise return the modeAttributeName value for which the count is max
     * If there are no rows at all, null is returned.
     *
     * Query looks something like this
     * SELECT "outputAttribute" FROM (SELECT (CASE WHEN NOT EXISTS (SELECT "dimInputCLLI" FROM "FEATURE"."tbl_0")
     * THEN NULL ELSE (SELECT "outputAttribute" FROM (SELECT (CASE WHEN PSEUDO_TBL3.CNT = 1 THEN PSEUDO_TBL3."dimInputCLLI" ELSE NULL END) AS "outputAttribute"
     * FROM (SELECT PSEUDO_TBL1."dimInputCLLI", (...) AS CNT FROM (...) PSEUDO_TBL1 WHERE PSEUDO_TBL1.CNT1 = (...)) PSEUDO_TBL3)
     * WHERE ROWNUM = 1) END) AS "outputAttribute" FROM DUAL)
     *
     * @return complete SQLFragment of the Mode aggregation query
     */
     private SQLFragment<BoundParameter> buildModeWithoutGroupByQuery(final String modeAttributeName,
                                                                     final String modeAliasName,
                                                                     final String from,
                                                                     final SQLFragment<BoundParameter> where)
    {
        // Example: values A, A, B give counts A=2, B=1, so the result is A. Values A, A, B, B tie
        // at 2, so the result is NULL.
        final SQLFragment.Builder<BoundParameter> builder = new SQLFragment.Builder<BoundParameter>();
        builder.append("SELECT ")
               .append(modeAliasName)
               .append(" FROM (")
               .append("SELECT (CASE WHEN NOT EXISTS (");
        // Selecting from DUAL yields exactly one row, so an empty source gives a single NULL row
        // rather than no row.
        addExistConditionQueryWithoutGroupBy(builder, modeAttributeName, from, where);
        builder.append(") THEN NULL ELSE (");
        addOuterMostQueryWithoutGroupBy(builder, modeAliasName, modeAttributeName, from, where);
        builder.append(") END) AS ")
               .append(modeAliasName)
               .append(" FROM DUAL")
               .append(")");
        return builder.toSQLFragment();
    }

    /**
     * Add a outermost part of the query, which picks the first row of the result
     *
     * ) WHERE ROWNUM = 1
     *
     * @param from sub query which contains all the joins performed.
     * @param where the where clause of the query
     */

    private void addOuterMostQueryWithoutGroupBy(final SQLFragment.Builder<BoundParameter> builder,
                                                 final String modeAliasName,
                                                 final String modeAttributeName,
                                                 final String from,
                                                 final SQLFragment<BoundParameter> where)
    {
        // Every row of PSEUDO_TBL3 carries the same CNT: one row with CNT = 1 for a unique mode,
        // or several rows all mapped to NULL on a tie. Any row therefore gives the answer, and
        // ROWNUM = 1 keeps just one.
        builder.append("SELECT ")
               .append(modeAliasName)
               .append(" FROM (SELECT (CASE WHEN PSEUDO_TBL3.CNT = 1 THEN PSEUDO_TBL3.")
               .append(modeAttributeName)
               .append(" ELSE NULL END) AS ")
               .append(modeAliasName)
               .append(" FROM ");
        addOuterQueryWithoutGroupBy(builder, modeAttributeName, from, where);
        builder.append(") WHERE ROWNUM = 1");
    }

    /**
     * (SELECT PSEUDO_TBL1."dimInputCLLI", (SELECT COUNT(PSEUDO_TBL1."dimInputCLLI") FROM ... ) AS CNT FROM (SELECT "dimInputCLLI", COUNT("dimInputCLLI") AS CNT1 FROM "FEATURE"."tbl_0" GROUP BY "dimInputCLLI") PSEUDO_TBL1 WHERE PSEUDO_TBL1.CNT1 = (SELECT MAX(PSEUDO_TBL2.CNT2) FROM (SELECT COUNT("dimInputCLLI") AS CNT2 FROM "FEATURE"."tbl_0" GROUP BY "dimInputCLLI") PSEUDO_TBL2)) PSEUDO_TBL3
     */
    private void addOuterQueryWithoutGroupBy(final SQLFragment.Builder<BoundParameter> builder,
                                             final String modeAttributeName,
                                             final String from,
                                             final SQLFragment<BoundParameter> where)
    {
        // Keeps only the values whose count equals the highest count. CNT is the number of such
        // values, repeated on each of their rows.
        builder.append("(SELECT PSEUDO_TBL1.")
               .append(modeAttributeName)
               .append(", ");
        addInnerQueryWithoutGroupBy(builder, modeAttributeName, from, where);
        builder.append(" FROM ");
        addFirstInnermostQueryWithoutGroupBy(builder, modeAttributeName, from, where);
        builder.append(" WHERE PSEUDO_TBL1.CNT1 = ");
        addSecondInnermostQueryWithoutGroupBy(builder, modeAttributeName, from, where);
        builder.append(") PSEUDO_TBL3");
    }


    /**
     * (SELECT COUNT(PSEUDO_TBL1."dimInputCLLI") FROM (SELECT "dimInputCLLI", COUNT("dimInputCLLI") AS CNT1 FROM "FEATURE"."tbl_0" GROUP BY "dimInputCLLI") PSEUDO_TBL1 WHERE PSEUDO_TBL1.CNT1 = (SELECT MAX(PSEUDO_TBL2.CNT2) FROM (SELECT COUNT("dimInputCLLI") AS CNT2 FROM "FEATURE"."tbl_0" GROUP BY "dimInputCLLI") PSEUDO_TBL2)) AS CNT
     */
    private void addInnerQueryWithoutGroupBy(final SQLFragment.Builder<BoundParameter> builder,
                                             final String modeAttributeName,
                                             final String from,
                                             final SQLFragment<BoundParameter> where)
    {
        // Repeats the same filtered group-and-compare subquery to count how many values reach the
        // maximum. A result of 1 means there is no tie.
        builder.append("(SELECT COUNT(PSEUDO_TBL1.")
               .append(modeAttributeName)
               .append(") FROM ");
        addFirstInnermostQueryWithoutGroupBy(builder, modeAttributeName, from, where);
        builder.append(" WHERE PSEUDO_TBL1.CNT1 = ");
        addSecondInnermostQueryWithoutGroupBy(builder, modeAttributeName, from, where);
        builder.append(") AS CNT");
    }

    /**
     * (SELECT "dimInputCLLI", COUNT("dimInputCLLI") AS CNT1 FROM "FEATURE"."tbl_0" GROUP BY "dimInputCLLI") PSEUDO_TBL1
     */
    private void addFirstInnermostQueryWithoutGroupBy(final SQLFragment.Builder<BoundParameter> builder,
                                                      final String modeAttributeName,
                                                      final String from,
                                                      final SQLFragment<BoundParameter> where)
    {
        // COUNT of the column ignores NULLs, so rows whose mode attribute is NULL add nothing to
        // any count.
        builder.append("(SELECT ")
               .append(modeAttributeName)
               .append(", COUNT(")
               .append(modeAttributeName)
               .append(") AS CNT1 FROM ")
               .append(from)
               .append(where)
               .append(" GROUP BY ")
               .append(modeAttributeName)
               .append(") PSEUDO_TBL1");
    }

    /**
     * (SELECT MAX(PSEUDO_TBL2.CNT2) FROM (SELECT COUNT("dimInputCLLI") AS CNT2 FROM "FEATURE"."tbl_0" GROUP BY "dimInputCLLI") PSEUDO_TBL2)
     */
    private void addSecondInnermostQueryWithoutGroupBy(final SQLFragment.Builder<BoundParameter> builder,
                                                       final String modeAttributeName,
                                                       final String from,
                                                       final SQLFragment<BoundParameter> where)
    {
        // Recomputes the per-value counts without the values themselves and takes their maximum.
        // This is the highest count that PSEUDO_TBL1.CNT1 is compared with.
        builder.append("(SELECT MAX(PSEUDO_TBL2.CNT2) FROM (SELECT COUNT(")
               .append(modeAttributeName)
               .append(") AS CNT2 FROM ")
               .append(from)
               .append(where)
               .append(" GROUP BY ")
               .append(modeAttributeName)
               .append(") PSEUDO_TBL2)");
    }


    /**
     * Build exist query used in without groupby case.
     *
     * SELECT "dimInputCLLI" FROM "FEATURE"."tbl_0"
     */
    private void addExistConditionQueryWithoutGroupBy(final SQLFragment.Builder<BoundParameter> builder,
                                                      final String modeAttributeName,
                                                      final String from,
                                                      final SQLFragment<BoundParameter> where)
    {
        // Only row existence matters here; the selected column is never read.
        builder.append("SELECT ")
                .append(modeAttributeName)
                .append(" FROM ")
                .append(from)
                .append(where);
    }


    /**
     * builds Mode aggregation query with groupby.
     * For each combination of group by values the mode attribute value with the highest count is returned;
     * if more than one value shares the highest count it is a tie and null is returned.
     * PSEUDO_TBL4 counts, per group, the values having the highest count and PSEUDO_TBL5 holds the smallest of
     * those values. Both are joined on the group by columns, where two nulls are treated as equal.
     *
     * So the query looks something like this
     * SELECT "outputAttribute" FROM (SELECT PSEUDO_TBL4."CGID",(CASE WHEN PSEUDO_TBL4.CNT4 = 1 THEN PSEUDO_TBL5.MODEVALUE ELSE NULL END) AS "outputAttribute" FROM
     * (SELECT PSEUDO_TBL1."CGID", COUNT(PSEUDO_TBL1."dimInputCLLI") AS CNT4 FROM (...) PSEUDO_TBL1, (...) PSEUDO_TBL3 WHERE ... GROUP BY PSEUDO_TBL1."CGID") PSEUDO_TBL4,
     * (SELECT PSEUDO_TBL1."CGID", MIN(PSEUDO_TBL1."dimInputCLLI") AS MODEVALUE FROM (...) PSEUDO_TBL1, (...) PSEUDO_TBL3 WHERE ... GROUP BY PSEUDO_TBL1."CGID") PSEUDO_TBL5
     * WHERE ((PSEUDO_TBL4."CGID" = PSEUDO_TBL5."CGID") OR (PSEUDO_TBL4."CGID" IS NULL AND PSEUDO_TBL5."CGID" IS NULL)) ORDER BY "CGID")
     *
     * @param from sub query which contains all the joins performed.
     * @param whereClause the where clause of the query
     *
     * @return complete SQLFragment of the Mode aggregation query
     */
    private SQLFragment<BoundParameter> buildModeWithGroupByQuery(final AggregatingSearch search,
                                                                  final String modeAttributeName,
                                                                  final String modeAliasName,
                                                                  final String from,
                                                                  final SQLFragment<BoundParameter> whereClause,
                                                                  final IJDBCTableMetadata tableMetadata)
    {
        // Group columns are prefixed with PSEUDO_TBL1 here, and later swapped to PSEUDO_TBL2 or
        // PSEUDO_TBL4 by text replacement, so one clause serves every subquery.
        String selectClause = constructSelectFromGroupBy(search, "PSEUDO_TBL1");
        final String groupBy = m_aggregationQueryBuilder.constructGroupBy(search, tableMetadata);
        String orderBy = m_aggregationQueryBuilder.constructOrderBy(search);
        // A missing ordering becomes an empty string so it can be appended unconditionally.
        orderBy = orderBy == null ? "" : (" ORDER BY " + orderBy);
        final SQLFragment.Builder<BoundParameter> builder = new SQLFragment.Builder<BoundParameter>();
        // Example for group G1 with values A, A, B: PSEUDO_TBL1 has (G1,A,2) and (G1,B,1), and
        // PSEUDO_TBL3 has (G1,2). PSEUDO_TBL4 then has (G1,1) and PSEUDO_TBL5 has (G1,A), so G1
        // yields A.
        builder.append("SELECT ")
               .append(modeAliasName)
               .append(" FROM (");
        addOuterQueryWithGroupBy(builder, selectClause, modeAttributeName, modeAliasName, groupBy, orderBy, from, whereClause);
        builder.append(")");
        return builder.toSQLFragment();
    }

    /**
     * SELECT PSEUDO_TBL4."CGID",(CASE WHEN PSEUDO_TBL4.CNT4 = 1 THEN PSEUDO_TBL5.MODEVALUE ELSE NULL END) AS "outputAttribute" FROM
     */
    private void addOuterQueryWithGroupBy(final SQLFragment.Builder<BoundParameter> builder,
                                          final String selectClause,
                                          final String modeAttributeName,
                                          final String modeAliasName,
                                          final String groupBy,
                                          final String orderBy,
                                          final String from,
                                          final SQLFragment<BoundParameter> whereClause)
    {

        // With CNT4 = 1, exactly one value reaches the group's maximum, so the MIN taken in
        // PSEUDO_TBL5 is that value. Otherwise the group is a tie and yields NULL.
        builder.append("SELECT ")
               .append(selectClause.replaceAll("PSEUDO_TBL1", "PSEUDO_TBL4"))
               .append(",(CASE WHEN PSEUDO_TBL4.CNT4 = 1 THEN PSEUDO_TBL5.MODEVALUE ELSE NULL END) AS ")
               .append(modeAliasName)
               .append(" FROM ");
        addFirstInnerQueryWithGroupBy(builder, selectClause, modeAttributeName, groupBy, from, whereClause);
        builder.append(", ");
        addSecondInnerQueryWithGroupBy(builder, selectClause, modeAttributeName, groupBy, from, whereClause);
        // The empty prefix makes the clause start directly with the first group-column match
        // between PSEUDO_TBL4 and PSEUDO_TBL5.
        builder.append(" WHERE ")
               .append(buildWhereClause(groupBy, "", "PSEUDO_TBL4", "PSEUDO_TBL5"))
               .append(orderBy);
    }

    /**
     * (SELECT PSEUDO_TBL1."CGID", MIN(PSEUDO_TBL1."dimInputCLLI") AS MODEVALUE FROM (SELECT "CGID","dimInputCLLI",COUNT("dimInputCLLI") AS CNT1 FROM "FEATURE"."tbl_0" GROUP BY "CGID","dimInputCLLI") PSEUDO_TBL1, ... ) PSEUDO_TBL5
     */
    private void addSecondInnerQueryWithGroupBy(final SQLFragment.Builder<BoundParameter> builder,
                                                final String selectClause,
                                                final String modeAttributeName,
                                                final String groupBy,
                                                final String from,
                                                final SQLFragment<BoundParameter> whereClause)
    {
        // The condition CNT1 = CNT3 joined on the group columns compares each value's count with
        // the maximum of its own group, not with a maximum over all rows.
        String innerQueryWhereClause = buildWhereClause(groupBy, "PSEUDO_TBL1.CNT1 = PSEUDO_TBL3.CNT3 AND ", "PSEUDO_TBL1", "PSEUDO_TBL3");
        builder.append("(SELECT ").append(selectClause).append(", MIN(PSEUDO_TBL1.")
               .append(modeAttributeName).append(") AS MODEVALUE FROM ");
        addFirstInnermostQueryWithGroupBy(builder, groupBy, modeAttributeName, from, whereClause);
        builder.append(", ");
        addSecondInnermostQueryWithGroupBy(builder, groupBy, modeAttributeName, from, whereClause, selectClause);
        builder.append(" WHERE ").append(innerQueryWhereClause).append(" GROUP BY ").append(selectClause).append(") PSEUDO_TBL5");
    }

    /**
     * (SELECT PSEUDO_TBL1."CGID", COUNT(PSEUDO_TBL1."dimInputCLLI") AS CNT4 FROM (SELECT "CGID","dimInputCLLI",COUNT("dimInputCLLI") AS CNT1 FROM "FEATURE"."tbl_0" GROUP BY "CGID","dimInputCLLI") PSEUDO_TBL1, ... ) PSEUDO_TBL4
     */
    private void addFirstInnerQueryWithGroupBy(final SQLFragment.Builder<BoundParameter> builder,
                                               final String selectClause,
                                               final String modeAttributeName,
                                               final String groupBy,
                                               final String from,
                                               final SQLFragment<BoundParameter> whereClause)
    {
        // Built the same way as in PSEUDO_TBL5, so both sides cover the same set of values
        // reaching each group's maximum.
        String innerQueryWhereClause = buildWhereClause(groupBy, "PSEUDO_TBL1.CNT1 = PSEUDO_TBL3.CNT3 AND ", "PSEUDO_TBL1", "PSEUDO_TBL3");
        builder.append("(SELECT ")
               .append(selectClause)
               .append(", COUNT(PSEUDO_TBL1.")
               .append(modeAttributeName)
               .append(") AS CNT4 FROM ");
        addFirstInnermostQueryWithGroupBy(builder, groupBy, modeAttributeName, from, whereClause);
        builder.append(", ");
        addSecondInnermostQueryWithGroupBy(builder, groupBy, modeAttributeName, from, whereClause, selectClause);
        builder.append(" WHERE ")
               .append(innerQueryWhereClause)
               .append(" GROUP BY ")
               .append(selectClause)
               .append(") PSEUDO_TBL4");
    }

    /**
     * (SELECT "CGID","dimInputCLLI",COUNT("dimInputCLLI") AS CNT1 FROM "FEATURE"."tbl_0" GROUP BY "CGID","dimInputCLLI") PSEUDO_TBL1
     */
    private void addFirstInnermostQueryWithGroupBy(final SQLFragment.Builder<BoundParameter> builder,
                                                   final String groupBy,
                                                   final String modeAttributeName,
                                                   final String from,
                                                   final SQLFragment<BoundParameter> whereClause)
    {
        // Grouping by the group columns plus the mode attribute gives one count per value within
        // each group.
        final String innerGroupBy = buildInnerGroupBy(groupBy, modeAttributeName);
        builder.append("(SELECT ")
               .append(innerGroupBy)
               .append(",COUNT(")
               .append(modeAttributeName)
               .append(") AS CNT1 FROM ")
               .append(from)
               .append(whereClause)
               .append(" GROUP BY ")
               .append(innerGroupBy)
               .append(") PSEUDO_TBL1");
    }

    /**
     * (SELECT PSEUDO_TBL2."CGID", MAX(PSEUDO_TBL2.CNT2) AS CNT3 FROM (SELECT "CGID", COUNT("dimInputCLLI") AS CNT2 FROM "FEATURE"."tbl_0" GROUP BY "CGID","dimInputCLLI") PSEUDO_TBL2 GROUP BY "CGID") PSEUDO_TBL3
     */
    private void addSecondInnermostQueryWithGroupBy(final SQLFragment.Builder<BoundParameter> builder,
                                           final String groupBy,
                                           final String modeAttributeName,
                                           final String from,
                                           final SQLFragment<BoundParameter> whereClause,
                                           final String selectClause)


    {
        // The inner select lists only the group columns but groups by the mode attribute too, so
        // CNT2 is one value's count. The outer MAX then gives each group's highest count as CNT3.
        final String innerGroupBy = buildInnerGroupBy(groupBy, modeAttributeName);
        // The inner derived table is aliased PSEUDO_TBL2, so the outer select must reference its
        // columns through that name.
        String pseudoTbl2SelectClause = selectClause.replaceAll("PSEUDO_TBL1", "PSEUDO_TBL2");
        builder.append("(SELECT ")
               .append(pseudoTbl2SelectClause)
               .append(", MAX(PSEUDO_TBL2.CNT2) AS CNT3 FROM (SELECT ")
               .append(groupBy)
               .append(", COUNT(")
               .append(modeAttributeName)
               .append(") AS CNT2 FROM ")
               .append(from)
               .append(whereClause)
               .append(" GROUP BY ")
               .append(innerGroupBy)
               .append(") PSEUDO_TBL2 GROUP BY ")
               .append(groupBy)
               .append(") PSEUDO_TBL3");
    }


    /**
     * prepares the inner groupby clause.
     * INNER GROUP BY ARE ALL THE GROUPBYS FROM THE REQUEST AND MODEATTRIBUTE ALSO.
     * the groupby clause will only contain 1)GROUPBY Fields from the request 2)MODE Attribute present in the modeAttributeName
     */
    private String buildInnerGroupBy(final String groupBy,
                                     final String modeAttributeName)
    {
        String innerGroupBy = groupBy;
        // Avoids listing the mode attribute twice when it is already a group column. Example:
        // groupBy "CGID" with mode attribute "dim" becomes "CGID","dim".
        if (!groupBy.contains(modeAttributeName))
        {
            innerGroupBy = innerGroupBy + "," + modeAttributeName;
        }
        return innerGroupBy;
    }


    /**
     * builds the where clause joining the left and right tables on each group by column.
     * A column matches when
     * 1)left and right table have an equal value
     * 2)both left and right have a null value
     * in the 2) case (null = null) is not true in SQL, so both values are explicitly checked for null.
     *
     * @param whereClause text the where clause starts with
     */

    private String buildWhereClause(final String groupBy,
                                    final String whereClause,
                                    final String leftTableName,
                                    final String rightTableName)
    {
        // groupBy is treated as a comma-separated list of column names; each is trimmed before
        // being prefixed with a table name.
        final String[] groupByCols = groupBy.split(",");
        StringBuilder sBuilder = new StringBuilder(whereClause);
        for (int i = 0; i < groupByCols.length; i++)
        {
            // Example for columns a, b: ((L.a = R.a) OR (L.a IS NULL AND R.a IS NULL)) AND ((L.b =
            // R.b) OR ...).
            if (i > 0)
            {
                sBuilder.append(" AND ");
            }
            sBuilder.append("((").append(leftTableName)
                    .append('.')
                    .append(groupByCols[i].trim())
                    .append(" = ")
                    .append(rightTableName)
                    .append('.')
                    .append(groupByCols[i].trim())
                    .append(')')
                    .append(" OR (")
                    .append(leftTableName)
                    .append('.')
                    .append(groupByCols[i].trim())
                    .append(" IS NULL AND ")
                    .append(rightTableName)
                    .append('.')
                    .append(groupByCols[i].trim())
                    .append(" IS NULL)")
                    .append(')');
        }
        return sBuilder.toString();
    }

    /**
     * Returns the GROUP_BY attributes as a comma-separated list, each prefixed with tableName. It returns
     * null when there are none. No alias is added: the list also serves as a GROUP BY list, and the joins
     * and the ordering name the columns, while the query returns only the mode column.
     */
    private String constructSelectFromGroupBy(final AggregatingSearch search, final String tableName)
    {
        final StringBuilder selectBuilder = new StringBuilder();
        for (final AggregatingQueryAttribute aggregatingQueryAttribute : search.getSelectList())
        {
            if (aggregatingQueryAttribute.getAggregatingOperation() == AggregatingOperation.GROUP_BY)
            {
                selectBuilder.append(tableName)
                             .append('.')
                             .append(m_filterToSql.quoteIdentifier(aggregatingQueryAttribute.getAttributeName()));
                selectBuilder.append(',');
            }
        }
        // Drops the trailing comma left by the loop. Example: "T."a",T."b"," becomes
        // "T."a",T."b"".
        return selectBuilder.length() == 0 ? null : selectBuilder.substring(0, selectBuilder.length() - 1);
    }
}
