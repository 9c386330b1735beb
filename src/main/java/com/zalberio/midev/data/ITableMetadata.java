package com.zalberio.midev.data;

/**
 * Describes the attributes of a table.
 */
public interface ITableMetadata
{
}
