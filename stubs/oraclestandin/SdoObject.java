/*
 * Stand-in for the Oracle server, not part of the library: an SDO_GEOMETRY or SDO_POINT_TYPE value as the
 * Oracle driver hands it to Java, a java.sql.Struct whose number lists are java.sql.Arrays.
 */
package oraclestandin;

import java.io.Serializable;
import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Struct;
import java.sql.Types;
import java.util.Map;

/**
 * An Oracle object value; serializable, so that a JAVA_OBJECT column stores it.
 */
public final class SdoObject implements Struct, Serializable
{
    private static final long serialVersionUID = 1L;

    private final String m_typeName;
    private final Object[] m_attributes;

    public SdoObject(final String typeName, final Object... attributes)
    {
        m_typeName = typeName;
        m_attributes = attributes;
    }

    /**
     * Returns X and Y of an SDO_GEOMETRY's SDO_POINT.
     */
    double[] getPoint()
    {
        final Object[] point = ((SdoObject) m_attributes[2]).m_attributes;
        return new double[] {((Number) point[0]).doubleValue(), ((Number) point[1]).doubleValue()};
    }

    @Override
    public String getSQLTypeName()
    {
        return m_typeName;
    }

    @Override
    public Object[] getAttributes()
    {
        return m_attributes;
    }

    /**
     * The type map is ignored in this stub, unlike the JDBC Struct contract, under which the map
     * decides the Java class each user-defined SQL type attribute is read as.
     */
    @Override
    public Object[] getAttributes(final Map<String, Class<?>> map)
    {
        return m_attributes;
    }

    /**
     * A list of numbers, such as SDO_ELEM_INFO or SDO_ORDINATES.
     */
    public static final class Numbers implements Array, Serializable
    {
        private static final long serialVersionUID = 1L;

        private final Number[] m_numbers;

        public Numbers(final Number... numbers)
        {
            m_numbers = numbers;
        }

        @Override
        public String getBaseTypeName()
        {
            return "NUMBER";
        }

        @Override
        public int getBaseType()
        {
            return Types.NUMERIC;
        }

        @Override
        public Object getArray()
        {
            return m_numbers.clone();
        }

        @Override
        public Object getArray(final Map<String, Class<?>> map)
        {
            return getArray();
        }

        @Override
        public Object getArray(final long index, final int count) throws SQLFeatureNotSupportedException
        {
            throw new SQLFeatureNotSupportedException();
        }

        @Override
        public Object getArray(final long index, final int count, final Map<String, Class<?>> map)
                throws SQLFeatureNotSupportedException
        {
            throw new SQLFeatureNotSupportedException();
        }

        @Override
        public ResultSet getResultSet() throws SQLFeatureNotSupportedException
        {
            throw new SQLFeatureNotSupportedException();
        }

        @Override
        public ResultSet getResultSet(final Map<String, Class<?>> map) throws SQLFeatureNotSupportedException
        {
            throw new SQLFeatureNotSupportedException();
        }

        @Override
        public ResultSet getResultSet(final long index, final int count) throws SQLFeatureNotSupportedException
        {
            throw new SQLFeatureNotSupportedException();
        }

        @Override
        public ResultSet getResultSet(final long index, final int count, final Map<String, Class<?>> map)
                throws SQLFeatureNotSupportedException
        {
            throw new SQLFeatureNotSupportedException();
        }

        /**
         * Does nothing in this stub, so the numbers stay readable afterwards, unlike the JDBC
         * Array contract, under which any call other than free throws SQLException once free has
         * run.
         */
        @Override
        public void free()
        {
        }
    }
}
