package com.zalberio.midev.dp.jdbc.oracle;

import java.sql.Connection;

/**
 * Maps an EPSG code to the SRID of the database.
 */
interface ISRIDProvider
{
    /**
     * @return the SRID of the EPSG code, or -1 if none was found.
     */
    int getSRID(Connection connection, int epsgCode);
}
