/*
 * Checks how OracleSRIDProvider maps EPSG codes to Oracle SRIDs, including that it caches a found
 * mapping and answers -1 when no mapping comes back.
 */
package com.zalberio.midev.dp.jdbc.oracle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The EPSG code to Oracle SRID mapping of {@link OracleSRIDProvider}.
 */
public class OracleSRIDProviderTest extends PlacesTestCase
{
    private final OracleSRIDProvider m_provider = new OracleSRIDProvider();

    @Test
    public void mapsAndCachesTheCode() throws Exception
    {
        assertEquals(8307, m_provider.getSRID(m_connection, 4326));
        // Changing the table after the first lookup must not change the answer, so the second 4326
        // lookup has to come from the provider's cache.
        m_connection.createStatement().execute("UPDATE SDO_CS.EPSG_MAP SET SRID = 1 WHERE EPSG = 4326");
        assertEquals(8307, m_provider.getSRID(m_connection, 4326));
    }

    @Test
    public void unknownCodeOrFailedQueryGivesMinusOne() throws Exception
    {
        assertEquals(-1, m_provider.getSRID(m_connection, 1234));
        // 27700 is in the mapping table, so the -1 that follows can only come from the query
        // failing on the closed connection.
        m_connection.close();
        assertEquals(-1, m_provider.getSRID(m_connection, 27700));
    }
}
