package com.zalberio.midev.feature;

/**
 * The definition of one attribute of a feature: its name and type.
 */
public interface IAttributeDefinition
{
    String getName();

    AttributeType getType();
}
