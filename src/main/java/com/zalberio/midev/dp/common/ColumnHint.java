/*
 * Holds one column's description as a caller gives it; JDBCUtilities.createAttributeDefinitions
 * reads it to build either a geometry definition carrying the spatial info, extents and metadata,
 * or a plain name-and-type definition. Every field is set once in the constructor except the
 * extents, which setExtents may replace later, and the metadata map, which starts empty.
 */
package com.zalberio.midev.dp.common;

import com.zalberio.midev.feature.AttributeType;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.SpatialInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * What a caller tells of one column: its name, type, spatial info, SRID text and extents, and free metadata.
 */
public final class ColumnHint
{
    private final String m_name;
    private final AttributeType m_attributeType;
    private final SpatialInfo m_spatialInfo;
    private final String m_srid;
    /**
     * Created empty here and handed out by getMetadata without a copy, so callers fill it by
     * writing to the returned map, and any later change shows in every holder of that map.
     */
    private final Map<String, String> m_metadata = new HashMap<String, String>();
    private Envelope m_extents;

    public ColumnHint(final String name, final AttributeType attributeType, final SpatialInfo spatialInfo,
                      final String srid, final Envelope extents)
    {
        m_name = name;
        m_attributeType = attributeType;
        m_spatialInfo = spatialInfo;
        m_srid = srid;
        m_extents = extents;
    }

    public String getName()
    {
        return m_name;
    }

    public AttributeType getAttributeType()
    {
        return m_attributeType;
    }

    public SpatialInfo getSpatialInfo()
    {
        return m_spatialInfo;
    }

    public String getSrid()
    {
        return m_srid;
    }

    public Envelope getExtents()
    {
        return m_extents;
    }

    public void setExtents(final Envelope extents)
    {
        // Replaces the extents in place; a geometry definition built before this call keeps
        // whatever envelope it was given.
        m_extents = extents;
    }

    public Map<String, String> getMetadata()
    {
        return m_metadata;
    }
}
