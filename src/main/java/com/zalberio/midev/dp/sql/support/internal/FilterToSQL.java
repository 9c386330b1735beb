package com.zalberio.midev.dp.sql.support.internal;

import com.zalberio.midev.data.ITableMetadata;
import com.zalberio.midev.language.filter.Filter;
import com.zalberio.midev.language.filter.SelectList;

/**
 * Turns filters and select lists into SQL of one database.
 */
public abstract class FilterToSQL
{
    /**
     * Returns the condition of the filter, with its parameters, or null for a null filter.
     */
    public abstract SQLFragment<BoundParameter> toSQL(Filter filter, ITableMetadata tableMetadata);

    /**
     * Returns the names of the select list, quoted and comma-separated.
     */
    public String toString(final SelectList selectList, final ITableMetadata tableMetadata)
    {
        final StringBuilder select = new StringBuilder();
        for (final String name : selectList)
        {
            if (select.length() > 0)
            {
                select.append(',');
            }
            select.append(quoteIdentifier(name));
        }
        return select.toString();
    }

    public String quoteIdentifier(final String identifier)
    {
        return '"' + identifier + '"';
    }
}
