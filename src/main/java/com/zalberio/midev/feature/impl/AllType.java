package com.zalberio.midev.feature.impl;

import com.zalberio.midev.feature.util.FeatureAttributeValue;

/**
 * An attribute value that can hold any type; the same holder as {@link FeatureAttributeValue}.
 */
public class AllType extends FeatureAttributeValue
{
}
