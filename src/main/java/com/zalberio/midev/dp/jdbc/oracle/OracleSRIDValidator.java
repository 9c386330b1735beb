package com.zalberio.midev.dp.jdbc.oracle;

import com.zalberio.midev.dp.jdbc.JDBCDataProviderRuntimeException;
import com.zalberio.midev.geometry.CoordSys;

import java.sql.Connection;

/**
 * Checks the SRID of a table against the coordinate system of its geometry column.
 */
final class OracleSRIDValidator
{
    /**
     * One provider for every check, so each EPSG code is looked up once.
     */
    private static final ISRIDProvider SRID_PROVIDER = new OracleSRIDProvider();

    private OracleSRIDValidator()
    {
    }

    /**
     * Accepts a table SRID that equals the EPSG code of the coordinate system or the Oracle SRID it maps
     * to; otherwise throws {@link JDBCDataProviderRuntimeException}.
     */
    static void validate(final int tableSrid, final Connection connection, final CoordSys coordSys)
    {
        final int epsgCode = coordSys.getEpsgCode();
        if (tableSrid != epsgCode && tableSrid != SRID_PROVIDER.getSRID(connection, epsgCode))
        {
            throw new JDBCDataProviderRuntimeException(
                    "Table SRID " + tableSrid + " does not match EPSG code " + epsgCode, null);
        }
    }
}
