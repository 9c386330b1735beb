package com.zalberio.midev.dp.jdbc;

/**
 * Handles the primary key of the rows a cursor reads.
 */
public class JDBCPrimaryKeyHandler
{
}
