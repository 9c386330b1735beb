package com.zalberio.midev.dp.sql.support.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A piece of SQL text with {@code ?} placeholders and the parameters that fill them, in order.
 *
 * @param <T> the type of the parameters
 */
public final class SQLFragment<T>
{
    private final String m_sql;
    private final List<T> m_parameters;

    private SQLFragment(final String sql, final List<T> parameters)
    {
        m_sql = sql;
        m_parameters = Collections.unmodifiableList(parameters);
    }

    public String getSQL()
    {
        return m_sql;
    }

    public List<T> getParameters()
    {
        return m_parameters;
    }

    /**
     * Builds a fragment from text and other fragments.
     *
     * @param <T> the type of the parameters
     */
    public static final class Builder<T>
    {
        private final StringBuilder m_sql = new StringBuilder();
        private final List<T> m_parameters = new ArrayList<T>();

        public Builder<T> append(final String text)
        {
            m_sql.append(text);
            return this;
        }

        public Builder<T> append(final char character)
        {
            m_sql.append(character);
            return this;
        }

        public Builder<T> append(final int number)
        {
            m_sql.append(number);
            return this;
        }

        public Builder<T> append(final long number)
        {
            m_sql.append(number);
            return this;
        }

        /**
         * Appends the fragment's text and parameters; a null fragment appends nothing.
         */
        public Builder<T> append(final SQLFragment<T> fragment)
        {
            if (fragment != null)
            {
                m_sql.append(fragment.m_sql);
                m_parameters.addAll(fragment.m_parameters);
            }
            return this;
        }

        /**
         * Adds the parameter of the next {@code ?} appended.
         */
        public Builder<T> addParameter(final T parameter)
        {
            m_parameters.add(parameter);
            return this;
        }

        public SQLFragment<T> toSQLFragment()
        {
            return new SQLFragment<T>(m_sql.toString(), new ArrayList<T>(m_parameters));
        }
    }
}
