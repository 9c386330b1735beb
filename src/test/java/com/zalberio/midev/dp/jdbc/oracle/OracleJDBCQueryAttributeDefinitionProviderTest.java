/*
 * Checks the geometry definition that OracleJDBCQueryAttributeDefinitionProvider builds from a
 * GEOM column hint. It covers extents read from the rows or kept from the hint, the TABLE_SRID
 * metadata derived from the hinted SRID and EPSG code, and the refusal of a table definition that
 * is not a named query. Each geometry helper sends a single hint through the provider and returns
 * the first definition.
 */
package com.zalberio.midev.dp.jdbc.oracle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.zalberio.midev.dp.common.ColumnHint;
import com.zalberio.midev.dp.jdbc.IJDBCTableDefinition;
import com.zalberio.midev.dp.jdbc.JDBCDataProviderRuntimeException;
import com.zalberio.midev.dp.jdbc.JDBCNamedQueryTableDefinition;
import com.zalberio.midev.feature.AttributeType;
import com.zalberio.midev.feature.IGeometryAttributeDefinition;
import com.zalberio.midev.feature.util.AttributeDefinitionCollection;
import com.zalberio.midev.geometry.CoordSys;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.SpatialInfo;

import java.util.Collections;

import org.junit.Test;

/**
 * The attribute definitions of a named query from {@link OracleJDBCQueryAttributeDefinitionProvider}.
 */
public class OracleJDBCQueryAttributeDefinitionProviderTest extends PlacesTestCase
{
    /**
     * Returns index 0, the query's only column, cast to a geometry definition.
     */
    private IGeometryAttributeDefinition geometry(final IJDBCTableDefinition tableDefinition, final String srid,
            final int epsgCode, final Envelope extents)
    {
        final ColumnHint hint = new ColumnHint("GEOM", AttributeType.FEATURE_GEOMETRY,
                new SpatialInfo(new CoordSys(epsgCode)), srid, extents);
        return (IGeometryAttributeDefinition) OracleJDBCQueryAttributeDefinitionProvider.getInstance()
                .create(tableDefinition, m_connection, Collections.singletonList(hint), null,
                        OracleAttributeValueHandlerFactory.getInstance(), true)
                .getAttributeDefinitions().get(0);
    }

    private IGeometryAttributeDefinition geometry(final String srid, final int epsgCode)
    {
        // Reads every place and leaves the extents to the provider.
        return geometry(new JDBCNamedQueryTableDefinition("SELECT GEOM FROM PLACES"), srid, epsgCode, null);
    }

    @Test
    public void definitionsCarryTheExtentsAndTheSrid()
    {
        final AttributeDefinitionCollection definitions = OracleExample.definitions(m_connection);
        assertEquals(3, definitions.getAttributeDefinitions().size());
        // Index 1 is GEOM, between NAME and SEEN.
        final IGeometryAttributeDefinition geometry =
                (IGeometryAttributeDefinition) definitions.getAttributeDefinitions().get(1);
        final Envelope extents = geometry.getExtents();
        // Each bound comes from one place: min X -6 from C, min Y -7 from D, max X 9 from E and
        // max Y 12 from F.
        assertEquals(-6.0, extents.getMinX(), 0);
        assertEquals(-7.0, extents.getMinY(), 0);
        assertEquals(9.0, extents.getMaxX(), 0);
        assertEquals(12.0, extents.getMaxY(), 0);
        assertEquals("8307", geometry.getMetadata().get("TABLE_SRID"));
    }

    @Test
    public void sridIsTheEpsgCodeOrItsOracleSridOrNotPositive()
    {
        // An SRID equal to the EPSG code is kept as it is.
        assertEquals("4326", geometry("4326", 4326).getMetadata().get("TABLE_SRID"));
        // SRID 0 still sets the TABLE_SRID key, but its value is null.
        final IGeometryAttributeDefinition zero = geometry("0", 4326);
        assertEquals(true, zero.getMetadata().containsKey("TABLE_SRID"));
        assertNull(zero.getMetadata().get("TABLE_SRID"));
        try
        {
            // SRID 8307 with EPSG 27700 is refused, and the message names both numbers. The
            // AssertionError is not a JDBCDataProviderRuntimeException, so it escapes the catch
            // and fails the test.
            geometry("8307", 27700);
            throw new AssertionError("SRID 8307 accepted for EPSG 27700");
        }
        catch (final JDBCDataProviderRuntimeException expected)
        {
            assertEquals(true, expected.getMessage().contains("8307") && expected.getMessage().contains("27700"));
        }
    }

    @Test
    public void givenExtentsAreKeptAndNoRowsGiveNone()
    {
        final Envelope extents = new Envelope(0, 0, 1, 1);
        // assertSame requires the hint's own Envelope object to come back.
        assertSame(extents, geometry(new JDBCNamedQueryTableDefinition("SELECT GEOM FROM PLACES"), "8307", 4326,
                extents).getExtents());
        // WHERE 1 = 0 returns no rows, so nothing bounds the geometry and the extents stay null.
        assertNull(geometry(new JDBCNamedQueryTableDefinition("SELECT GEOM FROM PLACES WHERE 1 = 0"), "8307", 4326,
                null).getExtents());
    }

    @Test(expected = IllegalStateException.class)
    public void tableThatIsNotANamedQueryIsRefused()
    {
        // An anonymous implementation with no methods is not a named query, and create throws
        // IllegalStateException.
        geometry(new IJDBCTableDefinition()
        {
        }, "8307", 4326, null);
    }
}
