/*
 * Checks how OracleFilterExecutor turns a limit, an offset, page info, an order and a bound WHERE
 * fragment into rows of NAME and REGION from the places table of PlacesTestCase. The select helper
 * fixes the source and the columns, and it orders by NAME only when a direction is given. Each
 * expectation follows from the places A to F, and rows closes every result set.
 */
package com.zalberio.midev.dp.jdbc.oracle;

import static com.zalberio.midev.dp.jdbc.oracle.OracleExample.NO_WHERE;
import static com.zalberio.midev.dp.jdbc.oracle.OracleExample.rows;
import static com.zalberio.midev.dp.jdbc.oracle.OracleExample.source;
import static org.junit.Assert.assertEquals;

import com.zalberio.midev.data.CursorProperties;
import com.zalberio.midev.data.PageInfo;
import com.zalberio.midev.dp.sql.support.internal.BoundParameter;
import com.zalberio.midev.dp.sql.support.internal.SQLFragment;
import com.zalberio.midev.language.filter.SelectList;
import com.zalberio.midev.util.OrderByDirection;

import java.sql.ResultSet;
import java.sql.Types;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The paged and filtered select of {@link OracleFilterExecutor}.
 */
public class OracleFilterExecutorTest extends PlacesTestCase
{
    private final OracleFilterExecutor m_executor = new OracleFilterExecutor(new OracleFilterToSQL());

    private ResultSet select(final SQLFragment<BoundParameter> where, final OrderByDirection direction,
            final Map<CursorProperties, Object> cursorProperties, final Integer limit, final Integer offset)
    {
        // Definitions are passed as null, and the order column is set only together with a
        // direction.
        return m_executor.execute(m_connection, source("PLACES"), null, new SelectList("NAME", "REGION"), where,
                direction == null ? null : "NAME", direction, cursorProperties, limit, offset);
    }

    @Test
    public void bareLimitGivesThatManyRows() throws Exception
    {
        assertEquals(2, rows(select(NO_WHERE, null, null, 2, null)).size());
    }

    @Test
    public void orderedPageComesFromArgumentsOrPageInfo() throws Exception
    {
        // Descending names run F, E, D, and offset 1 with limit 2 drops F and keeps E and D.
        final List<String> secondAndThird = Arrays.asList("E SOUTH", "D SOUTH");
        assertEquals(secondAndThird, rows(select(NO_WHERE, OrderByDirection.DESC, null, 2, 1)));
        final Map<CursorProperties, Object> page = Collections.singletonMap(CursorProperties.PAGE_INFO,
                new PageInfo(1, 2));
        // PageInfo(1, 2) gives the same two rows as offset 1 with limit 2.
        assertEquals(secondAndThird, rows(select(NO_WHERE, OrderByDirection.DESC, page, null, null)));
        // An explicit limit 1 replaces the page's size 2 while the page's offset 1 still applies,
        // leaving only E.
        assertEquals(Arrays.asList("E SOUTH"), rows(select(NO_WHERE, OrderByDirection.DESC, page, 1, null)));
    }

    @Test
    public void whereClauseBindsItsParameter() throws Exception
    {
        // The one placeholder is bound to SOUTH as VARCHAR, which matches D and E.
        final SQLFragment<BoundParameter> where = new SQLFragment.Builder<BoundParameter>().append("\"REGION\" = ?")
                .addParameter(new BoundParameter("SOUTH", Types.VARCHAR)).toSQLFragment();
        assertEquals(Arrays.asList("D SOUTH", "E SOUTH"), rows(select(where, null, null, null, null)));
    }

    @Test
    public void offsetAloneSkipsAndZeroLimitGivesNothing() throws Exception
    {
        // Offset 4 alone skips four rows and leaves E and F, and F's null region reads as null.
        assertEquals(Arrays.asList("E SOUTH", "F null"), rows(select(NO_WHERE, null, null, null, 4)));
        // Limit 0 returns no rows, whatever the offset.
        assertEquals(Collections.emptyList(), rows(select(NO_WHERE, null, null, 0, 1)));
    }
}
