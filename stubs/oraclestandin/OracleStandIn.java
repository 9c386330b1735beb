/*
 * Stand-in for the Oracle server, not part of the library: an H2 database in Oracle mode that holds the
 * few MDSYS and SDO_CS routines the library's SQL calls. Compiled with the tests only.
 */
package oraclestandin;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens stand-in databases and holds the routines they call.
 */
public final class OracleStandIn
{
    /**
     * The distance that SDO_NN last computed under each label.
     */
    private static final Map<Integer, Double> DISTANCES = new ConcurrentHashMap<Integer, Double>();

    private OracleStandIn()
    {
    }

    /**
     * Opens a fresh in-memory database with the MDSYS and SDO_CS routines and the EPSG mapping table.
     */
    public static Connection open() throws SQLException
    {
        // Oracle sorts NULLs after every value in ascending order; H2 does so with DEFAULT_NULL_ORDERING=HIGH.
        final Connection connection = DriverManager.getConnection(
                "jdbc:h2:mem:" + UUID.randomUUID() + ";MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH");
        final String self = OracleStandIn.class.getName();
        try (Statement statement = connection.createStatement())
        {
            statement.execute("CREATE SCHEMA MDSYS");
            statement.execute("CREATE SCHEMA SDO_CS");
            statement.execute("CREATE ALIAS MDSYS.SDO_GEOMETRY FOR '" + self + ".sdoGeometry'");
            statement.execute("CREATE ALIAS MDSYS.SDO_POINT_TYPE FOR '" + self + ".sdoPointType'");
            statement.execute("CREATE ALIAS MDSYS.SDO_NN FOR '" + self + ".sdoNn'");
            statement.execute("CREATE ALIAS MDSYS.SDO_NN_DISTANCE FOR '" + self + ".sdoNnDistance'");
            statement.execute("CREATE AGGREGATE SDO_AGGR_MBR FOR '" + SdoAggrMbr.class.getName() + "'");
            statement.execute("CREATE ALIAS SDO_CS.MAP_EPSG_SRID_TO_ORACLE FOR '" + self + ".mapEpsgSridToOracle'");
            statement.execute("CREATE TABLE SDO_CS.EPSG_MAP(EPSG INT PRIMARY KEY, SRID INT NOT NULL)");
            statement.execute("INSERT INTO SDO_CS.EPSG_MAP VALUES (4326, 8307), (27700, 81989)");
        }
        return connection;
    }

    public static SdoObject sdoGeometry(final Integer gtype, final Integer srid, final Object point,
                                       final Object elemInfo, final Object ordinates)
    {
        return new SdoObject("MDSYS.SDO_GEOMETRY", gtype, srid, point, elemInfo, ordinates);
    }

    public static SdoObject sdoPointType(final Double x, final Double y, final Double z)
    {
        return new SdoObject("MDSYS.SDO_POINT_TYPE", x, y, z);
    }

    /**
     * Remembers the planar distance between the two points under the label and answers 'TRUE'.
     */
    public static String sdoNn(final Object geometry, final Object queryGeometry, final String params,
                               final int label)
    {
        final double[] a = ((SdoObject) geometry).getPoint();
        final double[] b = ((SdoObject) queryGeometry).getPoint();
        DISTANCES.put(label, Math.hypot(a[0] - b[0], a[1] - b[1]));
        return "TRUE";
    }

    public static Double sdoNnDistance(final int label)
    {
        return DISTANCES.get(label);
    }

    /**
     * Returns the Oracle SRID of the EPSG code from the mapping table, or null when it is absent.
     */
    public static Integer mapEpsgSridToOracle(final Connection connection, final int epsg) throws SQLException
    {
        try (PreparedStatement statement = connection.prepareStatement(
                "SELECT SRID FROM SDO_CS.EPSG_MAP WHERE EPSG = ?"))
        {
            statement.setInt(1, epsg);
            try (ResultSet resultSet = statement.executeQuery())
            {
                return resultSet.next() ? Integer.valueOf(resultSet.getInt(1)) : null;
            }
        }
    }
}
