/*
 * Declares how the attribute definitions of one table or named query are produced from a live
 * connection, the caller's column hints, the table's indices and a value handler factory.
 */
package com.zalberio.midev.dp.jdbc;

import com.zalberio.midev.dp.common.ColumnHint;
import com.zalberio.midev.dp.jdbc.core.IAttributeValueHandlerFactory;
import com.zalberio.midev.dp.jdbc.core.JDBCIndex;
import com.zalberio.midev.feature.util.AttributeDefinitionCollection;

import java.sql.Connection;
import java.util.List;

/**
 * Creates the attribute definitions of a table definition.
 */
public interface IAttributeDefinitionProvider
{
    /**
     * The isReadOnly flag and the handler factory reach the implementation unchanged;
     * JDBCUtilities.createAttributeDefinitions, by contrast, builds a collection from the hints
     * alone.
     */
    AttributeDefinitionCollection create(IJDBCTableDefinition tableDefinition, Connection connection,
            List<ColumnHint> columnHints, List<JDBCIndex> indices,
            IAttributeValueHandlerFactory attributeValueHandlerFactory, boolean isReadOnly);
}
