/*
 * Describes one attribute of an aggregating search, immutably: the attribute name, whether it is
 * grouped on or reduced to its mode, and an output alias that may be null. The example gives the
 * mode attribute the alias MODE and the group attribute GROUPED.
 */
package com.zalberio.midev.language.aggregation;

/**
 * An attribute of an aggregating search: its name, its operation and its alias, or null.
 */
public final class AggregatingQueryAttribute
{
    private final String m_attributeName;
    private final AggregatingOperation m_aggregatingOperation;
    private final String m_alias;

    public AggregatingQueryAttribute(final String attributeName, final AggregatingOperation aggregatingOperation,
                                     final String alias)
    {
        m_attributeName = attributeName;
        m_aggregatingOperation = aggregatingOperation;
        m_alias = alias;
    }

    public String getAttributeName()
    {
        return m_attributeName;
    }

    public AggregatingOperation getAggregatingOperation()
    {
        return m_aggregatingOperation;
    }

    public String getAlias()
    {
        return m_alias;
    }
}
