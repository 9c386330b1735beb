/*
 * Fills a table of six places and runs the Oracle provider classes against it, printing each
 * result: the attribute definition provider, the SRID provider, the filter executor for paged and
 * nearest selects, the mode aggregation builder and the result set cursor. openPlaces must run
 * first. Its definitions then feed the executor and the cursor, and rows turns any result set into
 * text. The tests reuse these helpers, ORIGIN, NO_WHERE and the place data, and their expected
 * rows follow from it.
 */
package com.zalberio.midev.dp.jdbc.oracle;

import com.zalberio.midev.dp.common.ColumnHint;
import com.zalberio.midev.dp.jdbc.IJDBCTableDefinition;
import com.zalberio.midev.dp.jdbc.JDBCNamedQueryTableDefinition;
import com.zalberio.midev.dp.jdbc.core.JDBCUtilities;
import com.zalberio.midev.dp.jdbc.generic.GenericAggregationQueryBuilder;
import com.zalberio.midev.dp.sql.support.internal.BoundParameter;
import com.zalberio.midev.dp.sql.support.internal.IAttributeValueHandler;
import com.zalberio.midev.dp.sql.support.internal.SQLFragment;
import com.zalberio.midev.feature.AttributeType;
import com.zalberio.midev.feature.IAttributeDefinition;
import com.zalberio.midev.feature.IGeometryAttributeDefinition;
import com.zalberio.midev.feature.util.AttributeDefinitionCollection;
import com.zalberio.midev.feature.util.FeatureAttributeValue;
import com.zalberio.midev.geometry.CoordSys;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.FeatureGeometry;
import com.zalberio.midev.geometry.SpatialInfo;
import com.zalberio.midev.language.aggregation.AggregatingOperation;
import com.zalberio.midev.language.aggregation.AggregatingQueryAttribute;
import com.zalberio.midev.language.aggregation.AggregatingSearch;
import com.zalberio.midev.language.aggregation.AggregatingSelectList;
import com.zalberio.midev.language.filter.NearestFilter;
import com.zalberio.midev.language.filter.SelectList;
import com.zalberio.midev.util.OrderByDirection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oraclestandin.OracleStandIn;

/**
 * Runs each job of the Oracle data provider on the stand-in and prints what it gives. The tests use its
 * table of places.
 */
public final class OracleExample
{
    /**
     * Name, region, kind, X, Y and time seen of each place; all points in SRID 8307.
     */
    private static final Object[][] PLACES = {
        {"A", "NORTH", "SHOP", 3, 4, "2026-01-01 08:30:00"},
        {"B", "NORTH", "SHOP", 6, 8, "2026-01-01 09:15:00"},
        {"C", "NORTH", "PARK", -6, 0, null},
        {"D", "SOUTH", "PARK", 0, -7, "2026-01-02 12:00:00"},
        {"E", "SOUTH", "SHOP", 9, 9, "2026-01-02 18:45:00"},
        {"F", null, "PARK", 0, 12, "2026-01-03 07:05:00"},
    };

    /**
     * Used as the search point in main and in the mode test. Planar distances of the places from
     * it are A 5, C 6, D 7, B 10, F 12 and E about 12.7.
     */
    static final FeatureGeometry ORIGIN = new FeatureGeometry(8307, new double[] {0, 0});

    /**
     * No WHERE clause, typed so that the executor's plain select is chosen over its nearest search.
     */
    static final SQLFragment<BoundParameter> NO_WHERE = null;

    private OracleExample()
    {
    }

    /**
     * Opens the stand-in with the table PLACES(NAME, REGION, KIND, GEOM, SEEN).
     */
    static Connection openPlaces() throws SQLException
    {
        final Connection connection = OracleStandIn.open();
        // SEEN receives the sixth value of each place, which is null for C.
        connection.createStatement().execute("CREATE TABLE PLACES(NAME VARCHAR(10), REGION VARCHAR(10),"
                + " KIND VARCHAR(10), GEOM JAVA_OBJECT, SEEN TIMESTAMP)");
        // The six placeholders match the six values of a PLACES row: NAME, REGION and KIND, then X
        // and Y inside the point, then SEEN. Reordering either side would put values into the
        // wrong columns. Every point is built with SRID 8307.
        try (PreparedStatement insert = connection.prepareStatement("INSERT INTO PLACES VALUES (?, ?, ?,"
                + " MDSYS.SDO_GEOMETRY(2001, 8307, MDSYS.SDO_POINT_TYPE(?, ?, NULL), NULL, NULL), ?)"))
        {
            for (final Object[] place : PLACES)
            {
                for (int i = 0; i < place.length; i++)
                {
                    // JDBC parameters are 1-based, hence i + 1.
                    insert.setObject(i + 1, place[i]);
                }
                // One insert per place, reusing the prepared statement with its parameters rebound
                // each time.
                insert.executeUpdate();
            }
        }
        // The connection is returned open and belongs to the caller, which closes it, as main does
        // with try-with-resources.
        return connection;
    }

