/*
 * Runs parameterised selects and builds attribute definitions from column hints. All executeSelect
 * overloads end in the one taking text, a parameter list and a scroll flag: the fragment form
 * passes its SQL and parameters, and the text-only form passes no parameters and forward-only.
 * That method prepares a read-only statement, binds each parameter and returns the open result
 * set, which the caller must close to free its statement.
 */
package com.zalberio.midev.dp.jdbc.core;

import com.zalberio.midev.dp.common.ColumnHint;
import com.zalberio.midev.dp.jdbc.JDBCDataProviderRuntimeException;
import com.zalberio.midev.dp.sql.support.internal.BoundParameter;
import com.zalberio.midev.dp.sql.support.internal.SQLFragment;
import com.zalberio.midev.feature.AttributeType;
import com.zalberio.midev.feature.IAttributeDefinition;
import com.zalberio.midev.feature.impl.AttributeDefinitionFactory;
import com.zalberio.midev.feature.impl.GeometryAttributeDefinition;
import com.zalberio.midev.feature.util.AttributeDefinitionCollection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.dbutils.DbUtils;

/**
 * Runs queries and builds attribute definitions over JDBC.
 */
public final class JDBCUtilities
{
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private JDBCUtilities()
    {
    }

    public static ResultSet executeSelect(final Connection connection, final SQLFragment<BoundParameter> query,
            final boolean scrollable)
    {
        // The fragment's parameter list is in the order its placeholders were appended, which is
        // the order the binding loop relies on.
        return executeSelect(connection, query.getSQL(), query.getParameters(), scrollable);
    }

    public static ResultSet executeSelect(final Connection connection, final String query)
    {
        return executeSelect(connection, query, null, false);
    }

    /**
     * Prepares the query, binds the parameters in order and returns the open result set; closing it closes
     * its statement.
     *
     * @param parameters the parameters, or null when there are none
     * @param scrollable whether the result set can scroll
     */
    public static ResultSet executeSelect(final Connection connection, final String query,
            final List<BoundParameter> parameters, final boolean scrollable)
    {
        PreparedStatement statement = null;
        try
        {
            // Forward-only unless scrolling is asked for, and read-only in both cases, since rows
            // are only read.
            statement = connection.prepareStatement(query,
                    scrollable ? ResultSet.TYPE_SCROLL_INSENSITIVE : ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);
            // A null list binds nothing; JDBC indices start at 1, so parameter i goes to i + 1,
            // e.g. the three values of the Oracle nearest filter bind at 1, 2 and 3.
            for (int i = 0; parameters != null && i < parameters.size(); i++)
            {
                parameters.get(i).bind(statement, i + 1);
            }
            final ResultSet resultSet = statement.executeQuery();
            // Set once the query has run, so closing the returned result set also closes this
            // statement.
            statement.closeOnCompletion();
            return resultSet;
        }
        catch (final SQLException ex)
        {
            // closeQuietly swallows any error from closing, so the SQLException that is rethrown,
            // unchecked with its message kept, is the original one.
            DbUtils.closeQuietly(statement);
            throw new JDBCDataProviderRuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * Creates a definition for each hint; a geometry one carries the hint's extents and metadata.
     */
    public static AttributeDefinitionCollection createAttributeDefinitions(final List<ColumnHint> columnHints)
    {
        final List<IAttributeDefinition> definitions = new ArrayList<IAttributeDefinition>();
        // An empty list gives an empty collection; a null list throws NullPointerException here.
        for (final ColumnHint hint : columnHints)
        {
            // Only FEATURE_GEOMETRY hints keep their spatial info, extents and metadata; every
            // other type is built from name and type alone.
            definitions.add(hint.getAttributeType() == AttributeType.FEATURE_GEOMETRY
                    ? new GeometryAttributeDefinition(hint.getName(), hint.getSpatialInfo(), hint.getExtents(),
                            hint.getMetadata())
                    : AttributeDefinitionFactory.createAttributeDefinition(hint.getName(), hint.getAttributeType()));
        }
        return new AttributeDefinitionCollection(definitions);
    }
}
