package com.zalberio.midev.feature;

import com.zalberio.midev.geometry.FeatureGeometry;

/**
 * The value of one attribute of a feature.
 */
public interface IAttributeValue
{
    FeatureGeometry getFeatureGeometry();

    void setFeatureGeometry(FeatureGeometry featureGeometry);
}
