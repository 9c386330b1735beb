package com.zalberio.midev.util;

/**
 * The direction of an ORDER BY.
 */
public enum OrderByDirection
{
    ASC,
    DESC
}
