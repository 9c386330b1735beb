package com.zalberio.midev.dp.jdbc.oracle;

import com.zalberio.midev.dp.jdbc.core.JDBCUtilities;
import com.zalberio.midev.logging.Logger;
import com.zalberio.midev.logging.LoggerFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.dbutils.DbUtils;

/**
 * Oracle implementation of an SRID Provider. Looked up SRIDs are cached, so each EPSG code is only queried once.
 */
final class OracleSRIDProvider implements ISRIDProvider
{
    private static final Logger LOG = LoggerFactory.getLogger(OracleSRIDProvider.class);
    /**
     * simple ConcurrentHashMap to capture EPSG code --> Srid mappings.
     */
    private final Map<Integer, Integer> m_cache;

    /**
     * The cache is per instance and holds one entry per EPSG code looked up.
     */
    OracleSRIDProvider()
    {
         m_cache = new ConcurrentHashMap<Integer, Integer>();
    }

    /**
     * checks the given map cache if the srid already exist.
     * if it does not, it will query the database server for the srid and then cache result.
     *
     * @param connection the connection to use for the query
     * @param epsgCode the EPSG code for which we want to look up the srId for.
     *
     * @return srid identifier, or -1 if none was found.
     */
    @Override
    public int getSRID(final Connection connection, final int epsgCode)
    {
        // The check and the read are separate steps, so two threads may both query the same code.
        // Both then store the same result.
        if (m_cache.containsKey(epsgCode))
        {
            return m_cache.get(epsgCode);
        }

        // epsgCode is an int, so it is concatenated directly into the SQL without quoting.
        String query = "SELECT SDO_CS.MAP_EPSG_SRID_TO_ORACLE(" + epsgCode + ") FROM DUAL";
        int srid = -1;
        ResultSet resultSet = null;
        try
        {
            resultSet = JDBCUtilities.executeSelect(connection, query, null, false);
            if (resultSet.next())
            {
                srid = resultSet.getObject(1) != null ? resultSet.getInt(1) : -1;
            }
            // -1 is cached as well when no row comes back, so a code without a mapping is not
            // queried again.
            m_cache.put(epsgCode, srid);
        }
        catch (Exception ex)
        {
            // Failures are also cached as -1, so a failed lookup is not retried for this provider
            // instance.
            m_cache.put(epsgCode, srid);
            LOG.error(ex);
        }
        finally
        {
            // The result set is closed even when the query or the read throws.
            DbUtils.closeQuietly(resultSet);
        }
        return srid;
    }
}
