package com.zalberio.midev.feature;

import java.util.List;

/**
 * The attribute definitions of a feature, in column order.
 */
public interface IFeatureMetadata
{
    List<IAttributeDefinition> getAttributeDefinitions();
}
