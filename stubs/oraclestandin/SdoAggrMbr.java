/*
 * Stand-in for the Oracle server, not part of the library: the SDO_AGGR_MBR aggregate over point
 * geometries.
 */
package oraclestandin;

import java.sql.Types;

import org.h2.api.Aggregate;
import org.h2.util.JdbcUtils;

/**
 * The bounding rectangle of the points, as SDO_GEOMETRY(2003, srid, NULL, (1, 1003, 3),
 * (minX, minY, maxX, maxY)); NULL over no rows.
 */
public final class SdoAggrMbr implements Aggregate
{
    private Object m_srid;
    private double m_minX = Double.POSITIVE_INFINITY;
    private double m_minY = Double.POSITIVE_INFINITY;
    private double m_maxX = Double.NEGATIVE_INFINITY;
    private double m_maxY = Double.NEGATIVE_INFINITY;
    private boolean m_empty = true;

    @Override
    public int getInternalType(final int[] inputTypes)
    {
        return Types.JAVA_OBJECT;
    }

    /**
     * Takes one geometry; H2 hands it over serialized.
     */
    @Override
    public void add(final Object value)
    {
        if (value == null)
        {
            return;
        }
        final SdoObject geometry = (SdoObject) JdbcUtils.deserialize((byte[]) value, null);
        final double[] point = geometry.getPoint();
        m_srid = geometry.getAttributes()[1];
        m_minX = Math.min(m_minX, point[0]);
        m_minY = Math.min(m_minY, point[1]);
        m_maxX = Math.max(m_maxX, point[0]);
        m_maxY = Math.max(m_maxY, point[1]);
        m_empty = false;
    }

    @Override
    public Object getResult()
    {
        if (m_empty)
        {
            return null;
        }
        return new SdoObject("MDSYS.SDO_GEOMETRY", 2003, m_srid, null, new SdoObject.Numbers(1, 1003, 3),
                new SdoObject.Numbers(m_minX, m_minY, m_maxX, m_maxY));
    }
}
