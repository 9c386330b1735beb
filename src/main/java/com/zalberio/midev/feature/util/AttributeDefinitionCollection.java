package com.zalberio.midev.feature.util;

import com.zalberio.midev.dp.jdbc.IJDBCTableMetadata;
import com.zalberio.midev.feature.IAttributeDefinition;
import com.zalberio.midev.feature.IFeatureMetadata;

import java.util.List;

/**
 * The attribute definitions of a table in column order; the metadata of both the feature and the table.
 */
public final class AttributeDefinitionCollection implements IFeatureMetadata, IJDBCTableMetadata
{
    private final List<IAttributeDefinition> m_definitions;

    public AttributeDefinitionCollection(final List<IAttributeDefinition> definitions)
    {
        m_definitions = definitions;
    }

    @Override
    public List<IAttributeDefinition> getAttributeDefinitions()
    {
        return m_definitions;
    }
}
