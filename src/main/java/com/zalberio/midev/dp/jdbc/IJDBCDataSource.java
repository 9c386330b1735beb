package com.zalberio.midev.dp.jdbc;

/**
 * A data source reached through JDBC.
 */
public interface IJDBCDataSource
{
}
