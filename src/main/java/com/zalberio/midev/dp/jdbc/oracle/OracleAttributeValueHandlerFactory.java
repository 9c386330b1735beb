package com.zalberio.midev.dp.jdbc.oracle;

import com.zalberio.midev.dp.jdbc.core.IAttributeValueHandlerFactory;
import com.zalberio.midev.dp.sql.support.internal.IAttributeValueHandler;
import com.zalberio.midev.feature.AttributeType;
import com.zalberio.midev.feature.IAttributeDefinition;
import com.zalberio.midev.geometry.FeatureGeometry;

import java.sql.Array;
import java.sql.Struct;

/**
 * Creates the handlers of the Oracle types that need converting: SDO_GEOMETRY.
 */
final class OracleAttributeValueHandlerFactory implements IAttributeValueHandlerFactory
{
    private static final OracleAttributeValueHandlerFactory INSTANCE = new OracleAttributeValueHandlerFactory();

    /**
     * Reads an SDO_GEOMETRY, as the driver returns it, into a {@link FeatureGeometry}: the point when
     * SDO_POINT is set, else the X/Y pairs of SDO_ORDINATES.
     */
    private static final IAttributeValueHandler SDO_GEOMETRY_HANDLER = (value, target, definition) ->
    {
        // Attributes: SDO_GTYPE, SDO_SRID, SDO_POINT, SDO_ELEM_INFO, SDO_ORDINATES.
        final Object[] attributes = ((Struct) value).getAttributes();
        final Integer srid = attributes[1] == null ? null : ((Number) attributes[1]).intValue();
        final boolean isPoint = attributes[2] != null;
        final Object[] numbers = isPoint ? ((Struct) attributes[2]).getAttributes()
                : (Object[]) ((Array) attributes[4]).getArray();
        // A point's attributes are X, Y and Z; only X and Y are kept.
        final double[] ordinates = new double[isPoint ? 2 : numbers.length];
        for (int i = 0; i < ordinates.length; i++)
        {
            ordinates[i] = ((Number) numbers[i]).doubleValue();
        }
        target.setFeatureGeometry(new FeatureGeometry(srid, ordinates));
    };

    private OracleAttributeValueHandlerFactory()
    {
    }

    static OracleAttributeValueHandlerFactory getInstance()
    {
        return INSTANCE;
    }

    /**
     * Returns the SDO_GEOMETRY handler for a FEATURE_GEOMETRY definition, and null for any other type.
     */
    @Override
    public IAttributeValueHandler createHandler(final IAttributeDefinition definition)
    {
        return definition.getType() == AttributeType.FEATURE_GEOMETRY ? SDO_GEOMETRY_HANDLER : null;
    }
}
