package com.zalberio.midev.dp.jdbc.oracle;

import static com.zalberio.midev.dp.jdbc.oracle.OracleExample.ORIGIN;
import static com.zalberio.midev.dp.jdbc.oracle.OracleExample.mode;
import static org.junit.Assert.assertEquals;

import com.zalberio.midev.language.filter.NearestFilter;

import java.util.Arrays;

import org.junit.Test;

/**
 * The MODE aggregation of {@link OracleModeAggregationQueryBuilder} over the places: REGION is NORTH three
 * times and SOUTH twice; KIND is SHOP three times and PARK three times.
 */
public class OracleModeAggregationQueryBuilderTest extends PlacesTestCase
{
    @Test
    public void modeOfTheWholeTableIsNullOnATieOrNoRows() throws Exception
    {
        assertEquals(Arrays.asList("NORTH"), mode(m_connection, "PLACES", "REGION", null, null));
        assertEquals(Arrays.asList("null"), mode(m_connection, "PLACES", "KIND", null, null));
        m_connection.createStatement().execute("CREATE TABLE NONE AS SELECT * FROM PLACES WHERE 1 = 0");
        assertEquals(Arrays.asList("null"), mode(m_connection, "NONE", "REGION", null, null));
    }

    @Test
    public void modePerGroupIsOrderedByTheGroupAndKeepsTheNullGroup() throws Exception
    {
        // The group attribute has an alias, which must leave the grouping and the joins on REGION intact.
        // NORTH: SHOP twice, PARK once; SOUTH: a tie; the NULL region: PARK.
        assertEquals(Arrays.asList("SHOP", "null", "PARK"), mode(m_connection, "PLACES", "KIND", "REGION", null));
    }

    @Test
    public void nearestFilterIsBoundInEverySubquery() throws Exception
    {
        final NearestFilter filter = new NearestFilter("GEOM", ORIGIN, null, null, null);
        assertEquals(Arrays.asList("NORTH"), mode(m_connection, "PLACES", "REGION", null, filter));
        assertEquals(Arrays.asList("SHOP", "null", "PARK"), mode(m_connection, "PLACES", "KIND", "REGION", filter));
    }
}