    /**
     * The named query over a table, as the FROM source of the executor and the mode builder.
     */
    static Map<IJDBCTableDefinition, String> source(final String table)
    {
        // Each call builds a new named-query definition and pairs it with the string P in an
        // immutable one-entry map. The explicit type arguments pin the key type to
        // IJDBCTableDefinition to match the return type.
        return Collections.<IJDBCTableDefinition, String>singletonMap(
                new JDBCNamedQueryTableDefinition("SELECT * FROM " + table), "P");
    }

    /**
     * The definitions of NAME, GEOM (SRID 8307, EPSG 4326) and SEEN over PLACES.
     */
    static AttributeDefinitionCollection definitions(final Connection connection)
    {
        // The hints follow the query's column order. GEOM's hint pairs EPSG 4326 with the SRID
        // string 8307 and leaves extents null, so the provider derives them from the rows: -6, -7,
        // 9 and 12, from C, D, E and F.
        final List<ColumnHint> hints = Arrays.asList(new ColumnHint("NAME", AttributeType.STRING, null, null, null),
                new ColumnHint("GEOM", AttributeType.FEATURE_GEOMETRY, new SpatialInfo(new CoordSys(4326)), "8307",
                        null),
                new ColumnHint("SEEN", AttributeType.TIME, null, null, null));
        // The returned list follows the SELECT, so index 1 is GEOM, and cursor and main rely on
        // that index.
        return OracleJDBCQueryAttributeDefinitionProvider.getInstance().create(
                new JDBCNamedQueryTableDefinition("SELECT NAME, GEOM, SEEN FROM PLACES"), connection, hints,
                null, OracleAttributeValueHandlerFactory.getInstance(), true);
    }

    /**
     * The mode of an attribute over a table, for each value of the group attribute when one is given; the
     * group attribute carries the alias GROUPED.
     */
    static List<String> mode(final Connection connection, final String table, final String attribute,
            final String groupAttribute, final NearestFilter filter) throws SQLException
    {
        // The alias MODE names the mode's output column.
        final AggregatingQueryAttribute mode = new AggregatingQueryAttribute(attribute, AggregatingOperation.MODE,
                "MODE");
        // Without a group attribute the list holds only the mode; with one, the GROUP_BY attribute
        // comes first. For KIND per REGION, NORTH has two shops and one park, so its mode is SHOP.
        // SOUTH ties at one each, so its mode is null, and the null region gives PARK, hence SHOP,
        // null, PARK.
        final AggregatingSelectList selectList = groupAttribute == null ? new AggregatingSelectList(mode)
                : new AggregatingSelectList(
                        new AggregatingQueryAttribute(groupAttribute, AggregatingOperation.GROUP_BY, "GROUPED"), mode);
        // One filter translator is shared by the mode builder and the generic builder it wraps, so
        // both render a filter the same way.
        final OracleFilterToSQL filterToSql = new OracleFilterToSQL();
        final OracleModeAggregationQueryBuilder builder = new OracleModeAggregationQueryBuilder(filterToSql,
                new GenericAggregationQueryBuilder(filterToSql));
        // rows reads and closes the result set, so nothing stays open after the call.
        return rows(JDBCUtilities.executeSelect(connection,
                builder.buildQuery(new AggregatingSearch(selectList, filter), source(table), null, null), false));
    }

    /**
     * A cursor over NAME, GEOM and SEEN of the places by name, reading GEOM through the SDO_GEOMETRY handler.
     */
    static OracleResultSetCursor cursor(final Connection connection, final AttributeDefinitionCollection definitions)
    {
        // The handler is keyed by the column name GEOM, as it is selected below, and made from the
        // GEOM definition at index 1.
        final Map<String, IAttributeValueHandler> handlers = Collections.singletonMap("GEOM",
                OracleAttributeValueHandlerFactory.getInstance()
                        .createHandler(definitions.getAttributeDefinitions().get(1)));
        // NO_WHERE picks the plain select. Rows come ordered by NAME ascending, A to F, with no
        // limit or offset.
        return new OracleResultSetCursor(connection, new OracleFilterExecutor(new OracleFilterToSQL()).execute(
                connection, source("PLACES"), definitions, new SelectList("NAME", "GEOM", "SEEN"), NO_WHERE, "NAME",
                OrderByDirection.ASC, null, null, null), null, definitions, handlers, null);
    }

