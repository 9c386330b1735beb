package com.zalberio.midev.dp.jdbc.oracle;

import com.zalberio.midev.data.ITableMetadata;
import com.zalberio.midev.dp.sql.support.internal.BoundParameter;
import com.zalberio.midev.dp.sql.support.internal.FilterToSQL;
import com.zalberio.midev.dp.sql.support.internal.SQLFragment;
import com.zalberio.midev.geometry.FeatureGeometry;
import com.zalberio.midev.language.filter.Filter;
import com.zalberio.midev.language.filter.NearestFilter;

import java.sql.Types;

/**
 * Turns filters into Oracle SQL.
 */
final class OracleFilterToSQL extends FilterToSQL
{
    /**
     * Returns null for a null filter. A {@link NearestFilter} becomes an SDO_NN condition under label 1,
     * the label that SDO_NN_DISTANCE(1) reads, with the point's SRID, X and Y bound as parameters.
     */
    @Override
    public SQLFragment<BoundParameter> toSQL(final Filter filter, final ITableMetadata tableMetadata)
    {
        if (filter == null)
        {
            return null;
        }
        final NearestFilter nearestFilter = (NearestFilter) filter;
        final FeatureGeometry point = nearestFilter.getPoint();
        return new SQLFragment.Builder<BoundParameter>()
                .append("MDSYS.SDO_NN(")
                .append(quoteIdentifier(nearestFilter.getGeometryAttributeName()))
                .append(", MDSYS.SDO_GEOMETRY(2001, ?, MDSYS.SDO_POINT_TYPE(?, ?, NULL), NULL, NULL),"
                        + " 'sdo_batch_size=0', 1) = 'TRUE'")
                .addParameter(new BoundParameter(point.getSrid(), Types.INTEGER))
                .addParameter(new BoundParameter(point.getOrdinates()[0], Types.DOUBLE))
                .addParameter(new BoundParameter(point.getOrdinates()[1], Types.DOUBLE))
                .toSQLFragment();
    }
}
