package com.zalberio.midev.language.filter;

/**
 * A condition that selects rows.
 */
public interface Filter
{
}
