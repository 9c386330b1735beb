/*
 * Builds attribute definitions through static methods only, so it has a private constructor and no
 * state. A plain definition gets a name and a type. A geometry definition always gets the
 * FEATURE_GEOMETRY type, no extents and an empty metadata map.
 */
package com.zalberio.midev.feature.impl;

import com.zalberio.midev.feature.AttributeType;
import com.zalberio.midev.feature.IAttributeDefinition;
import com.zalberio.midev.feature.IGeometryAttributeDefinition;
import com.zalberio.midev.geometry.SpatialInfo;

import java.util.HashMap;

/**
 * Creates attribute definitions.
 */
public final class AttributeDefinitionFactory
{
    private AttributeDefinitionFactory()
    {
    }

    public static IAttributeDefinition createAttributeDefinition(final String name, final AttributeType type)
    {
        return new AttributeDefinition(name, type);
    }

    /**
     * Creates a geometry definition with no extents and no metadata.
     */
    public static IGeometryAttributeDefinition createFeatureGeometryAttributeDefinition(final String name,
            final SpatialInfo spatialInfo)
    {
        // Each call gets its own empty HashMap, so metadata put on one definition never shows in
        // another; the null extents are what getExtents later returns.
        return new GeometryAttributeDefinition(name, spatialInfo, null, new HashMap<String, String>());
    }
}
