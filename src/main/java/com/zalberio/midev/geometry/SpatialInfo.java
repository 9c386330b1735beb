package com.zalberio.midev.geometry;

/**
 * The spatial information of a geometry column.
 */
public final class SpatialInfo
{
    private final CoordSys m_coordSys;

    public SpatialInfo(final CoordSys coordSys)
    {
        m_coordSys = coordSys;
    }

    public CoordSys getCoordSys()
    {
        return m_coordSys;
    }
}
