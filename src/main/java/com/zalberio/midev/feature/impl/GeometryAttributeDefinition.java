/*
 * Defines a geometry column whose type is fixed to FEATURE_GEOMETRY and which also holds spatial
 * info, optional extents and a metadata map. The getters hand back the stored objects as given,
 * with no copying.
 */
package com.zalberio.midev.feature.impl;

import com.zalberio.midev.feature.AttributeType;
import com.zalberio.midev.feature.IGeometryAttributeDefinition;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.SpatialInfo;

import java.util.Map;

/**
 * A FEATURE_GEOMETRY attribute definition.
 */
public class GeometryAttributeDefinition extends AttributeDefinition implements IGeometryAttributeDefinition
{
    private final SpatialInfo m_spatialInfo;
    /**
     * Null when no extents are known, as for every definition made by AttributeDefinitionFactory.
     */
    private final Envelope m_extents;
    private final Map<String, String> m_metadata;

    public GeometryAttributeDefinition(final String name, final SpatialInfo spatialInfo, final Envelope extents,
                                       final Map<String, String> metadata)
    {
        // The type is not a constructor argument, so a geometry definition cannot report any other
        // type.
        super(name, AttributeType.FEATURE_GEOMETRY);
        m_spatialInfo = spatialInfo;
        m_extents = extents;
        // The map is kept by reference, so entries added through getMetadata change this
        // definition.
        m_metadata = metadata;
    }

    @Override
    public SpatialInfo getSpatialInfo()
    {
        return m_spatialInfo;
    }

    @Override
    public Envelope getExtents()
    {
        return m_extents;
    }

    @Override
    public Map<String, String> getMetadata()
    {
        return m_metadata;
    }
}
