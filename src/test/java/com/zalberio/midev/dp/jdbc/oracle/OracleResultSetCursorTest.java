/*
 * Reads PLACES rows through OracleResultSetCursor and checks how one row becomes attribute values.
 * The name arrives as a plain value, the point as a FeatureGeometry with ordinates and SRID, and
 * the time as a time of day. A helper scans rows until the first value equals the requested name,
 * returns that row's values and leaves the open cursor in m_cursor.
 */
package com.zalberio.midev.dp.jdbc.oracle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalberio.midev.feature.util.FeatureAttributeValue;
import com.zalberio.midev.geometry.FeatureGeometry;

import java.sql.SQLException;
import java.time.LocalTime;
import java.util.List;

import org.junit.Test;

/**
 * Reading places through {@link OracleResultSetCursor}, by name: A at (3, 4) seen at 08:30, C seen at no time.
 */
public class OracleResultSetCursorTest extends PlacesTestCase
{
    private OracleResultSetCursor m_cursor;

    private List<FeatureAttributeValue> read(final String name) throws SQLException
    {
        m_cursor = OracleExample.cursor(m_connection, OracleExample.definitions(m_connection));
        while (m_cursor.next())
        {
            if (name.equals(m_cursor.getValues().get(0).getValue()))
            {
                return m_cursor.getValues();
            }
        }
        // Reached only when the cursor runs out of rows without finding the name, so a missing row
        // fails the test instead of returning null.
        throw new AssertionError(name + " not read");
    }

    @Test
    public void readsTheNameThePointAndTheTimeOfDay() throws Exception
    {
        final List<FeatureAttributeValue> values = read("A");
        final FeatureGeometry point = values.get(1).getFeatureGeometry();
        assertEquals(3.0, point.getOrdinates()[0], 0);
        assertEquals(4.0, point.getOrdinates()[1], 0);
        assertEquals(Integer.valueOf(8307), point.getSrid());
        assertEquals(LocalTime.of(8, 30), values.get(2).getTime().getTime());
        m_cursor.close();
    }

    @Test
    public void nullTimeLeavesTheValueUnset() throws Exception
    {
        final List<FeatureAttributeValue> values = read("C");
        assertNull(values.get(2).getTime());
        assertNull(values.get(2).getValue());
    }
}
