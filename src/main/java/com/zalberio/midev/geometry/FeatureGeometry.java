/*
 * Pairs an SRID with a flat ordinate array read as X, Y, X, Y, and bounds those pairs with
 * getEnvelope.
 */
package com.zalberio.midev.geometry;

/**
 * A geometry: its SRID, or null, and its ordinates as X/Y pairs.
 */
public final class FeatureGeometry
{
    private final Integer m_srid;
    private final double[] m_ordinates;

    public FeatureGeometry(final Integer srid, final double[] ordinates)
    {
        m_srid = srid;
        m_ordinates = ordinates;
    }

    public Integer getSrid()
    {
        return m_srid;
    }

    public double[] getOrdinates()
    {
        return m_ordinates;
    }

    /**
     * Returns the smallest rectangle that holds every X/Y pair.
     */
    public Envelope getEnvelope()
    {
        // Starting at the infinities lets the first pair set all four bounds; with no pairs the
        // envelope stays at min +infinity and max -infinity.
        double minX = Double.POSITIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        // The i + 1 test skips a trailing odd ordinate: for {3, 4, 6} only (3, 4) is read, giving
        // an envelope from (3, 4) to (3, 4).
        for (int i = 0; i + 1 < m_ordinates.length; i += 2)
        {
            minX = Math.min(minX, m_ordinates[i]);
            maxX = Math.max(maxX, m_ordinates[i]);
            minY = Math.min(minY, m_ordinates[i + 1]);
            maxY = Math.max(maxY, m_ordinates[i + 1]);
        }
        return new Envelope(minX, minY, maxX, maxY);
    }
}
