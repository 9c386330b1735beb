/*
 * Reads Oracle result rows into feature attribute values: TIME attributes are read with
 * getTimestamp and wrapped in MITime, and every other type goes to the inherited JDBC cursor
 * handling.
 */
package com.zalberio.midev.dp.jdbc.oracle;

import com.zalberio.midev.dp.jdbc.IJDBCDataSource;
import com.zalberio.midev.dp.jdbc.JDBCPrimaryKeyHandler;
import com.zalberio.midev.dp.jdbc.JDBCResultSetCursor;
import com.zalberio.midev.dp.sql.support.internal.IAttributeValueHandler;
import com.zalberio.midev.feature.AttributeType;
import com.zalberio.midev.feature.IFeatureMetadata;
import com.zalberio.midev.feature.util.FeatureAttributeValue;
import com.zalberio.midev.type.MITime;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Map;

/**
 * Result set cursor for Oracle data sources.
 */
final class OracleResultSetCursor extends JDBCResultSetCursor
{
    public OracleResultSetCursor(Connection conn, ResultSet rs, IJDBCDataSource dataSource, IFeatureMetadata fields, Map<String,IAttributeValueHandler> customTypeHandlers, JDBCPrimaryKeyHandler primaryKeyHandler)
    {
        // All arguments pass unchanged to JDBCResultSetCursor, which declares the m_rs field read
        // below.
        super(conn,rs,dataSource,fields, customTypeHandlers, primaryKeyHandler);
    }

    /**
     * TIME attributes are read as a timestamp from the result set;
     * all other types use the default handling.
     *
     * @throws java.sql.SQLException
     */
    @Override
    protected void setFeatureAttributeValue(final int idx, final FeatureAttributeValue featureAttributeValue,
                                            final AttributeType attributeType)
            throws SQLException
    {
        if (attributeType.equals(AttributeType.TIME))
        {
            // idx is a JDBC column index, which starts at 1.
            Timestamp timestamp = m_rs.getTimestamp(idx);
            // A SQL NULL gives a null Timestamp, so setTime is skipped and the attribute value is
            // left as it was.
            if (null != timestamp)
            {
                featureAttributeValue.setTime(new MITime(timestamp));
            }
        }
        else
        {
            // Non-TIME types, including other date types, keep the base class behaviour.
            super.setFeatureAttributeValue(idx, featureAttributeValue, attributeType);
        }
    }
}
