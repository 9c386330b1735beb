package com.zalberio.midev.data;

/**
 * Keys of the properties a caller may hand to a cursor.
 */
public enum CursorProperties
{
    PAGE_INFO
}
