/*
 * Holds the inputs of a nearest search, immutably: the geometry attribute to measure, the point to
 * measure from, and up to three output column names. Only a reader of these getters does the
 * search. The example asks for a DISTANCE column and leaves both point columns null.
 */
package com.zalberio.midev.language.filter;

import com.zalberio.midev.geometry.FeatureGeometry;

/**
 * Selects the rows whose geometry lies nearest a point. The distance, table point and geometry point column
 * names are optional and may be null.
 */
public final class NearestFilter implements Filter
{
    /**
     * Names the geometry attribute of the searched table, GEOM in the example and its tests.
     */
    private final String m_geometryAttributeName;
    /**
     * The point carries its own SRID, as ORIGIN carries 8307.
     */
    private final FeatureGeometry m_point;
    private final String m_distanceColumnName;
    private final String m_tablePointColumnName;
    private final String m_geometryPointColumnName;

    public NearestFilter(final String geometryAttributeName, final FeatureGeometry point,
                         final String distanceColumnName, final String tablePointColumnName,
                         final String geometryPointColumnName)
    {
        m_geometryAttributeName = geometryAttributeName;
        m_point = point;
        m_distanceColumnName = distanceColumnName;
        m_tablePointColumnName = tablePointColumnName;
        m_geometryPointColumnName = geometryPointColumnName;
    }

    public String getGeometryAttributeName()
    {
        return m_geometryAttributeName;
    }

    public FeatureGeometry getPoint()
    {
        return m_point;
    }

    public String getDistanceColumnName()
    {
        return m_distanceColumnName;
    }

    public String getTablePointColumnName()
    {
        return m_tablePointColumnName;
    }

    public String getGeometryPointColumnName()
    {
        return m_geometryPointColumnName;
    }
}
