package com.zalberio.midev.dp.jdbc;

import com.zalberio.midev.data.ITableMetadata;

/**
 * The metadata of a table reached through JDBC.
 */
public interface IJDBCTableMetadata extends ITableMetadata
{
}
