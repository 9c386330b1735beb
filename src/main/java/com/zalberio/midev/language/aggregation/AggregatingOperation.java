package com.zalberio.midev.language.aggregation;

/**
 * What an aggregating search does with an attribute.
 */
public enum AggregatingOperation
{
    GROUP_BY,
    MODE
}
