package com.zalberio.midev.language.aggregation;

import com.zalberio.midev.language.filter.Filter;

/**
 * An aggregation: what to select and aggregate, and the filter of the rows, or null.
 */
public final class AggregatingSearch
{
    private final AggregatingSelectList m_selectList;
    private final Filter m_filter;

    public AggregatingSearch(final AggregatingSelectList selectList, final Filter filter)
    {
        m_selectList = selectList;
        m_filter = filter;
    }

    public AggregatingSelectList getSelectList()
    {
        return m_selectList;
    }

    public Filter getFilter()
    {
        return m_filter;
    }
}
