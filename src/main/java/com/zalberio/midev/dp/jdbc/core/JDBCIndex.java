package com.zalberio.midev.dp.jdbc.core;

/**
 * An index of a table.
 */
public class JDBCIndex
{
}
