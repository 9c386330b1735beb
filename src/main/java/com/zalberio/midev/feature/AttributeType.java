package com.zalberio.midev.feature;

/**
 * The types an attribute can have.
 */
public enum AttributeType
{
    STRING,
    TIME,
    FEATURE_GEOMETRY
}
