/*
 * Keeps an attribute's name and type fixed after construction; JDBCResultSetCursor reads the name
 * to find a custom value handler and otherwise reads the column by type.
 */
package com.zalberio.midev.feature.impl;

import com.zalberio.midev.feature.AttributeType;
import com.zalberio.midev.feature.IAttributeDefinition;

/**
 * An attribute definition of a name and a type.
 */
public class AttributeDefinition implements IAttributeDefinition
{
    private final String m_name;
    private final AttributeType m_type;

    public AttributeDefinition(final String name, final AttributeType type)
    {
        m_name = name;
        m_type = type;
    }

    @Override
    public String getName()
    {
        return m_name;
    }

    @Override
    public AttributeType getType()
    {
        return m_type;
    }
}
