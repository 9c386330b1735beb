package com.zalberio.midev.feature;

import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.SpatialInfo;

import java.util.Map;

/**
 * The definition of a geometry attribute, with its spatial info, its extents and its metadata.
 */
public interface IGeometryAttributeDefinition extends IAttributeDefinition
{
    SpatialInfo getSpatialInfo();

    Envelope getExtents();

    Map<String, String> getMetadata();
}