    /**
     * Reads and closes the result set: a line a row, its columns separated by a space.
     */
    static List<String> rows(final ResultSet resultSet) throws SQLException
    {
        final List<String> rows = new ArrayList<String>();
        // try-with-resources closes the result set on every exit, including a failure while
        // reading, so a caller must not use it afterwards.
        try (ResultSet rs = resultSet)
        {
            final int columns = rs.getMetaData().getColumnCount();
            while (rs.next())
            {
                final StringBuilder row = new StringBuilder();
                for (int i = 1; i <= columns; i++)
                {
                    // Columns are 1-based. A space goes before every column but the first. A SQL
                    // NULL comes back as null, which append writes as the text null, so F with its
                    // region reads F null.
                    row.append(i > 1 ? " " : "").append(rs.getObject(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    public static void main(final String[] args) throws SQLException
    {
        // The connection is closed when main ends, even if a step throws.
        try (Connection connection = openPlaces())
        {
            final AttributeDefinitionCollection definitions = definitions(connection);
            for (final IAttributeDefinition definition : definitions.getAttributeDefinitions())
            {
                String line = "definition: " + definition.getName() + " " + definition.getType();
                // Only the geometry definition has extents and metadata; for PLACES they print as
                // -6.0 -7.0 9.0 12.0 and TABLE_SRID 8307.
                if (definition instanceof IGeometryAttributeDefinition)
                {
                    final IGeometryAttributeDefinition geometry = (IGeometryAttributeDefinition) definition;
                    final Envelope extents = geometry.getExtents();
                    line += " extents " + extents.getMinX() + " " + extents.getMinY() + " " + extents.getMaxX()
                            + " " + extents.getMaxY() + " TABLE_SRID " + geometry.getMetadata().get("TABLE_SRID");
                }
                System.out.println(line);
            }

            // Asks the SRID provider for the Oracle SRID that corresponds to EPSG 4326 on this
            // connection.
            System.out.println("Oracle SRID of EPSG 4326: " + new OracleSRIDProvider().getSRID(connection, 4326));

            // One executor serves both selects below. The type of the fifth argument picks between
            // the plain select and the nearest search.
            final OracleFilterExecutor executor = new OracleFilterExecutor(new OracleFilterToSQL());
            // Names in descending order are F, E, D, C, B, A. Limit 2 with offset 2 skips F and E,
            // giving D SOUTH and C NORTH.
            System.out.println("page 2 of 2 by name, descending: " + rows(executor.execute(connection,
                    source("PLACES"), definitions, new SelectList("NAME", "REGION"), NO_WHERE, "NAME",
                    OrderByDirection.DESC, null, 2, 2)));

            // A NearestFilter in the WHERE position picks the nearest search. DISTANCE asks for a
            // distance column, no order is given, and limit 2 keeps the two closest rows.
            System.out.println("two nearest (0, 0), with distance: " + rows(executor.execute(connection,
                    source("PLACES"), definitions, new SelectList("NAME"),
                    new NearestFilter("GEOM", ORIGIN, "DISTANCE", null, null), null, null, null, 2, null)));

            // NORTH appears three times and SOUTH twice, so this prints [NORTH].
            System.out.println("mode of REGION: " + mode(connection, "PLACES", "REGION", null, null));
            // Gives one mode per region, ordered by region and keeping the null region, so this
            // prints [SHOP, null, PARK].
            System.out.println("mode of KIND per REGION: " + mode(connection, "PLACES", "KIND", "REGION", null));

            final OracleResultSetCursor cursor = cursor(connection, definitions);
            // next must return true before getValues is read for that row.
            while (cursor.next())
            {
                // Values follow the select order: 0 is NAME, 1 is GEOM and 2 is SEEN.
                final List<FeatureAttributeValue> values = cursor.getValues();
                final FeatureGeometry point = values.get(1).getFeatureGeometry();
                // Ordinates 0 and 1 are the point's X and Y. SEEN prints as a time of day, its
                // date dropped by MITime, or as null for C.
                System.out.println("feature: " + values.get(0).getValue() + " at " + point.getOrdinates()[0] + " "
                        + point.getOrdinates()[1] + " SRID " + point.getSrid() + " seen "
                        + (values.get(2).getTime() == null ? null : values.get(2).getTime().getTime()));
            }
            // The cursor is closed here, before try-with-resources closes the connection at the
            // end of the block.
            cursor.close();
        }
    }
}
