/*
 * Supplies attribute definitions for tables backed by a named SQL query rather than a physical
 * table. It takes the first geometry column hint, turns its SRID into a validated value or null
 * under the TABLE_SRID metadata key, and, if no extents are set, computes them by aggregating the
 * query's geometries with SDO_AGGR_MBR. The column hints are modified in place before the shared
 * JDBC utility turns them into definitions, so the definitions carry the updated SRID and extents.
 */
package com.zalberio.midev.dp.jdbc.oracle;

import com.zalberio.midev.dp.common.ColumnHint;
import com.zalberio.midev.dp.jdbc.IAttributeDefinitionProvider;
import com.zalberio.midev.dp.jdbc.IJDBCTableDefinition;
import com.zalberio.midev.dp.jdbc.JDBCDataProviderRuntimeException;
import com.zalberio.midev.dp.jdbc.JDBCNamedQueryTableDefinition;
import com.zalberio.midev.dp.jdbc.core.IAttributeValueHandlerFactory;
import com.zalberio.midev.dp.jdbc.core.JDBCIndex;
import com.zalberio.midev.dp.jdbc.core.JDBCUtilities;
import com.zalberio.midev.dp.sql.support.internal.IAttributeValueHandler;
import com.zalberio.midev.feature.AttributeType;
import com.zalberio.midev.feature.IAttributeValue;
import com.zalberio.midev.feature.IGeometryAttributeDefinition;
import com.zalberio.midev.feature.impl.AllType;
import com.zalberio.midev.feature.impl.AttributeDefinitionFactory;
import com.zalberio.midev.feature.util.AttributeDefinitionCollection;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.SpatialInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Provides the attribute definitions for JDBC named query table definitions in Oracle.
 * 
 */
class OracleJDBCQueryAttributeDefinitionProvider
        implements IAttributeDefinitionProvider {

    /**
     * Each call creates a new provider; the provider keeps no fields, so instances are
     * interchangeable.
     */
    public static OracleJDBCQueryAttributeDefinitionProvider getInstance() {
        return new OracleJDBCQueryAttributeDefinitionProvider();
    }

    private OracleJDBCQueryAttributeDefinitionProvider() {
    }

    public AttributeDefinitionCollection create(
            final IJDBCTableDefinition tableDefinition, final Connection connection,
            final List<ColumnHint> columnHints, final List<JDBCIndex> indices,
            final IAttributeValueHandlerFactory attributeValueHandlerFactory, final boolean isReadOnly) {
        // Only named-query definitions have a query to aggregate over; any other kind is rejected
        // with an unchecked exception carrying no message.
        if (!(tableDefinition instanceof JDBCNamedQueryTableDefinition)) {
            throw new IllegalStateException();
        }

        final JDBCNamedQueryTableDefinition queryTableDefinition = (JDBCNamedQueryTableDefinition) tableDefinition;
        final String query = queryTableDefinition.getQuery();

        // Hints must be updated before the definitions are built, since the definitions are
        // created from the hint list alone.
        updateColumnHintsWithExtents(query, columnHints, connection);
        return JDBCUtilities.createAttributeDefinitions(columnHints);
    }

    private void updateColumnHintsWithExtents(final String query, final List<ColumnHint> columnHints,
            final Connection connection) {
        // Only the first FEATURE_GEOMETRY hint is handled; later geometry columns keep their hints
        // unchanged.
        final ColumnHint geomColumnHint = findGeometryColumnHint(columnHints);

        if (geomColumnHint == null) {
            return;
        }

        // The SRID string must be an integer or parsing throws NumberFormatException. A positive
        // value such as "5" is checked against the column's coordinate system; zero or a negative
        // value is stored as null.
        String srid = geomColumnHint.getSrid();
        if (srid != null) {
            int tableSrid = Integer.parseInt(srid);
            if (tableSrid > 0) {
                OracleSRIDValidator.validate(tableSrid, connection, geomColumnHint.getSpatialInfo().getCoordSys());
            } else {
                srid = null;
            }

            // TABLE_SRID is written whenever the hint had an SRID, holding either the original
            // string or null.
            geomColumnHint.getMetadata().put("TABLE_SRID", srid);
        }

        // Extents already present on the hint are kept, so the aggregate query runs only when they
        // are missing.
        if (geomColumnHint.getExtents() == null) {
            geomColumnHint.setExtents(getExtents(query, geomColumnHint.getName(), geomColumnHint.getSpatialInfo(),
                    connection));
        }
    }

    private ColumnHint findGeometryColumnHint(final List<ColumnHint> columnHints) {
        for (final ColumnHint dataColumnHint : columnHints) {
            if (dataColumnHint.getAttributeType() == AttributeType.FEATURE_GEOMETRY) {
                return dataColumnHint;
            }
        }

        return null;
    }

    /**
     * Computes the extents of a geometry column of the given query.
     * 
     * @param query
     *            the query whose results are aggregated.
     * @param columnName
     *            the name of the geometry column.
     * @param spatialInfo
     *            the spatial info of the geometry column.
     * @param connection
     *            the connection to be used to retrieve the extents.
     * @return the extents, or {@code null} if there are none
     */
    public Envelope getExtents(final String query, final String columnName, final SpatialInfo spatialInfo,
            final Connection connection) {
        // The column name is quoted inside SDO_AGGR_MBR.
        String aggregateQuery = "SELECT SDO_AGGR_MBR(\"" + columnName + "\") from (" + query + ")";
        // Try-with-resources closes the result set on success, on the null returns and on
        // SQLException.
        try (ResultSet resultSet = JDBCUtilities.executeSelect(connection, aggregateQuery)) {
            // An empty result or a null aggregate, as for a query with no geometries, falls
            // through to null.
            if (resultSet.next()) {
                Object sdoGeometry = resultSet.getObject(1);
                if (sdoGeometry != null) {
                    // The raw geometry object is converted through the Oracle value handler into a
                    // temporary AllType holder so its envelope can be read.
                    final IGeometryAttributeDefinition attributeDefinition =
                            AttributeDefinitionFactory.createFeatureGeometryAttributeDefinition(columnName, spatialInfo);
                    final IAttributeValueHandler handler =
                            OracleAttributeValueHandlerFactory.getInstance().createHandler(attributeDefinition);
                    final IAttributeValue attributeValue = new AllType();
                    handler.fromExternalRepresentation(sdoGeometry, attributeValue, attributeDefinition);
                    return attributeValue.getFeatureGeometry().getEnvelope();
                }
            }

            return null;
        } catch (final SQLException ex) {
            // SQLException is wrapped unchecked with the same message, so callers of create see no
            // checked exception.
            throw new JDBCDataProviderRuntimeException(ex.getMessage(), ex);
        }
    }
}
