/*
 * Keeps the attribute names to select, in order, in a fixed-size list built from varargs. contains
 * compares with equals, so case counts.
 */
package com.zalberio.midev.language.filter;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The names of the attributes to select, in order.
 */
public final class SelectList implements Iterable<String>
{
    private final List<String> m_names;

    public SelectList(final String... names)
    {
        // Arrays.asList keeps the caller's order, and the result columns follow it, as with NAME
        // then REGION.
        m_names = Arrays.asList(names);
    }

    public boolean contains(final String name)
    {
        return m_names.contains(name);
    }

    @Override
    public Iterator<String> iterator()
    {
        return m_names.iterator();
    }
}
