/*
 * Checks the nearest-neighbour query that OracleFilterExecutor runs over the PLACES table from
 * ORIGIN at (0, 0). Every case goes through one helper that builds a NearestFilter on GEOM and
 * asks for ascending order. The tests cover the default nearest-first order, a row limit combined
 * with a distance column, the geometry column that a table-point name adds, and a caller's ORDER
 * BY taking precedence over distance.
 */
package com.zalberio.midev.dp.jdbc.oracle;

import static com.zalberio.midev.dp.jdbc.oracle.OracleExample.ORIGIN;
import static com.zalberio.midev.dp.jdbc.oracle.OracleExample.rows;
import static com.zalberio.midev.dp.jdbc.oracle.OracleExample.source;
import static org.junit.Assert.assertEquals;

import com.zalberio.midev.language.filter.NearestFilter;
import com.zalberio.midev.language.filter.SelectList;
import com.zalberio.midev.util.OrderByDirection;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Arrays;

import org.junit.Test;

/**
 * The nearest-neighbour search of {@link OracleFilterExecutor}, from the point (0, 0).
 */
public class OracleNearestSearchTest extends PlacesTestCase
{
    /**
     * Only the select list, the two NearestFilter column names, the ORDER BY column and the row
     * limit vary between tests; the direction is always ASC and the other arguments are null.
     */
    private ResultSet nearest(final SelectList selectList, final String distanceColumn, final String tablePointColumn,
            final String orderBy, final Integer limit)
    {
        return new OracleFilterExecutor(new OracleFilterToSQL()).execute(m_connection, source("PLACES"), null,
                selectList, new NearestFilter("GEOM", ORIGIN, distanceColumn, tablePointColumn, null), orderBy,
                OrderByDirection.ASC, null, limit, null);
    }

    @Test
    public void allRowsComeNearestFirst() throws Exception
    {
        assertEquals(Arrays.asList("A", "C", "D", "B", "F", "E"),
                rows(nearest(new SelectList("NAME"), null, null, null, null)));
    }

    @Test
    public void limitWithDistanceColumnGivesTheNearestAndTheirDistances() throws Exception
    {
        // A lies at (3, 4), so its distance from (0, 0) is hypot(3, 4) = 5.0. The limit of 2 keeps
        // A and C, and each row is followed by its distance.
        assertEquals(Arrays.asList("A 5.0", "C 6.0"), rows(nearest(new SelectList("NAME"), "DISTANCE", null, null, 2)));
    }

    @Test
    public void tablePointColumnAddsTheGeometryColumnOnce() throws Exception
    {
        // Runs once without GEOM in the select list and once with it. Both times the result must
        // hold exactly NAME and GEOM, which shows the column is never added twice.
        for (final SelectList selectList : Arrays.asList(new SelectList("NAME"), new SelectList("NAME", "GEOM")))
        {
            try (ResultSet resultSet = nearest(selectList, null, "TABLE_POINT", null, null))
            {
                final ResultSetMetaData metaData = resultSet.getMetaData();
                assertEquals(2, metaData.getColumnCount());
                assertEquals("GEOM", metaData.getColumnLabel(2));
            }
        }
    }

    @Test
    public void callerOrderByWins() throws Exception
    {
        // Sorting by NAME turns the nearest-first A, C, D, B, F, E into alphabetical order, so the
        // caller's column replaces the distance ordering.
        assertEquals(Arrays.asList("A", "B", "C", "D", "E", "F"),
                rows(nearest(new SelectList("NAME"), null, null, "NAME", null)));
    }
}
