package com.zalberio.midev.data;

import java.util.Map;

/**
 * The offset and limit of one page of results.
 */
public final class PageInfo
{
    private final int m_offset;
    private final int m_limit;

    public PageInfo(final int offset, final int limit)
    {
        m_offset = offset;
        m_limit = limit;
    }

    public int getOffset()
    {
        return m_offset;
    }

    public int getLimit()
    {
        return m_limit;
    }

    /**
     * Returns the page info held under {@link CursorProperties#PAGE_INFO}, or null when the map is null or
     * holds none.
     */
    public static PageInfo getPageInfo(final Map<CursorProperties, Object> cursorProperties)
    {
        return cursorProperties == null ? null : (PageInfo) cursorProperties.get(CursorProperties.PAGE_INFO);
    }
}
