package com.zalberio.midev.dp.jdbc;

/**
 * The definition of a source of rows: a table or a query.
 */
public interface IJDBCTableDefinition
{
}
