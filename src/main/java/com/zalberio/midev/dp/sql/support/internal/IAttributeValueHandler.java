package com.zalberio.midev.dp.sql.support.internal;

import com.zalberio.midev.feature.IAttributeDefinition;
import com.zalberio.midev.feature.IAttributeValue;

import java.sql.SQLException;

/**
 * Converts a value as the JDBC driver returns it into an attribute value.
 */
public interface IAttributeValueHandler
{
    /**
     * Reads {@code value} into {@code target}, as the {@code definition} describes it.
     */
    void fromExternalRepresentation(Object value, IAttributeValue target, IAttributeDefinition definition)
            throws SQLException;
}
