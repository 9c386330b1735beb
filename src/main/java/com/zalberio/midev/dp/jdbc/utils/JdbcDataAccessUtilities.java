package com.zalberio.midev.dp.jdbc.utils;

import com.zalberio.midev.data.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of paged data access.
 */
public final class JdbcDataAccessUtilities
{
    private static final String ALIAS = " AS ";

    private JdbcDataAccessUtilities()
    {
    }

    /**
     * Returns the explicit limit, else the page info's, else null.
     */
    public static Integer determineLimit(final Integer limit, final PageInfo pageInfo)
    {
        return limit != null || pageInfo == null ? limit : Integer.valueOf(pageInfo.getLimit());
    }

    /**
     * Returns the explicit offset, else the page info's, else null.
     */
    public static Integer determineOffset(final Integer offset, final PageInfo pageInfo)
    {
        return offset != null || pageInfo == null ? offset : Integer.valueOf(pageInfo.getOffset());
    }

    /**
     * Rewrites a select list for a query over it: each item becomes its alias when it has one, else itself
     * without its table prefix. Commas inside parentheses do not split items.
     */
    public static String stripTableNameAndUseAlias(final String select)
    {
        final List<String> items = new ArrayList<String>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i <= select.length(); i++)
        {
            final char c = i < select.length() ? select.charAt(i) : ',';
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (c == ',' && depth == 0)
            {
                final String item = select.substring(start, i).trim();
                final int alias = item.toUpperCase().lastIndexOf(ALIAS);
                items.add(alias >= 0 ? item.substring(alias + ALIAS.length()).trim()
                        : item.substring(item.lastIndexOf('.') + 1));
                start = i + 1;
            }
        }
        return String.join(",", items);
    }
}
