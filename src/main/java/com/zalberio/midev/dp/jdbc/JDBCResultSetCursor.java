package com.zalberio.midev.dp.jdbc;

import com.zalberio.midev.dp.sql.support.internal.IAttributeValueHandler;
import com.zalberio.midev.feature.AttributeType;
import com.zalberio.midev.feature.IAttributeDefinition;
import com.zalberio.midev.feature.IFeatureMetadata;
import com.zalberio.midev.feature.util.FeatureAttributeValue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the rows of a result set into attribute values, one per attribute of the feature metadata, in
 * column order.
 */
public class JDBCResultSetCursor
{
    protected final ResultSet m_rs;
    private final IFeatureMetadata m_featureMetadata;
    private final Map<String, IAttributeValueHandler> m_customTypeHandlers;
    private List<FeatureAttributeValue> m_values;

    /**
     * @param customTypeHandlers the handlers that convert a column's object, by attribute name
     */
    public JDBCResultSetCursor(final Connection conn, final ResultSet rs, final IJDBCDataSource dataSource,
            final IFeatureMetadata featureMetadata, final Map<String, IAttributeValueHandler> customTypeHandlers,
            final JDBCPrimaryKeyHandler primaryKeyHandler)
    {
        m_rs = rs;
        m_featureMetadata = featureMetadata;
        m_customTypeHandlers = customTypeHandlers;
    }

    /**
     * Reads the next row; returns false when there is none.
     */
    public boolean next() throws SQLException
    {
        if (!m_rs.next())
        {
            return false;
        }
        m_values = new ArrayList<FeatureAttributeValue>();
        int column = 1;
        for (final IAttributeDefinition definition : m_featureMetadata.getAttributeDefinitions())
        {
            final FeatureAttributeValue value = new FeatureAttributeValue();
            final IAttributeValueHandler handler = m_customTypeHandlers.get(definition.getName());
            if (handler != null)
            {
                handler.fromExternalRepresentation(m_rs.getObject(column), value, definition);
            }
            else
            {
                setFeatureAttributeValue(column, value, definition.getType());
            }
            m_values.add(value);
            column++;
        }
        return true;
    }

    /**
     * Returns the values of the row last read, in column order.
     */
    public List<FeatureAttributeValue> getValues()
    {
        return m_values;
    }

    /**
     * Closes the result set and its statement.
     */
    public void close() throws SQLException
    {
        m_rs.close();
    }

    /**
     * Stores the column's object as the driver returns it.
     */
    protected void setFeatureAttributeValue(final int idx, final FeatureAttributeValue featureAttributeValue,
            final AttributeType attributeType) throws SQLException
    {
        featureAttributeValue.setValue(m_rs.getObject(idx));
    }
}
