package com.zalberio.midev.geometry;

/**
 * A coordinate system, identified by its EPSG code.
 */
public final class CoordSys
{
    private final int m_epsgCode;

    public CoordSys(final int epsgCode)
    {
        m_epsgCode = epsgCode;
    }

    public int getEpsgCode()
    {
        return m_epsgCode;
    }
}
