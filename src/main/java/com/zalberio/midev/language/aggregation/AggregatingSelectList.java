/*
 * Keeps the attributes of an aggregating search in a fixed-size list built from varargs. Order
 * counts, since the example puts the GROUP_BY attribute before the MODE attribute.
 */
package com.zalberio.midev.language.aggregation;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The attributes of an aggregating search, in order.
 */
public final class AggregatingSelectList implements Iterable<AggregatingQueryAttribute>
{
    private final List<AggregatingQueryAttribute> m_attributes;

    public AggregatingSelectList(final AggregatingQueryAttribute... attributes)
    {
        // Arrays.asList is backed by the given array, so the list cannot grow or shrink.
        m_attributes = Arrays.asList(attributes);
    }

    public int size()
    {
        return m_attributes.size();
    }

    @Override
    public Iterator<AggregatingQueryAttribute> iterator()
    {
        return m_attributes.iterator();
    }
}
